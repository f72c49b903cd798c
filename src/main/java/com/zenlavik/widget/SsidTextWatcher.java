/*
 * Watches the SSID field of the Wi-Fi dialog and updates owner.dialog's BUTTON_NEGATIVE after each
 * change. WifiPasswordTextWatcher runs the same check from the password field, so editing either
 * field re-evaluates both lengths.
 */
package com.zenlavik.widget;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;

class SsidTextWatcher implements TextWatcher {
    final LoadingIndicator owner;

    SsidTextWatcher(LoadingIndicator o) {
        this.owner = o;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // BUTTON_NEGATIVE ("Set") is enabled only while the SSID has 1 to 32 characters and
        // the password 8 to 32.
        if (s.length() < 1 || s.length() > 32 || this.owner.passwordEdit.length() < 8 || this.owner.passwordEdit.length() > 32) {
            // For example, a 5-character SSID with a 7-character password keeps the button
            // disabled, and so does a 33-character SSID.
            this.owner.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);
        } else {
            this.owner.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(true);
        }
    }

    public void afterTextChanged(Editable s) {
    }
}
