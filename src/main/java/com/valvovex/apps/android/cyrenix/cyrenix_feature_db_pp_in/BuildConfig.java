package com.valvovex.apps.android.cyrenix.cyrenix_feature_db_pp_in;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public final static boolean DEBUG = false;
  public final static String APPLICATION_ID = "com.valvovex.apps.android.cyrenix";
  public final static String BUILD_TYPE = "release";
}
