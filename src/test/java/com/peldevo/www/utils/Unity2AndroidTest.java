/*
 * Checks Unity2Android's number dialog and toast, and LogUtil.toast, under Robolectric. showDialog
 * opens on whatever UnityPlayer.currentActivity is when it is called. Its positive button sends
 * the trimmed input to the named Unity object and method, which shows up in captured text as a
 * UnitySendMessage line. The second half replaces Unity's activity and checks that the dialog
 * follows it.
 */
package com.peldevo.www.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.widget.EditText;

import com.peldevo.www.PeldevoTests;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import testsupport.Captured;

/** The part's Unity helpers: the number dialog answers Unity with its input, on Unity's current activity; the toasts show. */
@RunWith(RobolectricTestRunner.class)
public class Unity2AndroidTest {

    @Test
    public void theDialogSendsItsInputToUnityAndTheToastShows() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        try (Captured out = new Captured()) {
            Unity2Android.showDialog("Level", "a number", "PeldeVoTest", "OnNumber");
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals("Level", shadowOf(dialog).getTitle().toString());
            ((EditText) shadowOf(dialog).getView()).setText(" 42 ");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The message is sent through the main looper, so the looper is idled before the text
            // is checked.
            ShadowLooper.idleMainLooper();
            assertTrue(out.contains("UnitySendMessage PeldeVoTest.OnNumber: 42"));
        }
        Unity2Android.showToast("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        // Unity's activity is destroyed and recreated: the dialog opens on the new one
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        UnityPlayer.currentActivity = first.get();
        Unity2Android.showDialog("Level", "a number", "PeldeVoTest", "OnNumber");
        // The first activity is destroyed after a dialog was opened on it; the next showDialog
        // must use the new current activity, not the old one.
        first.pause().stop().destroy();
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        Unity2Android.showDialog("Level", "a number", "PeldeVoTest", "OnNumber");
        // The dialog's context wraps the activity, so getBaseContext unwraps it for the
        // comparison.
        assertEquals(UnityPlayer.currentActivity, ((ContextWrapper) ShadowAlertDialog.getLatestDialog().getContext()).getBaseContext());
    }

    @Test
    public void theSdksToastShowsTheGivenMessage() throws Exception {
        PeldevoTests.init();
        LogUtil.toast("config read");
        // The SDK's toast is posted to the main looper and shows only after idling it.
        ShadowLooper.idleMainLooper();
        assertEquals("config read", ShadowToast.getTextOfLatestToast());
    }
}
