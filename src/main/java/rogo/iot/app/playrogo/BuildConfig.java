package rogo.iot.app.playrogo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "rogo.iot.app.playrogo";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.4.04.13042022";
  public static final int VERSION_CODE = 2404;
}
