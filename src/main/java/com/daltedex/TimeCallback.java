/*
 * Callback that receives a single long time value.
 */
package com.daltedex;

public interface TimeCallback {
    void onTime(long time);
}
