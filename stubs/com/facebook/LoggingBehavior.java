package com.facebook;

/** Stand-in for the Facebook SDK's LoggingBehavior (not rebuilt): the one value called. */
public enum LoggingBehavior {
    APP_EVENTS
}
