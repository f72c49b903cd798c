/*
 * Robolectric tests of the side menu in MainActivity, driven through its expandable list as a user
 * would. Rows are found by their displayed titles in the fragment's menuItems (groups) and
 * subMenuItems (children), clicked through the list view, and the resulting dialog is answered
 * with its negative "Set" button. Tests that need the camera pass connect = true and wait until
 * the camera settings group has appeared. After a camera setting, waitForToast waits for the
 * result toast, then prepares the stream the live view requested again and waits for
 * CameraState.checkIdle(false), so each step starts from a settled camera. Results are checked on
 * the camera's stored codes, CameraSettings, preferences and row subtitles.
 */
package com.zenlavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.SeekBar;

import com.luckychip.nv.camera.R;
import com.zenlavik.camera2.CameraSettings;
import com.zenlavik.camera2.CameraState;
import com.zenlavik.files.FileInfo;
import com.zenlavik.files.FileManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;

/**
 * The side menu and its settings dialogs, driven through the drawer of the running MainActivity
 * against the camera stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {
    @Rule public TestCamera camera = new TestCamera();
    MainActivity activity;
    SideMenuFragment menu;

    /** Starts the app, lets it connect to the camera when asked, and opens the drawer. */
    void start(boolean connect) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu fragment is found by its container id, not by tag.
        menu = (SideMenuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_menu);
        if (connect) {
            // Announcing the Wi-Fi again makes the app connect; the camera settings group only
            // exists once it has.
            camera.setWifi(true);
            camera.waitFor(() -> group(s(R.string.title_camera_settings)) >= 0);
        }
        camera.idle();
        // The drawer is opened with animation, hence the idle after it.
        menu.drawerLayout.openDrawer(Gravity.START);
        camera.idle();
    }

    String s(int id) {
        return activity.getString(id);
    }

    /**
     * Exact title match over the groups, returning -1 when absent; tests use -1 to show a group
     * has gone. Titles with counts, such as the download list's " (0)", must be given in full.
     */
    int group(String title) {
        for (int g = 0; g < menu.menuItems.size(); g++)
            if (title.equals(menu.menuItems.get(g).title))
                return g;
        return -1;
    }

    /**
     * Returns the first child row with that title across all groups, or null, which tests use to
     * show a row was removed.
     */
    MenuItem row(String title) {
        for (ArrayList<MenuItem> rows : menu.subMenuItems)
            for (MenuItem item : rows)
                if (title.equals(item.title))
                    return item;
        return null;
    }

    /** Clicks a group row, or a child row after expanding its group, through the list view. */
    void click(String title) {
        // Group titles are tried first, so a title used by both a group and a child resolves to
        // the group.
        int g = group(title);
        if (g >= 0) {
            clickAt(ExpandableListView.getPackedPositionForGroup(g));
            return;
        }
        MenuItem item = row(title);
        if (item == null)
            fail("no row " + title);
        // Ends because the item was taken from one of these lists; g becomes the index of the
        // group holding it.
        for (g = 0; !menu.subMenuItems.get(g).contains(item); g++) ;
        // Clicking an expanded group's header would collapse it, so the header is clicked only
        // when the group is shut.
        if (!menu.expandableList.isGroupExpanded(g))
            clickAt(ExpandableListView.getPackedPositionForGroup(g));
        clickAt(ExpandableListView.getPackedPositionForChild(g, menu.subMenuItems.get(g).indexOf(item)));
    }

    void clickAt(long packed) {
        ExpandableListView list = menu.expandableList;
        // The flat position depends on which groups are expanded at this moment, so it is computed
        // after any expansion.
        int flat = list.getFlatListPosition(packed);
        // Sends the click with a null view and id 0, going through the list's item-click handling.
        list.performItemClick(null, flat, 0);
        // jumps to the row, as the smooth scroll of an expanded group waits for time to pass
        list.setSelection(flat);
        camera.idle();
    }

    AlertDialog dialog() {
        // DatePickerDialog and TimePickerDialog are AlertDialog subclasses, so the same cast
        // serves the clock dialogs.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses "Set", the dialogs' negative button. */
    void set() {
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The button's result is posted, so the looper is idled before the caller looks at it.
        camera.idle();
    }

    void pickAndSet(int option) {
        // Selects the list item at index option; option is the same index the camera stores for
        // that setting.
        shadowOf(dialog()).clickOnItem(option);
        set();
    }

    /** Waits for the toast; the renderer (the host's part) then starts the stream the live view asks for again. */
    void waitForToast(int id) {
        camera.waitFor(() -> s(id).equals(ShadowToast.getTextOfLatestToast()));
        ShadowVideoView video = shadowOf(((LiveFragment) activity.getSupportFragmentManager().findFragmentByTag("LiveFragment")).videoView);
        camera.waitFor(() -> video.getCurrentVideoState() == ShadowVideoView.START);
        video.getOnPreparedListener().onPrepared(null);
        // Returns once CameraState.checkIdle(false) is true, so the next setting is not sent into
        // a camera still busy with the last.
        camera.waitFor(() -> CameraState.checkIdle(false));
    }

    @Test
    public void settingDialogsSendTheChoiceAndTheRowsShowIt() {
        start(true);
        // row title, option picked, camera code, the row's new text
        Object[][] cases = {
            {R.string.title_camera_video_resolution, 1, 2002, "1280x720 30p 16:9"},
            {R.string.title_camera_video_hdr, 1, 2004, s(R.string.item_on)},
            {R.string.title_camera_video_audio, 0, 2007, s(R.string.item_off)},
            {R.string.title_camera_language, 1, 3008, s(R.string.item_fr)},
            {R.string.title_camera_streaming_resolution, 3, 2010, "VGA16:9"},
        };
        // Each case picks an index, then checks the toast, the row subtitle and the camera's
        // stored index, in that order.
        for (Object[] c : cases) {
            String title = s((Integer) c[0]);
            int before = camera.cam.setting((Integer) c[2]);
            click(title);
            // The dialog must open with the camera's current index checked; the title is the
            // assertion message, so a failure names the row.
            assertEquals(title, before, dialog().getListView().getCheckedItemPosition());
            // Clearing toasts keeps the previous case's success toast from satisfying this case's
            // wait.
            ShadowToast.reset();
            pickAndSet((Integer) c[1]);
            waitForToast(R.string.msg_setting_success);
            camera.waitFor(() -> c[3].equals(row(title).subtitle));
            assertEquals(title, c[1], camera.cam.setting((Integer) c[2]));
        }
        // After the loop, the last resolution set is index 1; CameraSettings keeps it as "1280x720
        // 30P 16:9", while the row shows "30p".
        assertEquals("1280x720 30P 16:9", CameraSettings.videoResolution);
    }

    @Test
    public void refusedSettingShowsTheFailureAndKeepsTheRow() {
        start(true);
        // The camera rejects code 2004, the HDR setting from the table above.
        camera.cam.refused.add(2004);
        String title = s(R.string.title_camera_video_hdr);
        click(title);
        pickAndSet(1);
        waitForToast(R.string.msg_setting_fail);
        // Neither the camera (still index 0), the app's setting ("off") nor the row may change
        // after a refusal.
        assertEquals(0, camera.cam.setting(2004));
        assertEquals("off", CameraSettings.videoHdr);
        assertEquals(s(R.string.item_off), row(title).subtitle);
    }

    @Test
    public void streamingCachingIsKeptOnThePhone() {
        start(true);
        String title = s(R.string.title_camera_streaming_caching);
        click(title);
        SeekBar bar = dialog().findViewById(R.id.sb);
        // Progress 5 is expected to show as "700 ms" and to be saved as 700; nothing is sent to
        // the camera.
        bar.setProgress(5);
        set();
        camera.waitFor(() -> "700 ms".equals(row(title).subtitle));
        assertEquals(700, MyApplication.getPreferences().getInt("streaming_caching", 0));
    }

    @Test
    public void wifiResetAndFormatReachTheCamera() {
        start(true);
        click(s(R.string.title_camera_wifi_settings));
        ((EditText) dialog().findViewById(R.id.dialog_wifi_setting_ed_ssid)).setText("MY-CAM");
        ((EditText) dialog().findViewById(R.id.dialog_wifi_setting_ed_password)).setText("secret123");
        set();
        waitForToast(R.string.msg_setting_success);
        // Code 3003 holds the Wi-Fi name and 3004 the password.
        assertEquals("MY-CAM", camera.cam.text(3003));
        assertEquals("secret123", camera.cam.text(3004));

        // Turns HDR on first, so the reset has a value to put back to 0.
        camera.cam.setSetting(2004, 1);
        ShadowToast.reset();
        click(s(R.string.title_camera_reset));
        set();
        waitForToast(R.string.msg_setting_success);
        assertEquals(0, camera.cam.setting(2004));

        ShadowToast.reset();
        click(s(R.string.title_camera_format_sd));
        set();
        waitForToast(R.string.msg_setting_success);
        // Formatting must leave the card with no files.
        assertTrue(camera.cam.files().isEmpty());
    }

    @Test
    public void manualClockSendsThePickedDateAndTime() throws Exception {
        start(true);
        String title = s(R.string.title_time_settings);
        click(title);
        // Index 1 is the manual choice; it opens a date dialog, then a time dialog, each confirmed
        // with Set.
        pickAndSet(1);
        ((DatePickerDialog) dialog()).updateDate(2021, 4, 6);
        set();
        ((TimePickerDialog) dialog()).updateTime(7, 8);
        set();
        waitForToast(R.string.msg_setting_success);
        // Both month arguments are zero-based, so 4 is May in the picker and in the calendar. The
        // camera's date text (3005) and time text (3006) must parse together as "yyyy-MM-dd
        // HH:mm:ss" to 2021-05-06 07:08:00.
        assertEquals(new GregorianCalendar(2021, 4, 6, 7, 8).getTime(),
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(camera.cam.text(3005) + " " + camera.cam.text(3006)));
        camera.waitFor(() -> s(R.string.item_sync_manual).equals(row(title).subtitle));
    }

    @Test
    public void savedCamerasAreListedSwitchedToAndDeleted() {
        // The saved list, each name followed by two spaces, is written before start, so the
        // connected camera's name is added after it.
        MyApplication.getPreferences().edit().putString("SSIDs", "OLD-CAM  GONE-CAM  ").commit();
        ScanResult seen = new ScanResult();
        seen.SSID = "OLD-CAM";
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Only OLD-CAM is reported by the Wi-Fi scan, which separates the "switchable" row from
        // the "not found" one.
        shadowOf(wifi).setScanResults(Arrays.asList(seen));
        start(true);
        assertEquals(s(R.string.item_connected), row("CAM-TEST").subtitle);
        assertEquals(s(R.string.item_switchable), row("OLD-CAM").subtitle);
        assertEquals(s(R.string.item_not_found), row("GONE-CAM").subtitle);

        click("GONE-CAM");
        set();
        assertNull(row("GONE-CAM"));
        // Deleting GONE-CAM leaves the other two in their saved order, CAM-TEST last because it
        // was added on connecting.
        assertEquals("OLD-CAM  CAM-TEST  ", MyApplication.getPreferences().getString("SSIDs", ""));

        click("OLD-CAM");
        set();
        // Choosing a saved camera only records it as targetSsid here.
        assertEquals("OLD-CAM", activity.targetSsid);
    }

    @Test
    public void disconnectRowDropsTheCameraGroups() {
        start(true);
        click(s(R.string.title_camera_disconnect_connection));
        // Disconnecting removes the camera groups, including the disconnect row's own group.
        camera.waitFor(() -> group(s(R.string.title_camera_settings)) < 0);
        assertEquals(-1, group(s(R.string.title_camera_disconnect_connection)));
    }

    @Test
    public void folderAndDownloadGroupsOpenTheirScreens() {
        // The phone photo folder is created first, as the phone folder screen expects it to exist.
        new File(MyApplication.photoDir).mkdirs();
        start(true);
        click(s(R.string.title_camera_folder));
        // The camera's folder opens the file screen read-only; the phone's folder opens it
        // writable.
        camera.waitFor(() -> fileScreen() != null && fileScreen().readOnly);
        click(s(R.string.title_phone_folder));
        camera.waitFor(() -> fileScreen() != null && !fileScreen().readOnly);
        // With no downloads, the group title carries the count " (0)", and the dialog it opens
        // shows that same title.
        click(s(R.string.title_download_list) + " (0)");
        assertTrue(dialog().isShowing());
        assertEquals(s(R.string.title_download_list) + " (0)", shadowOf(dialog()).getTitle());
    }

    FileFragment fileScreen() {
        // Null until a file screen has been shown under that tag.
        return (FileFragment) activity.getSupportFragmentManager().findFragmentByTag("FileFragment");
    }

    /** Lets the drawer slide: time passes and the screen draws its frames. */
    void frames() {
        // 480x800 is only a drawing surface; 30 rounds of 20 ms give the drawer 600 ms of looper
        // time, with a frame drawn after each round.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void drawerOpensAtAGroupAndBackClosesIt() {
        start(false);
        // Expands the app settings group, so the later check can show that opening another group
        // collapses it.
        click(s(R.string.title_app_settings));
        menu.drawerLayout.closeDrawers();
        frames();
        assertFalse(SideMenuFragment.isDrawerOpen());
        // no camera settings group without a camera: the drawer opens as it is
        SideMenuFragment.openMenuGroup(5);
        frames();
        assertTrue(SideMenuFragment.isDrawerOpen());
        // Group 0 must expand the camera switch list and collapse the app settings group.
        SideMenuFragment.openMenuGroup(0);
        frames();
        assertTrue(menu.expandableList.isGroupExpanded(group(s(R.string.title_camera_switch_list))));
        assertFalse(menu.expandableList.isGroupExpanded(group(s(R.string.title_app_settings))));

        // Back with the drawer open closes it and leaves the activity running.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frames();
        assertFalse(SideMenuFragment.isDrawerOpen());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sortOrderResortsTheFileList() {
        new File(MyApplication.photoDir).mkdirs();
        start(false);
        // The rows are added straight into the list FileManager hands out, and the same list
        // object is checked after sorting.
        ArrayList<FileInfo> files = FileManager.getInstance().getFiles();
        files.add(new FileInfo("/b.jpg", 1, 1));
        files.add(new FileInfo("/a.jpg", 1, 1));
        String title = s(R.string.title_file_sort);
        click(title);
        // Index 1 (old to new) must put /a.jpg first; index 0 (new to old) must put /b.jpg first.
        pickAndSet(1);
        assertEquals("/a.jpg", files.get(0).path);
        assertEquals(s(R.string.item_old_new), row(title).subtitle);
        click(title);
        pickAndSet(0);
        assertEquals("/b.jpg", files.get(0).path);
        assertEquals(s(R.string.item_new_old), row(title).subtitle);
    }

    @Test
    public void clearCacheEmptiesTheFolder() throws Exception {
        new File(MyApplication.photoDir).mkdirs();
        File cached = new File(MyApplication.filesDir, "DCIM/big.mp4");
        cached.getParentFile().mkdirs();
        // 3 << 20 is 3,145,728 bytes, which the row reports as "3 MB".
        Files.write(cached.toPath(), new byte[3 << 20]);
        start(false);
        String title = s(R.string.title_clear_cache);
        assertEquals(s(R.string.item_used) + " 3 MB", row(title).subtitle);
        click(title);
        set();
        // The subtitle must fall to " 0 MB" and the cached file must be gone from the app's files
        // folder.
        camera.waitFor(() -> row(title).subtitle.endsWith(" 0 MB"));
        assertFalse(cached.exists());
    }
}
