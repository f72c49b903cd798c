/*
 * Watches the password field of the Wi-Fi dialog and updates owner.dialog's BUTTON_NEGATIVE after
 * each change. SsidTextWatcher runs the mirror check, so both fields are validated whichever one
 * is edited.
 */
package com.zenlavik.widget;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;

class WifiPasswordTextWatcher implements TextWatcher {
    final LoadingIndicator owner;

    WifiPasswordTextWatcher(LoadingIndicator o) {
        this.owner = o;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Same rule seen from this field: password 8 to 32 characters and SSID 1 to 32; either out
        // of range disables BUTTON_NEGATIVE.
        if (s.length() < 8 || s.length() > 32 || this.owner.ssidEdit.length() < 1 || this.owner.ssidEdit.length() > 32) {
            // For example, an 8-character password with an empty SSID stays disabled, and a
            // 33-character password disables the button whatever the SSID is.
            this.owner.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);
        } else {
            this.owner.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(true);
        }
    }

    public void afterTextChanged(Editable s) {
    }
}
