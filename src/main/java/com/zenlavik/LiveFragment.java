/*
 * Hosts the live camera screen: a video view that plays the stream, an overlay of status icons and
 * buttons inflated to suit the orientation, and a radial control bar. Static helpers find the
 * fragment by the "LiveFragment" tag, so worker threads can stop streaming, re-enable camera state
 * and ask for refreshes without holding a reference. UI changes are posted to uiHandler as small
 * Runnables. A configuration change rebuilds only the overlay, and onResume registers a broadcast
 * receiver and a file listener that onPause removes again.
 */
package com.zenlavik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavik.camera2.CameraState;
import com.zenlavik.core.LayoutScaler;
import com.zenlavik.core.WifiHelper;
import com.zenlavik.files.FileListener;
import com.zenlavik.files.FileManager;
import com.zenlavik.video.FNVideoView;
import com.zenlavik.video.OnFNVideoViewListener;
import com.zenlavik.widget.FNActionBar;
import com.zenlavik.widget.FloatingMenu;
import com.luckychip.nv.camera.R;

import java.util.HashMap;

public class LiveFragment extends Fragment {

    FNVideoView videoView;
    ProgressBar prepareProgress;
    WifiHelper wifiHelper;
    /**
     * Holder for the overlay; setupLayout empties it and inflates include_live into it.
     */
    private RelativeLayout rootLayout;

    /**
     * Overlay views, found again by setupLayout on each rebuild; references kept from before a
     * rebuild point at views that were removed.
     */
    LinearLayout timelapseLayout;
    LinearLayout recordingLayout;
    LinearLayout dateLayout;
    ImageView thumbImage;
    RelativeLayout reconnectButton;
    RelativeLayout resolutionButton;
    ImageView snapshotButton;
    ImageView spaceTypeIcon;
    ImageView hdrButton;
    ImageView audioButton;
    TextView statusIndicator;

    ImageView wifiIcon;
    ImageView batteryIcon;
    ImageView sdcardIcon;
    ImageView recordingIcon;
    
    LinearLayout busyLayout;
    ImageView ctrlBarImage;
    ImageView radialPanel;
    ImageView videoButton;
    ImageView optionButton;
    ImageView galleryButton;
    ImageView photoButton;
    ImageView recordButton;

    TextView resolutionText;
    TextView spaceText;
    TextView timelapseText;
    TextView dateText;
    TextView timeText;
    TextView recordingTypeText;
    TextView recordingTimeText;
    FloatingMenu controlBar;
    
    HashMap soundIds;
    SoundPool soundPool;

    int elapsedSeconds = -1;
    int retryCount = 0;
    int elapsedOffset = 0;

    boolean streamStarted = false;
    boolean recordingActive = false;
    boolean stopPending = false, shutterLongPress = false, shutterArmed = false;
    boolean controlsShown = true;

    /**
     * All Runnables posted by the helpers below run through this handler; playShutterSound queues
     * message 4, LiveStreamStarter sends message 2 and onPause drops messages 0 and 1.
     */
    Handler uiHandler = new LiveMessageHandler(this);
    /**
     * Interrupted in onPause when set.
     */
    Thread batteryPollThread;

    FileManager fileManager;

    private LayoutScaler layoutScaler;

    /**
     * Same as stopStreaming(true): disables camera state, stops the video and shows the busy
     * overlay.
     */
    public static void stopLiveStreaming() {
        stopStreaming(true);
    }

    /**
     * Camera state is re-enabled even when no fragment is attached; the UI refresh happens only if
     * the fragment is found.
     */
    public static void refreshLiveState() {
        CameraState.setEnabled(true);
        LiveFragment liveFragment = (LiveFragment) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("LiveFragment");
        if (liveFragment != null) {
            liveFragment.refreshUi();
        }
    }

    public static boolean isBusyVisible() {
        LiveFragment liveFragment = (LiveFragment) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("LiveFragment");
        // True only while busyLayout is VISIBLE. False when no fragment is attached.
        return liveFragment != null ? liveFragment.busyLayout.getVisibility() == View.VISIBLE : false;
    }

    public static void playShutterSound() {
        LiveFragment liveFragment = (LiveFragment) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("LiveFragment");
        if (liveFragment != null) {
            // Dropping any queued message 4 first keeps at most one shutter sound pending, so
            // rapid calls collapse into one.
            liveFragment.uiHandler.removeMessages(4);
            liveFragment.uiHandler.sendEmptyMessage(4);
        }
    }

