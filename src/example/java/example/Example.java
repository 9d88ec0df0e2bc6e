package example;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example: the game's part under Robolectric. It starts the local server and a
 * plain host Activity, then calls each part's Unity-facing entry points in a game's order and
 * prints what comes back. Run it with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        String base = LocalServer.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = host;
        System.out.println("host: activity " + host.getClass().getName() + " started, local server at " + base);
        SydatixExample.run(host, base);
        PeldevoExample.run(host, base);
        LoginExample.run(host, base);
        SolsadexExample.run(host, base);
        WelvimexExample.run(host, base);
        FtforwardExample.run(host, base);
        CalronoExample.run(host, base);
        SelvotroExample.run(host, base);
        CustomerExample.run(host, base);
        System.out.println("host: done");
    }
}
