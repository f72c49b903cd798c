/*
 * Deletes the MyApplication.filesDir tree through owner.deleteRecursively on the worker thread. It
 * then hands the UI updates to owner.handler.
 */
package com.zenlavik.widget;

import com.zenlavik.MyApplication;

import java.io.File;

class ClearCacheTask implements Runnable {
    final ClearCacheConfirmListener parent;

    ClearCacheTask(ClearCacheConfirmListener p) {
        this.parent = p;
    }

    public void run() {
        File dir = new File(MyApplication.filesDir);
        this.parent.owner.deleteRecursively(dir);
        // Posted whatever the deletion did, so success is always reported.
        this.parent.owner.handler.post(new ClearCacheDoneRunnable(this));
    }
}
