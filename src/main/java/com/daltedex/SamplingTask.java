/*
 * A sampled job: it checks its interval and whether this run is skipped, then collects and
 * uploads.
 */
package com.daltedex;

public interface SamplingTask {
    boolean checkInterval();

    boolean isUnlucky();

    void collectAndUpload();
}
