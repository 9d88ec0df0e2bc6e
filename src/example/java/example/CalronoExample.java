/*
 * Runs the com.calrono ad SDK through a game's sequence against the local ad server. It sets up
 * server positions and endpoint URLs, sets GDPR consent, registers a listener and calls init. It
 * then loads, checks and displays two rewarded positions and tries one unknown position. Answers
 * records each callback as "answer positionId", and run waits on those records through await, so
 * no step starts before the callback of the step before it. After the displays it destroys the
 * SDK, calls init again, and counts the reward callbacks a fresh listener hears for one display.
 */
package example;

import android.app.Activity;

import com.calrono.www.FORADS;
import com.calrono.www.ForError;
import com.calrono.www.http.ForEventHttpAgency;
import com.calrono.www.http.ForHttpAgency;
import com.calrono.www.listeners.ForAdListener;
import com.calrono.www.platforms.ForRewardItem;
import com.calrono.www.platforms.Platform;
import com.calrono.www.unity.ForUnityAd;

import localserver.AdServer;

import java.util.ArrayList;
import java.util.List;

/** The example's calls of com.calrono: FORADS, as a game makes them. */
final class CalronoExample {

    private CalronoExample() {
    }

    static void run(Activity host, String base) throws Exception {
        // The ad server's settings: the app's Unity game id and two rewarded positions, each
        // filled by a Unity placement; the SDK's ad server URL settings.
        AdServer.unityGameId = "example-unity-game";
        // Only the ids home-reward and shop-reward are used again below; they must match the ids
        // given to loadAd and displayAd.
        AdServer.setPosition("home-reward", "4", "1", "rewardedVideo", "12.50");
        AdServer.setPosition("shop-reward", "4", "2", "rewardedShop", "8.00");
        // Both agencies get the same base + "/forads" address.
        ForHttpAgency.httpUrl = base + "/forads";
        ForEventHttpAgency.httpUrl = base + "/forads";

        Answers answers = new Answers();
        // Consent is set before the listener and init, and read back at once for the print.
        FORADS.setIsAgreePrivacyAboutGdpr(host, true);
        System.out.println("calrono: GDPR consent set, read back " + FORADS.getConsentStateAboutGdpr(host));
        // The same Answers is also passed to each loadAd and displayAd below, so one listener
        // records every callback.
        FORADS.setForAdListener(answers);
        FORADS.init(host);
        // Waits up to 10 s, running the main looper, for Platform.initLatch to reach zero; the
        // boolean result is not checked.
        Host.waitFor(() -> Platform.initLatch.getCount() == 0, 10000);

        String[] positions = {"home-reward", "shop-reward"};
        for (String id : positions) {
            FORADS.loadAd(id, answers);
            answers.await("loaded " + id, 1);
            System.out.println("calrono: isLoaded(" + id + ") " + FORADS.isLoaded(id) + ", eCPM " + FORADS.fetchAdEcpm(id));
        }
        FORADS.loadAd("no-such-position", answers);
        // This await matches only if the failed ad's toString carries
        // "positionId":"no-such-position", because heard takes the id from that text.
        answers.await("failedToLoad no-such-position", 1);
        for (String id : positions) {
            FORADS.displayAd(id, answers, host);
            answers.await("closed " + id, 1);
            // A count of 2 means the load from the first loop plus one more load heard after the
            // close.
            answers.await("loaded " + id, 2);
            System.out.println("calrono: after the close isLoaded(" + id + ") " + FORADS.isLoaded(id));
        }

        // The game tears the ads down and starts them again: one display still answers once.
        FORADS.destroy();
        FORADS.init(host);
        // Passes at once if Platform.initLatch still counts zero from the first init.
        Host.waitFor(() -> Platform.initLatch.getCount() == 0, 10000);
        // A new Answers starts with an empty list, so count below reports only callbacks from this
        // one display.
        Answers again = new Answers();
        FORADS.loadAd("home-reward", again);
        again.await("loaded home-reward", 1);
        FORADS.displayAd("home-reward", again, host);
        again.await("closed home-reward", 1);
        System.out.println("calrono: after destroy and init, rewards heard for one display: " + again.count("reward home-reward"));
    }

    /** The game's listener: prints each answer. */
    private static final class Answers implements ForAdListener {

        /**
         * Guarded by this object's monitor: heard and count are synchronized, and await reads only
         * through count.
         */
        private final List<String> heard = new ArrayList<>();

        private synchronized void heard(String answer, ForUnityAd ad, Object more) {
            // Keeps just the positionId value. For example, {"positionId":"shop-reward","x":1}
            // becomes shop-reward. If the text has no positionId field, nothing matches, and the
            // whole toString is stored, so no await for a position will match it.
            String id = ad.toString().replaceAll(".*\"positionId\":\"([^\"]*)\".*", "$1");
            heard.add(answer + " " + id);
            System.out.println("calrono: " + answer + " " + ad + (more == null ? "" : " " + more));
        }

        synchronized long count(String answer) {
            return heard.stream().filter(answer::equals).count();
        }

        /** Waits for the count-th such answer. */
        void await(String answer, int count) throws InterruptedException {
            // Polls through Host.waitFor and throws IllegalStateException if fewer than count
            // matching answers are heard within 10 s.
            if (!Host.waitFor(() -> count(answer) >= count, 10000)) {
                throw new IllegalStateException("no " + answer);
            }
        }

        @Override
        public void onAdLoaded(ForUnityAd ad) {
            heard("loaded", ad, null);
        }

        @Override
        public void onAdFailedToLoad(ForUnityAd ad, ForError error) {
            heard("failedToLoad", ad, error);
        }

        @Override
        public void onAdDisplayed(ForUnityAd ad) {
            heard("displayed", ad, null);
        }

        @Override
        public void onAdFailedToDisplay(ForUnityAd ad, ForError error) {
            heard("failedToDisplay", ad, error);
        }

        @Override
        public void onAdClosed(ForUnityAd ad) {
            heard("closed", ad, null);
        }

        @Override
        public void onUserEarnedReward(ForUnityAd ad, ForRewardItem rewardItem) {
            heard("reward", ad, rewardItem);
        }
    }
}
