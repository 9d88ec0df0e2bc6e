package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for Unity Ads 3.x (an ad service, not rebuilt; its AAR is not served here), with the
 * members the project calls. initialize completes at once; after it every placement is ready;
 * show plays the placement to its end, shows nothing, and tells the listeners start, then finish
 * COMPLETED. Each initialize and show is printed.
 */
public class UnityAds {

    public enum PlacementState { READY, NOT_AVAILABLE, DISABLED, WAITING, NO_FILL }

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError {
        NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, VIDEO_PLAYER_ERROR, INIT_SANITY_CHECK_FAIL,
        AD_BLOCKER_DETECTED, FILE_IO_ERROR, DEVICE_ID_ERROR, SHOW_ERROR, INTERNAL_ERROR
    }

    public enum UnityAdsInitializationError { INTERNAL_ERROR }

    /** The placement of show(Activity) and of the calls without a placement id. */
    private static final String DEFAULT_PLACEMENT = "video";

    private static final Set<IUnityAdsListener> listeners = new LinkedHashSet<>();
    private static boolean initialized;
    private static boolean debugMode;

    public static void addListener(IUnityAdsListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean getDebugMode() {
        return debugMode;
    }

    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        System.out.println("UnityAds initialize gameId=" + gameId + " testMode=" + testMode);
        initialized = true;
        listener.onInitializationComplete();
    }

    public static String getVersion() {
        return "3.7.5";
    }

    public static PlacementState getPlacementState() {
        return getPlacementState(DEFAULT_PLACEMENT);
    }

    public static PlacementState getPlacementState(String placementId) {
        return initialized ? PlacementState.READY : PlacementState.NOT_AVAILABLE;
    }

    public static boolean isReady() {
        return isReady(DEFAULT_PLACEMENT);
    }

    public static boolean isReady(String placementId) {
        return getPlacementState(placementId) == PlacementState.READY;
    }

    public static void show(Activity activity) {
        show(activity, DEFAULT_PLACEMENT);
    }

    public static void show(Activity activity, String placementId) {
        System.out.println("UnityAds show " + placementId);
        ArrayList<IUnityAdsListener> heard;
        synchronized (listeners) {
            heard = new ArrayList<>(listeners);
        }
        for (IUnityAdsListener listener : heard) {
            if (!isReady(placementId)) {
                listener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, placementId);
                continue;
            }
            listener.onUnityAdsStart(placementId);
        }
        for (IUnityAdsListener listener : heard) {
            if (isReady(placementId)) {
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        }
    }
}
