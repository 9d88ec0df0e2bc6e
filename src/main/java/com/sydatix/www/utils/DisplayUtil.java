/*
 * Static helpers that read the default display's metrics and switch an activity or dialog window
 * into immersive full screen. Each metrics getter asks the WindowManager service for a fresh
 * DisplayMetrics and returns 0 when that service is unavailable. The two full-screen methods work
 * the same way: they pick one flag set by platform level, clear the translucent bar flags, apply
 * the set to the decor view, and install a listener that applies it again after the system changes
 * bar visibility. setFullScreen also requests a window feature, so it has to be called before the
 * activity's content is set.
 */
package com.sydatix.www.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class DisplayUtil
{
    /**
     * Applies a fixed system UI visibility value to the activity's decor view only when the window
     * has focus and the platform is KitKat or newer; in any other case the call does nothing.
     */
    public static void NavigationBarStatusBar(Activity activity, boolean hasFocus)
    {
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            activity.getWindow().getDecorView().setSystemUiVisibility(0x00001706);
        }
    }

    public static float getScreenRelatedDensity(Context context)
    {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Stays 0 when no WindowManager is returned, so callers get 0 instead of an exception; the
        // three getters below use the same default.
        float density = 0;
        if (wm != null)
        {
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            //逻辑密度（缩放因子）
            density = metrics.density;
        }
        return density;
    }

    public static int getScreenRelatedDensityDpi(Context context)
    {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int density_dpi = 0;
        if (wm != null)
        {
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            //像素密度（例：x点/英寸）
            density_dpi = metrics.densityDpi;
        }
        return density_dpi;
    }

    public static int getScreenRelatedHeightPixels(Context context)
    {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int heightPixels = 0;
        if (wm != null)
        {
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            //绝对高度（例：x像素）
            heightPixels = metrics.heightPixels;
        }
        return heightPixels;
    }

    public static int getScreenRelatedWidthPixels(Context context)
    {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int widthPixels = 0;
        if (wm != null)
        {
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            //绝对宽度（例：x像素）
            widthPixels = metrics.widthPixels;
        }
        return widthPixels;
    }

    public static void setDialogFullScreen(final Dialog dialog)
    {
        // On KitKat and newer the sticky immersive set is used; older levels get the same set plus
        // SYSTEM_UI_FLAG_LOW_PROFILE. The value is final so the listener below can reuse it.
        final int visibilityFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? (View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) : (View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // Translucent status and navigation flags are cleared first, so they do not combine with
        // the visibility flags applied next.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        dialog.getWindow().getDecorView().setSystemUiVisibility(visibilityFlags);
        dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener()
        {
            @Override
            public void onSystemUiVisibilityChange(int visibility)
            {
                // Applies the full set again on every visibility change, whatever the new value
                // is, so bars the system reveals, for example after a swipe, are hidden again.
                dialog.getWindow().getDecorView().setSystemUiVisibility(visibilityFlags);
            }
        });
    }

    //全屏显示
    public static void setFullScreen(Activity activity)
    {
        Window window = activity.getWindow();
        // requestWindowFeature must run before the activity's content view is added, so this
        // method has to be called before setContentView.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View decorView = window.getDecorView();
        final int visibilityFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? (View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) : (View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        decorView.setSystemUiVisibility(visibilityFlags);
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener()
        {
            @Override
            public void onSystemUiVisibilityChange(int visibility)
            {
                // Unlike the dialog version, the flags are applied again only when the fullscreen
                // bit has been cleared, so changes that keep the status bar hidden cause no extra
                // call.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
                {
                    decorView.setSystemUiVisibility(visibilityFlags);
                }
            }
        });
    }
}
