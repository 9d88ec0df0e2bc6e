package com.sysaro.login.android.unity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import example.Host;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.Captured;

/**
 * Reads the answers that the login part sends to Unity's FTLoginManager, one after another, and
 * meanwhile starts the activities that the part starts, as Android would.
 */
final class UnityAnswers implements AutoCloseable {

    private final Captured out = new Captured();
    private int read;

    /** Runs the call and answers the next message to FTLoginManager.method*, as JSON. */
    JSONObject next(String method, Runnable call) throws Exception {
        call.run();
        String prefix = "UnitySendMessage FTLoginManager." + method;
        String[] found = new String[1];
        assertTrue("no " + method, Host.waitFor(() -> {
            startActivities();
            String text = out.text();
            int at = text.indexOf(prefix, read);
            int end = at < 0 ? -1 : text.indexOf('\n', at);
            if (end < 0) {
                return false;
            }
            found[0] = text.substring(text.indexOf(": ", at) + 2, end);
            read = end;
            return true;
        }, 10000));
        return new JSONObject(found[0]);
    }

    String printed() {
        return out.text();
    }

    static void startActivities() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            try {
                Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Override
    public void close() {
        out.close();
    }
}
