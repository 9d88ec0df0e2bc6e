/*
 * Runs the com.selvotro house-ad SDK. It puts one ad on the local server for the slot
 * home-interstitial and points both agencies there. It calls init with a listener that prints each
 * event, then polls getAd until the slot returns an ad. Then it goes through the ad's life:
 * display, waiting for one impression; click, building the WebViewActivity the click started and
 * waiting for a click and a jump; then reward and close. It prints the server's counters and asks
 * getAd once more.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.selvotro.www.SELVOTRO;
import com.selvotro.www.http.FTADEventHttpAgency;
import com.selvotro.www.http.FTADHttpAgency;
import com.selvotro.www.listeners.FTAdListener;
import com.selvotro.www.models.Ad;
import com.selvotro.www.models.AdSpace;
import com.selvotro.www.ui.WebViewActivity;

import localserver.HouseAdServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** The example's calls of com.selvotro: SELVOTRO and its Ad, as a game makes them. */
final class SelvotroExample {

    private SelvotroExample() {
    }

    static void run(Activity host, String base) throws Exception {
        // The house-ad server's ad for the game's slot; the SDK's server URL settings.
        HouseAdServer.ads.put("home-interstitial", new JSONObject().put("type", "1").put("adid", "other-game-1")
                .put("title", "Try our other game").put("turl", "https://play.google.com/store/apps/details?id=com.example.other"));
        FTADHttpAgency.httpUrl = base + "/ftad";
        FTADEventHttpAgency.httpUrl = base + "/ftad";

        SELVOTRO.init(host, "example-app-key", false);
        SELVOTRO.setAdListener(new FTAdListener() {
            @Override
            public void onAdDisplayed(Ad ad) {
                System.out.println("selvotro: displayed " + ad.getId() + " bid " + ad.getBid());
            }

            @Override
            public void onAdClicked(Ad ad) {
                System.out.println("selvotro: clicked " + ad.getId() + " bid " + ad.getBid());
            }

            @Override
            public void onAdClosed(Ad ad) {
                System.out.println("selvotro: closed " + ad.getId() + " bid " + ad.getBid());
            }

            @Override
            public void onUserEarnedReward(Ad ad) {
                System.out.println("selvotro: reward " + ad.getId() + " bid " + ad.getBid());
            }
        });

        // The slot's id must equal the server key above for getAd to find this ad.
        AdSpace slot = new AdSpace(host);
        slot.setId("home-interstitial");
        slot.setType("1");
        // Width, height and orientation come from the AdSpace built on the host.
        System.out.println("selvotro: slot " + slot.getW() + "x" + slot.getH() + " orientation " + slot.getOrientation());
        Ad[] ad = new Ad[1];
        // Each poll calls getAd and stores its result, so the wait ends at the first non-null ad.
        Host.waitFor(() -> (ad[0] = SELVOTRO.getAd(slot)) != null, 10000);
        System.out.println("selvotro: the server's ad " + ad[0]);

        ad[0].onDisplay();
        // Waits for exactly one impression at the server.
        Host.waitFor(() -> HouseAdServer.impressions.get() == 1, 10000);
        ad[0].onClick();
        // No store app here: the landing page opens in WebViewActivity, as Android would start it.
        Intent page = shadowOf(host.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(WebViewActivity.class, page).setup();
        System.out.println("selvotro: landing page " + page.getStringExtra("url") + " opened in " + page.getComponent().getShortClassName());
        // Needs exactly one click and at least one jump at the server.
        Host.waitFor(() -> HouseAdServer.clicks.get() == 1 && !HouseAdServer.jumps.isEmpty(), 10000);
        ad[0].onUserEarnedReward(host);
        ad[0].onClosed();
        System.out.println("selvotro: the server counted " + HouseAdServer.impressions.get() + " impression(s), "
                + HouseAdServer.clicks.get() + " click(s), jumps " + HouseAdServer.jumps);
        // Asked once with no wait, so this prints whatever getAd returns at once, which may be
        // null.
        System.out.println("selvotro: after the close the slot's ad is " + SELVOTRO.getAd(slot) + " (asked again)");
    }
}
