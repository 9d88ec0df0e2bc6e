/*
 * Runs the com.peldevo analytics SDK. A login event is sent before init; then privacy consent,
 * config values, faked AppsFlyer conversion data and listeners are set, and init is called. After
 * init it drives the app's lifecycle and waits for the matching getonlinetime posts. It then sends
 * event, purchase and level calls, validates a purchase, reads device info, and uses the Unity
 * dialog and toast helpers. Each wait goes through Host.waitFor on something the code can check:
 * AnalyticsServer.posts, a shared preference or a callback's result. The HTTP callback adds every
 * answer to a synchronized list, which is printed at the end.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.ComponentCallbacks2;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.appsflyer.AppsFlyerLib;
import com.peldevo.www.PELDEVO;
import com.peldevo.www.api.AFPurchaseValidatorListener;
import com.peldevo.www.api.FTAttributionListener;
import com.peldevo.www.config.AdEventConfigManager;
import com.peldevo.www.http.FTDHttpAgency;
import com.peldevo.www.logical.PELDEVOLogical;
import com.peldevo.www.utils.Unity2Android;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import localserver.AnalyticsServer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The example's calls of com.peldevo: PELDEVO, as a game makes them. */
final class PeldevoExample {

    private PeldevoExample() {
    }

    static void run(Activity host, String base) throws Exception {
        FTDHttpAgency.httpUrl = base + "/analytics";
        // Cast so the PELDEVOLogical methods below can be called; any other type would throw
        // ClassCastException.
        PELDEVOLogical sdk = (PELDEVOLogical) PELDEVOLogical.getInstance();

        // Sent before init; the print shows what the server holds at that point.
        sdk.logEventLogin("1", "guest", "Ann", 0L, 0L, "t1", "1", 0, 0, 0, "");
        System.out.println("peldevo: logEventLogin before init -> dropped, the server kept " + AnalyticsServer.posts.size() + " post(s)");
        // Prints the consent stored so far, then sets it to true before init.
        System.out.println("peldevo: isAgreePrivacyPolicy -> " + PELDEVOLogical.isAgreePrivacyPolicy(host));
        PELDEVOLogical.setUserIsAgreePrivacyPolicy(host, true);

        // The game's ad_event.json values: its AppsFlyer dev key and Facebook app id (empty in the shipped file).
        AdEventConfigManager.getInstance().init(host.getApplication());
        AdEventConfigManager.getInstance().getAppsflyer().setAfDevkey("demo-af-dev-key");
        AdEventConfigManager.getInstance().getFacebook().setApplicationId("demo-fb-app");
        // What AppsFlyer reports for this install.
        Map<String, Object> conversion = new HashMap<>();
        conversion.put("af_status", "Non-organic");
        conversion.put("media_source", "partner_int");
        conversion.put("campaign", "spring");
        // A static field, set before init so it is in place when init runs.
        AppsFlyerLib.conversionData = conversion;

        sdk.setOnAttributeListener(new FTAttributionListener() {
            @Override
            public void onAppOpenAttribution(String channel, String json) {
                System.out.println("peldevo: onAppOpenAttribution " + channel + " " + json);
            }

            @Override
            public void onAttributionChanged(String channel, String json) {
                System.out.println("peldevo: onAttributionChanged " + channel + " " + json);
            }
        });
        // Synchronized, so adds from the HTTP callback and the reads at the end do not race if
        // they run on different threads.
        List<String> answers = Collections.synchronizedList(new ArrayList<String>());
        // A null response is recorded with an empty body.
        sdk.setHttpCallback((code, request, response, ext) -> answers.add(code + " " + (response == null ? "" : response.getBody())));
        PELDEVOLogical.setUnitySDKVer("1.0.0");
        PELDEVOLogical.setUnityVer("2021.3.0f1");
        sdk.setOnlineTimeParams(host, "{\"server\":\"s1\"}");
        PELDEVO.init(host, "demo-app", "demo-cp", "demo-channel", false);
        // Waits until both AppsFlyer attribution data and a newuser event post are present.
        Host.waitFor(() -> sdk.getAttributionData(host, "appsflyer") != null && !AnalyticsServer.posts("event", "newuser").isEmpty(), 10000);
        System.out.println("peldevo: init done; getAttributionData(appsflyer) -> " + sdk.getAttributionData(host, "appsflyer"));

        // Session time: the game comes back to the front, the heartbeat runs, the screen turns off,
        // the game comes back, then all of its UI is hidden.
        Instrumentation android = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
        android.callActivityOnPause(host);
        android.callActivityOnResume(host);
        session("in", 1);
        // Moves Robolectric's clock forward 10 s. The next wait needs app_heartbeat_end_time to
        // become above its default of 0.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        // The preference comes back as an Object and is cast to long, so a missing key yields the
        // 0L default.
        Host.waitFor(() -> (long) PELDEVOLogical.mSharedPreferencesHelper.getSharedPreference("app_heartbeat_end_time", 0L) > 0, 10000);
        System.out.println("peldevo: heartbeat app_heartbeat_end_time = "
                + PELDEVOLogical.mSharedPreferencesHelper.getSharedPreference("app_heartbeat_end_time", 0L));
        host.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        session("out", 1);
        android.callActivityOnPause(host);
        android.callActivityOnResume(host);
        // The count is cumulative: the 2 means this is the second "in" post of the run.
        session("in", 2);
        // The second "out" post comes from trimming memory, after the first came from the
        // screen-off broadcast.
        host.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        session("out", 2);

        // The game's events, in the String (JSON) forms Unity calls.
        String custom = "{\"from\":\"example\"}";
        sdk.logEventLogin("1", "guest", "Ann", 0L, 0L, "t1", "3", 100, 5, 2, custom);
        sdk.logEventRegist("google", "Ann", custom);
        sdk.logEventCompletedTutorial("1", "done", "google", "L1", "3", "a", 1, "organic", custom);
        sdk.logCustomEvent("share", "e-1", custom);
        sdk.setTags("whale", "eu");
        sdk.trackAd("show", "reward", "shop", "ad-1", "unity", "p1", "L2", "3", "t1", 100, 5, 2, custom);
        sdk.trackEventLoading(true, custom);
        sdk.trackProduct("get", "gem", "p-1", "Gem", 5, 15, "shop", "L2", "3", "uq-1", "buy", "a", "t1", "1", custom);
        sdk.sendNewUserEvent(custom);
        sdk.trackccpa(true, custom);
        sdk.sendAttributeData("agent", new JSONObject().put("media_source", "partner_int"));
        // Purchases: to AppsFlyer (not a test purchase), to Facebook by the rules, to Firebase once $10 is spent.
        sdk.logEventPurchase("google", "gem_1", "Gems", 499, 499, "USD", false, false, false, custom);
        sdk.logEventPurchase("google", "gem_t", "Gems", 499, 499, "USD", false, true, false, custom);
        sdk.logEventPurchase("google", "gem_2", "Gems", 600, 600, "USD", false, false, false, custom);
        // Levels: the third win goes to Firebase by the rules.
        String[] results = {"win", "lose", "win", "win"};
        for (int i = 0; i < results.length; i++) {
            sdk.trackLevel("end", "L" + (i + 1), "3", "a", 1, "main", results[i], "s", "a", "0", "t1", 100, 5, 2, custom);
        }
        // Waits for exactly four level posts, one per result.
        Host.waitFor(() -> AnalyticsServer.posts("event", "level").size() == 4, 10000);
        sdk.afSendEvent("level_up", "{\"level\":\"5\"}");
        sdk.afValidateAndTrackInAppPurchase("demo-public-key", "demo-signature", "{\"orderId\":\"GPA.1\"}", "4.99", "USD", custom,
                new AFPurchaseValidatorListener() {
                    @Override
                    public void onValidateInApp() {
                        System.out.println("peldevo: purchase validated");
                    }

                    @Override
                    public void onValidateInAppFailure(String error) {
                        System.out.println("peldevo: purchase validation failed: " + error);
                    }
                });

        // A one-element array, so the lambda can store the callback's JSON; a plain local variable
        // could not be assigned inside it.
        String[] device = new String[1];
        sdk.getDeviceInfo(json -> device[0] = json);
        Host.waitFor(() -> device[0] != null, 10000);
        System.out.println("peldevo: getDeviceInfo -> " + device[0]);

        Unity2Android.showDialog("Level", "a number", "PeldeVo", "OnNumber");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("7");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Unity2Android.showToast("saved");
        System.out.println("peldevo: toast shown: " + ShadowToast.getTextOfLatestToast());
        // Gives remaining posts 500 ms to arrive. answers.get below throws
        // IndexOutOfBoundsException if the callback was never called.
        Host.settle(500);
        System.out.println("peldevo: the analytics server kept " + AnalyticsServer.posts.size() + " post(s); setHttpCallback got "
                + answers.size() + " answer(s), the last: " + answers.get(answers.size() - 1));
    }

    private static void session(String way, int nth) throws InterruptedException {
        // Counts lifecycle getonlinetime posts whose way equals the given value; a post without
        // way gives "" and never matches.
        Host.waitFor(() -> AnalyticsServer.posts("lifecycle", "getonlinetime").stream()
                .filter(p -> p.optString("way").equals(way)).count() >= nth, 10000);
    }
}
