package com.peldevo.www;

/**
 * The part's build constants; com.sydatix's SysaRoPlatform reads SDK_VERSION by name.
 */
public final class BuildConfig {
    public static final String SDK_VERSION = "1.0.0";
}
