package com.zenlavik;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.zenlavik.camera2.CameraApi;
import com.zenlavik.camera2.CameraSettings;
import com.zenlavik.stubs.CameraStandIn;
import com.zenlavik.widget.DownloadListDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test support for every area: puts the camera stand-in (stubs/com/zenlavik/stubs/CameraStandIn)
 * behind Robolectric's Wi-Fi, and clears the app's static state before and after each test.
 *
 * <pre>
 * &#64;RunWith(RobolectricTestRunner.class)
 * public class MyTest {
 *     &#64;Rule public TestCamera camera = new TestCamera();
 *
 *     &#64;Test public void x() {
 *         Robolectric.buildActivity(MainActivity.class).setup();
 *         camera.setWifi(true);        // announces the Wi-Fi as Android does: the app connects by itself
 *         // or, without screens: camera.connect();  (CameraApi.init + connect + reloadSettings)
 *         camera.waitFor(() -> CameraSettings.videoAudio != null);  // idles the main looper meanwhile
 *         camera.cam.push(5);                                    // a 3020 notification (5 = audio off)
 *     }
 * }
 * </pre>
 * The stand-in listens on System property camera.ip (default 127.0.0.2), ports 80 and 3333; the
 * Wi-Fi gateway points at it, the SSID is "CAM-TEST", the network is connected (setWifi(false)
 * drops it), and MediaPlayer accepts every URL. Its card is camera.folder (MOVIE/, PHOTO/) holding
 * BIG_MOV (600 KB, so downloads run on 3 threads), SMALL_MOV and PHOTO_JPG; file(name) is the file
 * on the card, and the app lists each as "/DCIM/" + name. camera.cam offers the device's state:
 * setting(code) / setSetting(code, index) (e.g. 2007 audio, 2002 video resolution), text(code)
 * (3003 Wi-Fi name, 3004 password), heartbeats, isRecording(), readOnly (names it won't delete),
 * capacity (free space = capacity - files), battery, card, push(status...), hangUp(), cuts. CameraController posts its
 * results to the main looper: wait with waitFor, or idle().
 */
public class TestCamera extends ExternalResource {
    public static final String IP = System.getProperty("camera.ip", "127.0.0.2");
    public static final String BIG_MOV = "2024_0101_100000_001.MOV", SMALL_MOV = "2024_0101_100500_002.MOV",
        PHOTO_JPG = "2024_0101_101000_003.JPG";
    public CameraStandIn cam;
    public File folder;

    @Override
    protected void before() throws Throwable {
        reset();
        folder = Files.createTempDirectory("card").toFile();
        new File(folder, "MOVIE").mkdirs();
        new File(folder, "PHOTO").mkdirs();
        write(BIG_MOV, movie(600 * 1024, 1));
        write(SMALL_MOV, movie(20 * 1024, 2));
        write(PHOTO_JPG, CameraStandIn.jpeg(PHOTO_JPG.getBytes(), 64, 48));
        cam = new CameraStandIn(IP, folder);
        cam.start();

        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("CAM-TEST");
        shadowOf(info).setMacAddress("02:00:00:00:00:01");
        shadowOf(info).setRssi(-50);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        byte[] a = InetAddress.getByName(IP).getAddress();
        dhcp.gateway = (a[0] & 0xff) | (a[1] & 0xff) << 8 | (a[2] & 0xff) << 16 | (a[3] & 0xff) << 24;
        shadowOf(wifi).setDhcpInfo(dhcp);
        setWifi(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        DownloadListDialog.init();
    }

    @Override
    protected void after() {
        try {
            awaitThumbnailLoaders();
            if (CameraApi.api != null)
                CameraApi.resetConnection();
        } finally {
            cam.stop();
            reset();
            for (File f : cam.files()) f.delete();
            new File(folder, "MOVIE").delete();
            new File(folder, "PHOTO").delete();
            folder.delete();
        }
    }

    /** Opens a session as the connect screen does. */
    public void connect() {
        CameraApi.init(RuntimeEnvironment.getApplication());
        if (!CameraApi.isCameraConnected() || !CameraApi.reloadSettings())
            throw new AssertionError("the camera stand-in did not connect");
    }

    /** Sets the Wi-Fi network's state and announces it as Android does (CONNECTIVITY_CHANGE). */
    public void setWifi(boolean connected) {
        Context app = RuntimeEnvironment.getApplication();
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
            : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, connected);
        ReflectionHelpers.setField(info, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
    }

    public File file(String name) {
        return new File(folder, (name.endsWith(".JPG") ? "PHOTO/" : "MOVIE/") + name);
    }

    /** The sample movies' bytes: a pattern seeded per file. */
    public static byte[] movie(int size, int seed) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) b[i] = (byte) (i * 31 + (i >> 10) + seed);
        return b;
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; fails after 15 s. */
    public void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits for the file screens' thumbnail threads (a 500 ms sleep, then queueing) while this
     * test's camera is up, so none wakes into the next test's session and takes its thumbnails.
     * Two scans 50 ms apart must find none, as a thread just started has no frames yet.
     */
    private static void awaitThumbnailLoaders() {
        try {
            for (int clear = 0; clear < 2; ) {
                Thread loader = null;
                for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
                    for (StackTraceElement e : t.getValue())
                        if (e.getClassName().matches("com\\.zenlavik\\.Thumbnail(Loader|Generator)")) loader = t.getKey();
                if (loader == null) {
                    clear++;
                    Thread.sleep(50);
                    continue;
                }
                clear = 0;
                loader.join(5000);
                if (loader.isAlive()) throw new AssertionError("a thumbnail thread did not end");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private void write(String name, byte[] bytes) throws Exception {
        Files.write(file(name).toPath(), bytes);
        file(name).setLastModified(new SimpleDateFormat("yyyy_MMdd_HHmmss").parse(name).getTime());
    }

    private static void reset() throws RuntimeException {
        Thread heartbeat = (Thread) get("com.zenlavik.camera2.CameraApi", "heartbeatThread");
        if (heartbeat != null) heartbeat.interrupt();
        Object connection = get("com.zenlavik.camera.CameraConnection", "instance");
        try {
            if (connection != null) {
                java.lang.reflect.Method m = connection.getClass().getDeclaredMethod("disconnect");
                m.setAccessible(true);
                m.invoke(connection);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        String[][] fields = {{"camera2.CameraApi", "heartbeatThread"}, {"camera2.CameraApi", "api"}, {"camera2.CameraApi", "context"},
            {"camera.CameraController", "instance"}, {"camera.CameraConnection", "instance"}, {"core.WifiHelper", "instance"},
            {"files.FileManager", "instance"}, {"widget.FNActionBar", "instance"}, {"widget.DownloadListDialog", "instance"},
            {"widget.ToastUtil", "toast"}, {"MainActivity", "instance"}};
        for (String[] f : fields) set("com.zenlavik." + f[0], f[1], null);
        set("com.zenlavik.widget.DownloadListDialog", "dialogShowing", false);
        CameraSettings.init();
    }

    private static Field field(String cls, String name) {
        try {
            Field f = Class.forName(cls).getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Object get(String cls, String name) {
        try {
            return field(cls, name).get(null);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void set(String cls, String name, Object value) {
        try {
            field(cls, name).set(null, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
