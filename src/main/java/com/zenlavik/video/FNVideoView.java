/*
 * Wraps the platform VideoView so that callers on any thread can start, resume and stop stream
 * playback: play, stop and clearDraw post their work to a handler on the main looper. The view
 * registers itself as the player's prepared, completion and error listener. Those callbacks,
 * together with play, pause and stop, keep the active flag, which gates the half-second loop that
 * reports position and duration to the OnFNVideoViewListener. takeSnapShotAddr copies the current
 * frame through PixelCopy on the main thread, blocks its own caller until the copy ends or times
 * out, then encodes the frame as JPEG.
 */
package com.zenlavik.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.PixelCopy;
import android.widget.VideoView;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Player view for stream URLs (rtsp://, http://, file://). The play/stop calls may come from any
 * thread; the listener is always called on the UI thread.
 */
public class FNVideoView extends VideoView implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Bound to the main looper; the posted play, stop and clearDraw work, the progress loop and
     * the PixelCopy callback all run through it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnFNVideoViewListener listener;
    private int networkCaching;
    private int hardwareAcceleration;
    /**
     * True from started until pause, stop, completion or error; the progress loop stops on its
     * next run once this is false.
     */
    private boolean active = false;

    // Reports the position twice a second while playing.
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // When inactive it does not post itself again, which ends the chain; started begins a
            // new one.
            if (active) {
                // While active but not playing, the report is skipped and polling goes on.
                if (listener != null && isPlaying()) {
                    listener.onProgress(FNVideoView.this, getCurrentPosition(), getDuration());
                }
                handler.postDelayed(this, 500);
            }
        }
    };

    public FNVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is its own prepared, completion and error listener, so setting other listeners
        // of these kinds on it would replace this wiring.
        setOnPreparedListener(this);
        setOnCompletionListener(this);
        setOnErrorListener(this);
    }

    public void setOnFNVideoViewListener(OnFNVideoViewListener listener) {
        this.listener = listener;
    }

    public int getNetworkCaching() {
        return networkCaching;
    }

    public void setNetworkCaching(int ms) {
        networkCaching = ms;
    }

    public int getHardwareAcceleration() {
        return hardwareAcceleration;
    }

    public void setHardwareAcceleration(int mode) {
        hardwareAcceleration = mode;
    }

    public void setSurfaceType(int type) {
        getHolder().setType(type);
    }

    public void play(final String url) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // started is not called here; it runs from onPrepared once the new source is
                // ready.
                setVideoURI(Uri.parse(url));
                start();
            }
        });
    }

    /**
     * Resumes after pause().
     */
    public void play() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Resuming a prepared player fires no onPrepared, so started is called directly to
                // restart the progress loop and notify.
                start();
                started();
            }
        });
    }

    @Override
    public void pause() {
        super.pause();
        active = false;
        if (listener != null) {
            listener.onPause(this);
        }
    }

    public void stop() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stopPlayback();
                active = false;
                if (listener != null) {
                    listener.onStop(FNVideoView.this);
                }
            }
        });
    }

    /**
     * Covers the last frame until the next stream starts.
     */
    public void clearDraw() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The cover stays over the surface until started removes it with
                // setBackground(null).
                setBackgroundColor(Color.BLACK);
            }
        });
    }

    /**
     * The current frame as JPEG bytes, or null. Called off the UI thread.
     */
    public byte[] takeSnapShotAddr(int width, int height) {
        // PixelCopy exists only from API 24, and a bitmap cannot have a zero or negative size.
        if (Build.VERSION.SDK_INT < 24 || width <= 0 || height <= 0) {
            return null;
        }
        // PixelCopy scales the frame into this bitmap, so width and height set the JPEG size.
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final CountDownLatch done = new CountDownLatch(1);
        // Stays -1 if the request throws or never answers, and -1 is not PixelCopy.SUCCESS.
        final int[] result = {-1};
        // The copy runs on the main thread, so calling this from the main thread would block the
        // copy until the 3 s wait gives up.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    PixelCopy.request(FNVideoView.this, bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
                        @Override
                        public void onPixelCopyFinished(int copyResult) {
                            result[0] = copyResult;
                            done.countDown();
                        }
                    }, handler);
                } catch (IllegalArgumentException e) {
                    // no valid surface
                    done.countDown();
                }
            }
        });
        try {
            // Returns null on a 3 s timeout, on an interrupt or on any copy result other than
            // success.
            if (!done.await(3, TimeUnit.SECONDS) || result[0] != PixelCopy.SUCCESS) {
                return null;
            }
        } catch (InterruptedException e) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private void started() {
        // Clears the black cover set by clearDraw so the video shows.
        setBackground(null);
        active = true;
        // Removing first keeps a single 500 ms chain when started runs again while the loop is
        // still going.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
        if (listener != null) {
            listener.onStart(this);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        started();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        active = false;
        if (listener != null) {
            listener.onComplete(this);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Releases the player so that a later play(url) starts fresh.
        stopPlayback();
        active = false;
        if (listener != null) {
            listener.onError(this);
        }
        // Returning true marks the error as handled, so the player does not also call
        // onCompletion.
        return true;
    }
}
