/*
 * Shows message as a short toast in owner.context through ToastUtil.makeToast each time it runs.
 */
package com.zenlavik.widget;

import android.widget.Toast;

class ShowToastRunnable implements Runnable {
    final String message;
    final LoadingIndicator owner;

    ShowToastRunnable(LoadingIndicator o, String m) {
        this.owner = o;
        this.message = m;
    }

    public void run() {
        ToastUtil.makeToast(this.owner.context, this.message, Toast.LENGTH_SHORT).show();
    }
}
