package com.eldedor.android.mediation.impl.tencent;

/**
 * Build-time constants for this module. Java inlines these compile-time constants into any class
 * that reads them.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.eldedor.android.mediation.impl.tc";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 770;
  public static final String VERSION_NAME = "7.7.0-mainland-ext-202104281753";
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.eldedor.android.mediation.impl.tc";
}
