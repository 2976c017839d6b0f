/*
 * Thread factory whose threads drop themselves to Android background priority at the start of run,
 * so the priority is set on the very thread that runs each task.
 */
package com.daltedex;

import java.util.concurrent.ThreadFactory;

public class PriorityThreads {
    /**
     * 用于设置线程的优先级
     */
    private static class PriorityThread extends Thread {
        public PriorityThread(Runnable r) {
            super(r);
        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            super.run();
        }
    }

    /**
     * 批量创建线程时用到
     */
    static class PriorityThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable r) {
            return new PriorityThread(r);
        }
    }
}
