package com.daltedex;

import java.util.function.BooleanSupplier;

/**
 * Runs the SDK's periodic tasks while the condition holds.
 */
public class TaskDispatcher {
    private static final TaskDispatcher INSTANCE = new TaskDispatcher();

    public static TaskDispatcher getInstance() {
        return INSTANCE;
    }

    public void schedule(BooleanSupplier condition) {
        throw new UnsupportedOperationException("not built yet");
    }
}
