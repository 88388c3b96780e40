package sg.vallavio.laylio2;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.my.bernama";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bernama";
  public static final int VERSION_CODE = 2024040202;
  public static final String VERSION_NAME = "1.1.12";
}
