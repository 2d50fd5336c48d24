package cn.dordefen.m.firepowerschool_android;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "cn.dordefen.m.firepowerschool_android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pp";
  public static final int VERSION_CODE = 2018051701;
  public static final String VERSION_NAME = "1.1.1";
}
