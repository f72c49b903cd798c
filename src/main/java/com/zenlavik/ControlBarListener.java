/*
 * Reacts to taps and touches on the radial control bar of the owning LiveFragment. Each camera
 * action first checks the connection and collapses an expanded bar, then runs the blocking camera
 * call on a new thread through CaptureTask, the mode switch tasks or the shutter tasks. Shutter
 * handling shares two owner flags: shutterLongPress, set on touch-down in timelapse photo mode so
 * the click that follows is swallowed, and shutterArmed, set by ShutterPressTask after a
 * successful start so that touch-up sends the stop.
 */
package com.zenlavik;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zenlavik.camera2.CameraSettings;
import com.zenlavik.camera2.CameraState;
import com.zenlavik.widget.RadialMenuListener;
import com.luckychip.nv.camera.R;

import java.io.File;

/**
 * Handles clicks and touches within the radial control panel.
 * Routes actions like capture, mode switching, and option navigation.
 */
class ControlBarListener implements RadialMenuListener {
    final LiveFragment owner;

    ControlBarListener(LiveFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onItemClick(ImageView itemView) {
        // On a shutter tap, the click is ignored once if touch-down already started a timelapse
        // capture; otherwise CaptureTask starts or stops recording or capturing when the camera is
        // idle.
        if (itemView.equals(owner.recordButton)) {
            if (CameraState.checkConnection(false)) {
                if (owner.controlBar.isExpanded()) owner.controlBar.setExpanded(false, true);

                // The flag is reset here, so only the click that belongs to that long press is
                // swallowed and the next tap captures normally.
                if (owner.shutterLongPress) {
                    owner.shutterLongPress = false;
                } else if (CameraState.checkIdle(true)) {
                    new Thread(new CaptureTask(this)).start();
                }
            } else {
                owner.showToast(owner.getString(R.string.msg_camera_no_connect));
            }

        } else if (itemView.equals(owner.videoButton)) {
            if (CameraState.checkConnection(false)) {
                if (owner.controlBar.isExpanded()) owner.controlBar.setExpanded(false, true);

                // A null mode, or one that is already video, starts no thread, and the switch also
                // needs isReadyToCapture to pass.
                if (CameraSettings.mode != null && !CameraSettings.mode.equals("video") && CameraState.isReadyToCapture(true)) {
                    new Thread(new SwitchToVideoModeTask(this)).start();
                }
            } else {
                owner.showToast(owner.getString(R.string.msg_camera_no_connect));
            }

        } else if (itemView.equals(owner.photoButton)) {
            if (CameraState.checkConnection(false)) {
                if (owner.controlBar.isExpanded()) owner.controlBar.setExpanded(false, true);

                if (CameraSettings.mode != null && !CameraSettings.mode.equals("photo") && CameraState.isReadyToCapture(true)) {
                    new Thread(new SwitchToPhotoModeTask(this)).start();
                }
            } else {
                owner.showToast(owner.getString(R.string.msg_camera_no_connect));
            }

        } else if (itemView.equals(owner.optionButton)) {
            if (CameraState.checkConnection(false)) {
                if (owner.controlBar.isExpanded()) owner.controlBar.setExpanded(false, true);

                // Options open side menu group 5 when connected and group 4 otherwise, and the bar
                // is collapsed only in the connected case.
                SideMenuFragment.openMenuGroup(5);
            } else {
                SideMenuFragment.openMenuGroup(4);
            }
        } else if (itemView.equals(owner.galleryButton)) {
            // The camera folder needs a connection and a non-null cameraRootPath. Otherwise the
            // phone folder is used.
            if (CameraState.checkConnection(false) && CameraSettings.cameraRootPath != null) {
                if (owner.controlBar.isExpanded()) owner.controlBar.setExpanded(false, true);

                boolean safe;

                // The camera type picks the test: isReadyToCapture when isNovatek() holds,
                // checkIdle otherwise, and checkDownloadIdle must also pass when isAmbarella()
                // holds.
                if (CameraState.isNovatek()) {
                    safe = CameraState.isReadyToCapture(true);
                } else {
                    safe = CameraState.checkIdle(true);
                }

                if (safe && (!CameraState.isAmbarella() || CameraState.checkDownloadIdle(true))) {
                    FileFragment.openFileFragment(owner.getActivity(), true, owner.getString(R.string.title_camera_folder), true);
                }

            } else {
                // The phone folder opens only if MyApplication.photoDir exists on disk; otherwise
                // a no-files toast is shown.
                if (new File(MyApplication.photoDir).exists()) {
                    FileFragment.openFileFragment(owner.getActivity(), true, owner.getString(R.string.title_phone_folder), false);
                } else {
                    owner.showToast(owner.getString(R.string.msg_no_files));
                }
            }
        }
    }

    /**
     * Swaps each of the four item icons between its pressed and its normal drawable; the record
     * button and any other view are left unchanged.
     */
    @Override
    public void setItemSelected(ImageView itemView, boolean selected) {
        if (itemView.equals(owner.videoButton)) {
            owner.videoButton.setImageResource(selected ? R.drawable.video_butn_pressed : R.drawable.btn_recorder_not_selected);
        } else if (itemView.equals(owner.photoButton)) {
            owner.photoButton.setImageResource(selected ? R.drawable.camera_butn_pressed : R.drawable.btn_camera_not_selected);
        } else if (itemView.equals(owner.optionButton)) {
            owner.optionButton.setImageResource(selected ? R.drawable.setting_pressed : R.drawable.btn_option);
        } else if (itemView.equals(owner.galleryButton)) {
            owner.galleryButton.setImageResource(selected ? R.drawable.image_list_pressed : R.drawable.btn_gallery);
        }
    }

    /**
     * While the controls are shown the panel fades. Otherwise any animation is cleared first, so a
     * running fade cannot leave the panel looking wrong after the visibility change.
     */
    @Override
    public void setCenterVisible(boolean visible) {
        if (owner.controlsShown) {
            owner.radialPanel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            owner.radialPanel.startAnimation(AnimationUtils.loadAnimation(owner.getActivity(), visible ? R.anim.alpha_in : R.anim.alpha_out));
        } else {
            owner.radialPanel.setAnimation(null);
            owner.radialPanel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public boolean onRadialTouch(View itemView, MotionEvent event) {
        if (itemView.equals(owner.recordButton)) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Pressing the shutter in photo mode with timelapse active starts a capture at once
                    if (CameraSettings.mode != null && CameraSettings.mode.equals("photo") && CameraState.isTimelapseActive()) {
                        // Set before the idle check, so the click that follows is swallowed even
                        // when no capture starts.
                        owner.shutterLongPress = true;

                        if (CameraState.checkIdle(true)) {
                            new Thread(new ShutterPressTask(this)).start();
                        }
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    // shutterArmed is true only after ShutterPressTask started a capture; if that
                    // task already saw the button released, it stopped the capture itself and
                    // cleared the flag, so no second stop is sent.
                    if (owner.shutterArmed) {
                        owner.shutterArmed = false;

                        new Thread(new ShutterReleaseTask(this)).start();
                    }

                    break;
            }
        }

        // Every event returns false, record touches included, so this method never reports the
        // touch as consumed.
        return false;
    }
}
