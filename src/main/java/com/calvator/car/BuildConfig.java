package com.calvator.car;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.calvator.car";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "cnqcgj";
  public static final int VERSION_CODE = 5203;
  public static final String VERSION_NAME = "5.2.0.3";
  public static final Boolean CHECK_UPDATE = true;
  public static final String API_URL_MAIN_APP = "http://203.0.113.27:19880";
  public static final String API_URL_GUANJIA = "http://203.0.113.27:9034";
  public static final String ACCOUNT_ID_GUANJIA = "YOUR_ACCOUNT_ID";
}
