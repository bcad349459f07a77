package com.zalvador.www.waynelib.ui;

/**
 * Build constants of the waynelib UI library, as the Android build would generate them.
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
}
