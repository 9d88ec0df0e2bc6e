package com.selvotro.www.models;

import android.content.Context;

import com.selvotro.www.utils.JSONUtil;
import com.selvotro.www.utils.LogUtil;
import com.sydatix.www.utils.FtUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

/**
 * SDK配置对象，从assets中的ftad_config.json读取
 */
public class FTADConfig {

    private static FTADConfig mFtadConfig;
    private FTADBean ftad;


    /**
     * Built once under the class lock. Later calls return the same object whatever context is
     * passed. A missing asset or any read or parse error gives an empty config instead of
     * throwing.
     */
    public static FTADConfig getInstance(Context context) {
        synchronized (FTADConfig.class) {
            if (mFtadConfig == null) {
                try {

                    if (FtUtil.isFileExistsInAssets(context, "ftad_config.json")) {
                        InputStream is = context.getAssets().open("ftad_config.json");
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(is, "utf-8"));
                        StringBuilder sb = new StringBuilder();
                        String line = "";
                        // Lines are joined without newlines, which is harmless for JSON except
                        // inside string values.
                        while ((line = reader.readLine()) != null)
                            sb.append(line);
                        is.close();
                        reader.close();
                        mFtadConfig = (FTADConfig) JSONUtil.json2Object(new JSONObject(sb.toString()).toString(), FTADConfig.class);
                        // If the file has no "ftad" object this throws. The catch then replaces
                        // the parsed config with an empty one.
                        LogUtil.setDebug(mFtadConfig.ftad.isDebug);
                    } else {
                        LogUtil.print("can not find ftad_config.json");
                        mFtadConfig = new FTADConfig();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mFtadConfig = new FTADConfig();
                }
            }
        }
        return mFtadConfig;
    }

    /**
     * Creates the bean on demand, so callers never get null.
     */
    public FTADBean getFTAD() {
        if (ftad == null)
            ftad = new FTADBean();
        return ftad;
    }

    /**
     * Overrides whatever appKey and debug flag were read from the file.
     */
    public void init(String appKey, boolean isDebug) {
        
        getFTAD().setAppKey(appKey);
        getFTAD().setDebug(isDebug);
       
    }

    public void setFTAD(FTADBean ftad) {
        this.ftad = ftad;
    }

    public static class FTADBean {
        private boolean isDebug = false;

        public String getAppKey() {
            return appKey;
        }

        public boolean isDebug() {
            return isDebug;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public void setDebug(boolean debug) {
            isDebug = debug;
        }

        private String appKey;
    }


}
