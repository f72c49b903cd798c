/*
 * Drives the file browser against the TestCamera rule: each test opens the camera or phone folder
 * with open(), then clicks tabs, rows and the action-bar and header buttons. It then checks the
 * listed names, the files on both sides and the video state. The helpers read the shared activity
 * and files fields, so open() comes before page(), names(), row() or blockThumb(). Clicks hand
 * work to the main looper and to work that finishes later, so steps are followed by camera.idle()
 * or a camera.waitFor() poll before asserting.
 */
package com.zenlavik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.luckychip.nv.camera.R;
import com.zenlavik.files.FileInfo;
import com.zenlavik.files.FileManager;
import com.zenlavik.widget.FNActionBar;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest {
    /**
     * Provides the camera the app talks to, its files through file(name), its readOnly set, and
     * idle() and waitFor() for letting pending work finish.
     */
    @Rule public TestCamera camera = new TestCamera();

    /**
     * As the assertions show, the camera folder's tab 0 lists PHOTO, SMALL, BIG in that order, tab
     * 1 only SMALL and BIG, and tab 2 only PHOTO.
     */
    static final String BIG = TestCamera.BIG_MOV, SMALL = TestCamera.SMALL_MOV, PHOTO = TestCamera.PHOTO_JPG;
    MainActivity activity;
    FileFragment files;

    /** Opens a folder as the side menu does, and waits for its listing. */
    private void open(boolean cameraFolder) {
        // Built only once per test, so a test that has already made the activity opens the folder
        // in that same activity.
        if (activity == null)
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (cameraFolder)
            camera.connect();
        files = FileFragment.openFileFragment(activity, true, activity.getString(cameraFolder
            ? R.string.title_camera_folder : R.string.title_phone_folder), cameraFolder);
        // Ready once the pages exist and tab 0 has its ListView and at least one non-header file;
        // an empty folder never meets this.
        camera.waitFor(() -> files.fileItems != null && page(0).listView != null && !names(0).isEmpty());
    }

    private FileListFragment page(int tab) {
        return (FileListFragment) files.fileItems.get(tab);
    }

    /** The file names a tab lists, headers left out. */
    private List<String> names(int tab) {
        List<String> names = new ArrayList<>();
        // Entries of size -1 are header rows; the rest keep list order, so exact sequences can be
        // compared.
        for (Object o : page(tab).items)
            if (((FileInfo) o).size != -1)
                names.add(((FileInfo) o).name);
        return names;
    }

    private View row(String name) {
        // Only rows the ListView has laid out are searched, matched by the ItemView tag's title,
        // so an off-screen row fails with AssertionError.
        ListView list = page(files.currentTab).listView;
        for (int i = 0; i < list.getChildCount(); i++) {
            Object tag = list.getChildAt(i).getTag();
            if (tag != null && ((ItemView) tag).titleText.getText().toString().equals(name))
                return list.getChildAt(i);
        }
        throw new AssertionError(name + " not shown");
    }

    private String title() {
        // The title is the first child of the action bar's second child; in select mode it reads
        // like "(2/3)".
        return ((TextView) ((ViewGroup) FNActionBar.getInstance().getChildAt(1)).getChildAt(0)).getText().toString();
    }

    private void confirm(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        camera.idle();
    }

    private void back() {
        // Sends the back key through the activity's own key handling.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        camera.idle();
    }

    @Test
    public void cameraFolderListsItsFilesUnderTheTabsWithCameraThumbnails() {
        open(true);
        assertEquals(Arrays.asList(PHOTO, SMALL, BIG), names(0));
        // Waits until every file entry's thumbnail file exists on the phone.
        camera.waitFor(() -> {
            for (Object o : page(0).items)
                if (((FileInfo) o).size != -1 && !((FileInfo) o).getThumbFile().exists())
                    return false;
            return true;
        });
        // The resolution on BIG's row is filled in later, so it is polled for 1920x1080.
        camera.waitFor(() -> ((TextView) row(BIG).findViewById(R.id.adapter_listitem_txt_resolution)).getText().toString().contains("1920x1080"));
        files.tabLayout.getTabImage(1).performClick();
        camera.idle();
        assertEquals(1, files.viewPager.getCurrentItem());
        assertEquals(Arrays.asList(SMALL, BIG), names(1));
        files.tabLayout.getTabImage(2).performClick();
        camera.idle();
        assertEquals(Arrays.asList(PHOTO), names(2));
        files.tabLayout.getTabImage(0).performClick();
        camera.idle();

        // Back from the browser removes FileFragment and leaves LiveFragment added.
        back();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("FileFragment"));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("LiveFragment").isAdded());
    }

    @Test
    public void downloadedSelectionHasTheCameraBytesAndShowsDoneInOneList() throws Exception {
        open(true);
        // A long click starts select mode with the pressed row as the first selection.
        row(BIG).performLongClick();
        camera.idle();
        assertTrue(FileFragment.isSelectModeActive());
        assertEquals(BIG, ((FileInfo) page(0).selectedItems.get(0)).name);
        row(PHOTO).performClick();
        // The title counts selected over listed files: 2 of 3.
        assertEquals("(2/3)", title());

        files.headerImage1.performClick();
        // The downloads start after BUTTON_NEGATIVE, so in this dialog that button goes ahead.
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(FileFragment.isSelectModeActive());
        File big = new File(MyApplication.photoDir, BIG), photo = new File(MyApplication.photoDir, PHOTO);
        // BIG is done when its phone copy is as long as the camera's; then both copies must match
        // byte for byte.
        camera.waitFor(() -> big.length() == camera.file(BIG).length() && photo.exists());
        assertArrayEquals(Files.readAllBytes(camera.file(BIG).toPath()), Files.readAllBytes(big.toPath()));
        assertArrayEquals(Files.readAllBytes(camera.file(PHOTO).toPath()), Files.readAllBytes(photo.toPath()));

        // Both downloads must report in one list dialog, not one dialog per file.
        int lists = 0;
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (shadowOf((AlertDialog) d).getView() instanceof ListView)
                lists++;
        assertEquals(1, lists);
        ListView list = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // Idles on each poll so the rows redraw; done when exactly two rows show the downloaded
        // status.
        camera.waitFor(() -> {
            camera.idle();
            for (int i = 0; i < list.getChildCount(); i++)
                if (!((TextView) list.getChildAt(i).findViewById(R.id.adapter_downloaditem_txt_status)).getText()
                        .toString().equals(activity.getString(R.string.item_file_downloaded)))
                    return false;
            return list.getChildCount() == 2;
        });
        // Once downloaded, BIG's row hides its large download icon.
        camera.waitFor(() -> row(BIG).findViewById(R.id.adapter_listitem_img_download_big).getVisibility() != View.VISIBLE);
    }

    /** Puts a folder with a file in it where the thumbnail goes, so the phone can't delete it. */
    private void blockThumb(String name) {
        FileInfo info = null;
        for (Object o : page(0).items)
            if (name.equals(((FileInfo) o).name))
                info = (FileInfo) o;
        // name must be listed in tab 0. Waiting first makes sure the thumbnail has been written
        // before it is replaced, and File.delete() on a non-empty folder returns false.
        File thumb = info.getThumbFile();
        camera.waitFor(() -> thumb.exists());
        thumb.delete();
        new File(thumb, "x").mkdirs();
    }

    @Test
    public void deleteRemovesTheFileFromCameraAndListButARefusedOneStays() {
        open(true);
        blockThumb(PHOTO);
        // The camera refuses to delete SMALL, while PHOTO's thumbnail can't be removed on the
        // phone.
        camera.cam.readOnly.add(SMALL);
        // The action bar's first right button enters select mode without a long click.
        FNActionBar.getInstance().getRight1Image().performClick();
        row(PHOTO).performClick();
        row(SMALL).performClick();
        files.headerImage3.performClick();
        confirm(DialogInterface.BUTTON_NEGATIVE);
        // Done when PHOTO has left the list and the dialog has closed; SMALL must still be on the
        // camera and listed.
        camera.waitFor(() -> !names(0).contains(PHOTO) && !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(camera.file(PHOTO).exists());
        assertTrue(camera.file(SMALL).exists());
        assertEquals(Arrays.asList(SMALL, BIG), names(0));
    }

    @Test
    public void phoneFolderListsPhotoDirWithThumbnailsMadeOnThePhone() throws Exception {
        File dir = new File(MyApplication.photoDir);
        dir.mkdirs();
        // A real 64×48 JPEG, so the phone can decode it into a thumbnail; the clip is 100 zero
        // bytes.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "PIC.JPG"))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Files.write(new File(dir, "CLIP.MP4").toPath(), new byte[100]);
        // a failed open with no folder leaves the next one free to load
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(FileManager.getInstance().openPath(activity, null, false, true));
        open(false);
        assertEquals(Arrays.asList("PIC.JPG", "CLIP.MP4"), names(0));
        // items[1] is taken as PIC.JPG, the entry before it being a header row that names() skips.
        FileInfo pic = (FileInfo) page(0).items.get(1);
        camera.waitFor(() -> pic.getThumbFile().exists());

        // a thumbnail the phone can't delete leaves the delete to finish
        blockThumb("PIC.JPG");
        FNActionBar.getInstance().getRight1Image().performClick();
        row("PIC.JPG").performClick();
        files.headerImage3.performClick();
        confirm(DialogInterface.BUTTON_NEGATIVE);
        camera.waitFor(() -> !names(0).contains("PIC.JPG") && !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(new File(dir, "PIC.JPG").exists());
    }

    @Test
    public void phoneVideoStopsWhenThePreviewPagesAreRebuilt() throws Exception {
        File dir = new File(MyApplication.photoDir);
        dir.mkdirs();
        Files.write(new File(dir, "CLIP.MP4").toPath(), new byte[100]);
        open(false);
        row("CLIP.MP4").performClick();
        camera.idle();
        PreviewFragment preview = (PreviewFragment) activity.getSupportFragmentManager().findFragmentByTag("PreviewFragment");
        // The first pager child's tag is its VideoPlayerHolder.
        VideoPlayerHolder holder = (VideoPlayerHolder) preview.pager.getChildAt(0).getTag();
        holder.playButton.performClick();
        // Lets delayed main-thread work run so playback starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(ShadowVideoView.START, shadowOf(holder.fnVideoView).getCurrentVideoState());

        // Rebuilding the pages must unprepare the old holder and stop its video.
        preview.reloadFiles();
        camera.idle();
        assertFalse(holder.prepared);
        assertEquals(ShadowVideoView.STOP, shadowOf(holder.fnVideoView).getCurrentVideoState());
    }

    @Test
    public void previewPagesToTheNextFileAndPlaysAVideoFromTheCamera() {
        open(true);
        row(PHOTO).performClick();
        camera.idle();
        PreviewFragment preview = (PreviewFragment) activity.getSupportFragmentManager().findFragmentByTag("PreviewFragment");
        assertEquals(0, preview.pager.getCurrentItem());
        // Clicking entry 1 of preview.fileList pages the preview to item 1 and sets the title to
        // that file.
        preview.fileList.performItemClick(preview.fileList.getChildAt(1), 1, 1);
        camera.idle();
        assertEquals(1, preview.pager.getCurrentItem());
        assertEquals(SMALL, title());

        View page = null;
        // Pager children may not be in page order, so the page is found by its holder's position.
        for (int i = 0; i < preview.pager.getChildCount(); i++)
            if (((VideoPlayerHolder) preview.pager.getChildAt(i).getTag()).position == 1)
                page = preview.pager.getChildAt(i);
        VideoPlayerHolder holder = (VideoPlayerHolder) page.getTag();
        holder.playButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // A camera clip plays from the camera's HTTP server under /DCIM/MOVIE/ with its file name.
        assertEquals("http://" + TestCamera.IP + "/DCIM/MOVIE/" + SMALL, shadowOf(holder.fnVideoView).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(holder.fnVideoView).getCurrentVideoState());

        // The first back only stops the video; the second closes the preview.
        back();
        assertFalse(holder.prepared);
        back();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("PreviewFragment"));
    }

    @Test
    public void listGridToggleKeepsTheFilesAndIsRemembered() {
        open(true);
        // The second right button switches to the grid and saves fileMode 1 in the preferences.
        FNActionBar.getInstance().getRight2Image().performClick();
        camera.idle();
        assertEquals(1, MyApplication.getPreferences().getInt("fileMode", 0));
        assertEquals(1, page(0).viewMode);
        assertEquals(Arrays.asList(PHOTO, SMALL, BIG), names(0));
        assertEquals(View.VISIBLE, page(0).gridView.getVisibility());
        assertEquals(3 + 3, page(0).gridView.getChildCount());

        FNActionBar.getInstance().getRight2Image().performClick();
        camera.idle();
        assertEquals(0, page(0).viewMode);
        assertEquals(Arrays.asList(PHOTO, SMALL, BIG), names(0));
        // row() throws when BIG isn't shown, so this checks the list shows it again.
        row(BIG);
    }
}
