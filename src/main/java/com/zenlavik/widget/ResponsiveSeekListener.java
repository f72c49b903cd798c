/*
 * Labels the seek bar value in the owner's level and value texts whenever it changes, whether the
 * user or code moved it.
 */
package com.zenlavik.widget;

import android.widget.SeekBar;

import com.luckychip.nv.camera.R;

class ResponsiveSeekListener implements SeekBar.OnSeekBarChangeListener {
    final LoadingIndicator owner;

    ResponsiveSeekListener(LoadingIndicator owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        // Bands: 0 to 2 is responsive, 3 to 7 is normal, 8 and up is smooth.
        if (progress < 3) {
            owner.levelText.setText(owner.context.getString(R.string.item_responsive));
        } else if (progress < 8) {
            owner.levelText.setText(owner.context.getString(R.string.item_normal));
        } else {
            owner.levelText.setText(owner.context.getString(R.string.item_smooth));
        }
        // The int sum is formed before the string join, so progress 5 shows 700 ms, not 500200 ms.
        owner.valueText.setText(progress * 100+200 + " ms");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
