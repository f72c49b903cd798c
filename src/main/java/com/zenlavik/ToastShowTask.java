/*
 * Shows a short toast with the given message. It skips the toast when the fragment has been
 * detached by the time the task runs.
 */
package com.zenlavik;

import android.widget.Toast;

import com.zenlavik.widget.ToastUtil;

class ToastShowTask implements Runnable {
    final String message;
    final LiveFragment owner;

    ToastShowTask(LiveFragment f, String msg) {
        this.owner = f;
        this.message = msg;
    }

    @Override
    public void run() {
        if (this.owner.isAdded()) {
            ToastUtil.makeToast(this.owner.getContext(), this.message, Toast.LENGTH_SHORT).show();
        }
    }
}
