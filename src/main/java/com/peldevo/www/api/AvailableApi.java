package com.peldevo.www.api;

/**
 * A module or config section that can report whether it is usable.
 */
public interface AvailableApi {
    boolean isAvailable();
}
