package com.syravan.ctc;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.syravan.ctc";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "arm";
  public static final int VERSION_CODE = 28;
  public static final String VERSION_NAME = "";
  public static final boolean DEBUG = false;
}
