/*
 * Downloads one byte range of a task into its own part file, named after the target plus ".part"
 * and the thread index, and retries on failure. Each worker keeps a status from 0 to 5 that
 * mergeParts reads across all workers of the task under the shared list lock. When every worker is
 * complete it joins the parts in index order into the target file; when the unfinished ones all
 * agree on cancelled or error it reports that instead. Each acting merge empties the list, so
 * later merges find nothing to do and the starter's progress loop ends.
 */
package com.zenlavik.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;

public class DownloadThread extends Thread {

    private DownloadTask task;

    //部分數據 ID
    private int threadIndex;

    //下載起始點
    private long rangeStart;

    //下載結束點
    private long rangeEnd;

    //是否續傳
    private boolean resume;

    //資料部分下載檔
    private File partFile;

    private long downloadedBytes;

    //int constants:
    // 0 default 以初始化狀態
    // 1 downloading 下載中
    // 2 complete    下載完成
    // 3 cancelled   取消中
    // 4 error       發生嚴重錯誤
    // 5 error on http  http發生錯誤
    private int status;

    private int retries;

    private boolean cancelled;

    //檢查有無其他執行中的thread
    private boolean hasOtherActive() {
        for (DownloadThread thread : (ArrayList<DownloadThread>) task.threads) {
            if (thread.getThreadIndex() != threadIndex && thread.getStatus() == 1) {
                return true;
            }
        }
        return false;
    }

    private synchronized void mergeParts() {
        synchronized (task.threads) {
            long sum = 0;
            // Once set, statuses of 2 are skipped, so the result is 2 if all are done, else the
            // shared status of the unfinished workers, or -1 if they differ: [2,3,2] gives 3,
            // [1,2] gives 1, [3,4] gives -1, and an empty list keeps -2.
            int tempSt = -2; // combined status of all threads so far
            for (DownloadThread thread : (ArrayList<DownloadThread>) task.threads) {
                int status = thread.getStatus();
                // 如果所有分段的狀態一致則用此狀態，否則則用自訂狀態-1
                if (tempSt == -2 || tempSt == 2)
                    tempSt = thread.getStatus();
                else if (status != 2 && tempSt != status)
                    tempSt = -1;
                sum += thread.getDownloadedBytes();
            }

            if (tempSt == 2) { // 2: complete 下載完成
                // Clearing first makes any later merge by another worker see an empty list and do
                // nothing.
                task.threads.clear();

                FileOutputStream writer = null;
                try {
                    // Passing false truncates any earlier target file before the parts are
                    // appended.
                    writer = new FileOutputStream(task.targetFile, false);
                    byte[] bytes = new byte[4096];

                    int count = 0;
                    // Parts are read from .part0 upward until the first missing index, so three
                    // workers give .part0, .part1 and .part2.
                    while (true) {
                        File partFile = new File(task.targetFile.getAbsolutePath() + ".part" + count);
                        if (!partFile.exists())
                            break;

                        FileInputStream reader = new FileInputStream(partFile);
                        int bLen;
                        while ((bLen = reader.read(bytes)) != -1) {
                            writer.write(bytes, 0, bLen);
                            writer.flush();
                        }
                        try { reader.close(); } catch(Exception ex) {ex.printStackTrace(); }

                        ++count;
                    }

                    try { writer.close(); writer = null; } catch(Exception ex) { ex.printStackTrace(); }

                    // Part files are deleted only after the writer is closed and the whole target
                    // is written.
                    int i = 0;
                    while (true) {
                        File partFile = new File(task.targetFile.getAbsolutePath() + ".part" + i);
                        if (!partFile.exists())
                            break;
                        partFile.delete();
                        ++i;
                    }
                    task.listener.onDownloadUpdate(task.taskName, task.targetFile, task.url, sum, task.contentLength, 2);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (writer != null)
                        try {
                            writer.close();
                        } catch(Exception ex) {ex.printStackTrace(); }
                    // A failed join reports error 4 and leaves the part files in place.
                    task.listener.onDownloadUpdate(task.taskName, task.targetFile, task.url, sum, task.contentLength, 4);
                }
            } else if (tempSt == 3) { // 3: cancelled
                task.threads.clear();
                // cancelled is this worker's flag from cancel(true); without it the part files are
                // kept.
                if (cancelled) {
                    int i = 0;
                    while (true) {
                        File partFile = new File(task.targetFile.getAbsolutePath() + ".part" + i);
                        if (!partFile.exists())
                            break;
                        partFile.delete();
                        ++i;
                    }
                }
                task.listener.onDownloadUpdate(task.taskName, task.targetFile, task.url, sum, task.contentLength, 3);
            } else if (tempSt == 4) { // 4: error 出現嚴重錯誤
                task.threads.clear();
                task.listener.onDownloadUpdate(task.taskName, task.targetFile, task.url, sum, task.contentLength, 4);
            }
        }
    }

