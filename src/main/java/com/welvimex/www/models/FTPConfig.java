/*
 * Loads a singleton configuration from the assets file ftp_config.json and maps it onto this class
 * and its nested FTPBean by reflection. getInstance reads the whole file under a class lock and
 * builds the object through json2Object, which recurses into the ftp field. It then passes the
 * parsed debug flag to LogUtil. When the file is absent, an empty config is created instead; its
 * FTPBean is made lazily by getFTP and can be filled by init.
 */
package com.welvimex.www.models;

import android.content.Context;

import com.sydatix.www.utils.FtUtil;
import com.welvimex.www.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FTPConfig
{
    private static FTPConfig mFtpConfig;

    public static FTPConfig getInstance(Context context)
    {
        synchronized (FTPConfig.class)
        {
            // Only the first successful call builds the instance. If an exception is thrown before
            // mFtpConfig is assigned, it stays null, null is returned, and the next call tries the
            // read again.
            if (mFtpConfig == null)
            {
                try
                {
                    if (FtUtil.isFileExistsInAssets(context, "ftp_config.json"))
                    {
                        InputStream ftp_in = context.getAssets().open("ftp_config.json");
                        BufferedReader bf = new BufferedReader(new InputStreamReader(ftp_in, "utf-8"));
                        StringBuilder builder = new StringBuilder();
                        String line;
                        // Lines are joined without separators, which does no harm to JSON because
                        // line breaks there are only whitespace.
                        while ((line = bf.readLine()) != null)
                        {
                            builder.append(line);
                        }
                        String json = builder.toString();
                        ftp_in.close();
                        bf.close();
                        mFtpConfig = (FTPConfig) json2Object(new JSONObject(json), FTPConfig.class);
                        // Reads the ftp field directly, not through getFTP, so JSON without an ftp
                        // object throws here. The catch below prints it, and the instance assigned
                        // just above is kept.
                        LogUtil.setDebug(mFtpConfig.ftp.isDebug());
                    } else
                    {
                        LogUtil.print("can not find ftp_config.json");
                        mFtpConfig = new FTPConfig();
                    }
                } catch (IOException e)
                {
                    e.printStackTrace();
                } catch (JSONException e)
                {
                    e.printStackTrace();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            return mFtpConfig;
        }
    }

    /**
     * Creates an instance of cls and, for each declared field, looks up the JSON key with the same
     * name. JSONObject.get throws for a missing key, so the catch turns missing keys into skips,
     * and a value whose string form is empty is skipped too. Numbers and booleans are parsed from
     * the string form; for example, "42" into an int field gives 42. A field of type FTPBean is
     * filled by a recursive call, and fields of other types keep their defaults. A JSON null
     * reaches a String field as the text "null".
     */
    public static Object json2Object(JSONObject object, Class cls) throws Exception
    {
        Field[] fields = cls.getDeclaredFields();
        Object object_cls = cls.newInstance();
        for (Field field : fields)
        {
            field.setAccessible(true);
            String name = field.getName();
            try
            {
                if (object.get(name) == null)
                {
                    continue;
                }
            } catch (Exception e)
            {
                continue;
            }
            if (object.get(name) != null && !"".equals(object.getString(name)))
            {
                if (field.getType().equals(Long.class) || field.getType().equals(long.class))
                {// long型
                    field.set(object_cls, Long.parseLong(object.getString(name)));
                } else if (field.getType().equals(String.class))
                {// String型
                    field.set(object_cls, object.getString(name));
                } else if (field.getType().equals(Double.class) || field.getType().equals(double.class))
                {// double型
                    field.set(object_cls, Double.parseDouble(object.getString(name)));
                } else if (field.getType().equals(Integer.class) || field.getType().equals(int.class))
                {// int型
                    field.set(object_cls, Integer.parseInt(object.getString(name)));
                } else if (field.getType().equals(Boolean.class) || field.getType().equals(boolean.class))
                {// boolean型
                    // Boolean.parseBoolean yields true only for "true" in any letter case;
                    // anything else, such as "1", sets false.
                    field.set(object_cls, Boolean.parseBoolean(object.getString(name)));
                } else if (field.getType().equals(Date.class))
                {// 日期型
                    field.set(object_cls, new Date(Date.parse(object.getString(name))));
                } else if (field.getType().equals(FTPBean.class))
                {// class型
                    field.set(object_cls, json2Object(object.getJSONObject(name), FTPBean.class));
                }
            }

        }
        return object_cls;
    }

    public static class FTPBean
    {
        private String appId;
        private String md5Key;
        private String googlePublicKey;
        /**
         * Matches the JSON key isDebug, since json2Object pairs keys with field names exactly.
         */
        private boolean isDebug = false;

        public String getAppId()
        {
            return appId;
        }

        public String getGooglePublicKey()
        {
            return googlePublicKey;
        }

        public String getMd5Key()
        {
            return md5Key;
        }

        public boolean isDebug()
        {
            return isDebug;
        }

        public void setAppId(String appId)
        {
            this.appId = appId;
        }

        public void setDebug(boolean debug)
        {
            this.isDebug = debug;
        }

        public void setGooglePublicKey(String googlePublicKey)
        {
            this.googlePublicKey = googlePublicKey;
        }

        public void setMd5Key(String md5Key)
        {
            this.md5Key = md5Key;
        }
    }

    private FTPBean ftp;

    /**
     * Creates the FTPBean on first use, so callers and init get a non-null bean even when the
     * config came from the no-file path.
     */
    public FTPBean getFTP()
    {
        if (ftp == null)
        {
            ftp = new FTPBean();
        }
        return ftp;
    }

    public void setFTP(FTPBean ftp)
    {
        this.ftp = ftp;
    }

    /**
     * Fills the FTPBean in place through getFTP, creating it if needed; unlike getInstance, this
     * does not pass isDebug on to LogUtil.
     */
    public void init(String appId, String md5Key, String googlePublicKey, boolean isDebug)
    {
        getFTP().setAppId(appId);
        getFTP().setMd5Key(md5Key);
        getFTP().setGooglePublicKey(googlePublicKey);
        getFTP().setDebug(isDebug);
    }

    /**
     * Private, so within this code instances come from getInstance's no-file path or from
     * json2Object's reflective newInstance.
     */
    private FTPConfig()
    {
    }
}
