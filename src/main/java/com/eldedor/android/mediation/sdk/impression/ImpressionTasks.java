package com.eldedor.android.mediation.sdk.impression;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The thread that policy checks and platform initialization run on.
 */
public class ImpressionTasks {
    public static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
}
