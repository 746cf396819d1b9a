package app.cycleviewpager;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.wangpeiyuan.cycleviewpager2";
  public static final String BUILD_TYPE = "release";
}
