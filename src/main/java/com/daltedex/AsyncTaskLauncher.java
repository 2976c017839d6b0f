/*
 * Starts a CommandTask for a command and listener with no arguments; the two entry points differ
 * only in the encoded mode string given to the task.
 */
package com.daltedex;

import com.daltedex.business.StringDecoder;

public class AsyncTaskLauncher{

    public static void startTask(TaskCommand command, StateListener listener){
        new CommandTask(command, listener, StringDecoder.decode("U1IRXUJS")).execute(new String[0]);
    }

    public static void startAlternateTask(TaskCommand command, StateListener listener){
        new CommandTask(command, listener, StringDecoder.decode("QFUEQQ==")).execute(new String[0]);
    }
}
