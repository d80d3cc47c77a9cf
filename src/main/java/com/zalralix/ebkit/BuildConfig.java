package com.zalralix.ebkit;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zalralix.ebkit";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prodDev";
  public static final String FTP_HOST = "203.0.113.10";
  public static final String AWS_URL = "https://s3.us-east-2.amazonaws.com/sample-products/products/";
  public static final String API_PASSPORT = "https://passport.example";
  public static final String API_HOST = "https://api.example";
  public static final int VERSION_CODE = 50;
  public static final String VERSION_NAME = "1.3";
  public static final String FLAVOR_dev = "dev";
  public static final String FLAVOR_prod = "prod";
}
