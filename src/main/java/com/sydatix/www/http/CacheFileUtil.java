/*
 * Stores a stream as a file in a cache directory and trims that directory by modification time.
 * cacheFile copies the stream into a ".temp" file, deletes any file already under the target name,
 * then calls rename to move the temp file to that name; it returns the final path, or null on
 * failure. clearCacheFiles uses orderByDate to sort entries oldest first and deletes from the
 * front of that list. getCacheFileNameFromUrl turns a URL into a flat file name that the lookup
 * methods can then resolve inside the cache directory.
 */
package com.sydatix.www.http;

import android.text.TextUtils;
import android.util.Log;

import com.sydatix.www.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

/**
 * 缓存文件管理工具类
 */
public class CacheFileUtil {
    private static String TAG = "CacheFileUtil";

    /**
     * 缓存文件
     *
     * @param destDir   缓存目录
     * @param fileName  缓存文件名
     * @param inputStream 文件流
     * @return null:缓存失败, not null:缓存成功, returned is filePath
     */
    public static String cacheFile(String destDir, String fileName, InputStream inputStream) {
        try {

            File dir = new File(destDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            Log.i(TAG,"cache dir："+dir.getAbsolutePath());
            String[] fileNames = dir.list();
            if(fileNames!=null){
                Log.i(TAG,"cache dir 文件数："+fileNames.length);
            }


            // Data is written under a ".temp" name first, so the final name only appears after the
            // copy has finished and rename has succeeded.
            File destFile = new File(dir, fileName +".temp");

            FileOutputStream fileOutputStream = new FileOutputStream(destFile);

            byte[] buffer = new byte[1024];
            int len = -1;


            // Copies in chunks of up to 1024 bytes until read returns -1 at the end of the stream.
            while ((len = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
            }

            fileOutputStream.close();
            if (inputStream != null) {
                inputStream.close();
            }
            LogUtil.i(TAG,"oldFilePath = " + destFile.getAbsolutePath());
            //for rename: a file cached before under fileName gives way to the new data
            new File(dir, fileName).delete();
            // rename refuses to overwrite, so if the delete above did not remove the old file, the
            // temp file keeps its ".temp" name and null is returned.
            if (!rename(destFile,fileName)) {
                LogUtil.i(TAG,"缓存失败");
                return null;
            }
            LogUtil.i(TAG,"newFilePath = " + destFile.getParent()+File.separator+fileName);
            LogUtil.i(TAG,"缓存成功");
            // For example, destDir "/c" and fileName "a.jpg" return "/c/a.jpg".
            return destFile.getParent()+File.separator+fileName;

        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.i(TAG,"缓存失败");
        }
        return null;
    }

    public static void clearCacheFiles(String dirPath, int condition,int targetRetain){
        LogUtil.print("clearCacheFiles :"+
                "\ncacheDirPath="+dirPath+"\nmaxSize="+condition+"\nafterClearListSize="+targetRetain);

        File file = new File(dirPath);
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            if (file.exists()) {
                // Cleanup starts once the entry count reaches condition; with condition 10, a
                // directory holding exactly 10 entries is trimmed.
                if (file.list().length > condition - 1) {
                    File[] files = CacheFileUtil.orderByDate(file.getAbsolutePath());
                    // Deletes the oldest (length - targetRetain) entries, which keeps the newest
                    // targetRetain. For example, 12 files with targetRetain 8 removes indices 0 to
                    // 3. If targetRetain is at least the file count, nothing is deleted.
                    for (int i = 0; i < files.length - targetRetain; i++) {
                        files[i].delete();
                    }
                }
            }
        }
    }

    /**
     * 判断文件是否存在
     *
     * @param cacheDirPath 存放路径
     * @param fileName 文件名
     * @return true:存在， false:不存在
     */
    public static boolean fileIsExists(String cacheDirPath, String fileName) {
        File file = new File(cacheDirPath, fileName);
        boolean isExists = false;
        // File.length() returns 0 for a missing file, so a missing file and an empty file both
        // give false.
        if (file.length() > 0) {

            isExists = true;
        }
        return isExists;
    }
    public static boolean urlFileIsExists(String cacheDirPath, String fileName) {
        LogUtil.i(TAG,"fileIsExists fileName = "+fileName);
        File file = new File(cacheDirPath, fileName);
        LogUtil.i(TAG,"fileIsExists getAbsolutePath = "+file.getAbsolutePath());
        LogUtil.i(TAG,"fileIsExists getName = "+file.getName());
        boolean isExists = false;
        if (file.length() > 0) {

            isExists = true;
        }
        return isExists;
    }

    /**
     * 获取缓存文件
     *
     * @param cacheDirPath 存放路径
     * @param fileName     文件名
     * @return 缓存文件
     */
    public static File getCacheFile(String cacheDirPath, String fileName) {
        File file = new File(cacheDirPath, fileName);
        return file;
    }

    /**
     * 从请求地址中获取缓存文件名
     * @param url 请求地址
     * @return fileName
     */
    public static String getCacheFileNameFromUrl(String url){
        StringBuilder name = new StringBuilder();
        String[] names = url.split("\\/");
        for(String temp : names){
            name.append(temp);
        }
        String fileName = name.toString();
        fileName = fileName.replace(":","");
        LogUtil.i("getURLPathFileName","文件名："+fileName);
        return fileName;
    }
    public static File[] orderByDate(String dir){
        File file=new File(dir);
        File[] fs=file.listFiles();
        // Sorts in ascending order of lastModified, so the oldest entries come first. The
        // comparator returns only the sign of the long difference rather than casting it to int.
        Arrays.sort(fs, new Comparator<File>(){
            public int compare(File file1, File file2) {
                long diff = file1.lastModified() - file2.lastModified();
                if (diff > 0)
                    return 1;
                else if (diff == 0)
                    return 0;
                else
                    return -1;
            }

            public boolean equals(Object obj) {
                return true;
            }
        });
        for (int i = 0; i < fs.length; i++){
            LogUtil.print(fs[i].getName() + " || "+new Date(fs[i].lastModified()));
        }
        return fs;
    }


    public static boolean rename(File oriFile, String newName) {
        if(oriFile == null){
            return false;
        }
        if (!oriFile.exists()) {
            return false;
        }
        if(TextUtils.isEmpty(newName)){
            return false;
        }

        // If the new name equals the current name, the method reports success without touching the
        // file.
        if(newName.equals(oriFile.getName())){
            return true;
        }
        File newFile = new File(oriFile.getParent()+ File.separator +newName);
        // renameTo is only attempted when no file with the new name exists in the same directory.
        return !newFile.exists()
                && oriFile.renameTo(newFile);
    }
}