    public DownloadThread(DownloadTask task, int threadIndex, long start, long end,
                          boolean resume) {
        this.task = task;
        this.threadIndex = threadIndex;
        rangeStart = start;
        rangeEnd = end;
        this.resume = resume;

        // 得到分段下載檔
        partFile = new File(task.targetFile.getAbsolutePath() + ".part" + threadIndex);

        // When resuming, the count starts at the bytes already on disk, so progress includes them.
        downloadedBytes += (resume ? partFile.length() : 0);
        status = 0;
        retries = 1;
        cancelled = false;
    }

    public long getThreadIndex() {
        return threadIndex;
    }

    public void cancel(boolean delete) {
        // Only a true argument makes the cancelled merge delete parts; the interrupt is seen at
        // start, per chunk, after each attempt, or as an InterruptedException from the retry
        // sleep.
        cancelled = delete;
        this.interrupt();
    }

    public int getStatus() {
        return status;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    @Override
    public void run() {
        // The part already covers the range (both ends inclusive), so the merge runs without any
        // request.
        if (resume && partFile.length() > (rangeEnd - rangeStart)) {
            status = 2;
            mergeParts();
            return;
        }

        if (isInterrupted()) {//if this thread has been cancelled
            status = 3;
            mergeParts();
            return;
        }

        FileOutputStream writer = null;
        InputStream reader = null;
        try {
            // Append when resuming. Otherwise the part file is truncated once here, and ranged
            // retries keep appending through the same stream.
            writer = new FileOutputStream(partFile, resume);

            while (true) {
                try {
                    HttpGet request = new HttpGet(task.url);

                    // The Range start skips what the part already holds: with range 333333-666665
                    // and 1,000 bytes on disk the request asks for bytes=334333-666665.
                    if (rangeStart > -1 && rangeEnd > -1) {
                        request.addHeader(new BasicHeader("Range",
                                "bytes=" + (rangeStart + partFile.length()) + "-" + rangeEnd));
                    } else {
                        // The whole body comes again, so a retry starts the part over.
                        writer.getChannel().truncate(0);
                        downloadedBytes = 0;
                    }

                    DefaultHttpClient httpClient = new DefaultHttpClient();
                    HttpResponse response = httpClient.execute(request);
                    reader = response.getEntity().getContent();
                    int bLen;
                    byte[] bytes = new byte[4096];
                    // Status 1 marks this worker as active for hasOtherActive and for the merge's
                    // combined status.
                    status = 1;// downloading
                    while ((bLen = reader.read(bytes, 0, bytes.length)) != -1) {
                        // 回應內容若為 HTML 或 XML，視為 http 錯誤
                        if( bLen <= 256 ){
                            String strResult = new String(bytes, 0, bLen);
                            if( strResult.contains("<html>") || strResult.contains("xml") ){
                                Logger.log("DownloadThread", "threadID: " + threadIndex + ", retryTimes: " + retries + ", msg: " + strResult);
                                status = 5;//error on http
                                break;
                            }
                        }

                        if (isInterrupted()) {
                            status = 3;// cancelled
                            break;
                        }
                        writer.write(bytes, 0, bLen);
                        downloadedBytes += bLen;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.log("DownloadThread", "threadID: " + threadIndex + ", retryTimes: " + retries );
                    status = 5;// error on http
                } finally {
                    // The interrupt check comes first, so a cancel wins over a finished or failed
                    // attempt.
                    if (isInterrupted()) {
                        status = 3;// cancelled
                        mergeParts();
                    } else if (status == 1) {// 如果下載完成
                        if (writer != null) {
                            try {
                                writer.close();
                                writer = null;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        status = 2;// updates status to complete
                        mergeParts();
                    } else if (status == 5) {// When error occurs
                        // A failure at a count of 5 ends the worker with error 4; below that it
                        // sleeps 2 seconds and tries again.
                        if (retries == 5) {// if still cannot download data
                            // after the 5th retry
                            status = 4;// updates status to error
                            mergeParts();
                        } else { // if it's still within the 5 retried

                            // While other workers are downloading the count resets, so this one
                            // keeps retrying as long as they stay active; failures count only when
                            // it is alone.
                            if (!hasOtherActive())//if there aren't any other active connections, increase the retry counter
                                retries++;
                            else//other connections are already running, so restart retry counter
                                retries = 1;
                        }
                    }

                    if (reader != null) {
                        try {
                            reader.close();
                            reader = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Only status 5 loops; statuses 2, 3 and 4 have already merged and leave.
                if (status == 5) {
                    Thread.sleep(2000);
                    continue;
                }
                break;
            }
        } catch (IOException e) {
            // Reached when the part file cannot be opened; the worker ends with error 4.
            e.printStackTrace();
            status = 4;
            mergeParts();
        } catch (InterruptedException e) {
            // An interrupt during the retry sleep ends the worker as cancelled.
            e.printStackTrace();
            status = 3;
            mergeParts();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
