package com.daltedex.business.daemon;

/**
 * Work that the host wants the daemon to run on each poll.
 */
public interface PollingTask {
    void poll();
}
