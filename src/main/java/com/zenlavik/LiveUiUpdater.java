/*
 * Redraws the live screen from the shared CameraSettings and CameraState values each time it runs.
 * It restarts the clock loop, sets control visibility from controlsShown, and dims the controls
 * when disconnected or when the mode is neither "video" nor "photo". It fills the resolution,
 * remaining-space, HDR, timelapse and audio controls for the current mode. It then sets the record
 * button image and starts or stops message 1's recording loop in LiveMessageHandler, and refreshes
 * the battery and Wi-Fi icons. Last, it calls postPlaybackToggle(false), or in playback mode
 * starts ModeSyncTask to apply the saved mode.
 */
package com.zenlavik;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.zenlavik.camera2.CameraSettings;
import com.zenlavik.camera2.CameraState;
import com.luckychip.nv.camera.R;

import java.io.File;

class LiveUiUpdater implements Runnable {
    final LiveFragment owner;

    LiveUiUpdater(LiveFragment f) {
        owner = f;
    }

    @Override
    public void run() {
        if (owner.isAdded()) {
            // Cancelling pending ticks before sending one keeps a single once-a-second clock,
            // however often this runs. The owner token matches the one LiveMessageHandler uses.
            owner.uiHandler.removeMessages(0, owner);
            owner.uiHandler.sendMessage(owner.uiHandler.obtainMessage(0, owner));
            owner.recordButton.setVisibility(owner.controlsShown ? View.VISIBLE : View.INVISIBLE);
            owner.ctrlBarImage.setVisibility(owner.controlsShown ? View.VISIBLE : View.INVISIBLE);
            owner.snapshotButton.setVisibility(owner.controlsShown ? View.VISIBLE : View.INVISIBLE);
            owner.dateLayout.setVisibility(owner.controlsShown ? View.VISIBLE : View.INVISIBLE);
            // The connection state is read once and reused below, except in the gallery check,
            // which reads it again.
            boolean isConnected = CameraState.checkConnection(false);
            owner.reconnectButton.setVisibility(isConnected ? View.INVISIBLE : View.VISIBLE);
            // The control bar is expanded while disconnected and collapsed while connected.
            owner.controlBar.setExpanded(!isConnected, false);
            // Full-brightness controls need a connection and a mode of "video" or "photo". Any
            // other mode, including "playback" or null, takes the dimmed branch.
            if (isConnected && CameraSettings.mode != null && (CameraSettings.mode.equals("video") || CameraSettings.mode.equals("photo"))) {
                owner.ctrlBarImage.setColorFilter(null);
                owner.recordButton.setColorFilter(null);
                owner.videoButton.setAlpha(255);
                owner.photoButton.setAlpha(255);
                if (CameraSettings.mode.equals("video")) {
                    if (owner.controlsShown && CameraSettings.videoResolution != null) {
                        // Only the first space-separated word is shown, so "1080P 60" shows
                        // "1080P".
                        owner.resolutionText.setText(CameraSettings.videoResolution.split(" ")[0]);
                        owner.resolutionText.setTextColor(owner.getActivity().getColor(R.color.live_txt_video_resolution));
                        // The HDR icon shows when the resolution contains "hdr" in any case, or
                        // when videoHdr is "on".
                        owner.hdrButton.setVisibility(CameraSettings.videoResolution.toLowerCase().contains("hdr") || (CameraSettings.videoHdr != null && CameraSettings.videoHdr.equals("on")) ? View.VISIBLE : View.INVISIBLE);
                        if (CameraSettings.recordingLimit != null) {
                            // In video mode spaceText shows the whole recordingLimit as a
                            // duration. While recording, LiveMessageHandler replaces it with the
                            // time left. A limit that is not numeric makes parseInt throw.
                            owner.spaceText.setText(owner.formatDuration(Integer.parseInt(CameraSettings.recordingLimit)));
                            owner.spaceTypeIcon.setImageResource(R.drawable.icon_video);
                            owner.spaceText.setVisibility(View.VISIBLE);
                            owner.spaceTypeIcon.setVisibility(View.VISIBLE);
                        } else {
                            owner.spaceText.setVisibility(View.GONE);
                            owner.spaceTypeIcon.setVisibility(View.GONE);
                        }
                        owner.resolutionButton.setVisibility(View.VISIBLE);
                    } else {
                        // With the controls hidden or the resolution unknown, only HDR and the
                        // resolution button are hidden. spaceText keeps what it last showed.
                        owner.hdrButton.setVisibility(View.INVISIBLE);
                        owner.resolutionButton.setVisibility(View.INVISIBLE);
                    }
                    if (owner.controlsShown && CameraSettings.videoTimelapse != null) {
                        owner.timelapseText.setText(CameraSettings.videoTimelapse);
                        owner.timelapseLayout.setVisibility(View.VISIBLE);
                    } else {
                        owner.timelapseLayout.setVisibility(View.INVISIBLE);
                    }
                    if (owner.controlsShown && CameraSettings.videoAudio != null) {
                        // Any videoAudio other than "on" shows the off icon.
                        owner.audioButton.setImageResource(CameraSettings.videoAudio.equals("on") ? R.drawable.img_audio_on : R.drawable.img_audio_off);
                        owner.audioButton.setVisibility(View.VISIBLE);
                    } else {
                        owner.audioButton.setVisibility(View.INVISIBLE);
                    }
                } else if (CameraSettings.mode.equals("photo")) {
                    if (owner.controlsShown && CameraSettings.photoResolution != null) {
                        // The photo label uses the second space-separated word, so "12M 4000x3000"
                        // shows "4000x3000". A value of one word throws
                        // ArrayIndexOutOfBoundsException.
                        owner.resolutionText.setText(CameraSettings.photoResolution.split(" ")[1]);
                        owner.resolutionText.setTextColor(owner.getActivity().getColor(R.color.live_txt_photo_resolution));
                        if (CameraSettings.photoSize != null) {
                            owner.spaceText.setText(CameraSettings.photoSize);
                            owner.spaceTypeIcon.setImageResource(R.drawable.icon_camera);
                            owner.spaceText.setVisibility(View.VISIBLE);
                            owner.spaceTypeIcon.setVisibility(View.VISIBLE);
                        } else {
                            owner.spaceText.setVisibility(View.GONE);
                            owner.spaceTypeIcon.setVisibility(View.GONE);
                        }
                        owner.resolutionButton.setVisibility(View.VISIBLE);
                    } else {
                        owner.resolutionButton.setVisibility(View.INVISIBLE);
                    }
                    // In photo mode HDR and audio are hidden whatever their settings.
                    owner.hdrButton.setVisibility(View.INVISIBLE);
                    // The photo timelapse row needs the controls shown and a known status, and
                    // the mode is unset or "continue".
                    if (!owner.controlsShown || CameraSettings.photoTimelapse == null || (CameraSettings.captureModeValue != null && !CameraSettings.captureModeValue.equals("continue"))) {
                        owner.timelapseLayout.setVisibility(View.INVISIBLE);
                    } else {
                        owner.timelapseText.setText(CameraSettings.photoTimelapse);
                        owner.timelapseLayout.setVisibility(View.VISIBLE);
                    }
                    owner.audioButton.setVisibility(View.INVISIBLE);
                }
            } else {
                // Dimmed state: GRAY with MULTIPLY darkens the images, and the resolution, HDR,
                // timelapse and audio controls are hidden.
                owner.ctrlBarImage.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                owner.recordButton.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                // Alpha 50 out of 255 dims the buttons. The branch above restores 255.
                owner.videoButton.setAlpha(50);
                owner.photoButton.setAlpha(50);
                owner.resolutionButton.setVisibility(View.INVISIBLE);
                owner.hdrButton.setVisibility(View.INVISIBLE);
                owner.timelapseLayout.setVisibility(View.INVISIBLE);
                owner.audioButton.setVisibility(View.INVISIBLE);
            }
            // The gallery is dimmed only when there is no local photo directory and no usable
            // camera source, meaning the camera is disconnected or its root path is unknown.
            // Either source gives full alpha. These are the same sources FileListCallback checks.
            owner.galleryButton.setAlpha(!new File(MyApplication.photoDir).exists() && (!CameraState.checkConnection(false) || CameraSettings.cameraRootPath == null) ? 50 : 255);
            if (owner.controlsShown && isConnected && CameraSettings.lastFile != null) {
                // A last file that cannot be decoded hides the thumbnail instead of leaving an old
                // image.
                Bitmap bmp = BitmapFactory.decodeFile(CameraSettings.lastFile.getFile().getAbsolutePath());
                if (bmp != null) {
                    owner.thumbImage.setImageBitmap(bmp);
                    owner.thumbImage.setVisibility(View.VISIBLE);
                } else {
                    owner.thumbImage.setVisibility(View.INVISIBLE);
                }
            } else {
                owner.thumbImage.setVisibility(View.INVISIBLE);
            }
            // The SD card icon shows only for the exact state "inserted". GONE also removes it
            // from the layout.
            owner.sdcardIcon.setVisibility(owner.controlsShown && CameraSettings.sdcardState != null && CameraSettings.sdcardState.equals("inserted") ? View.VISIBLE : View.GONE);
            owner.scheduleBatteryUpdate();
            owner.scheduleWifiUpdate();
            // Recording, video timelapse and photo timelapse each get an animated button. While
            // recording, the status indicator shows only at a high frame rate. During either
            // timelapse it is always shown.
            if (CameraState.isRecording(false)) {
                owner.recordButton.setImageResource(R.drawable.btn_video_recording);
                AnimationDrawable animation = (AnimationDrawable) owner.recordButton.getDrawable();
                if (!animation.isRunning()) {
                    animation.start();
                }
                owner.statusIndicator.setVisibility(CameraState.isHighFrameRate() ? View.VISIBLE : View.INVISIBLE);
                // LiveMessageHandler makes this row visible on every tick it reschedules, so a
                // visible row means the loop is running. removeMessages before sending prevents a
                // second loop.
                if (owner.recordingLayout.getVisibility() != View.VISIBLE) {
                    owner.uiHandler.removeMessages(1);
                    owner.uiHandler.sendEmptyMessage(1);
                }
            } else if (CameraState.isVideoTimelapsing(false)) {
                owner.recordButton.setImageResource(R.drawable.btn_video_timelapsing);
                AnimationDrawable animation = (AnimationDrawable) owner.recordButton.getDrawable();
                if (!animation.isRunning()) {
                    animation.start();
                }
                owner.statusIndicator.setVisibility(View.VISIBLE);
                if (owner.recordingLayout.getVisibility() != View.VISIBLE) {
                    owner.uiHandler.removeMessages(1);
                    owner.uiHandler.sendEmptyMessage(1);
                }
            } else if (CameraState.isPhotoTimelapsing(false)) {
                owner.recordButton.setImageResource(R.drawable.btn_photo_timelapsing);
                AnimationDrawable animation = (AnimationDrawable) owner.recordButton.getDrawable();
                if (!animation.isRunning()) {
                    animation.start();
                }
                owner.statusIndicator.setVisibility(View.VISIBLE);
                if (owner.recordingLayout.getVisibility() != View.VISIBLE) {
                    owner.uiHandler.removeMessages(1);
                    owner.uiHandler.sendEmptyMessage(1);
                }
            } else {
                // settingsMode stays empty unless the camera is in playback mode. In that mode the
                // saved preference, default "video", picks the idle button image.
                String settingsMode = "";
                if (CameraSettings.mode != null && CameraSettings.mode.equals("playback")) {
                    settingsMode = MyApplication.getPreferences().getString("mode", "video");
                }
                // When neither the camera mode nor the saved mode is video, a photo or record
                // image is chosen. Otherwise the image depends on video timelapse.
                if ((CameraSettings.mode == null || !CameraSettings.mode.equals("video")) && !settingsMode.equals("video")) {
                    // Because && binds tighter than ||, this reads as (mode is "photo") || (saved
                    // mode is "photo").
                    if (CameraSettings.mode != null && CameraSettings.mode.equals("photo") || settingsMode.equals("photo")) {
                        if (CameraState.isCaptureActive()) {
                            owner.recordButton.setImageResource(R.drawable.btn_photo_timelapse);
                        } else if (CameraState.isTimelapseActive()) {
                            owner.recordButton.setImageResource(R.drawable.btn_photo_burst);
                        } else {
                            owner.recordButton.setImageResource(R.drawable.btn_photo_shoot);
                        }
                    } else {
                        // A null mode or one outside "video" and "photo", with no "video" or
                        // "photo" preference, falls back to the record image.
                        owner.recordButton.setImageResource(R.drawable.btn_video_record);
                    }
                } else if (!CameraState.isVideoTimelapseSet()) {
                    owner.recordButton.setImageResource(R.drawable.btn_video_record);
                } else {
                    owner.recordButton.setImageResource(R.drawable.btn_video_timelapse);
                }
                // This is the same reset as the stop path in LiveMessageHandler, so the next
                // recording fetches its time again and the tick loop is cancelled.
                owner.elapsedSeconds = -1;
                ((AnimationDrawable) owner.recordingIcon.getDrawable()).stop();
                owner.recordingLayout.setVisibility(View.INVISIBLE);
                owner.uiHandler.removeMessages(1);
                owner.statusIndicator.setVisibility(View.INVISIBLE);
            }
            // Outside playback mode postPlaybackToggle(false) is called. In playback mode
            // ModeSyncTask runs on a new thread, and the progress spinner stays shown meanwhile.
            if (CameraSettings.mode == null || !CameraSettings.mode.equals("playback")) {
                owner.postPlaybackToggle(false);
            } else {
                new Thread(new ModeSyncTask(LiveUiUpdater.this)).start();
                if (owner.prepareProgress.getVisibility() != View.VISIBLE) {
                    owner.prepareProgress.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
