package com.colibrow.daltedex.monitorcompat2;

/**
 * How many times the app started today.
 */
public interface AppInitTimeProvider {
    int getInitTimeInOneDay();
}
