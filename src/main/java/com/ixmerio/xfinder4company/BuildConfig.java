package com.ixmerio.xfinder4company;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final boolean LOG_DEBUG = BuildConfig.DEBUG && Boolean.parseBoolean("false");
  public static final boolean CHAT_DEBUG = BuildConfig.DEBUG && Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ixmerio.xfinder4company";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "4.2.9";
  public static final int VERSION_CODE = 68;
  public static final boolean CRASH_HANDLER = BuildConfig.DEBUG || Boolean.parseBoolean("true");
}
