/*
 * Runs one file download as a Runnable: run wraps the URL, cache directory, cache file name and
 * callback in a DownloadModel and passes it to the shared connection's downLoadFromUrl.
 */
package com.sydatix.www.http;

public class FtHttpDownloadThread implements Runnable {
    private String             downLoadUrl;
    private String             cacheDirPath;
    private String             cacheFileName;
    private IFtHttpCallBack mIFtHttpCallBack;

    public FtHttpDownloadThread(final String downLoadUrl, final String cacheDirPath, final String cacheFileName, IFtHttpCallBack mIFtHttpCallBack) {
        this.downLoadUrl = downLoadUrl;
        this.mIFtHttpCallBack = mIFtHttpCallBack;
        this.cacheDirPath = cacheDirPath;
        this.cacheFileName = cacheFileName;
    }

    public IFtHttpCallBack getmIFtHttpCallBack() {
        return mIFtHttpCallBack;
    }

    @Override
    public void run() {
        // Fields are read only when run executes, so a callback set through setmIFtHttpCallBack
        // before then is the one passed on.
        FtHttpConnection.getConnection().downLoadFromUrl(new FtHttpConnection.DownloadModel(downLoadUrl, cacheDirPath, cacheFileName, mIFtHttpCallBack));
    }

    public void setmIFtHttpCallBack(IFtHttpCallBack mIFtHttpCallBack) {
        this.mIFtHttpCallBack = mIFtHttpCallBack;
    }
}
