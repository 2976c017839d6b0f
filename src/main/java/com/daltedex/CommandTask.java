package com.daltedex;

import android.os.AsyncTask;

/**
 * Runs a command off the main thread and tells its listener of the start, an error and the end.
 */
public class CommandTask extends AsyncTask<String, Void, Void> {
    private final TaskCommand command;
    private final StateListener listener;
    private final String mode;

    public CommandTask(TaskCommand command, StateListener listener, String mode) {
        this.command = command;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    protected Void doInBackground(String... args) {
        throw new UnsupportedOperationException("not built yet");
    }
}
