package com.calrono.www;

/**
 * The SDK's build constants; SysaRoPlatform reads SDK_VERSION by reflection.
 */
public final class BuildConfig {
    public static final String SDK_VERSION = "1.0.0";
}
