package com.daltedex;

/**
 * The app wall SDK's callback into the hub.
 */
public class SdkCallbackImpl {
}
