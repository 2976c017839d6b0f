package com.daltedex;

/**
 * A loader that waits on a merged loader; told when that loader's load ends.
 */
public interface LoadListener {
    void onMergedLoadFinished();
}
