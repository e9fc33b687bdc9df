package com.solvorio.clientso;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.solvorio.clientso";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "google";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.0.2";
  public static final String APP_CLIENT_ID = "YOUR_APP_CLIENT_ID";
  public static final String APP_CLIENT_SECRET = "YOUR_APP_CLIENT_SECRET";
  public static final String FIRE_BASE = "https://YOUR_FIREBASE_APP.firebaseio.com/";
  public static final String IDENTITY_POOL_ID = "YOUR_IDENTITY_POOL_ID";
  public static final String POOL_ID = "YOUR_POOL_ID";
}
