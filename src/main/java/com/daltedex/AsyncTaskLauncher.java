package com.daltedex;

import com.daltedex.business.StringDecoder;

public class AsyncTaskLauncher{

    public static void startTask(TaskCommand command, StateListener listener){
        CommandTask cmdTask = new CommandTask(command, listener, StringDecoder.decode("U1IRXUJS"));
        cmdTask.execute(new String[0]);
    }

    public static void startAlternateTask(TaskCommand command, StateListener listener){
        CommandTask cmdTask = new CommandTask(command, listener, StringDecoder.decode("QFUEQQ=="));
        cmdTask.execute(new String[0]);
    }
}
