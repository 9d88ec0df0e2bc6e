/*
 * A lazily created singleton that appends text lines to one file in the app's private files
 * directory, once init has set the path.
 */
package com.welvimex.www.utils;

import android.app.Activity;

import java.io.File;
import java.io.FileWriter;

/**
 * 调试日志文件：LogUtil.sendMessageReceiver的文本追加到应用私有目录下的welvimex_log.txt。
 */
public class FileController {

    private static FileController mFileController;
    private File logFile;

    private FileController() {
    }

    /**
     * The class-level lock keeps two threads from creating two instances.
     */
    public static synchronized FileController getFileControl() {
        if (mFileController == null) {
            mFileController = new FileController();
        }
        return mFileController;
    }

    public synchronized void init(Activity activity) {
        // A later init simply repoints the file at this activity's files directory.
        logFile = new File(activity.getFilesDir(), "welvimex_log.txt");
    }

    /**
     * init()之前的文本不写入。
     */
    public synchronized void writeToLogFile(String text) {
        if (logFile == null)
            return;
        // The file is opened in append mode for each write and closed by try-with-resources, so
        // earlier lines stay and each text ends with a newline.
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(text + "\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
