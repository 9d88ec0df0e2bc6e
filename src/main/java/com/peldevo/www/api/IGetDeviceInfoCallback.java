package com.peldevo.www.api;

/**
 * Receives the device params as JSON, or "" when they can not be given.
 */
public interface IGetDeviceInfoCallback {
    void onDeviceInfo(String json);
}
