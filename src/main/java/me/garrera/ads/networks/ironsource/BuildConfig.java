package me.garrera.ads.networks.ironsource;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {


  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "me.garrera.ads.networks.ironsource";
  public static final String BUILD_VERSION = "1.1.3";
  public static final String BUILD_TYPE = "release";
}
