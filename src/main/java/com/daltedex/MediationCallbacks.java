package com.daltedex;

/**
 * The callbacks that the config wrapper and the stats reporter share.
 */
public class MediationCallbacks {
}
