package org.mozilla.appservices.places;

public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "org.mozilla.appservices.places";
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_VERSION = "140.0-TORBROWSER";
}