    /**
     * Each of these three starts its task on a fresh thread, so callers return at once and
     * overlapping calls can run a task more than once at the same time.
     */
    public static void startLiveInBackground() {
        new Thread(new LiveStreamStarter()).start();
    }

    public static void startRecordingResumeInBackground() {
        new Thread(new RecordingResumeTask()).start();
    }

    public static void startStopInBackground() {
        new Thread(new StopPendingTask()).start();
    }

    /**
     * The wifi icon refresh is skipped when the fragment is absent or not visible.
     */
    public static void refreshWifiIfVisible() {
        LiveFragment liveFragment = (LiveFragment) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("LiveFragment");
        if (liveFragment != null && liveFragment.isVisible()) {
            liveFragment.scheduleWifiUpdate();
        }
    }

    private void setupLayout() {
        // Portrait gets LayoutScaler mode 0 with a normal surface. Any other orientation gets
        // mode 1 with a push-buffers surface. Both use the 768x1280 values.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.layoutScaler = new LayoutScaler(getActivity(), 768, 1280, 0);
            this.videoView.setSurfaceType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        } else {
            this.layoutScaler = new LayoutScaler(getActivity(), 768, 1280, 1);
            this.videoView.setSurfaceType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // The overlay is rebuilt from include_live on each call, so every view field and listener
        // below is looked up and attached again, and the old views are discarded.
        this.rootLayout.removeAllViews();
        this.rootLayout.addView(((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.include_live, null));
        this.layoutScaler.scaleTree(this.rootLayout);
        this.resolutionButton = (RelativeLayout) this.rootLayout.findViewById(R.id.rl_resolution);
        this.reconnectButton = (RelativeLayout) this.rootLayout.findViewById(R.id.rl_reconnect);
        this.timelapseLayout = (LinearLayout) this.rootLayout.findViewById(R.id.ll_timelapse);
        this.recordingLayout = (LinearLayout) this.rootLayout.findViewById(R.id.ll_recording);
        this.dateLayout = (LinearLayout) this.rootLayout.findViewById(R.id.ll_date);
        this.thumbImage = (ImageView) this.rootLayout.findViewById(R.id.img_thumb);
        this.snapshotButton = (ImageView) this.rootLayout.findViewById(R.id.img_snapshot);
        this.spaceTypeIcon = (ImageView) this.rootLayout.findViewById(R.id.img_space_type);
        this.hdrButton = (ImageView) this.rootLayout.findViewById(R.id.img_hdr);
        this.audioButton = (ImageView) this.rootLayout.findViewById(R.id.img_audio);
        this.wifiIcon = (ImageView) this.rootLayout.findViewById(R.id.img_wifi);
        this.batteryIcon = (ImageView) this.rootLayout.findViewById(R.id.img_battery);
        this.sdcardIcon = (ImageView) this.rootLayout.findViewById(R.id.img_sdcard);
        this.recordingIcon = (ImageView) this.rootLayout.findViewById(R.id.img_recording);
        this.ctrlBarImage = (ImageView) this.rootLayout.findViewById(R.id.img_ctrlbar);
        this.radialPanel = (ImageView) this.rootLayout.findViewById(R.id.img_ctrl_bg);
        this.videoButton = (ImageView) this.rootLayout.findViewById(R.id.img_video);
        this.optionButton = (ImageView) this.rootLayout.findViewById(R.id.img_option);
        this.galleryButton = (ImageView) this.rootLayout.findViewById(R.id.img_gallery);
        this.photoButton = (ImageView) this.rootLayout.findViewById(R.id.img_photo);
        this.recordButton = (ImageView) this.rootLayout.findViewById(R.id.img_ctrl);
        this.resolutionText = (TextView) this.rootLayout.findViewById(R.id.txt_resolution);
        this.spaceText = (TextView) this.rootLayout.findViewById(R.id.txt_space);
        this.timelapseText = (TextView) this.rootLayout.findViewById(R.id.txt_timelapse);
        this.dateText = (TextView) this.rootLayout.findViewById(R.id.txt_date);
        this.timeText = (TextView) this.rootLayout.findViewById(R.id.txt_time);
        this.recordingTypeText = (TextView) this.rootLayout.findViewById(R.id.txt_recording_type);
        this.recordingTimeText = (TextView) this.rootLayout.findViewById(R.id.txt_recording_time);
        // recordButton is the centre. The child ranges in degrees are 330 to 25 for photo
        // (wrapping past 0), 25 to 90, 90 to 155 and 155 to 215, and no child is given 215 to 330.
        this.controlBar = new FloatingMenu(this.recordButton, this.videoButton, this.optionButton, this.galleryButton, this.photoButton);
        this.controlBar.setChildAngleRange(this.videoButton, 155, 215);
        this.controlBar.setChildAngleRange(this.optionButton, 90, 155);
        this.controlBar.setChildAngleRange(this.galleryButton, 25, 90);
        this.controlBar.setChildAngleRange(this.photoButton, 330, 25);
        this.controlBar.setListener(new ControlBarListener(this));
        this.videoView.setOnClickListener(new PanelToggleClickListener(this));
        this.reconnectButton.setOnClickListener(new OpenSideMenuClickListener(this));
        this.resolutionButton.setOnClickListener(new SettingsClickListener(this));
        this.hdrButton.setOnClickListener(new ModeMenuClickListener(this));
        this.timelapseLayout.setOnClickListener(new OptionsMenuClickListener(this));
        this.audioButton.setOnClickListener(new AudioToggleClickListener(this));
        this.snapshotButton.setOnClickListener(new SnapshotClickListener(this));
        this.thumbImage.setOnClickListener(new ThumbnailClickListener(this));
        // The refresh is posted, so the newly found views are filled after this method returns.
        refreshUi();
    }

    /**
     * refreshUi, scheduleBatteryUpdate, scheduleWifiUpdate, showToast and setBusyVisible only post
     * to uiHandler, so they can be called from worker threads and run later on the handler's
     * thread.
     */
    final void refreshUi() {
        this.uiHandler.post(new LiveUiUpdater(this));
    }

    final void scheduleBatteryUpdate() {
        this.uiHandler.post(new BatteryIconUpdater(this));
    }

    final void scheduleWifiUpdate() {
        this.uiHandler.post(new WifiSignalUpdater(this));
    }

    void showToast(String message) {
        this.uiHandler.post(new ToastShowTask(this, message));
    }

    void setBusyVisible(boolean visible, boolean animate) {
        this.uiHandler.post(new ControlsVisibilityTask(this, visible, animate));
    }

    /**
     * The value is saved to preferences first, even when there is no fragment, and is applied to
     * the live video view only when it differs. onCreateView reads the same key with a default of
     * 200.
     */
    public static void setNetworkCaching(int caching) {
        LiveFragment liveFragment = (LiveFragment) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("LiveFragment");
        MyApplication.getPreferences().edit().putInt("streaming_caching", caching).commit();
        if (liveFragment != null && liveFragment.videoView.getNetworkCaching() != caching) {
            liveFragment.videoView.setNetworkCaching(caching);
        }
    }

    /**
     * Hours do not wrap: 3725 gives "01:02:05" and 90000 gives "25:00:00".
     */
    String formatDuration(int seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    /**
     * Returns null while the activity is finishing. With forceNew, or when no fragment exists yet,
     * a new instance replaces fl_container; commit is asynchronous, so the returned fragment may
     * not have views yet.
     */
    public static LiveFragment showLiveFragment(boolean forceNew) {
        if (MainActivity.instance.isFinishing()) {
            return null;
        }
        FragmentManager fragmentManager = MainActivity.instance.getSupportFragmentManager();
        LiveFragment liveFragment = (LiveFragment) fragmentManager.findFragmentByTag("LiveFragment");
        if (forceNew || liveFragment == null) {
            liveFragment = new LiveFragment();
            fragmentManager.beginTransaction().replace(R.id.fl_container, liveFragment, "LiveFragment").commit();
        }
        return liveFragment;
    }

    /**
     * Camera state is disabled in every case. With stopVideo false nothing else happens, which is
     * how AudioToggleTask calls it before changing an option while the video keeps running.
     */
    public static void stopStreaming(boolean stopVideo) {
        CameraState.setEnabled(false);
        if (stopVideo) {
            LiveFragment liveFragment = (LiveFragment) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("LiveFragment");
            if (liveFragment != null) {
                liveFragment.videoView.stop();
                // setBusyVisible is posted, so the overlay appears later on the handler's thread
                // even when this runs on a worker.
                liveFragment.setBusyVisible(true, true);
            }
        }
    }

    void postPlaybackToggle(boolean restart) {
        this.uiHandler.post(new PlaybackToggleTask(this, restart));
    }

    /**
     * Created with the fragment and attached to videoView in onCreateView.
     */
    private OnFNVideoViewListener videoListener = new VideoStateListener(this);

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        FNActionBar.getInstance().setCoverMode(false);
        FNActionBar.getInstance().update();
        View view = layoutInflater.inflate(R.layout.fragment_live, null);
        // The outer layout always gets a portrait scaler; setupLayout then picks a scaler for the
        // overlay by orientation and replaces this field.
        this.layoutScaler = new LayoutScaler(getActivity(), 768, 1280, 0);
        this.layoutScaler.scaleTree(view.findViewById(R.id.fragment_live));
        this.videoView = (FNVideoView) view.findViewById(R.id.fnvv);
        this.prepareProgress = (ProgressBar) view.findViewById(R.id.pb_prepare);
        this.statusIndicator = (TextView) view.findViewById(R.id.txt_no_streaming);
        this.busyLayout = (LinearLayout) view.findViewById(R.id.ll_busy);
        this.rootLayout = (RelativeLayout) view.findViewById(R.id.include_live);
        // Network caching comes from the saved "streaming_caching" preference, default 200, and is
        // set only when it differs.
        int caching = MyApplication.getPreferences().getInt("streaming_caching", 200);
        if (this.videoView.getNetworkCaching() != caching) {
            this.videoView.setNetworkCaching(caching);
        }
        // Hardware acceleration is forced to 0 whenever the view reports another value.
        if (this.videoView.getHardwareAcceleration() != 0) {
            this.videoView.setHardwareAcceleration(0);
        }
        this.videoView.setOnFNVideoViewListener(this.videoListener);
        // The busy overlay starts visible unless the camera reports idle, and appears without
        // animation.
        setBusyVisible(!CameraState.checkIdle(false), false);
        // setupLayout runs last because it uses videoView and rootLayout found above.
        setupLayout();
        return view;
    }

    /**
     * onCreate runs before onCreateView, so wifiHelper, fileManager and the sounds are set up
     * before any view is built.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.wifiHelper = WifiHelper.getInstance(getActivity().getApplicationContext());
        this.fileManager = FileManager.getInstance();
        this.soundIds = new HashMap();
        // SoundPool with 10 streams on AudioManager.STREAM_MUSIC. Sample ids are
        // stored by name for later lookup.
        this.soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        // SoundPool loads samples asynchronously; the stored values are the ids it returns and
        // become playable once loading finishes.
        this.soundIds.put("rec_start", this.soundPool.load(getActivity(), R.raw.rec_start, 1));
        this.soundIds.put("rec_stop", this.soundPool.load(getActivity(), R.raw.rec_stop, 1));
        this.soundIds.put("shutter", this.soundPool.load(getActivity(), R.raw.shutter, 1));
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUi();
        SideMenuFragment.requestCloseDrawer();
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_FLASH_FILE_INFO");
        // BROADCAST_FLASH_FILE_INFO is the action ThumbnailLoader sends after writing a thumbnail,
        // so this screen hears it only while resumed.
        getActivity().registerReceiver(this.flashFileReceiver, filter);
        this.fileManager.addListener(this.fileInfoListener);
    }

    @Override
    public void onPause() {
        // Undoes the registrations above. It also stops the video, interrupts batteryPollThread and
        // drops pending messages 0 and 1 before calling super.
        getActivity().unregisterReceiver(this.flashFileReceiver);
        this.videoView.stop();
        if (this.batteryPollThread != null) {
            this.batteryPollThread.interrupt();
        }
        this.uiHandler.removeMessages(0);
        this.uiHandler.removeMessages(1);
        this.fileManager.removeListener(this.fileInfoListener);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The sounds loaded in onCreate are freed with the fragment.
        this.soundPool.release();
        super.onDestroy();
    }

    /**
     * Both are created with the fragment, so the same instances are registered in onResume and
     * removed in onPause.
     */
    private BroadcastReceiver flashFileReceiver = new FlashFileReceiver(this);

    private FileListener fileInfoListener = new FileListCallback(this);

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The overlay and its scaler follow the new orientation, while the video view and outer
        // layout from onCreateView are kept.
        setupLayout();
    }
}
