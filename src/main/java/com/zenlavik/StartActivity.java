/*
 * Splash screen that scales its layout, fixes the orientation from the logo's shape and schedules
 * SplashToMainTask after 2000 ms on a Timer. Back must be pressed twice to leave.
 */
package com.zenlavik;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.zenlavik.core.LayoutScaler;
import com.zenlavik.widget.ToastUtil;
import com.luckychip.nv.camera.R;

import java.util.Timer;

public class StartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_start);
		layoutScaler=new LayoutScaler(this,768,1280,1);
		layoutScaler.scaleTree(findViewById(R.id.layout_start));

		timer=new Timer();

		Drawable image=getResources().getDrawable(R.drawable.logo);
		// A logo wider than it is tall gives landscape; a square or taller one gives portrait.
		if(image!=null) setRequestedOrientation(image.getIntrinsicHeight()<image.getIntrinsicWidth()?
	            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		timer.schedule(new SplashToMainTask(this),2000);
	}
	
	boolean exitPending=false;
	
	// Runs the splash's tasks on one thread, which ends with the activity.
	private Timer timer;
	
	private LayoutScaler layoutScaler;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// The first press shows a toast and schedules SplashResetTask on the same timer.
			// Returning false without calling super keeps the activity open; a later press with
			// exitPending set finishes it.
			if(!exitPending){
				exitPending=true;
				ToastUtil.makeToast(this, getString(R.string.msg_back_again), Toast.LENGTH_SHORT).show();
				timer.schedule(new SplashResetTask(this), 2000);
				return false;
			}else{
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		// Timer.cancel() drops any scheduled tasks, so they do not run after the activity is
		// destroyed.
		timer.cancel();
		super.onDestroy();
	}
}
