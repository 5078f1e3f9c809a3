package com.melderen.laozicn;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
