package com.daltedex.tark.privacy.settings;

/**
 * Where the country chosen within one region is stored.
 */
public class CountrySetting {
}
