/*
 * Describes one camera or local file: its name, path, size, timestamp and a type derived from the
 * name. It also derives local paths for a copy, a cache file and a thumbnail. Resolution, duration
 * and lastModified persist in SharedPreferences as a double-space separated record keyed by the
 * thumbnail path. A "thumbInfo" string lists those keys. loadMetadata reads media metadata and
 * saves it, loadFromPrefs restores it and removeFromPrefs drops it. Identity for removeMatching is
 * path plus lastModified, through isSameFile.
 */
package com.zenlavik.files;

import android.content.SharedPreferences;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;

import com.zenlavik.MyApplication;
import com.zenlavik.core.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class FileInfo {
    public String name;
    public String path;
    public String resolution;
    public long size;
    public long lastModified;
    public boolean selected;
    public boolean directory;
    /**
     * 0: video 1: image 2: file 3: hidden file or directory
     */
    public int type;
    /**
     * Starts at -1 until metadata or a stored record supplies it.
     */
    public int duration; // sec
    public int retries;

    public long sortKey;

    /**
     * The local copy: photoDir plus the name for the path constructor, or the given File itself
     * for the File constructor.
     */
    private File file;
    private File cacheFile;
    private File thumbFile;

    /**
     * Names are lowercased before matching; hidden prefixes are tested first, so ".clip.mp4" is
     * type 3, not video.
     */
    private static final String[] videoExtensions = {".mp4", ".mov"};
    private static final String[] imageExtensions = {".jpg"};
    private static final String[] hiddenPrefixes = {".", "misc/",
            "system volume information/"};

    public FileInfo(String path, long size, long lastModified) {
        this.path = path;
        this.size = size;
        this.lastModified = lastModified;
		// A trailing slash alone marks a directory for this constructor.
		this.directory = path.endsWith("/");
        // For a directory the final slash is skipped when searching, so "/DCIM/100/" gives "100/"
        // with its slash kept, while "/DCIM/a.mp4" gives "a.mp4".
        this.name = path.substring((this.directory ? path.substring(0, path.length()-1) : path).lastIndexOf("/") + 1, path.length());
        this.resolution = null;
        this.duration = -1;
        this.retries = 0;
        this.sortKey = 0;
        this.selected = false;
        // Thumbnail and cache names drop '/', '.' and '_' from the path and append "_" plus
        // lastModified: "/DCIM/a_1.mp4" at 500 becomes "DCIMa1mp4_500".
        this.thumbFile = new File(MyApplication.thumbsDir + "/"
                        + path.replace("/", "").replace(".", "").replace("_", "")
                        + "_" + lastModified);
        // The local copy is keyed by name only, so the same name in two folders maps to one file.
        this.file = new File(MyApplication.photoDir + "/" + this.name);
        this.cacheFile = new File(MyApplication.filesDir + "/"
                + path.replace("/", "").replace(".", "").replace("_", "") + "_"
                + lastModified);

        // The type is chosen in the order hidden, video, image, other, and the first match
        // returns.
        for (String prefix : FileInfo.hiddenPrefixes)
            if (this.name.toLowerCase().startsWith(prefix)) {
                this.type = 3;
                return;
            }

        for (String extension : FileInfo.videoExtensions)
            if (this.name.toLowerCase().endsWith(extension)) {
                this.type = 0;
                return;
            }

        for (String extension : FileInfo.imageExtensions)
            if (this.name.toLowerCase().endsWith(extension)) {
                this.type = 1;
                return;
            }

        this.type = 2;
    }

    /**
     * Takes path, size, timestamp and directory flag from the File. Its absolute path carries no
     * trailing slash, so the "misc/" and "system volume information/" prefixes don't match names
     * built here.
     */
    public FileInfo(File file) {
        this.path = file.getAbsolutePath();
        this.size = file.length();
        this.lastModified = file.lastModified();
        this.name = this.path.substring(this.path.lastIndexOf("/") + 1, this.path.length());
        this.resolution = null;
        this.duration = -1;
        this.retries = 0;
        this.sortKey = 0;
        this.selected = false;
        this.directory = file.isDirectory();
        this.thumbFile = new File(MyApplication.thumbsDir
                + "/"
                + this.path.replace("/", "").replace(".", "").replace("_", "")
                + "_" + this.lastModified);
        this.file = file;
        this.cacheFile = new File(MyApplication.filesDir + "/"
                + this.path.replace("/", "").replace(".", "").replace("_", "")
                + "_" + this.lastModified);

        for (String prefix : FileInfo.hiddenPrefixes)
            if (this.name.toLowerCase().startsWith(prefix)) {
                this.type = 3;
                return;
            }

        for (String extension : FileInfo.videoExtensions)
            if (this.name.toLowerCase().endsWith(extension)) {
                this.type = 0;
                return;
            }

        for (String extension : FileInfo.imageExtensions)
            if (this.name.toLowerCase().endsWith(extension)) {
                this.type = 1;
                return;
            }

        this.type = 2;
    }

    /**
     * Splits a toRecord string on two spaces. Field 0, the name, is ignored, and the name is
     * rebuilt from the path. For example, "a.mp4  /DCIM/a.mp4  1920x1080  1024  500  30  " yields
     * six fields, with the trailing empty one dropped. Fewer fields throw an index exception, and
     * non-numeric numbers throw NumberFormatException.
     */
    public static FileInfo parseInfo(String record) {
        String[] splits = record.split("  ");
        // A "null" path becomes null, and the constructor then throws on path.endsWith.
        String path = splits[1].equals("null") ? null : splits[1];
        String res = splits[2].equals("null") ? null : splits[2];
        long size = Long.parseLong(splits[3]);
        long lastModified = Long.parseLong(splits[4]);
        int duration = Integer.parseInt(splits[5]);
        FileInfo info = new FileInfo(path, size, lastModified);
        info.resolution = res;
        info.duration = duration;
        return info;
    }

    /**
     * Drops every entry with the same path and lastModified. The i-- re-checks the index that
     * shifted down, so adjacent matches are all removed.
     */
    public static void removeMatching(ArrayList<FileInfo> files, FileInfo file) {
        for (int i = 0; i < files.size(); ++i)
            if (files.get(i).isSameFile(file))
                files.remove(i--);
    }

    /**
     * Every field, the last included, ends with two spaces. Nulls are written as the text "null",
     * which parseInfo maps back to null.
     */
    public static String toRecord(FileInfo info) {
        String record = "";
        record += info.name != null ? info.name : "null";
        record += "  ";
        record += info.path != null ? info.path : "null";
        record += "  ";
        record += info.resolution != null ? info.resolution : "null";
        record += "  ";
        record += info.size;
        record += "  ";
        record += info.lastModified;
        record += "  ";
        record += info.duration;
        record += "  ";
        return record;
    }

    public File getThumbFile() {
        return this.thumbFile;
    }
	
	public File getFile() {
        return this.file;
    }

    public File getCacheFile() {
        return this.cacheFile;
    }

    /**
     * The same path with a different timestamp counts as a different file.
     */
    public boolean isSameFile(FileInfo other) {
        return this.path.equals(other.path)
                && this.lastModified == other.lastModified;
    }

    /**
     * Looks up the record stored under the thumbnail path and copies only lastModified, resolution
     * and duration. The key keeps the construction-time timestamp while the record may hold a
     * media date, so a fresh object built from a file's mtime can have lastModified replaced here.
     */
    public boolean loadFromPrefs() {
        String record = MyApplication.getPreferences().getString(
                this.thumbFile.getAbsolutePath(), null);
        if (record != null) {
            FileInfo other = FileInfo.parseInfo(record);
            this.lastModified = other.lastModified;
            this.resolution = other.resolution;
            this.duration = other.duration;
            return true;
        } else
            return false;
    }

    /**
     * The key is the thumbnail path fixed at construction, even if loadMetadata has since changed
     * lastModified.
     */
    public FileInfo saveToPrefs() {
        SharedPreferences prefs = MyApplication.getPreferences();
        SharedPreferences.Editor edit = prefs.edit();
        String thumbInfo = this.thumbFile.getAbsolutePath();
        String record = FileInfo.toRecord(this);
        String record_list = prefs.getString("thumbInfo", "");
        // The key plus its two-space separator is appended to the index only if it isn't already
        // there. commit writes synchronously.
        if (!record_list.contains(thumbInfo + "  "))
            edit.putString("thumbInfo", record_list + thumbInfo + "  ");
        edit.putString(thumbInfo, record);
        edit.commit();
        return this;
    }

    /**
     * Cuts this key and its separator out of the index and deletes its record in one synchronous
     * commit.
     */
    public FileInfo removeFromPrefs() {
        SharedPreferences prefs = MyApplication.getPreferences();
        SharedPreferences.Editor edit = prefs.edit();
        String thumbInfo = this.thumbFile.getAbsolutePath();
        String record_list = prefs.getString("thumbInfo", "");
        edit.putString("thumbInfo", record_list.replace(thumbInfo + "  ", ""));
        edit.remove(thumbInfo);
        edit.commit();
        return this;
    }

    /**
     * True only when the local copy exists, has a stored record, and that record's lastModified
     * equals this object's. The record is looked up by the copy's own path and on-disk timestamp.
     */
    public boolean isCacheValid() {
        if (this.file.exists()) {
            FileInfo info = new FileInfo(this.file);
            if (!info.loadFromPrefs())
                return false;
            if (info.lastModified == this.lastModified)
                return true;
        }
        return false;
    }

    /**
     * Returns false for types 2 and 3 or when reading throws. On success it saves the record.
     * getTime lets the media date replace lastModified.
     */
    public boolean loadMetadata(boolean getTime) {
        if (this.type == 0) {
            MediaMetadataRetriever mediaMetadataRetriever = null;
            try {
                mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(this.path);
                String data_time = mediaMetadataRetriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE);
                String data_width = mediaMetadataRetriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String data_height = mediaMetadataRetriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String data_duration = mediaMetadataRetriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The 'T' and 'Z' are stripped to fit the pattern, and the value is parsed in the
                // default time zone. A parse error lands in the catch, so nothing is saved and
                // false is returned.
                if (getTime && data_time != null)
                    this.lastModified = new SimpleDateFormat(
                            "yyyyMMdd HHmmss.SSS").parse(
                            data_time.replace("T", " ").replace("Z", "")).getTime();
                if (data_width != null && data_height != null)
                    this.resolution = data_width + "x" + data_height;
                if (data_duration != null)
                    this.duration = Integer.parseInt(data_duration) / 1000;
                this.saveToPrefs();
                return true;
            } catch (Exception ex) {
                Logger.log("FileInfo", "error file: " + this.path);
                ex.printStackTrace();
            } finally {
                // Released in finally so the retriever is freed on both success and error.
                if (mediaMetadataRetriever != null)
                    try { mediaMetadataRetriever.release(); } catch (Exception e) { }
            }
            return false;
        } else if (this.type == 1) {
            try {
                ExifInterface exif = new ExifInterface(this.path);
                String data_time = exif
                        .getAttribute(ExifInterface.TAG_DATETIME);
                String data_width = exif
                        .getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
                String data_height = exif
                        .getAttribute(ExifInterface.TAG_IMAGE_LENGTH);
                // EXIF datetime uses colons in the date part and is parsed in the default time
                // zone.
                if (getTime && data_time != null)
                    this.lastModified = new SimpleDateFormat(
                            "yyyy:MM:dd HH:mm:ss").parse(data_time).getTime();
                if (data_width != null && data_height != null)
                    this.resolution = data_width + "x" + data_height;
                this.saveToPrefs();
                return true;
            } catch (Exception ex) {
                Logger.log("FileInfo", "error file: " + this.path);
                ex.printStackTrace();
            }
            return false;
        } else
            return false;
    }
}
