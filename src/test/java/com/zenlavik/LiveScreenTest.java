/*
 * Robolectric tests of MainActivity's live screen, run against the camera served by the TestCamera
 * rule. Each test starts the activity with start(), which also resends the connectivity broadcast,
 * and most then wait in connected() until the progress text reports the camera as connected and
 * the stream is playing. The shadowed VideoView never prepares by itself, so playing() does it: it
 * waits for the play request, then calls the prepared listener. Tests call playing() again after
 * each action that makes the screen request its stream anew. Waits go through camera.waitFor,
 * which idles the main looper between checks.
 */
package com.zenlavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.luckychip.nv.camera.R;
import com.zenlavik.camera2.CameraApi;
import com.zenlavik.camera2.CameraSettings;
import com.zenlavik.stubs.CameraStandIn;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class LiveScreenTest {
    @Rule public TestCamera camera = new TestCamera();

    ActivityController<MainActivity> controller;
    MainActivity activity;
    LiveFragment live;

    /** Starts the app with Wi-Fi up; Android then hands the receiver the sticky connectivity broadcast. */
    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Looked up by tag, so a cast of null follows if the fragment was added under another tag,
        // and the later field reads fail.
        live = (LiveFragment) activity.getSupportFragmentManager().findFragmentByTag("LiveFragment");
        // The extra is read back from ConnectivityManager, so it carries the Wi-Fi NetworkInfo
        // that TestCamera installed rather than one built here.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
            .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo()));
    }

    /**
     * Takes a string resource id and compares the second progress line with its text. The null
     * check covers the time before the activity has bound that view.
     */
    private void step(int text) {
        camera.waitFor(() -> activity.progressTextSecond != null
            && activity.progressTextSecond.getText().toString().equals(activity.getString(text)));
    }

    /**
     * The order is fixed: the connected message must appear before the stream is awaited. Tests
     * that need only the screen, such as the back-key test, call start() alone.
     */
    private void connected() {
        start();
        step(R.string.msg_camera_connected);
        playing();
    }

    /** The renderer (the host's part) starts the stream that the screen asked for. */
    private void playing() {
        // START is the shadow's state once play has been requested, and a visible prepareProgress
        // means the screen is waiting for preparation. Both are required before the listener is
        // called.
        ShadowVideoView video = shadowOf(live.videoView);
        camera.waitFor(() -> live.prepareProgress.getVisibility() == View.VISIBLE && video.getCurrentVideoState() == ShadowVideoView.START);
        // The listener is handed null as its MediaPlayer.
        video.getOnPreparedListener().onPrepared(null);
        // Accepts GONE as well as INVISIBLE, since it only checks that the busy layout is no
        // longer visible.
        camera.waitFor(() -> live.busyLayout.getVisibility() != View.VISIBLE);
    }

    /**
     * Unlike performClick, this goes through dispatchTouchEvent, so the view's touch handling
     * receives a full gesture. Both events share downTime t and touch (5, 5); the up event is
     * stamped 50 ms later.
     */
    private void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /**
     * Returns null when no toast has been shown in this test, which the back-key test relies on.
     */
    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void switchReachesConnectedAndShowsStatus() {
        connected();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The player must have been given an RTSP URL whose host is the camera's address.
        assertTrue(shadowOf(live.videoView).getVideoURIString().startsWith("rtsp://" + TestCamera.IP + "/"));
        assertEquals("1920x1080", live.resolutionText.getText().toString());
        // The expected text is built with the fragment's own formatDuration, applied to
        // freeSpace() / MOVIE_RATE truncated to an int.
        assertEquals(live.formatDuration((int) (camera.cam.freeSpace() / CameraStandIn.MOVIE_RATE)), live.spaceText.getText().toString());
        assertEquals(View.VISIBLE, live.audioButton.getVisibility());
        assertEquals(View.VISIBLE, live.batteryIcon.getVisibility());
        assertEquals(View.VISIBLE, live.sdcardIcon.getVisibility());
        assertEquals(View.VISIBLE, live.wifiIcon.getVisibility());
        assertEquals(View.INVISIBLE, live.reconnectButton.getVisibility());
        // The saved list keeps each SSID followed by two spaces, so after one connection it holds
        // exactly "CAM-TEST  ".
        assertTrue(MyApplication.getPreferences().getString("SSIDs", "").equals("CAM-TEST  "));
    }

    @Test
    public void recordStartStopMakesFileAndShowsRec() {
        connected();
        // Counts the card's files first, so the check at the end proves the recording added
        // exactly one.
        int files = camera.cam.files().size();
        tap(live.recordButton);
        camera.waitFor(() -> camera.cam.isRecording());
        // Starting to record makes the screen request its stream again, so it has to be prepared
        // once more before the REC bar can show.
        playing();
        camera.waitFor(() -> live.recordingLayout.getVisibility() == View.VISIBLE);
        assertEquals("REC", live.recordingTypeText.getText().toString());
        tap(live.recordButton);
        camera.waitFor(() -> !camera.cam.isRecording());
        playing();
        assertEquals(files + 1, camera.cam.files().size());
        assertEquals(View.INVISIBLE, live.recordingLayout.getVisibility());
    }

    @Test
    public void photoModeThenShotMakesPhoto() {
        connected();
        live.photoButton.performClick();
        // Waits for both sides: the camera's own mode 0 and the app's CameraSettings.mode of
        // "photo".
        camera.waitFor(() -> camera.cam.mode == 0 && "photo".equals(CameraSettings.mode));
        playing();
        int files = camera.cam.files().size();
        tap(live.recordButton);
        camera.waitFor(() -> camera.cam.files().size() == files + 1);
        // The new photo is expected at index files, i.e. after every file that existed before, in
        // files() order.
        assertTrue(camera.cam.files().get(files).getName().endsWith(".JPG"));
    }

    @Test
    public void snapshotWritesJpeg() throws Exception {
        connected();
        live.snapshotButton.performClick();
        File dir = new File(MyApplication.photoDir, "snapshot");
        // The success toast and the thumbnail are posted after lastFile is set: both are waited for.
        camera.waitFor(() -> dir.list() != null && dir.list().length > 0 && CameraSettings.lastFile != null
            && activity.getString(R.string.msg_capture_success).equals(toast()) && live.thumbImage.getVisibility() == View.VISIBLE);
        // Uses the first name listed; the folder is expected to hold only this snapshot.
        File shot = new File(dir, dir.list()[0]);
        byte[] jpeg = Files.readAllBytes(shot.toPath());
        // The first two bytes must be 0xFF 0xD8, the JPEG start-of-image marker; & 0xff turns the
        // signed bytes into 0..255 before comparing.
        assertEquals(0xff, jpeg[0] & 0xff);
        assertEquals(0xd8, jpeg[1] & 0xff);
        // The file must also carry an EXIF DateTime tag.
        assertTrue(new ExifInterface(shot.getPath()).getAttribute(ExifInterface.TAG_DATETIME) != null);
        live.thumbImage.performClick();
        camera.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("PreviewFragment") != null);
    }

    @Test
    public void videoTapTogglesControls() {
        connected();
        live.videoView.performClick();
        // The first tap expands the control bar, and this is visible at once without idling.
        assertTrue(live.controlBar.isExpanded());
        live.videoView.performClick();
        // The collapse and the date row's hiding are posted, so the looper is idled before the
        // check; the same holds for the third tap.
        camera.idle();
        assertFalse(live.controlBar.isExpanded());
        assertEquals(View.INVISIBLE, live.dateLayout.getVisibility());
        live.videoView.performClick();
        camera.idle();
        assertEquals(View.VISIBLE, live.dateLayout.getVisibility());
    }

    @Test
    public void resolutionShortcutOpensSettingDialog() {
        connected();
        live.resolutionButton.performClick();
        camera.idle();
        assertEquals(activity.getString(R.string.title_camera_video_resolution),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void audioToggleReachesCamera() {
        connected();
        live.audioButton.performClick();
        // Code 2007 is the audio setting; the camera must store index 0 while
        // CameraSettings.videoAudio reads "off".
        camera.waitFor(() -> camera.cam.setting(2007) == 0 && "off".equals(CameraSettings.videoAudio));
        camera.waitFor(() -> activity.getString(R.string.msg_setting_success).equals(toast()));
    }

    @Test
    public void wifiLossResetsConnection() {
        connected();
        camera.setWifi(false);
        // In addition to dropping the network, a wifi_state of 1 (WifiManager.WIFI_STATE_DISABLED)
        // is announced.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.wifi.WIFI_STATE_CHANGED").putExtra("wifi_state", 1));
        camera.waitFor(() -> !CameraApi.isConnected());
    }

    @Test
    public void leavingResetsAndReturningReconnects() {
        connected();
        // The app's process is no longer in the foreground.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(activity.getPackageName(), 1, null);
        // IMPORTANCE_CACHED, in the only process entry listed, makes the app appear to be in the
        // background to any check of ActivityManager's process list.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(process));
        // Pausing and stopping while in the background is what drops the connection; the wait
        // confirms it.
        controller.pause().stop();
        camera.waitFor(() -> !CameraApi.isConnected());
        // Coming back must reconnect on its own, without any Wi-Fi broadcast.
        controller.restart().resume();
        step(R.string.msg_camera_connected);
        assertTrue(CameraApi.isConnected());
    }

    @Test
    public void releasedNotificationShowsPausedDialogAndReconnects() {
        connected();
        // Sends the camera's 3020 notification with status 3, which the app answers by dropping
        // the connection and showing the paused dialog.
        camera.cam.push(3);
        camera.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
            && activity.getString(R.string.title_paused).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        assertFalse(CameraApi.isConnected());
        // The negative button is the one that reconnects here.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        step(R.string.msg_camera_connected);
        assertTrue(CameraApi.isConnected());
    }

    @Test
    public void backGoesToOpenDrawerFirstThenTwiceExits() {
        start();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.dl);
        // Opened without animation, so the drawer is fully open before the first back press.
        drawer.openDrawer(GravityCompat.START, false);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        camera.idle();
        // With the drawer open, back only closes it, so no exit-warning toast appears.
        assertEquals(null, toast());
        drawer.closeDrawer(GravityCompat.START, false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(activity.getString(R.string.msg_back_again), toast());
        assertFalse(activity.isFinishing());
        // The second press, right after the warning, finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noCameraShowsDisconnect() {
        // The camera is stopped before start(), so the connection attempt finds nothing and the
        // progress text reports a disconnect.
        camera.cam.stop();
        start();
        step(R.string.msg_camera_disconnect);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Runs two seconds of main-looper time, after which the disconnect dialog must be gone and
        // switchingCamera cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(dialog.isShowing());
        assertFalse(activity.switchingCamera);
    }

    @Test
    public void streamErrorRetriesThenToast() {
        connected();
        ShadowVideoView video = shadowOf(live.videoView);
        // Each of the four rounds waits for a new play request before reporting an error (what =
        // 1, MEDIA_ERROR_UNKNOWN). After the fourth, the known-error toast is expected instead of
        // another attempt.
        for (int i = 0; i < 4; i++) {
            camera.waitFor(() -> video.getCurrentVideoState() == ShadowVideoView.START);
            video.getOnErrorListener().onError(null, 1, 0);
        }
        camera.waitFor(() -> activity.getString(R.string.msg_known_error).equals(toast()));
    }
}
