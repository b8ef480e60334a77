package io.dcloud.vaccine;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "io.dcloud.vaccine";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huawei";
  public static final int VERSION_CODE = 2021061515;
  public static final String VERSION_NAME = "1.0.0";
  // Fields from product flavor: huawei
  public static final boolean ENABLE_BAIDU_AD = false;
  public static final boolean ENABLE_GAME = false;
  public static final boolean ENABLE_Privacy = false;
  public static final String UMengChannel = "huawei";
}
