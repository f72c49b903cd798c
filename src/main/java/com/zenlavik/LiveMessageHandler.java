/*
 * UI handler for the live fragment. It runs a clock loop (what 0), a recording display loop (what
 * 1) and three sound cues (what 2 to 4). Messages 0 and 1 re-send themselves with a 1000 ms delay,
 * so each loop lasts until the fragment detaches. For message 1 the loop also ends when the camera
 * stops recording and timelapsing. The recording loop counts elapsedSeconds locally and starts
 * RecordingStartTask or ElapsedSyncTask threads to read the camera's own value.
 */
package com.zenlavik;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenlavik.camera2.CameraSettings;
import com.zenlavik.camera2.CameraState;
import com.luckychip.nv.camera.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class LiveMessageHandler extends Handler {
    final LiveFragment owner;

    LiveMessageHandler(LiveFragment f) {
        owner = f;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.isAdded()) {
            switch (msg.what) {
                case 0:
                    Date time = Calendar.getInstance().getTime();
                    owner.dateText.setText(new SimpleDateFormat("yyyy/MM/dd").format(time));
                    owner.timeText.setText(new SimpleDateFormat("HH:mm:ss").format(time));
                    // The owner is the message object so LiveUiUpdater can cancel pending ticks
                    // with removeMessages(0, owner) before sending a fresh one. This keeps a
                    // single clock loop.
                    sendMessageDelayed(obtainMessage(0, owner), 1000);
                    return;
                case 1:
                    if (CameraState.isRecording(false)) {
                        // A count of -1 or less means unknown. RecordingStartTask fetches it and
                        // resends message 1. The break still reaches the code after the switch, so
                        // the icon animates and a tick is queued meanwhile.
                        if (owner.elapsedSeconds <= -1) {
                            new Thread(new RecordingStartTask(LiveMessageHandler.this)).start();
                            break;
                        }
                        owner.recordingTypeText.setText("REC");
                        owner.recordingTypeText.setVisibility(View.VISIBLE);
                        owner.recordingTimeText.setText(owner.formatDuration(owner.elapsedSeconds));
                        owner.recordingTimeText.setVisibility(View.VISIBLE);
                        if (CameraSettings.recordingLimit != null) {
                            // Shows the remaining time as recordingLimit minus elapsedOffset, the
                            // seconds counted since RecordingStartTask reset it. For example, a
                            // limit of "3600" with offset 10 shows formatDuration(3590). A limit
                            // that is not a whole number makes parseInt throw
                            // NumberFormatException.
                            owner.spaceText.setText(owner.formatDuration(Integer.parseInt(CameraSettings.recordingLimit) - owner.elapsedOffset));
                        }
                        // Both counters advance after the display, so the text shows the value
                        // from before this tick.
                        owner.elapsedSeconds++;
                        owner.elapsedOffset++;
                        if (CameraSettings.videoCyclic != null) {
                            // Only a value whose second space-separated word contains "min" is
                            // used. For "3 min", maxSeconds is 3 * 60 = 180.
                            String[] parts = CameraSettings.videoCyclic.split(" ");
                            if (parts.length > 1 && parts[1].contains("min")) {
                                int maxSeconds = Integer.parseInt(parts[0]) * 60;
                                // Resync the elapsed time with the camera just after a segment boundary
                                if (owner.elapsedSeconds > maxSeconds && owner.elapsedSeconds - maxSeconds <= 5) {
                                    // With maxSeconds 180, each tick at elapsedSeconds 181 to 185
                                    // starts a sync thread, up to five in a row, and from 186 on
                                    // none run.
                                    new Thread(new ElapsedSyncTask(LiveMessageHandler.this)).start();
                                }
                            }
                        }
                    } else if (CameraState.isVideoTimelapsing(false)) {
                        owner.recordingTypeText.setVisibility(View.INVISIBLE);
                        owner.recordingTimeText.setText(owner.getString(R.string.title_camera_video_timelapse));
                        // Flipping the visibility on every tick makes the timelapse label blink
                        // once a second.
                        owner.recordingTimeText.setVisibility(owner.recordingTimeText.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                    } else if (CameraState.isPhotoTimelapsing(false)) {
                        owner.recordingTypeText.setVisibility(View.INVISIBLE);
                        owner.recordingTimeText.setText(owner.getString(R.string.title_camera_photo_timelapse));
                        owner.recordingTimeText.setVisibility(owner.recordingTimeText.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                    } else {
                        // Neither recording nor timelapsing. The value -1 makes the next recording
                        // fetch its time again, and removeMessages with the early return ends the
                        // loop.
                        owner.elapsedSeconds = -1;
                        ((AnimationDrawable) owner.recordingIcon.getDrawable()).stop();
                        owner.recordingLayout.setVisibility(View.INVISIBLE);
                        removeMessages(1);
                        return;
                    }
                    AnimationDrawable animation = (AnimationDrawable) owner.recordingIcon.getDrawable();
                    if (!animation.isRunning()) {
                        animation.start();
                    }
                    owner.recordingLayout.setVisibility(View.VISIBLE);
                    // This resend is what keeps message 1 looping.
                    sendEmptyMessageDelayed(1, 1000);
                    return;
                case 2:
                    // SoundPool.play arguments: full left and right volume, priority 0, no loop,
                    // normal rate.
                    owner.soundPool.play((Integer) owner.soundIds.get("rec_start"), 1.0f, 1.0f, 0, 0, 1.0f);
                    return;
                case 3:
                    owner.soundPool.play((Integer) owner.soundIds.get("rec_stop"), 1.0f, 1.0f, 0, 0, 1.0f);
                    return;
                case 4:
                    owner.soundPool.play((Integer) owner.soundIds.get("shutter"), 1.0f, 1.0f, 0, 0, 1.0f);
                    return;
                default:
                    return;
            }
        }
    }
}
