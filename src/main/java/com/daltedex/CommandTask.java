/*
 * An AsyncTask wrapper: the listener's onStart runs on the main thread first, the command then
 * runs in the background with the given mode, and afterwards exactly one of onError or onFinish
 * runs on the main thread.
 */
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

    /**
     * Written only in doInBackground and read in onPostExecute; a non-null value such as
     * "IOException: timeout" selects onError.
     */
    private String error;

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected Void doInBackground(String... args) {
        try {
            command.run(mode);
        } catch (Exception e) {
            error = e.getClass().getSimpleName() + ": " + e.getMessage();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (error != null) {
            listener.onError(error);
        } else {
            listener.onFinish();
        }
    }
}
