/*
 * Checks that privacy choices made before init reach Unity. GDPR agreed and CCPA declined are
 * first read back as consent states 1 and 2. init then starts Unity with the game id the local
 * server's config supplies, and afterwards Unity's committed metadata holds those same two
 * answers.
 */
package com.calrono.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calrono.www.http.ForEventHttpAgency;
import com.calrono.www.http.ForHttpAgency;
import com.unity3d.ads.metadata.MetaData;

import example.Host;

import localserver.AdServer;
import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Captured;

/** The consent set before init reaches Unity's MetaData as init starts Unity with the config's game id. */
@RunWith(RobolectricTestRunner.class)
public class FORADSInitTest {

    @Test
    public void initStartsUnityWithTheConfigsGameIdAndTheConsentSetBefore() throws Exception {
        // Both HTTP agencies are pointed at the local server, so the config and events go there
        // instead of to a remote host.
        String base = LocalServer.start();
        ForHttpAgency.httpUrl = base + "/forads";
        ForEventHttpAgency.httpUrl = base + "/forads";
        AdServer.unityGameId = "game-7";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FORADS.setIsAgreePrivacyAboutGdpr(host, true);
        FORADS.setIsAgreePrivacyAboutCcpa(host, false);
        assertEquals(1, FORADS.getConsentStateAboutGdpr(host));
        assertEquals(2, FORADS.getConsentStateAboutCcpa(host));
        try (Captured out = new Captured()) {
            // The output captured here must contain Unity's initialize line with the server's game
            // id. The wait polls until it appears.
            FORADS.init(host, host.getPackageName(), false);
            assertTrue(Host.waitFor(() -> out.contains("UnityAds initialize gameId=game-7"), 10000));
        }
        // gdpr.consent carries the GDPR choice, and privacy.consent carries the CCPA choice.
        assertEquals(true, MetaData.committed.get("gdpr.consent"));
        assertEquals(false, MetaData.committed.get("privacy.consent"));
    }
}
