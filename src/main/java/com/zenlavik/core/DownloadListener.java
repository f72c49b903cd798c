package com.zenlavik.core;

import java.io.File;

/**
 * Download events of a DownloadTask. status: 1 downloading, 2 complete, 3 cancelled, 4 error.
 */
public interface DownloadListener {
    void onDownloadUpdate(String id, File file, String url, long current, long total, int status);
}
