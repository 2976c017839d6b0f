/*
 * Callback for an operation that reports its start, an error message, and its finish.
 */
package com.daltedex;

public interface StateListener {

    void onStart();

    void onError(String msg);

    void onFinish();
}
