/*
 * Process-wide settings and state shared as public static fields: identifiers, endpoint URLs, a
 * preferences helper, the application and current Activity, and fixed path suffixes. The only
 * reader shown is RTSApplication, which checks isInit before reacting to foreground or background
 * changes.
 */
package com.solsadex.www.context;

import android.app.Activity;
import android.app.Application;

import com.solsadex.www.utils.SharedPreferencesHelper;

public class ApplicationContext {
    /**
     * None of these fields is assigned in this class, so each stays null until other code sets it.
     */
    public static String OWNER_ID;
    public static String appkey;
    public static String appId;
    public static String deviceId;
    public static SharedPreferencesHelper mSP;
    public static String dbName;
    public static Application appContext;
    public static Activity mActivity;
    public static String websoketUrl;
    public static String basehttpsUrl;

    public static String unitySDKVer;
    public static String unityVer;

    public static boolean isDebug = false;

    /**
     * Fixed path suffixes kept as constants; none of them is read in the code shown here.
     */
    public static final String ARCHIVE_SCHEMA = "/document/sync";

    public static final String INFO_SCHEMA = "/info/";

    public static final String SCHEMA_SCHEMA = "/schema";
    public static final String INIT_ARCHIVE_SCHEMA = "/document/sync/init";

    public static final String DOCUMENT_SCHEMA = "/document/info/";

    public static final String TMP_ARCHIVE = "tmp_archive";

    public static String archiveId;

    public static boolean ISENCODE = true;
    
    public static int targetSdkVersion =0;

    /**
     * true : SDK 当前是初始化状态
     * false ： SDK 当前不是初始化状态
     */
    public static boolean isInit = false;
}
