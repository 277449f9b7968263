package com.valvovex.apps.android.cyrenix.cyrenix_feature_country_in;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static final int feature_country_code = 0x7e010000;
  }
}
