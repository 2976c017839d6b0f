package com.daltedex;

/**
 * Marks an activity whose launch intents are handled even when it is not a launcher.
 */
public interface SpecialLaunchable {
}
