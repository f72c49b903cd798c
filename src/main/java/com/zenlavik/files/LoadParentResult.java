/*
 * Runs on the handler after LoadParentTask. It reports the parent path that was loaded, not the
 * one just left, with the manager's list, then clears loading and dismisses the loading
 * indicators.
 */
package com.zenlavik.files;

import com.zenlavik.widget.LoadingIndicator;

class LoadParentResult implements Runnable {
    final LoadParentTask task;
    final boolean success;
    final String path;
    LoadParentResult(LoadParentTask task, boolean success,
                                 String path) {
        this.task = task;
        this.success = success;
        this.path = path;
    }
    @Override
    public void run() {
        this.task.manager.notifyLoaded(this.success, this.path,
                this.task.manager.files);
        this.task.manager.loading = false;
        LoadingIndicator.dismissAll();
    }
}
