/*
 * Shows camera files as a list beside a ViewPager, one page per entry of displayedFiles, with
 * delete and share/download buttons on the shared action bar. onCreate fetches the singletons.
 * onCreateView builds the views, fills displayedFiles through reloadFiles and selects the starting
 * file. selectPage then keeps list highlight, pager position, title, per-page playback and
 * downloads in step. The listener classes and receiver reach back into these fields, so
 * currentIndex and displayedFiles are state shared by every handler, and a background
 * ThumbnailGenerator thread is started and interrupted through startLoading and stopLoading.
 */
package com.zenlavik;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenlavik.camera2.CameraApi;
import com.zenlavik.camera2.CameraSettings;
import com.zenlavik.core.LayoutScaler;
import com.zenlavik.core.WifiHelper;
import com.zenlavik.files.FileInfo;
import com.zenlavik.files.FileListener;
import com.zenlavik.files.FileManager;
import com.zenlavik.widget.FNActionBar;
import com.zenlavik.widget.FNViewPager;
import com.luckychip.nv.camera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class PreviewFragment extends Fragment {
    /**
     * Entries shown by both list and pager, filtered by mode in reloadFiles; currentIndex indexes
     * into it.
     */
    ArrayList<FileInfo> displayedFiles;
    ListView fileList;
    boolean isLoading = false;
    /**
     * Taken from show()'s video argument. When true, the second bar button downloads unless the
     * cache is valid, and marked type 0 names go to renamedFiles instead of the list.
     */
    boolean localMode;
    /**
     * Both adapters are notified as a pair wherever displayedFiles changes and the preview stays
     * open.
     */
    BaseAdapter listAdapter = new FileListAdapter(this);

    private FileListener fileChangeListener = new PreviewFileListCallback(this);
    private int mode;
    WifiHelper wifiHelper;
    FileManager fileStore;
    FNActionBar actionBar;
    /**
     * Set by the initial lookup in onCreateView and afterwards only through selectPage.
     */
    int currentIndex;
    private FileInfo initialFile;
    /**
     * Thread running ThumbnailGenerator; startLoading creates one only while this field is null.
     */
    Thread loaderThread;
    Handler handler;
    private BroadcastReceiver fileInfoReceiver = new FileInfoReceiver(this);
    /**
     * Cleared and refilled by each reloadFiles call, together with displayedFiles.
     */
    HashMap<String, FileInfo> renamedFiles;
    LayoutScaler screenScaler;
    int fingerCount = 0;

    android.support.v4.view.PagerAdapter pagerAdapter = new MediaPagerAdapter(this);
    private android.support.v4.view.ViewPager.OnPageChangeListener pageChangeListener = new PagerChangeListener(this);
    FNViewPager pager;

    private AdapterView.OnItemClickListener itemClickListener = new PageItemClickListener(this);
    float touchStartX;
    float imageLeftGap;
    float imageRightGap;
    float touchStartY;

    /**
     * Looks the fragment up by its tag through MainActivity.instance, so it reports false before
     * any show() and while the fragment is added but hidden.
     */
    public static boolean isPreviewShowing() {
        PreviewFragment previewFragment = (PreviewFragment) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("PreviewFragment");
        return previewFragment == null ? false : previewFragment.isVisible();
    }

    public static boolean isLocalPreview() {
        PreviewFragment previewFragment = (PreviewFragment) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("PreviewFragment");
        return previewFragment == null ? false : previewFragment.localMode;
    }

    /**
     * Landscape hides the bar in cover mode and lets the pager fill the height. Portrait makes
     * the pager 3/5 of the screen width tall, e.g. 1080 px wide gives 648 px.
     */
    private void updateLayoutForOrientation() {
        ViewGroup.LayoutParams innerLayoutParams = this.pager.getLayoutParams();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.actionBar.setCoverMode(true);
            this.actionBar.hideBar();
            innerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            this.actionBar.setCoverMode(false);
            this.actionBar.showBar();
            innerLayoutParams.height = getResources().getDisplayMetrics().widthPixels * 3 / 5;
        }
        this.pager.setLayoutParams(innerLayoutParams);
    }

    /**
     * Returns null if the activity is finishing. A new fragment replaces fl_container when local
     * is true or none exists yet; otherwise the existing one is returned with its fields
     * unchanged. localMode takes the video argument, while local only forces the replacement.
     */
    public static PreviewFragment show(Activity activity, boolean local, boolean video, int mode, FileInfo fileInfo) {
        android.support.v4.app.FragmentManager fragmentManager;
        PreviewFragment fragment = null;
        if (!activity.isFinishing()) {
            fragmentManager = ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager();
            fragment = (PreviewFragment) fragmentManager.findFragmentByTag("PreviewFragment");
            if (local || fragment == null) {
                fragment = new PreviewFragment();
                fragment.localMode = video;
                fragment.mode = mode;
                fragment.initialFile = fileInfo;
                // Being on the back stack lets popBackStack close the preview after a delete
                // empties the list or after a download starts.
                fragmentManager.beginTransaction().replace(R.id.fl_container, fragment, "PreviewFragment").addToBackStack(null).commit();
            }
        }
        return fragment;
    }

    /**
     * Thresholds are strict, so exactly 1048576 bytes prints 1024.0 KB and 1536 bytes prints 1.5
     * KB; negative sizes print unknown.
     */
    String formatSize(long size) {
        if (size > 1024L * 1024 * 1024) {
            return String.format("%.1f GB", size / (1024f * 1024 * 1024));
        } else if (size > 1024 * 1024) {
            return String.format("%.1f MB", size / (1024f * 1024));
        } else if (size >= 0) {
            return String.format("%.1f KB", size / 1024f);
        }
        return "unknown";
    }

    /**
     * Takes milliseconds. E.g. 3725000 gives 3725 s, which prints 01:02:05, while 75000 prints
     * 01:15 because the hours field is dropped when zero.
     */
    String formatDuration(long time) {
        int totalSeconds = (int) time / 1000;
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;

        if (hours == 0) {
            return String.format("%02d:%02d", minutes, seconds);
        } else {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
    }

    /**
     * Moves the selection to index, which must be valid in displayedFiles. It unhighlights the old
     * row, highlights the new one and scrolls to keep a neighbour visible. It also stops playback
     * and downloads on other pages, queues thumbnail downloads and may start a cache download for
     * the selected page.
     */
    void selectPage(int index) {
        int firstVisible = this.fileList.getFirstVisiblePosition();
        int lastVisible = this.fileList.getLastVisiblePosition();

        // Only visible rows exist as children, so a row is recoloured only when on screen; its
        // child slot is index minus firstVisible, e.g. index 7 with first 5 is child 2.
        if (this.currentIndex >= firstVisible && this.currentIndex <= lastVisible) {
            View view = this.fileList.getChildAt(this.currentIndex - firstVisible);
            ((ListItemHolder) view.getTag()).layout.setBackgroundResource(R.color.file_item_bg);
        }

        if (index >= firstVisible && index <= lastVisible) {
            View view = this.fileList.getChildAt(index - firstVisible);
            ((ListItemHolder) view.getTag()).layout.setBackgroundResource(R.color.blue_light);
        }

        // Keeps one neighbour in view. E.g. with rows 5..10 visible, selecting 5 scrolls to 4, and
        // selecting 10 scrolls to 11, clamped to the last entry.
        if (index - 1 <= firstVisible) {
            this.fileList.smoothScrollToPosition(index - 1 < 0 ? 0 : index - 1);
        } else if (index + 1 >= lastVisible) {
            this.fileList.smoothScrollToPosition(index + 1 > this.displayedFiles.size() - 1 ? this.displayedFiles.size() - 1 : index + 1);
        }

        // Assigned only after the old row's highlight was cleared, which needed the previous
        // value.
        this.currentIndex = index;
        FileInfo fileInfo = this.displayedFiles.get(index);

        if (this.localMode) {
            // The icon matches what ActionClickListener will do: share once the cache is valid,
            // download otherwise.
            this.actionBar.getRight2Image().setImageResource(fileInfo.isCacheValid() ? R.drawable.ic_share : R.drawable.img_download);
        }

        // The holder of the selected page goes first so its thumbnail is requested first
        ArrayList<VideoPlayerHolder> pausedHolders = new ArrayList<>();
        for (int i = 0; i < this.pager.getChildCount(); i++) {
            View view = this.pager.getChildAt(i);
            VideoPlayerHolder holder = (VideoPlayerHolder) view.getTag();
            // Every other page is stopped. For type 0, queued handler messages 2 and 0 are
            // dropped, and a prepared page stops whichever player is visible and falls back to
            // snapshot and play button.
            if (holder.position != index) {
                pausedHolders.add(holder);

                if (holder.currentItem.type == 0) {
                    holder.handler.removeMessages(2);
                    holder.handler.removeMessages(0);

                    if (holder.prepared) {
                        if (holder.videoView.getVisibility() == View.VISIBLE) {
                            holder.videoView.stopPlayback();
                            holder.videoView.setVisibility(View.GONE);
                        } else if (holder.fnVideoView.getVisibility() == View.VISIBLE) {
                            holder.fnVideoView.stop();
                            holder.fnVideoView.clearDraw();
                            holder.fnVideoView.setVisibility(View.GONE);
                        }

                        holder.busyLayout.setAnimation(null);
                        holder.busyLayout.setVisibility(View.GONE);
                        holder.overlayLayout.setVisibility(View.GONE);
                        holder.snapshotView.setVisibility(View.VISIBLE);
                        holder.playButton.setImageResource(android.R.drawable.ic_media_play);
                        holder.playButton.setVisibility(View.VISIBLE);
                        holder.prepared = false;
                        // A prepared type 0 page keeps startLoading from creating the thread, so
                        // loading is retried once it is reset.
                        startLoading();
                    }
                } else if (holder.currentItem.type == 1) {
                    // A downloading type 1 page has its download stopped and the flag cleared;
                    // otherwise its photo view is reset.
                    if (holder.downloading) {
                        CameraApi.stopDownload(holder.currentItem.path, false);
                        holder.downloading = false;
                    } else {
                        holder.photoView.reset();
                    }
                }
            } else {
                pausedHolders.add(0, holder);
            }
        }

        // A thumbnail download is queued for each page lacking a thumbnail file, selected page
        // first, aimed at the thumbnail path plus .tmp.
        for (final VideoPlayerHolder holder : pausedHolders) {
            if (!holder.currentItem.getThumbFile().exists()) {
                CameraApi.startDownload(holder.currentItem.size + "|" + holder.currentItem.lastModified,
                        new File(holder.currentItem.getThumbFile().getAbsolutePath() + ".tmp"),
                        holder.currentItem.path, true, 0);
            }
        }

        // Only the selected page may start a cache download, and only for a type 1 item with
        // neither a valid cache nor a cache file. downloading is set so that the next selectPage or
        // onPause() switches it off.
        for (final VideoPlayerHolder holder : pausedHolders) {
            if (holder.position == index) {
                if (holder.currentItem.type == 1 && !holder.downloading &&
                        !holder.currentItem.isCacheValid() && !holder.currentItem.getCacheFile().exists()) {
                    CameraApi.startDownloadWithOption(holder.currentItem.size + "|" + holder.currentItem.lastModified + "|cache",
                            new File(holder.currentItem.getCacheFile().getAbsolutePath() + ".tmp"),
                            holder.currentItem.path, true, 1, true);
                    holder.downloading = true;
                }
                break;
            }
        }

        this.actionBar.setTitle(this.displayedFiles.get(index).name, null);
        this.pager.setCurrentItem(index);
    }

    /**
     * Returns false when no preview exists, so the caller handles back itself. Otherwise back
     * first stops any prepared type 0 playback and stays on the preview. Only when nothing was
     * prepared does it call activity.onBackPressed; true means the press was taken.
     */
    public static boolean handleBackPress(Activity activity) {
        PreviewFragment previewFragment = (PreviewFragment) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("PreviewFragment");
        if (previewFragment == null) {
            return false;
        } else {
            boolean stopped = true;
            for (int i = 0; i < previewFragment.pager.getChildCount(); i++) {
                View view = previewFragment.pager.getChildAt(i);
                VideoPlayerHolder holder = (VideoPlayerHolder) view.getTag();
                if (holder.currentItem.type == 0) {
                    holder.handler.removeMessages(2);
                    holder.handler.removeMessages(0);
                    if (holder.prepared) {
                        if (holder.videoView.getVisibility() == View.VISIBLE) {
                            holder.videoView.stopPlayback();
                            holder.videoView.setVisibility(View.GONE);
                        } else if (holder.fnVideoView.getVisibility() == View.VISIBLE) {
                            holder.fnVideoView.stop();
                            holder.fnVideoView.clearDraw();
                            holder.fnVideoView.setVisibility(View.GONE);
                        }

                        holder.busyLayout.setAnimation(null);
                        holder.busyLayout.setVisibility(View.GONE);
                        holder.overlayLayout.setVisibility(View.GONE);
                        holder.snapshotView.setVisibility(View.VISIBLE);
                        holder.playButton.setImageResource(android.R.drawable.ic_media_play);
                        holder.playButton.setVisibility(View.VISIBLE);
                        holder.prepared = false;
                        previewFragment.startLoading();
                        stopped = false;
                    }
                }
            }

            if (stopped) {
                activity.onBackPressed();
            }
            return true;
        }
    }

    /**
     * Mode 0 keeps both types, 1 only type 0 and 2 only type 1; any other mode shows nothing.
     * Afterwards both adapters refresh and thumbnail loading restarts.
     */
    public void reloadFiles() {
        this.displayedFiles.clear();
        this.renamedFiles.clear();

        for (int i = 0; i < this.fileStore.getFiles().size(); i++) {
            FileInfo fileInfo = this.fileStore.getFiles().get(i);

            if ((this.mode == 0 || this.mode == 1) && fileInfo.type == 0) {
                // Handle video files
                if (this.localMode && CameraSettings.smallFileSuffix != null &&
                    fileInfo.name.toLowerCase().contains(CameraSettings.smallFileSuffix + ".")) {
                    // Files carrying the marker are kept apart, keyed by the name without it
                    String normalizedName = fileInfo.name.toLowerCase().replace(CameraSettings.smallFileSuffix + ".", ".");
                    this.renamedFiles.put(normalizedName, fileInfo);
                } else {
                    this.displayedFiles.add(fileInfo);
                }
            } else if ((this.mode == 0 || this.mode == 2) && fileInfo.type == 1) {
                // Handle image files
                this.displayedFiles.add(fileInfo);
            }
        }

        this.listAdapter.notifyDataSetChanged();
        this.pagerAdapter.notifyDataSetChanged();
        startLoading();
    }

    /**
     * Interrupts the loader unless it already reports interrupted, and cancels thumbnail downloads
     * through CameraApi. The loaderThread field itself is kept.
     */
    public void stopLoading() {
        if (this.loaderThread != null && !this.loaderThread.isInterrupted()) {
            this.loaderThread.interrupt();
        }
        this.isLoading = false;
        CameraApi.cancelThumbDownload(null);
    }

    /**
     * Always stops first, so isLoading ends up true only when the kept thread reports itself
     * interrupted. A new ThumbnailGenerator thread starts only while loaderThread is null and no
     * type 0 page is prepared.
     */
    public void startLoading() {
        boolean allPrepared = true;
        stopLoading();
        this.isLoading = this.loaderThread != null && this.loaderThread.isInterrupted();

        if (this.loaderThread == null) {
            for (int i = 0; i < this.pager.getChildCount(); i++) {
                View view = this.pager.getChildAt(i);
                VideoPlayerHolder holder = (VideoPlayerHolder) view.getTag();

                if (holder.currentItem.type == 0 && holder.prepared) {
                    allPrepared = false;
                    break;
                }
            }

            if (allPrepared) {
                this.loaderThread = new Thread(new ThumbnailGenerator(this));
                this.loaderThread.start();
            }
        }
    }

    /**
     * Sets up the shared action bar's right buttons as delete and download/share, with the third
     * hidden, before inflating. It then wires the views, fills displayedFiles, finds initialFile
     * by path (falling back to index 0 when absent) and selects it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView deleteButton = this.actionBar.getRight1Image();
        deleteButton.setImageResource(R.drawable.img_delete);
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setOnClickListener(new DeleteClickListener(this));

        ImageView actionButton = this.actionBar.getRight2Image();
        actionButton.setImageResource(this.localMode ? R.drawable.img_download : R.drawable.ic_share);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(new ActionClickListener(this));

        this.actionBar.getRight3Image().setVisibility(View.GONE);
        this.screenScaler = new LayoutScaler(getActivity(), 768, 1280, 0);

        View fragmentView = inflater.inflate(R.layout.fragment_preview, container, false);
        this.screenScaler.scaleTree(fragmentView.findViewById(R.id.fragment_preview));
        this.pager = (FNViewPager) fragmentView.findViewById(R.id.fragment_preview_vp);
        this.fileList = (ListView) fragmentView.findViewById(R.id.fragment_preview_lv);
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this.pageChangeListener);
        this.fileList.setAdapter(this.listAdapter);
        this.fileList.setOnItemClickListener(this.itemClickListener);
        this.fileList.setOnScrollListener(new ListScrollListener(this));

        // Must come before the lookup below, since it fills displayedFiles; its startLoading call
        // also needs pager, which is set just above.
        this.reloadFiles();
        this.currentIndex = 0;

        for (int i = 0; i < this.displayedFiles.size(); i++) {
            if (this.displayedFiles.get(i).path.equals(this.initialFile.path)) {
                this.currentIndex = i;
                break;
            }
        }

        this.fileList.setSelection(this.currentIndex);
        this.selectPage(this.currentIndex);

        // This receiver and the fileStore listener are removed again in onDestroyView().
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_FLASH_FILE_INFO");
        this.getActivity().registerReceiver(this.fileInfoReceiver, intentFilter);
        this.updateLayoutForOrientation();
        this.fileStore.addListener(this.fileChangeListener);

        return fragmentView;
    }

    /**
     * Must run before onCreateView(), which uses actionBar, fileStore, displayedFiles and renamedFiles.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.actionBar = FNActionBar.getInstance();
        this.fileStore = FileManager.getInstance();
        this.wifiHelper = WifiHelper.getInstance(this.getActivity());
        this.displayedFiles = new ArrayList();
        this.renamedFiles = new HashMap();
        this.handler = new Handler();
    }

    /**
     * Always stops the loader. In localMode only, it also stops type 1 downloads and prepared type
     * 0 playback on every page. Unlike selectPage, view visibility is left as it is, and only
     * players and prepared flags are reset.
     */
    @Override
    public void onPause() {
        this.stopLoading();

        VideoPlayerHolder holder;
        if (this.localMode) {
            for (int i = 0; i < this.pager.getChildCount(); i++) {
                View view = this.pager.getChildAt(i);
                Object tag = view.getTag();
                if (tag != null) {
                    holder = (VideoPlayerHolder) tag;
                    if (holder.currentItem.type == 1) {
                        if (holder.downloading) {
                            CameraApi.stopDownload(holder.currentItem.path, false);
                            holder.downloading = false;
                        }
                    } else if (holder.currentItem.type == 0) {
                        holder.handler.removeMessages(2);
                        holder.handler.removeMessages(0);

                        if (holder.prepared) {
                            if (holder.videoView.getVisibility() == View.VISIBLE) {
                                holder.videoView.stopPlayback();
                            } else if (holder.fnVideoView.getVisibility() == View.VISIBLE) {
                                holder.fnVideoView.stop();
                            }

                            holder.prepared = false;
                        }
                    }
                }
            }
        }

        super.onPause();
    }

    /**
     * Undoes the listener and receiver registrations made in onCreateView().
     */
    @Override
    public void onDestroyView() {
        this.fileStore.removeListener(this.fileChangeListener);
        this.getActivity().unregisterReceiver(this.fileInfoReceiver);
        super.onDestroyView();
    }

    /**
     * Re-applies the orientation layout. If the bar is not showing, prepared type 0 pages also
     * make their overlay and play button INVISIBLE, keeping their layout space. Thumbnail loading
     * is then restarted.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.updateLayoutForOrientation();

        for (int i = 0; i < this.pager.getChildCount(); i++) {
            View view = this.pager.getChildAt(i);
            Object tag = view.getTag();

            if (tag != null) {
                VideoPlayerHolder holder = (VideoPlayerHolder) tag;
                if (holder.currentItem.type == 0 && holder.prepared && !this.actionBar.isShowing()) {
                    holder.overlayLayout.setVisibility(View.INVISIBLE);
                    holder.playButton.setVisibility(View.INVISIBLE);
                }
            }
        }

        this.startLoading();
    }
}
