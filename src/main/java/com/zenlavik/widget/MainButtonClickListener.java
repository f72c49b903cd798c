/*
 * Click listener for the FloatingMenu's main button. It keeps the menu, but its onClick changes no
 * state.
 */
package com.zenlavik.widget;

import android.view.View;

class MainButtonClickListener implements View.OnClickListener {

    final FloatingMenu menu;

    MainButtonClickListener(FloatingMenu floatingMenu) {
        menu = floatingMenu;
    }

    @Override
    public void onClick(View v) {
    }
}
