/*
 * Runs on the manager's handler after LoadFilesTask. It reports the outcome and the task's path
 * with the current list, clears loading so another load can start, and dismisses the loading
 * indicators.
 */
package com.zenlavik.files;

import com.zenlavik.widget.LoadingIndicator;

class LoadFilesResult implements Runnable {
    final LoadFilesTask task;
    final boolean success;
    LoadFilesResult(LoadFilesTask task, boolean success) {
        this.task = task;
        this.success = success;
    }
    @Override
    public void run() {
        this.task.manager.notifyLoaded(this.success, this.task.path,
                this.task.manager.files);
        this.task.manager.loading = false;
        LoadingIndicator.dismissAll();
    }
}
