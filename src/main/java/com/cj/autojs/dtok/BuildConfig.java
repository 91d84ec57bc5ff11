package com.cj.autojs.dtok;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cj.autojs.dtok";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.1";

  public static final String PRODUCT_NAME = "dtok";
  public static final String AGENT_USER_ID = "1";
}
