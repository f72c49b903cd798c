/*
 * Background listing started by openPath. For camera paths it puts the camera into playback if
 * needed, saving the previous mode under "mode", then lists through CameraApi. Local paths are
 * listed from disk, with metadata taken from prefs or read from each file. Either way the path is
 * pushed onto history, the list is sorted by the saved sortType and a LoadFilesResult is posted to
 * the handler.
 */
package com.zenlavik.files;

import com.zenlavik.MyApplication;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.camera2.CameraApi;
import com.zenlavik.camera2.CameraSettings;
import com.zenlavik.camera2.CameraState;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

class LoadFilesTask implements Runnable {
    final String path;
    final FileManager manager;
    final boolean camera;
    LoadFilesTask(FileManager manager, boolean camera, String path) {
        this.manager = manager;
        this.camera = camera;
        this.path = path;
    }
    @Override
    public void run() {
        boolean result = false;

        if (this.camera) {
            // With mode null neither branch lists anything, so the cleared list stays non-null and
            // is reported as a success with no entries.
            if (CameraSettings.mode != null
                    && CameraSettings.mode.equals("playback")) {
                this.manager.files = CameraApi.listFiles(this.path);
            } else if (CameraSettings.mode != null) {
                // The previous mode is saved before switching.
                MyApplication.getPreferences().edit()
                        .putString("mode", CameraSettings.mode).commit();
                // For isAmbarella only the local mode value changes; other cameras are asked
                // through setSetting, and a nonzero error leaves files null.
                if (CameraState.isAmbarella()) {
                    CameraSettings.mode = "playback";
                    this.manager.files = CameraApi.listFiles(this.path);
                } else {
                    Map<String, Object> response = CameraApi.setSetting("mode", "playback");
                    if (response.get("error").equals(0))
                        this.manager.files = CameraApi.listFiles(this.path);
                    else
                        this.manager.files = null;
                }
                // Runs after any switch attempt, including a refused one.
                SideMenuFragment.refreshMenu(true);
            }

            // Only a null from listFiles or a refused switch to playback counts as failure, and it
            // leaves an empty list rather than null.
            if (this.manager.files == null) {
                this.manager.files = new ArrayList<FileInfo>();
                result = false;
            } else {
                // Camera entries get stored records only; metadata is never read from them here.
                for (FileInfo file : this.manager.files)
                    file.loadFromPrefs();
                result = true;
            }
        } else {
            // listFiles returns null when the path is not a readable directory. Entries are
            // appended to the list openPath cleared.
            File[] localFiles = new File(this.path).listFiles();

            if (localFiles != null) {
                for (File file : localFiles) {
                    FileInfo info = new FileInfo(file);
                    // The file is read only when no record is stored, and loadMetadata(true) may
                    // replace lastModified with the media date.
                    if (!info.loadFromPrefs())
                        info.loadMetadata(true);
                    this.manager.files.add(info);
                }
                result = true;
            } else
                result = false;
        }
        // Pushed even on failure, so a later goBack returns to the entry below it.
        this.manager.history.add(this.path);
        this.manager.sortFiles(
                this.manager.files,
                MyApplication.getPreferences().getInt("sortType",
                        0));
        this.manager.handler.post(new LoadFilesResult(this, result));
    }
}
