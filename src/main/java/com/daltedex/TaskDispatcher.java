package com.daltedex;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs the SDK's periodic tasks while the condition holds: every {@link #PERIOD_MINUTES} minutes
 * the show rules of the enabled sources are read again.
 */
public class TaskDispatcher {
    public static final long PERIOD_MINUTES = 30;
    private static final TaskDispatcher INSTANCE = new TaskDispatcher();

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> task;

    public static TaskDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void schedule(BooleanSupplier condition) {
        if (task != null) {
            task.cancel(false);
        }
        task = executor.scheduleAtFixedRate(() -> {
            if (condition.getAsBoolean()) {
                ShowLimitManager.getInstance().refreshAll();
            }
        }, PERIOD_MINUTES, PERIOD_MINUTES, TimeUnit.MINUTES);
    }
}
