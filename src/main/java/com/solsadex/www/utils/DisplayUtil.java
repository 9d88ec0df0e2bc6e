/*
 * Switches activity and dialog windows into immersive full-screen mode and reads the default
 * display's metrics. The full-screen setters build one set of system-UI flags, clear the
 * translucent bar flags and apply the set to the decor view. They then install a listener that
 * re-applies the flags after the system changes bar visibility. The four metric getters each fetch
 * DisplayMetrics from the default display and return 0 when no WindowManager is available.
 */
package com.solsadex.www.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class DisplayUtil {

    /**
     * Does nothing unless hasBackKey is true and the device runs API 19 or later; unlike
     * setFullScreen, no visibility listener is installed.
     */
    public static void NavigationBarStatusBar(Activity activity, boolean hasBackKey) {
        if (hasBackKey && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * Returns the logical density factor, for example 2.0 on a 320 dpi display, or 0 when the
     * window service is missing; getScreenRelatedDensityDpi reads the same metrics but returns the
     * dpi value.
     */
    public static float getScreenRelatedDensity(Context context) {
        float density = 0;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            density = dm.density;
        }

        return density;
    }

    public static int getScreenRelatedDensityDpi(Context context) {
        int densityDpi = 0;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            densityDpi = dm.densityDpi;
        }

        return densityDpi;
    }

    /**
     * Height and width come from getMetrics, which reports the app-usable area of the default
     * display, so they can be smaller than the physical panel when system bars take space.
     */
    public static int getScreenRelatedHeightPixels(Context context) {
        int screenHeight = 0;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            screenHeight = dm.heightPixels;
        }

        return screenHeight;
    }

    public static int getScreenRelatedWidthPixels(Context context) {
        int screenWidth = 0;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            screenWidth = dm.widthPixels;
        }

        return screenWidth;
    }

    /**
     * Unlike setFullScreen, the listener here re-applies the flags on every visibility change, not
     * only when FULLSCREEN has been cleared.
     */
    public static void setDialogFullScreen(final Dialog dialog) {
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            flag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        dialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        dialog.getWindow().getDecorView().setSystemUiVisibility(flag);
        // Copied into a final local because the anonymous listener can capture only effectively
        // final variables.
        final int finalFlag = flag;
        dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                dialog.getWindow().getDecorView().setSystemUiVisibility(finalFlag);
            }
        });
    }

    public static void setFullScreen(Activity activity) {
        final Window window = activity.getWindow();
        // requestWindowFeature must run before the activity sets its content view, otherwise
        // Android throws, so setFullScreen has to be called early in onCreate.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View decorView = window.getDecorView();
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            flag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        window.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        decorView.setSystemUiVisibility(flag);
        final int finalFlag = flag;
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Note that system bars will only be "visible" if none of the
                // LOW_PROFILE, HIDE_NAVIGATION, or FULLSCREEN flags are set.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    // Revealing the bars by a swipe clears FULLSCREEN; re-applying the saved flags
                    // hides them again.
                    decorView.setSystemUiVisibility(finalFlag);
                }
            }
        });
    }

}
