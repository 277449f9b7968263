package com.valvovex.apps.android.cyrenix.cyrenix_feature_db_pp_in;

public final class R {
  private R() {}

  public static final class integer {
    private integer() {}

    public static final int medications_db_version = 0x7c010000;
  }

  public static final class string {
    private string() {}

    public static final int medications_db_name = 0x7c020000;
  }
}
