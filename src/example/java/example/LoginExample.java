/*
 * Runs the com.sysaro login SDK through guest and Facebook logins, logouts, a cancelled login, and
 * binding and unbinding, reading each result from captured standard output. Answers.next makes an
 * SDK call, then polls with Host.waitFor. On each poll it starts any activities the SDK has queued
 * and looks for a line starting "UnitySendMessage FTLoginManager.<method>" after the last one
 * read. It returns the text after ": " on that line as JSON. Because read only moves forward, each
 * step uses up exactly one answer line, in order.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.sysaro.login.android.config.FTLoginConfig;
import com.sysaro.login.android.config.FTLoginConst;
import com.sysaro.login.android.unity.FTLoginUnitySDK;

import localserver.LoginServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import testsupport.Captured;

/** The example's calls of com.sysaro.login: FTLoginUnitySDK, as a game makes them. */
final class LoginExample {

    private LoginExample() {
    }

    static void run(Activity host, String base) throws Exception {
        FTLoginUnitySDK sdk = FTLoginUnitySDK.getInstance();
        try (Captured out = new Captured()) {
            Answers unity = new Answers(host, out);
            // Tried before any settings or init, yet it still waits for a LoginInResult line.
            unity.next("login before init", "LoginInResult", () -> sdk.login(2, "device-1"));

            // The game's app id and secret, known to the login server; its URL setting.
            LoginServer.appId = "example-app";
            LoginServer.appSecret = "example-secret";
            LoginServer.gameId = "example-game";
            // The host URL and the server's ids are set before init; the debug app id and secret
            // are set after it.
            FTLoginConst.HOST_LOCAL = base + "/login/";
            sdk.setAPIEnvironment("0");
            sdk.init(host, false);
            FTLoginConfig.setDebugAppID("example-app");
            FTLoginConfig.setDebugAppSecret("example-secret");

            unity.next("logout with no login", "LoginOutResult", sdk::logout);
            // The returned user ids are kept for the bind and unbind steps below.
            String guest1 = unity.user("guest login on device-1", () -> sdk.login(2, "device-1"));
            // The same device logs in twice.
            unity.user("guest login on device-1 again", () -> sdk.login(2, "device-1"));
            String guest2 = unity.user("guest login on device-2", () -> sdk.login(2, "device-2"));
            unity.next("logout after the guest login", "LoginOutResult", sdk::logout);

            unity.user("Facebook login", () -> sdk.login(3, "device-3"));
            unity.user("Facebook login again", () -> sdk.login(3, "device-3"));
            unity.next("logout after the Facebook login", "LoginOutResult", sdk::logout);
            // CANCEL holds for just one login; SUCCESS is set back so the Facebook binds below get
            // a success.
            LoginManager.outcome = LoginManager.Outcome.CANCEL;
            unity.next("Facebook login, cancelled", "LoginInResult", () -> sdk.login(3, "device-3"));
            LoginManager.outcome = LoginManager.Outcome.SUCCESS;

            unity.user("guest login on device-1", () -> sdk.login(2, "device-1"));
            unity.next("bind Facebook to user " + guest1, "BindPlatform", () -> sdk.bindPlatform(3, guest1, "device-1", "gamer-1"));
            unity.user("guest login on device-2", () -> sdk.login(2, "device-2"));
            // The same gamer id is used as for the bind above, but on the second guest user.
            unity.next("bind the same Facebook id to user " + guest2, "BindPlatform", () -> sdk.bindPlatform(3, guest2, "device-2", "gamer-2"));
            unity.next("unbind Facebook from user " + guest1, "UnBindPlatformResult", () -> sdk.unBindPlatform(3, guest1));
            unity.next("logout", "LoginOutResult", sdk::logout);
        }
    }

    /** Waits for each answer to FTLoginManager, starting the activities the part starts, as Android would. */
    private static final class Answers {

        private final Activity host;
        private final Captured out;
        /**
         * Index in the captured text after the last answer line read; it starts at 0 and only
         * grows.
         */
        private int read;

        Answers(Activity host, Captured out) {
            this.host = host;
            this.out = out;
        }

        JSONObject next(String step, String method, Runnable call) throws Exception {
            System.out.println("login example: " + step);
            call.run();
            String prefix = "UnitySendMessage FTLoginManager." + method;
            String[] found = new String[1];
            boolean answered = Host.waitFor(() -> {
                startActivities();
                String text = out.text();
                // For example, given the text "UnitySendMessage FTLoginManager.LoginOutResult:
                // {}\n", at is where the prefix starts, end is the newline, and found[0] is "{}".
                // A line with no newline yet returns false, so the next poll tries again.
                int at = text.indexOf(prefix, read);
                int end = at < 0 ? -1 : text.indexOf('\n', at);
                if (end < 0) {
                    return false;
                }
                found[0] = text.substring(text.indexOf(": ", at) + 2, end);
                // The next search starts at this newline, so the same line is never matched twice.
                read = end;
                return true;
            }, 10000);
            if (!answered) {
                throw new IllegalStateException("no answer to " + step);
            }
            return new JSONObject(found[0]);
        }

        /** A login; answers the user's id. */
        String user(String step, Runnable call) throws Exception {
            // Throws JSONException if the answer has no user.userID.
            return next(step, "LoginInResult", call).getJSONObject("user").getString("userID");
        }

        /**
         * Drains the queue of started activities, building and setting up each intent's component
         * class by name, as Android would start them.
         */
        private void startActivities() {
            Intent intent;
            while ((intent = shadowOf(host.getApplication()).getNextStartedActivity()) != null) {
                try {
                    Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
