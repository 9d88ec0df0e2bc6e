/*
 * Runs the com.sysaro customer SDK under Robolectric. It points its local URLs at the local
 * server, initializes it with test ids and opens the customer page twice. It then builds the
 * started FTCustomerWebView activity by hand and works on its WebView: it fetches the loaded URL,
 * downloads it twice at once through com.sydatix's thread pool, calls the page's JavaScript bridge
 * by reflection, and answers the file chooser. Last, it adds a work order on the server and calls
 * the executor's poll twice directly. Each later step needs the page activity built at the start.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sydatix.www.http.FtHttpDownloadThread;
import com.sydatix.www.http.FtThreadPoolUtils;
import com.sydatix.www.http.IFtHttpCallBack;
import com.sysaro.customer.android.FTCustomerExecutor;
import com.sysaro.customer.android.R;
import com.sysaro.customer.android.activity.FTCustomerWebView;
import com.sysaro.customer.android.config.FTConst;
import com.sysaro.customer.android.unity.FTCustomerUnitySDK;

import localserver.CustomerServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The example's calls of com.sysaro.customer: FTCustomerUnitySDK, as a game makes them. */
final class CustomerExample {

    private CustomerExample() {
    }

    static void run(Activity host, String base) throws Exception {
        // the LOCAL environment's page and work-order list, on the local server
        FTConst.LOCAL_CUSTOMER_URL = base + "/customer/";
        FTCustomerExecutor.LOCAL_QUERY_URL = base + "/customer/workorders";
        // These match the test game id and secret set on the SDK below.
        CustomerServer.gameId = "demo-game";
        CustomerServer.appSecret = "demo-secret";

        FTCustomerUnitySDK sdk = FTCustomerUnitySDK.getInstance();
        sdk.init(host, false);
        sdk.setAPIEnvironment("0");
        sdk.setTestGameID("demo-game");
        sdk.setTestAppID("demo-app");
        sdk.setTestAppSecret("demo-secret");
        System.out.println("customer: test game " + sdk.getTestGameID() + ", app " + sdk.getTestAppID());

        // The first call has an empty player id. The second uses player-1, the player whose work
        // order is added at the end.
        sdk.openWebView("en", "", "Ann", "{}");
        sdk.openWebView("en", "player-1", "Ann", "{\"level\":12}");

        // the activity the SDK started, and the page it loads
        Intent intent = shadowOf(host.getApplication()).getNextStartedActivity();
        // setup runs the activity through create, start and resume, so the WebView exists and has
        // a loaded URL to read.
        FTCustomerWebView page = Robolectric.buildActivity(FTCustomerWebView.class, intent).setup().get();
        WebView web = page.findViewById(R.id.wv_customer);
        String url = shadowOf(web).getLastLoadedUrl();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // The response code is printed, not checked.
        System.out.println("customer: page " + url + " -> HTTP " + conn.getResponseCode());
        conn.disconnect();
        // com.sydatix's download: the page asked for twice at once, under two names, both whole
        File dir = new File(host.getCacheDir(), "pages");
        // One count per download callback, whatever its code. await gives up after 10 s and its
        // result is ignored. File.length then prints 0 for a file that was never written.
        CountDownLatch saved = new CountDownLatch(2);
        IFtHttpCallBack done = (code, request, response, ext) -> saved.countDown();
        // Both downloads share one directory and URL and differ only in file name.
        FtThreadPoolUtils.execute(new FtHttpDownloadThread(url, dir.getPath(), "page-1.html", done));
        FtThreadPoolUtils.execute(new FtHttpDownloadThread(url, dir.getPath(), "page-2.html", done));
        saved.await(10, TimeUnit.SECONDS);
        System.out.println("sydatix: the page downloaded twice at once: " + new File(dir, "page-1.html").length()
                + " and " + new File(dir, "page-2.html").length() + " bytes");
        // Calls the client's onPageStarted directly, as a real page load would.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);

        // the page's script, which Robolectric's WebView does not run: the bridge's calls
        Object bridge = shadowOf(web).getJavascriptInterface("bridge");
        System.out.println("customer: bridge.getPlayerInfo() -> " + call(bridge, "getPlayerInfo"));

        // the page's file input: the picker's chosen image goes back to the page
        ValueCallback<Uri[]> toPage = uris -> System.out.println("customer: file input got " + Arrays.toString(uris));
        // Parameters for a single-file open that accepts images and has no capture; createIntent
        // returns null.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, toPage, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        });
        // The activity the page started for a result on the chooser request. receiveResult hands
        // back RESULT_OK with one content URI as the intent's data.
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/1")));

        call(bridge, "handleClose");

        // the service answers the player's work order; the SDK's next poll (every 5 minutes) finds it
        CustomerServer.addWorkOrder("player-1", 1);
        // run is called directly rather than on a schedule, so the two rounds happen now, one
        // after the other.
        FTCustomerExecutor.getInstance().run();
        FTCustomerExecutor.getInstance().run();
        System.out.println("customer: two poll rounds done");
    }

    /**
     * Calls a no-argument method by name. getDeclaredMethod finds only methods declared on the
     * bridge's own class, not inherited ones. setAccessible lets it reach non-public methods, and
     * a wrong name throws NoSuchMethodException.
     */
    private static Object call(Object bridge, String method) throws Exception {
        Method m = bridge.getClass().getDeclaredMethod(method);
        m.setAccessible(true);
        return m.invoke(bridge);
    }
}
