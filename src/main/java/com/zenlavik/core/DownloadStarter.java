/*
 * Prepares a download and splits it among worker threads: run creates the target's directory,
 * sends one GET only to learn the body length, then picks a thread count and byte ranges and
 * starts one DownloadThread per range. The probe and all starts happen under the task's
 * thread-list lock, which mergeParts also takes, so no worker can clear the list before all are
 * added. It then reports progress every second until a merge empties the list.
 */
package com.zenlavik.core;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class DownloadStarter implements Runnable{
    final DownloadTask task;
    DownloadStarter(DownloadTask task){
        this.task = task;
    }

    @Override
    public void run() {
        //create the directory for the file if it doesn't exist
        File dir = new File(task.targetFile.getAbsolutePath().substring(0, task.targetFile.getAbsolutePath().lastIndexOf("/")));
        if (!dir.exists())
            dir.mkdirs();


        synchronized (task.threads) {
            // 獲取下載內容的大小
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpGet request = new HttpGet(task.url);
                HttpResponse response = httpClient.execute(request);
                task.contentLength = response.getEntity().getContentLength();
                response.getEntity().getContent().close();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed probe gives 0, and an unknown length is negative; either leads to one
                // unranged worker below.
                task.contentLength = 0;
            }

            // 如果無法存取伺服器資料，則無進行thread子執行緒切割下載的需要
            if (task.threadCount < 1 || task.contentLength < (1024 * 512)) {// files under 512KB use a single thread
                task.threadCount = 1;
            }

            // 本地檔已完整下載則直接回報完成
            if (task.resumable && task.contentLength > 0 && task.targetFile.length() >= task.contentLength) {
                // When resuming, a local file already as long as the body is reported complete and
                // no worker starts, so the loop below ends at once.
                task.listener.onDownloadUpdate(task.taskName, task.targetFile, task.url, task.targetFile.length(),
                        task.contentLength, 2); // complete
            } else if (task.contentLength <= 0) {// 如果無法分段
                DownloadThread downloadThread = new DownloadThread(task, 0, -1, -1, false);
                task.threads.add(downloadThread);
                downloadThread.start();
            } else {
                // 進行多重下載或重新下載
                long partSize = task.contentLength / task.threadCount;
                for (int i = 0; i < task.threadCount; ++i) {
                    // 如果多重連線
                    if (i == task.threadCount - 1) {// 如果是最後一個thread，則startIndex到contentLength
                        DownloadThread downloadThread = new DownloadThread(task, i, i * partSize,
                                task.contentLength - 1, task.resumable);
                        task.threads.add(downloadThread);
                        downloadThread.start();
                    } else {
                        DownloadThread downloadThread = new DownloadThread(task, i, i * partSize, (i + 1)
                                * partSize - 1, task.resumable);
                        task.threads.add(downloadThread);
                        downloadThread.start();
                    }
                }
            }
        }

        try {
            // Only mergeParts empties the list, on complete, cancelled or error.
            while (task.threads.size() != 0) {
                task.listener.onDownloadUpdate(task.taskName, task.targetFile, task.url, task.getDownloadedBytes(), task.contentLength, 1); // downloading
                Thread.sleep(1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
