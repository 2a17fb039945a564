package com.tornetec.event.ticket;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tornetec.event.ticket";
  @Deprecated
  public static final String LEGACY_APPLICATION_ID = "com.tornetec.event.ticket";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 78;
  public static final String VERSION_NAME = "1.0.201202";
}
