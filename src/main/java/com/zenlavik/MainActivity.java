/*
 * Runs the camera app's main screen. onCreate sets up the camera modules and wifi helper, scales
 * the action bar to a 768 by 1280 design, wires the side drawer, registers a receiver for
 * connectivity, wifi state and signal changes, and shows the live view. startCameraSwitch opens a
 * non-cancelable progress dialog, then either sends message 1 to the handler when the target
 * network is already joined or starts a connect task on a new thread. onResume starts a switch to
 * the current network after a return from the background, and onStop may start a camera init task.
 */
package com.zenlavik;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlavik.camera2.CameraApi;
import com.zenlavik.camera2.CameraSettings;
import com.zenlavik.camera2.CameraState;
import com.zenlavik.core.Logger;
import com.zenlavik.core.LayoutScaler;
import com.zenlavik.core.WifiHelper;
import com.zenlavik.widget.BaseDialog;
import com.zenlavik.widget.DownloadListDialog;
import com.zenlavik.widget.FNActionBar;
import com.zenlavik.widget.ToastUtil;
import com.luckychip.nv.camera.R;

public class MainActivity extends android.support.v4.app.FragmentActivity {

    /**
     * Set in onCreate; startCameraSwitch inflates and shows its dialog through it, so a switch
     * needs onCreate to have run first.
     */
    public static MainActivity instance;

    private BroadcastReceiver connectivityReceiver = new NetworkStateReceiver(this);

    private FNActionBar actionBar;

    WifiHelper wifiHelper;
    private LayoutScaler screenAdapter;

    boolean firstRun = true;
    /**
     * Set when a switch begins; while it is true, further startCameraSwitch calls return false.
     */
    boolean switchingCamera = false;
    /**
     * Network the running switch is joining; it is shown as the dialog's first text line.
     */
    String targetSsid = null;
    private SideMenuFragment sideMenu;

    Handler handler = new ConnectionStateHandler(this);
    TextView progressTextFirst;
    TextView progressTextSecond;
    ProgressBar progressBar;

    /**
     * Set by a back press that no fragment consumed; a second such press while it is set finishes
     * the activity.
     */
    boolean backPressed = false;

	/**
	 * Needs onCreate to have set instance, wifiHelper and screenAdapter first. Returns true only
	 * when a new switch begins. A finishing activity or a switch already in progress gets false.
	 */
	public boolean startCameraSwitch(String ssid) {

        if(isFinishing())
            return false;

        if(switchingCamera)
            return false;

        switchingCamera = true;

        SideMenuFragment.requestCloseDrawer();

        // A null ssid targets the network that is currently connected.
        if (ssid == null)
            targetSsid = wifiHelper.getCurrentSsid();
        else {
            targetSsid = ssid;
        }

        View dialogView = LayoutInflater.from(instance).inflate(R.layout.dialog_progress, null);
        // Scales the dialog layout the same way as the action bar before its child views are
        // looked up.
        screenAdapter.scaleTree(dialogView.findViewById(R.id.dialog_progress));

        progressTextFirst = (TextView) dialogView.findViewById(R.id.dialog_progress_txt_first);
        progressTextSecond = (TextView) dialogView.findViewById(R.id.dialog_progress_txt_second);
        progressBar = (ProgressBar) dialogView.findViewById(R.id.dialog_progress_pb);

        progressTextFirst.setText(targetSsid);
        progressTextSecond.setText("");
        progressBar.setProgress(0);

        new BaseDialog(instance).setCancelable(false).setTitle(getString(R.string.title_camera_switch)).setView(dialogView).show();

        // When the phone is already on the target network, the handler continues at once;
        // otherwise the connect work runs on a worker thread so the UI thread is not blocked.
        if (targetSsid.equals(wifiHelper.getCurrentSsid())) {
            handler.sendEmptyMessage(1);
        } else {
            new Thread(new ConnectCameraTask(this)).start();
        }

        return true;
    }

	public void showDisconnectedDialog() {  
	    handler.post(new DisconnectedDialogTask(this));  
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Logger.enabled = false;
        instance = this;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.layout_main);

        CameraSettings.init();
        CameraState.init(this);
        CameraApi.init(this);

        DownloadListDialog.init();

        wifiHelper = WifiHelper.getInstance(this);

        // All scaled layouts are sized against a reference screen of 768 by 1280.
        screenAdapter = new LayoutScaler(instance, 768, 1280, 0);

        actionBar = FNActionBar.getInstance();
        screenAdapter.scaleTree(actionBar);

        actionBar.setup();
        actionBar.getLeft1Image().setOnClickListener(new ConnectionCheckClickListener(this));
        sideMenu = (SideMenuFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_menu);
        sideMenu.setupDrawer(R.id.fragment_menu, (DrawerLayout) findViewById(R.id.dl));

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.RSSI_CHANGED");
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        registerReceiver(connectivityReceiver, filter);

        firstRun = false;

        LiveFragment.showLiveFragment(true);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The drawer, the preview and the file view are tried in that order, and the first one
		// that handles the press consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (SideMenuFragment.closeDrawerIfOpen(this)) {
                return false;
            } else if (PreviewFragment.handleBackPress(this)) {
                return false;
            } else if (FileFragment.handleBack(this)) {
                return false;
            } else {
                // Back has to be pressed a second time within two seconds to exit
                if (!backPressed) {
                    backPressed = true;
                    ToastUtil.makeToast(MainActivity.this, getString(R.string.msg_back_again), Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(new ClearBusyFlagTask(this), 2000);
                    return false;
                } else {
                    // Second press: the activity finishes and the key still goes on to
                    // super.onKeyDown.
                    finish();
                }
            }
        }

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
        super.onResume();

        // True when the app comes back from the background; the live view is then reshown and, if
        // wifi is connected, the camera link is rebuilt for the current network.
        boolean isAppResume = CameraState.isBackground();
		Logger.log("MainActivity", "onResume: isAppResume: " + isAppResume);

        if (isAppResume) {

            LiveFragment.showLiveFragment(false);

            if (wifiHelper.isConnected()) {
                startCameraSwitch(null);
            }
        }
	}
	
	@Override
	protected void onStop() {

        boolean checkAppPause = CameraState.checkBackground();
		Logger.log("MainActivity", "onStop: checkAppPause: " + checkAppPause);

		// When the app is not going to the background, only the normal stop runs.
		if (!checkAppPause) {
			super.onStop();
			return;
		}

		if (CameraState.checkConnection(false)) {
			// The init task runs on its own thread so onStop does not wait for the camera.
			new Thread(new InitCameraTask(this)).start();
		}

		super.onStop();
	}

}
