package pl.dravenor.fracht.worldtimezoneconverter;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean DEBUG_MODE = false;
  public static final String APPLICATION_ID = "pl.dravenor.fracht.worldtimezoneconverter";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 716;
  public static final String VERSION_NAME = "2.9";
}
