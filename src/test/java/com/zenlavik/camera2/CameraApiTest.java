package com.zenlavik.camera2;

import static com.zenlavik.TestCamera.BIG_MOV;
import static com.zenlavik.TestCamera.PHOTO_JPG;
import static com.zenlavik.TestCamera.SMALL_MOV;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.luckychip.nv.camera.R;
import com.zenlavik.MainActivity;
import com.zenlavik.TestCamera;
import com.zenlavik.core.HttpUtil;
import com.zenlavik.files.FileInfo;
import com.zenlavik.stubs.CameraStandIn;
import com.zenlavik.stubs.RegistrationStandIn;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CameraApiTest {
    @Rule public TestCamera camera = new TestCamera();

    /**
     * Fetches a fresh listing on every call and returns the first entry with that exact name, or
     * null when none matches; deleteRemovesFileUnlessRefused relies on the null to prove a file is
     * gone.
     */
    private FileInfo listed(String name) {
        for (FileInfo f : CameraApi.listFiles("/DCIM/"))
            if (f.name.equals(name)) return f;
        return null;
    }

    @Test
    public void connectFillsSettings() {
        camera.connect();
        assertTrue(CameraApi.isConnected());
        assertEquals("Novatek", CameraSettings.chipVendor);
        assertEquals(camera.cam.firmware, CameraSettings.firmwareVersion);
        assertEquals("/DCIM/", CameraSettings.cameraRootPath);
        assertEquals("video", CameraSettings.mode);
        assertEquals("idle", CameraSettings.captureState);
        assertEquals("1920x1080 30P 16:9", CameraSettings.videoResolution);
        assertTrue(CameraSettings.videoResolutionOptions.contains("1280x720 30P 16:9;"));
        assertEquals("on", CameraSettings.videoAudio);
        assertEquals("full", CameraSettings.batteryLevel);
        assertEquals("inserted", CameraSettings.sdcardState);
        // The app keeps free space as text, so the camera's byte count is compared as a string.
        assertEquals(String.valueOf(camera.cam.freeSpace()), CameraSettings.freeSpace);
        assertNull(CameraSettings.videoQualitySupported);
        // One open notification socket on the camera shows that connect also subscribed to
        // notifications.
        assertEquals(1, camera.cam.connections());

        // After a reset the cached settings must be cleared as well, not only the connected flag.
        CameraApi.resetConnection();
        assertFalse(CameraApi.isConnected());
        assertNull(CameraSettings.videoResolution);
    }

    @Test
    public void settingChangesReachCamera() {
        camera.connect();
        assertEquals(0, CameraApi.setSetting("video_resolution", "1280x720 30P 16:9").get("error"));
        assertEquals(1, camera.cam.setting(2002));
        assertEquals("1280x720 30P 16:9", CameraSettings.videoResolution);

        assertEquals(0, CameraApi.setSetting("wifi_ssid", "My Cam & Co").get("error"));
        assertEquals("My Cam & Co", camera.cam.text(3003));

        camera.cam.battery = 2;
        CameraApi.requestProperty("battery_level");
        assertEquals("low", CameraSettings.batteryLevel);
    }

    @Test
    public void recordingMakesMovie() throws Exception {
        camera.connect();
        int before = camera.cam.files().size();
        assertEquals(0, CameraApi.startRecording().get("error"));
        assertTrue(camera.cam.isRecording());
        assertEquals("record", CameraSettings.captureState);
        Thread.sleep(1100);
        HashMap<String, Object> elapsed = CameraApi.getRecordingTime();
        assertEquals(0, elapsed.get("error"));
        assertTrue((Integer) elapsed.get("param") >= 1);

        assertEquals(0, CameraApi.stopRecording().get("error"));
        assertFalse(camera.cam.isRecording());
        // Stopping writes exactly one new movie, at least one second long.
        assertEquals(before + 1, camera.cam.files().size());
        assertEquals("rtsp://" + TestCamera.IP + "/xxxx.mov", CameraApi.getStreamUrl().get("param"));
    }

    @Test
    public void captureReturnsNewPhoto() {
        camera.connect();
        HashMap<String, Object> result = CameraApi.startCapture();
        assertEquals(0, result.get("error"));
        String path = (String) result.get("param");
        // substring(6) drops the six characters of "/DCIM/", leaving the part that camera.file
        // resolves.
        assertTrue(path.startsWith("/DCIM/") && path.endsWith(".JPG"));
        assertTrue(camera.file(path.substring(6)).isFile());
        assertEquals(path, CameraSettings.lastFile.path);
        // The app's photo count is free space divided by the room one photo takes; for example,
        // 40960 free bytes at 4096 each gives "10".
        assertEquals(String.valueOf(camera.cam.freeSpace() / CameraStandIn.PHOTO_ROOM), CameraSettings.photoSize);
    }

    @Test
    public void listShowsCameraFiles() {
        camera.connect();
        ArrayList<FileInfo> files = CameraApi.listFiles("/DCIM/");
        assertEquals(3, files.size());
        FileInfo big = listed(BIG_MOV);
        assertEquals("/DCIM/" + BIG_MOV, big.path);
        // 600 * 1024 = 614400 bytes, the size of the fixture movie.
        assertEquals(600 * 1024, big.size);
        assertEquals(camera.file(BIG_MOV).lastModified(), big.lastModified);
        // Listed paths omit the MOVIE folder, and toCameraPath puts it back.
        assertEquals("/DCIM/MOVIE/" + BIG_MOV, CameraApi.toCameraPath(big.path));
    }

    @Test
    public void deleteRemovesFileUnlessRefused() {
        camera.connect();
        // The listing is read first, and deleteFile is then given a path in that listed form.
        CameraApi.listFiles("/DCIM/");
        assertEquals(0, CameraApi.deleteFile("/DCIM/" + SMALL_MOV).get("error"));
        assertFalse(camera.file(SMALL_MOV).exists());
        assertNull(listed(SMALL_MOV));

        camera.cam.readOnly.add(PHOTO_JPG);
        assertEquals(-16, CameraApi.deleteFile("/DCIM/" + PHOTO_JPG).get("error"));
        assertTrue(camera.file(PHOTO_JPG).exists());
    }

    @Test
    public void formatEmptiesCard() {
        camera.connect();
        // Formatting must leave the camera with no files and the app's listing empty.
        assertEquals(0, CameraApi.formatCard().get("error"));
        assertTrue(camera.cam.files().isEmpty());
        assertTrue(CameraApi.listFiles("/DCIM/").isEmpty());
    }

    @Test
    public void downloadsLandWithServedBytes() throws Exception {
        camera.connect();
        FileInfo big = listed(BIG_MOV);
        // The download is written to a ".tmp" file beside the cache file; the waits below check
        // for the final file instead.
        File tmp = new File(big.getCacheFile() + ".tmp");
        CameraApi.startDownloadWithOption(big.size + "|" + big.lastModified, tmp, big.path, false, 0, false);
        // Polls until the finished file has reached the listed size, then compares it byte for
        // byte with what the camera holds.
        camera.waitFor(() -> big.getFile().length() == big.size);
        assertArrayEquals(Files.readAllBytes(camera.file(BIG_MOV).toPath()), Files.readAllBytes(big.getFile().toPath()));

        FileInfo small = listed(SMALL_MOV);
        CameraApi.startDownload(small.size + "|" + small.lastModified, new File(small.getThumbFile() + ".tmp"), small.path, true, 3);
        camera.waitFor(() -> small.getThumbFile().exists());
        byte[] thumb = CameraStandIn.jpeg(Files.readAllBytes(camera.file(SMALL_MOV).toPath()), 160, 90);
        assertArrayEquals(thumb, Files.readAllBytes(small.getThumbFile().toPath()));
    }

    @Test
    public void resumedAndRetriedDownloadsKeepEveryByteOnce() throws Exception {
        camera.connect();
        // a resumed part one byte short of its third of the file fetches that byte
        FileInfo big = listed(BIG_MOV);
        // Removed so that the file's appearance below marks a fresh completed download.
        big.getFile().delete();
        File tmp = new File(big.getCacheFile() + ".tmp");
        tmp.getParentFile().mkdirs();
        byte[] served = Files.readAllBytes(camera.file(BIG_MOV).toPath());
        // For the 614400-byte movie, a third is 204800 bytes, so this part holds 204799 bytes and
        // the resumed download has to fetch the one missing byte.
        Files.write(new File(tmp + ".part0").toPath(), Arrays.copyOf(served, served.length / 3 - 1));
        CameraApi.startDownloadWithOption(big.size + "|" + big.lastModified, tmp, big.path, false, 0, true);
        // Done means the final file exists and the temporary file has been cleaned away.
        camera.waitFor(() -> big.getFile().exists() && !tmp.exists());
        assertArrayEquals(served, Files.readAllBytes(big.getFile().toPath()));

        // a reply of unknown length that breaks off is fetched again from its start
        FileInfo small = listed(SMALL_MOV);
        // With cuts = 2, the first two whole-file requests each get half the file with no length
        // before the connection drops; the third gets the complete file.
        camera.cam.cuts = 2;
        CameraApi.startDownloadWithOption(small.size + "|" + small.lastModified, new File(small.getCacheFile() + ".tmp"), small.path, false, 0, false);
        // Waiting for cuts to reach 0 as well makes sure both broken replies were actually
        // requested.
        camera.waitFor(() -> small.getFile().exists() && camera.cam.cuts == 0);
        assertArrayEquals(Files.readAllBytes(camera.file(SMALL_MOV).toPath()), Files.readAllBytes(small.getFile().toPath()));
    }

    @Test
    public void notificationsReachTheApp() {
        // Here connect is never called: starting the activity and turning Wi-Fi on must lead the
        // app to connect and open the notification socket itself.
        Robolectric.buildActivity(MainActivity.class).setup();
        camera.setWifi(true);
        camera.waitFor(() -> "on".equals(CameraSettings.videoAudio) && camera.cam.connections() == 1);
        // Each status sent in a notification block must switch the app's audio setting: 5 turns it
        // "off" and 4 turns it "on".
        camera.cam.push(5);
        camera.waitFor(() -> "off".equals(CameraSettings.videoAudio));
        camera.cam.push(4);
        camera.waitFor(() -> "on".equals(CameraSettings.videoAudio));
        // two blocks that arrive in one read are both handled
        camera.cam.push(4, 5);
        // Of the two blocks, 4 then 5, the last one decides the outcome, so the audio ends "off"
        // only if both were read in order.
        camera.waitFor(() -> "off".equals(CameraSettings.videoAudio));
    }

    @Test
    public void notificationStreamEndingMidBlockLeavesCommandsWorking() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        camera.setWifi(true);
        camera.waitFor(() -> CameraSettings.batteryLevel != null && camera.cam.connections() == 1);
        // The camera sends an unfinished block and then closes the socket.
        camera.cam.hangUp();
        // Gives the app time to read the partial block and the close.
        Thread.sleep(1000);
        camera.cam.battery = 2;
        // Run on its own thread with a bounded join, so a command that blocks after the broken
        // stream fails the test instead of hanging it.
        Thread command = new Thread(() -> CameraApi.requestProperty("battery_level"));
        command.start();
        command.join(5000);
        assertFalse(command.isAlive());
        assertEquals("low", CameraSettings.batteryLevel);
    }

    @Test
    public void heartbeatRunsUntilReset() throws Exception {
        camera.connect();
        // One heartbeat request seen by the camera shows the thread is running.
        camera.waitFor(() -> camera.cam.heartbeats == 1);
        // Kept in a local so the thread can still be joined after resetConnection.
        Thread heartbeat = CameraApi.heartbeatThread;
        CameraApi.resetConnection();
        heartbeat.join(2000);
        assertFalse(heartbeat.isAlive());
    }

    @Test
    public void failedConnectRegistersSavedIds() throws Exception {
        camera.connect();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // A saved camera MAC that the later registration form must carry.
        prefs.edit().putString("cameraMac", "02:00:00:00:00:99").commit();
        String deviceInfo = prefs.getString("deviceInfo", null);
        assertTrue(deviceInfo.contains("Novatek"));
        CameraApi.resetConnection();
        // With the camera stopped, the next connect cannot reach it.
        camera.cam.stop();

        RegistrationStandIn server = new RegistrationStandIn("127.0.0.1", 8090);
        try {
            // A failed connect gives -2 and sends the saved ids to the registration server.
            assertEquals(-2, CameraApi.connect(false).get("error"));
            camera.waitFor(() -> server.received.size() == 1);
            Map<String, String> form = server.received.get(0);
            assertEquals("02:00:00:00:00:01", form.get("phoneMac"));
            assertEquals("02:00:00:00:00:99", form.get("cameraMac"));
            assertEquals(deviceInfo, form.get("deviceInfo"));
            // a form that can't be built gives an empty reply and posts nothing
            HashMap<String, Object> bad = new HashMap<>();
            // An Integer where text is expected makes the form impossible to build.
            bad.put("phoneMac", 1);
            assertEquals("", HttpUtil.postForm(RuntimeEnvironment.getApplication().getString(R.string.registration_server), bad));
            // Still one post, so the bad form sent nothing.
            assertEquals(1, server.received.size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void offlineCallsGiveMinus3() {
        // Initialised but never connected: calls give -3.
        CameraApi.init(RuntimeEnvironment.getApplication());
        assertEquals(-3, CameraApi.setSetting("video_audio", "off").get("error"));
        camera.connect();
        // Losing Wi-Fi after a connect also gives -3, and the camera must not start recording.
        camera.setWifi(false);
        assertEquals(-3, CameraApi.startRecording().get("error"));
        assertFalse(camera.cam.isRecording());
    }

    @Test
    public void badSettingsGiveMinus5() {
        camera.connect();
        // "4K" is not an offered resolution, and the battery level can only be read, so both calls
        // give -5.
        assertEquals(-5, CameraApi.setSetting("video_resolution", "4K").get("error"));
        assertEquals(-5, CameraApi.setSetting("battery_level", "full").get("error"));
        // Rejected values leave the stored setting unchanged.
        assertEquals("1920x1080 30P 16:9", CameraSettings.videoResolution);
    }

    @Test
    public void fullCardGivesNoSpace() {
        camera.connect();
        camera.cam.capacity = 0;
        assertEquals(-9, CameraApi.startRecording().get("error"));
        assertEquals(-9, CameraApi.startCapture().get("error"));
        // A refused start must not leave the app in a recording state.
        assertEquals("idle", CameraSettings.captureState);
    }
}
