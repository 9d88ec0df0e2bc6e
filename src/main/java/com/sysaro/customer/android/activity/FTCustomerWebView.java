/*
 * Hosts a customer-support web page inside an Activity. onCreate reads player fields from the
 * launching intent, and initView either loads a signed URL or shows an offline banner. The WebView
 * clients track the current page and route the page's file-input requests. Picking or capturing
 * media runs in stages that share mFilePathCallback and uploadUri: a start method checks runtime
 * permission and may defer to onRequestPermissionsResult, which calls it again, and then
 * onActivityResult hands the result to the pending callback and clears it. A JavaScript bridge
 * lets the page read player data, close the activity, or start the camera and gallery flows.
 */
package com.sysaro.customer.android.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.sysaro.customer.android.FTCustomerExecutor;
import com.sysaro.customer.android.FTCustomerSDK;
import com.sysaro.customer.android.R;
import com.sysaro.customer.android.config.FTConst;
import com.sysaro.customer.android.config.FTCustomerConfig;
import com.sysaro.customer.android.utils.FTLog;
import com.sysaro.customer.android.utils.FTUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class FTCustomerWebView extends Activity {
    /**
     * Each value must be unique within the callback that switches on it: the 0x10xx codes come
     * back through onRequestPermissionsResult and the 0x90xx codes through onActivityResult.
     */
    private final static int CODE_FOR_REQUEST_CHOOSE_PHOTO = 0x9001;
    private final static int CODE_FOR_PERMISSION_PHOTO = 0x1001;
    private final static int CODE_FOR_PERMISSION_CAMERA = 0x1002;
    private final static int CODE_FOR_PERMISSION_VIDEO = 0x1003;
    private final static int CODE_FOR_REQUEST_CAMERA = 0x9002;
    private final static int CODE_FOR_REQUEST_VIDEO = 0x9003;

    private String mPlayerName;
    private String mPlayerInfo;
    private String mLanguage;
    private WebView mWebView;
    private LinearLayout ll_no_internet;
    private boolean isLoadUrl;
    private String mPlayerId;
    private String customerUrl;
    private ProgressBar mProgressBar;
    /**
     * Pending answer for the page's file input. It is set in onShowFileChooser and cleared after
     * one onReceiveValue, because the WebView expects exactly one reply per chooser.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * File URI that the camera or recorder writes to. It is kept from startActivityForResult until
     * onActivityResult, because the capture intent returns no data of its own.
     */
    private Uri uploadUri;
    private RelativeLayout rl_title;
    private ImageButton ib_arrow_left;
    /**
     * Written by onPageStarted on the UI thread and read by JSInterface methods, which the WebView
     * calls on a background thread; volatile makes the latest URL visible there.
     */
    private volatile String mPageUrl;


    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Records every navigation so that getPlayerInfo can check the page's origin before
            // answering.
            mPageUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Web URLs stay in this WebView. Any other scheme, such as tel: or mailto:, goes to
            // the system through ACTION_VIEW, and if no app handles it the exception is only
            // printed.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                view.loadUrl(url);
                return false;
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returning true tells the WebView not to load the non-web URL itself.
            return true;
        }
    };
    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The bar hides only at exactly 100, so a page that stalls below that keeps it
            // visible.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
        }

        @SuppressLint("NewApi")
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Stored so that onActivityResult or onRequestPermissionsResult can answer it later,
            // after the picker or permission dialog returns.
            mFilePathCallback = filePathCallback;
            if (fileChooserParams != null){
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                // One activity answers the chooser: the first accept type picks it, and any other
                // type, or none, gets the picker.
                if (acceptTypes.length > 0 && acceptTypes[0].contains("video/*")){
                    startVideoActivity();
                }else {
                    startPhotoActivity();
                }
            }else {
                startPhotoActivity();
            }

            // Returning true claims the chooser, so the stored callback must later be answered,
            // with null on cancel or denial.
            return true;
        }
    };


    /**
     * Finds the views, attaches the bridge and both clients, and loads the page only when the
     * network is available; isLoadUrl records that the load happened. Without a network the
     * WebView stays hidden, and the title bar with its back arrow is shown so the user can still
     * leave.
     */
    private void initView() {
        mWebView = findViewById(R.id.wv_customer);
        mWebView.setVisibility(View.GONE);
        mWebView.addJavascriptInterface(new JSInterface(), "bridge");
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(webChromeClient);
        // Together with LOAD_NO_CACHE in setWebSetting, this makes every opening fetch the page
        // fresh.
        mWebView.clearCache(true);
        mWebView.clearHistory();
        setWebSetting(mWebView);
        ll_no_internet = findViewById(R.id.ll_no_internet);
        ll_no_internet.setVisibility(View.GONE);
        rl_title = findViewById(R.id.rl_title);
        rl_title.setVisibility(View.GONE);
        mProgressBar = findViewById(R.id.progressBar);
        ib_arrow_left = findViewById(R.id.ib_arrow_left);
        ib_arrow_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (FTUtils.isNetworkAvailable(this)) {
            ll_no_internet.setVisibility(View.GONE);
            rl_title.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            mWebView.loadUrl(makeURLWithParams());
            isLoadUrl = true;
        } else {
            ll_no_internet.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
            rl_title.setVisibility(View.VISIBLE);
        }

    }


    private boolean isCustomerPage(String url) {
        if (url == null || customerUrl == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(customerUrl);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(base.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(base.getHost())
                && page.getPort() == base.getPort();
    }


    /**
     * Builds the signed entry URL. The timestamp in seconds is appended after the player id and
     * the salt, the result is hashed with FTUtils.md5, and the id, timestamp and hash go into the
     * query. Example: at 5000 ms the timestamp is "5", so the hash input is playerId + salt + "5".
     * The query starts with '?', so customerUrl is expected to have no query of its own.
     */
    private String makeURLWithParams() {
        String timestamp = System.currentTimeMillis() / 1000 + "";
        String rawText = mPlayerId + FTCustomerConfig.SIGN_SALT + timestamp;
        String sign = FTUtils.md5(rawText);
        return customerUrl + "?playerId=" + mPlayerId + "&timestamp=" + timestamp + "&sign=" + sign;
    }


    /**
     * Enables JavaScript, which the bridge depends on, lets scripts open windows, fits wide pages
     * to the screen and turns caching off.
     */
    private void setWebSetting(WebView view) {
        view.clearHistory();
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }


    /**
     * Captures a photo into a new cache file. On API 23 and up without CAMERA permission it only
     * requests the permission and returns; onRequestPermissionsResult with
     * CODE_FOR_PERMISSION_CAMERA then calls this method again.
     */
    private void startCameraActivity() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ActivityCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                FTLog.d("申请相机权限");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CODE_FOR_PERMISSION_CAMERA);
                return;
            } else {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                builder.detectFileUriExposure();
            }
        }
        FTLog.d("打开相机拍照");
        String cacheStoragePath;
        // Uses the external cache when it is mounted or not removable, and the internal cache
        // otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cacheStoragePath = getExternalCacheDir().getAbsolutePath();
        } else {
            cacheStoragePath = getCacheDir().getAbsolutePath();
        }
        String cachePath = cacheStoragePath + "/UploadImage";
        File fileCameraPath = new File(cachePath);
        if (!fileCameraPath.exists()) {
            fileCameraPath.mkdirs();
            FTLog.d("生成目录:" + fileCameraPath.getAbsolutePath());
        }
        // A millisecond-timestamp name keeps successive captures from overwriting each other.
        File file = new File(cachePath + "/" + System.currentTimeMillis() + ".jpg"); //要保存文件的路径
        // The same URI goes to the camera app as EXTRA_OUTPUT and stays in uploadUri for
        // onActivityResult.
        uploadUri = Uri.fromFile(file);
        FTLog.d("文件路径:" + file.getAbsolutePath());

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uploadUri);
        startActivityForResult(Intent.createChooser(intent, null), CODE_FOR_REQUEST_CAMERA);
    }

    /**
     * Opens an image picker that allows multiple selection. Storage permission is checked only
     * from API 23 up to, but not including, API 33; outside that range the picker opens directly.
     */
    private void startPhotoActivity() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            //android 6.0 申请动态权限
            int permission = ActivityCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                FTLog.d("申请相册权限");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_FOR_PERMISSION_PHOTO);
                return;
            }
        }
        FTLog.d("打开相册");
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(Intent.createChooser(intent, null), CODE_FOR_REQUEST_CHOOSE_PHOTO);
    }

    /**
     * Follows the same flow as startCameraActivity, but records an .mp4 limited to 60 seconds and
     * uses the VIDEO request and permission codes.
     */
    private void startVideoActivity() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ActivityCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                FTLog.d("申请相机权限");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CODE_FOR_PERMISSION_VIDEO);
                return;
            } else {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                builder.detectFileUriExposure();
            }
        }
        FTLog.d("打开相机录制");
        String cacheStoragePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cacheStoragePath = getExternalCacheDir().getAbsolutePath();
        } else {
            cacheStoragePath = getCacheDir().getAbsolutePath();
        }
        String cachePath = cacheStoragePath + "/UploadImage";
        File fileCameraPath = new File(cachePath);
        if (!fileCameraPath.exists()) {
            fileCameraPath.mkdirs();
            FTLog.d("生成目录:" + fileCameraPath.getAbsolutePath());
        }
        File file = new File(cachePath + "/" + System.currentTimeMillis() + ".mp4"); //要保存文件的路径
        uploadUri = Uri.fromFile(file);
        FTLog.d("文件路径:" + file.getAbsolutePath());

        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uploadUri);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
        startActivityForResult(Intent.createChooser(intent, null), CODE_FOR_REQUEST_VIDEO);
    }

    

    /**
     * Both the back arrow and the page's handleClose call this, so the SDK and executor are
     * notified before the activity ends.
     */
    @Override
    public void finish() {
        FTCustomerSDK.getInstance().onWebViewActionClose();
        FTCustomerExecutor.getInstance().update(this.mPlayerId, true);
        super.finish();

    }

    public void updateView() {

    }

    /**
     * Camera and video results return uploadUri, because the capture app writes to that file
     * rather than returning data in the intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_FOR_REQUEST_CAMERA:
                case CODE_FOR_REQUEST_VIDEO:
                    if (mFilePathCallback != null) {
                        if (uploadUri != null) {
                            mFilePathCallback.onReceiveValue(new Uri[]{uploadUri});
                        } else {
                            mFilePathCallback.onReceiveValue(null);
                        }
                        uploadUri = null;
                    }
                    mFilePathCallback = null;
                    break;
                case CODE_FOR_REQUEST_CHOOSE_PHOTO:
                    // A single pick arrives in getData with no ClipData. A multi-pick fills
                    // ClipData, whose items are copied in order; for example, three chosen images
                    // give a three-element array.
                    if (mFilePathCallback != null && data != null) {
                        Uri uri = data.getData();
                        if (uri != null && data.getClipData() == null){
                            mFilePathCallback.onReceiveValue(new Uri[]{uri});
                            mFilePathCallback = null;
                        }
                        ClipData clipData = data.getClipData();
                        if (clipData != null){
                            Uri[] uris =new Uri[clipData.getItemCount()];
                            for (int i=0;i<clipData.getItemCount();i++){
                                uris[i] = clipData.getItemAt(i).getUri();
                            }
                            mFilePathCallback.onReceiveValue(uris);
                            mFilePathCallback = null;
                        }
                    }
                    // Answers null when neither branch did, for example when data is null or holds
                    // no URI, so the callback is consumed in this case.
                    if (mFilePathCallback != null) {
                        mFilePathCallback.onReceiveValue(null);
                    }
                    mFilePathCallback = null;
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled picker or capture still answers the page with null, which releases the
            // chooser.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
        }
    }

    /**
     * Reads language, playerId, playerName and playerInfo from the intent extras, so the extras
     * bundle must be present. customerUrl must be set before initView, which loads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer);
        mLanguage = getIntent().getExtras().getString("language");
        mPlayerId = getIntent().getExtras().getString("playerId");
        mPlayerName = getIntent().getExtras().getString("playerName");
        mPlayerInfo = getIntent().getExtras().getString("playerInfo");
        customerUrl = FTConst.getCustomerURL();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Removes the WebView from its parent before destroying it, then nulls the field so the
        // null checks in onPause and onResume skip it.
        if (mWebView != null) {
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
        }
        mWebView = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page's history; only when there is no history left does the
        // default handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or an empty result from an interrupted request, answers the chooser with null
        // so the page is not left waiting.
        if (grantResults == null || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
            return;
        }
        // On a grant the matching start method runs again, and this time it passes its permission
        // check.
        if (requestCode == CODE_FOR_PERMISSION_PHOTO) {
            startPhotoActivity();
        } else if (requestCode == CODE_FOR_PERMISSION_CAMERA) {
            startCameraActivity();
        } else if (requestCode == CODE_FOR_PERMISSION_VIDEO) {
            startVideoActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    /**
     * Exposed to the page as window.bridge. Its methods run on a WebView background thread, not on
     * the UI thread.
     */
    private final class JSInterface {

        @JavascriptInterface
        public String getPlayerInfo() {
            FTLog.d("JS获取用户信息");
            JSONObject json = new JSONObject();
            // Pages outside the customer origin get an empty JSON object, so the app and player
            // fields go only to that origin.
            if (!isCustomerPage(mPageUrl)) {
                return json.toString();
            }
            try {
                json.put("game_id", FTCustomerConfig.Game_ID);
                json.put("app_id", FTCustomerConfig.APP_ID);
                json.put("sdk_token", FTCustomerConfig.APP_SECRET);
                json.put("lng", mLanguage);
                json.put("player_id", mPlayerId);
                json.put("sdk_version", "1.0.7");
                json.put("player_name", mPlayerName);
                // mPlayerInfo must be JSON object text. If parsing fails, the exception is printed
                // and the fields already added are still returned.
                if (mPlayerInfo != null) {
                    JSONObject jsonObject = new JSONObject(mPlayerInfo);
                    json.put("player_info", jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }

        @JavascriptInterface
        public void handleClose() {
            // Goes through the overridden finish, so the SDK is notified just as it is for the
            // back arrow.
            finish();
        }

        @JavascriptInterface
        public void openCamera() {
            startCameraActivity();
        }

        @JavascriptInterface
        public void openPhoto() {
            startPhotoActivity();
        }

    }


    /**
     * Drives updateView every 500 ms. A single-thread scheduler calls run, which sends a message
     * to this Handler, so updateView executes on the looper of the thread that built the Handler.
     * The weak reference lets the activity be garbage-collected, and after that the messages are
     * ignored.
     */
    public static class FTViewRefreshHandler extends Handler implements Runnable {
        public static final int HANDLER_WHAT_UPDATE_VIEW = 1000;

        private WeakReference<FTCustomerWebView> mWeakReference;

        public FTViewRefreshHandler(FTCustomerWebView webView) {
            this.mWeakReference = new WeakReference<>(webView);

            ScheduledExecutorService executorService = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r);
                }
            });
            // The first tick runs immediately, then one every 500 ms for as long as the scheduler
            // lives.
            executorService.scheduleAtFixedRate(this, 0, 500, TimeUnit.MILLISECONDS);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FTCustomerWebView webView = mWeakReference.get();
            if (webView == null) {
                return;
            }
            switch (msg.what) {
                case HANDLER_WHAT_UPDATE_VIEW:
                    webView.updateView();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void run() {
            // Message.obtain takes a message from the shared pool instead of allocating a new one
            // on each tick.
            Message msg = Message.obtain();
            msg.what = HANDLER_WHAT_UPDATE_VIEW;
            sendMessage(msg);
        }
    }


}
