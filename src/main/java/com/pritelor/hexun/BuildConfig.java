package com.pritelor.hexun;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pritelor.hexun";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "offical";
  public static final int VERSION_CODE = 151;
  public static final String VERSION_NAME = "1.14.1";
}
