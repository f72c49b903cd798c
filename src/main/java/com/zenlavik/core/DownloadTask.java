/*
 * Holds the settings and worker list of one download: start runs a DownloadStarter on a new
 * thread, which fills threads with DownloadThread objects whose byte counts getDownloadedBytes
 * sums for progress, while cancelThreads interrupts them.
 */
package com.zenlavik.core;

import java.io.File;
import java.util.ArrayList;

public class DownloadTask {

    //下載任務名稱
    protected String taskName;

    //執行的thread數量
    protected int threadCount;

    //Server Side File Size
    protected long contentLength;

    //本地副本
    protected File targetFile;

    //下載來源
    protected String url;

    //是否續傳
    protected boolean resumable;

    protected DownloadListener listener;

    /**
     * Raw list of DownloadThread objects; its monitor serializes starting workers, merging and
     * cancelling.
     */
    protected final ArrayList threads;

    public DownloadTask(String taskName, int threadCount, File targetFile, String url,
                        boolean resumable, DownloadListener listener) {
        this.taskName = taskName;
        this.threadCount = threadCount;
        this.targetFile = targetFile;
        this.url = url;
        this.resumable = resumable;
        this.listener = listener;
        this.threads = new ArrayList();
    }

    public void start(){
        DownloadStarter downloadStarter = new DownloadStarter(this);
        new Thread(downloadStarter).start();
    }

    public void cancelThreads(boolean deleteParts){
        // Under the list's lock, so mergeParts can't clear it while it is walked.
        synchronized (threads) {
            for (Object object : threads) {
                DownloadThread thread = (DownloadThread) object;
                // Passing true makes the cancelled merge delete the part files.
                thread.cancel(deleteParts);
            }
        }
    }

    /**
     * An empty list, before start or after a merge, gives 0.
     */
    public long getDownloadedBytes(){
        long bytes = 0;
        for (Object object : threads) {
            DownloadThread thread = (DownloadThread) object;
            bytes += thread.getDownloadedBytes();
        }

        return bytes;
    }
}
