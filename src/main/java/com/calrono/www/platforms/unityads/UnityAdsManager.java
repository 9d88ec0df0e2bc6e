/*
 * Sets up the Unity Ads SDK as one shared manager and forwards the SDK's ad callbacks to every
 * registered listener. init() hands a single RelayListener to UnityAds, then starts SDK
 * initialization only when the SDK is not yet initialized and initKey is non-empty; the init
 * callbacks record the outcome in isInit and Platform.UNITY. Ad objects register their own
 * IUnityAdsListener on that relay, which passes each SDK event on to all of them. The GDPR and
 * CCPA setters read a saved 0/1/2 choice and push it to the SDK as MetaData. The relay is only
 * created in init(), so init() must run before any ad object registers.
 */
package com.calrono.www.platforms.unityads;

import android.text.TextUtils;

import com.calrono.www.context.ApplicationContext;
import com.calrono.www.logical.FORADSSDKLogical;
import com.calrono.www.platforms.BasePlatfromManager;
import com.calrono.www.platforms.Platform;
import com.calrono.www.utils.LogUtil;
import com.sydatix.www.utils.ClazzUtils;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityAdsManager extends BasePlatfromManager {

    /**
     * Created on the first init() and reused by later calls, so repeated init() keeps one relay
     * object; it stays null until init() has run.
     */
    protected RelayListener unityAdListener;
    /**
     * Shared by every RelayListener method. Copy-on-write iterators walk a fixed snapshot, so a
     * listener added or removed during a dispatch only takes part from the next event.
     */
    private CopyOnWriteArrayList<IUnityAdsListener> unityAdsListeners = new CopyOnWriteArrayList<>();

    private UnityAdsManager() {
        super();
    }

    /**
     * The holder defers creating the instance until getInstance() first runs, and JVM class
     * initialization makes that creation happen exactly once, even with concurrent callers.
     */
    private static class UnityManagerHolder {
        private static final UnityAdsManager INSTANCE = new UnityAdsManager();
    }

    public static final UnityAdsManager getInstance() {
        return UnityManagerHolder.INSTANCE;
    }

    @Override
    public void init() {
        super.init();
        if (unityAdListener == null) {
            unityAdListener = new RelayListener();
        }
        // This runs on every init() call, and the SDK is handed the same relay object each time.
        UnityAds.addListener(unityAdListener);
        // Initialization is skipped when the SDK already reports itself initialized or no key is
        // set; in those cases neither callback fires and isInit keeps its previous value.
        if (!UnityAds.isInitialized()) {
            if (!TextUtils.isEmpty(initKey)) {
                UnityAds.setDebugMode(ApplicationContext.isDebug);
                UnityAds.initialize(ApplicationContext.appContext, initKey, ApplicationContext.isDebug, new IUnityAdsInitializationListener() {
                    @Override
                    public void onInitializationComplete() {
                        // Both callbacks read the debug mode back from the SDK into
                        // Platform.UNITY, so the test flag shows what the SDK actually used rather
                        // than what was requested.
                        isInit = true;
                        Platform.UNITY.setInit(true);
                        Platform.UNITY.setTest(UnityAds.getDebugMode());
                        LogUtil.sendMessageReceiver("UnityAds init success.TestModel="+UnityAds.getDebugMode());
                    }

                    @Override
                    public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String message) {
                        isInit = false;
                        Platform.UNITY.setInit(false);
                        Platform.UNITY.setTest(UnityAds.getDebugMode());
                        LogUtil.sendErrorMessage("UnityAds init error: "+unityAdsInitializationError.toString() + "msg : "+message);
                    }
                });
            }
        }
    }


    @Override
    public boolean isSdkValid() {
        // The SDK is looked up by its class name, so the manager can report that the library is
        // absent.
        return ClazzUtils.classIsValid( "com.unity3d.ads.UnityAds");
    }

    @Override
    public String getSDKVersion() {
        // When the SDK class is not found, the version string comes from the base class.
        return isSdkValid() ? UnityAds.getVersion() : super.getSDKVersion();
    }


    @Override
    public void setGdprState() {
        if(isSdkValid() && isEnable()){
            try{
                MetaData metaData = new MetaData(ApplicationContext.appContext);
                // A stored 0 means no choice, 1 means consent and 2 means refusal; any other value
                // matches no case. The cast needs the stored preference to be an Integer, and any
                // other type throws a ClassCastException that the catch below absorbs.
                int localGdpr = (int) FORADSSDKLogical.mSharedPreferencesHelper.getSharedPreference("gdpr_state", 0);
                switch (localGdpr){
                    case 0:
                        //默认
                        LogUtil.sendMessageReceiver("UnityAd 设置 GDPR: 默认处理");
                        break;
                    case 1:
                        metaData.set("gdpr.consent", true);
                        LogUtil.sendMessageReceiver("UnityAd 设置 GDPR: 允许出售数据");
                        break;
                    case 2:
                        metaData.set("gdpr.consent", false);
                        LogUtil.sendMessageReceiver("UnityAd 设置 GDPR: 限制出售数据");
                        break;
                }
                // Commit runs for every stored value, including 0, so the default case commits
                // MetaData with no consent key set.
                metaData.commit();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setCcpaState() {
        if(isSdkValid() && isEnable()){
            try{
                MetaData metaData = new MetaData(ApplicationContext.appContext);
                // Uses the same 0/1/2 scheme as GDPR but reads the gad_rdp key and writes
                // privacy.consent; for example, a stored 2 commits privacy.consent=false.
                int local_rdp = (int) FORADSSDKLogical.mSharedPreferencesHelper.getSharedPreference("gad_rdp", 0);
                switch (local_rdp){
                    case 0:
                        //默认
                        LogUtil.sendMessageReceiver("UnityAd 设置 CCPA: 默认处理");
                        break;
                    case 1:
                        metaData.set("privacy.consent", true);
                        LogUtil.sendMessageReceiver("UnityAd 设置 CCPA: 允许出售数据");
                        break;
                    case 2:
                        metaData.set("privacy.consent", false);
                        LogUtil.sendMessageReceiver("UnityAd 设置 CCPA: 限制出售数据");
                        break;
                }
                metaData.commit();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    @Override
    public boolean isEnable() {
        // Enabled means only that an init key is configured; it does not depend on whether
        // initialization succeeded.
        return !TextUtils.isEmpty(initKey);
    }

    /**
     * This is the one listener the SDK sees. Every callback logs, then calls each registered
     * listener in insertion order while holding the list's monitor, so addListener and
     * removeListener on other threads wait until that dispatch finishes.
     */
    class RelayListener implements IUnityAdsListener{

        public void addListener(IUnityAdsListener unityAdsListener){
            synchronized (unityAdsListeners) {
                // Null and already-registered listeners are ignored, so registering the same
                // listener twice still delivers each event to it once.
                if (unityAdsListener != null && !unityAdsListeners.contains(unityAdsListener)) {
                    unityAdsListeners.add(unityAdsListener);
                }
            }
        }

        /**
         * Safe while the relay calls the listeners (a game's destroy from its close callback):
         * each relay walks a snapshot of the list.
         */
        public void removeListener(IUnityAdsListener unityAdsListener){
            synchronized (unityAdsListeners) {
                unityAdsListeners.remove(unityAdsListener);
            }
        }

        @Override
        public void onUnityAdsReady(String placementId) {
            LogUtil.print("IUnityAdsListener needSendLoadEventAds key = " + Platform.UNITY +"_"+placementId);
            // Before forwarding, the base class map gets true under the platform's string form
            // joined to the placement id by an underscore; for placement "rewardedVideo" that is
            // the UNITY text followed by "_rewardedVideo".
            needSendLoadEventAds.put(Platform.UNITY +"_"+ placementId, true);
            synchronized (unityAdsListeners){
                Iterator<IUnityAdsListener> iterator = unityAdsListeners.iterator();
                while (iterator.hasNext()){
                    IUnityAdsListener unityAdsListener = iterator.next();
                    unityAdsListener.onUnityAdsReady(placementId);
                }
            }
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            LogUtil.print("IUnityAdsListener>> onUnityAdsStart："+"placementId="+placementId);
            synchronized (unityAdsListeners){
                Iterator<IUnityAdsListener> iterator = unityAdsListeners.iterator();
                while (iterator.hasNext()){
                    IUnityAdsListener unityAdsListener = iterator.next();
                    unityAdsListener.onUnityAdsStart(placementId);
                }
            }
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            LogUtil.print("IUnityAdsListener>> onUnityAdsFinish："+"placementId="+placementId);
            synchronized (unityAdsListeners){
                Iterator<IUnityAdsListener> iterator = unityAdsListeners.iterator();
                while (iterator.hasNext()){
                    IUnityAdsListener unityAdsListener = iterator.next();
                    unityAdsListener.onUnityAdsFinish(placementId, finishState);
                }
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String placementId) {
            LogUtil.print("IUnityAdsListener>> onUnityAdsError："+"placementId="+placementId);
            synchronized (unityAdsListeners){
                Iterator<IUnityAdsListener> iterator = unityAdsListeners.iterator();
                while (iterator.hasNext()){
                    IUnityAdsListener unityAdsListener = iterator.next();
                    unityAdsListener.onUnityAdsError(unityAdsError, placementId);
                }
            }
        }
    }

}
