/*
 * Switches how the password field shows its text as the checkbox changes. Checked applies
 * HideReturnsTransformationMethod, so characters are visible. Unchecked applies
 * PasswordTransformationMethod, which masks them. The text itself is not changed.
 */
package com.zenlavik.widget;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final LoadingIndicator owner;

    PasswordVisibilityListener(LoadingIndicator o) {
        this.owner = o;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.owner.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            this.owner.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
