/*
 * Side drawer menu shown as an expandable list. Static helpers find it by the id fragment_menu and
 * do nothing when it is absent. Menu rebuilds, group expansion and closeDrawer's work are posted
 * to handler, so they run after the calling method returns. A Wi-Fi scan-results receiver is
 * registered from onViewCreated to onDestroyView. The host must call setupDrawer after the view
 * exists, since it uses expandableList and a view from the activity.
 */
package com.zenlavik;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.zenlavik.core.LayoutScaler;
import com.zenlavik.core.WifiHelper;
import com.luckychip.nv.camera.R;

import java.io.File;
import java.util.ArrayList;

public class SideMenuFragment extends Fragment {
	/**
	 * Preference key set once the user has learned about the drawer.
	 */
	private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

	/**
	 * Assigned only in setupDrawer; onConfigurationChanged uses it, so setupDrawer must have run
	 * before a configuration change reaches this fragment.
	 */
	android.support.v4.app.ActionBarDrawerToggle drawerToggle;
	DrawerLayout drawerLayout;
	
	View drawerView;
	
	ExpandableListView expandableList;
	
	boolean switchListExpanded=false;

	/**
	 * Read from PREF_USER_LEARNED_DRAWER in onCreate(). Together with restored, this decides whether
	 * setupDrawer opens the drawer.
	 */
	boolean drawerLearned;

	/**
	 * Set only when onCreate() receives saved state, so a recreated fragment does not open the drawer
	 * again.
	 */
	private boolean restored;

	WifiHelper wifiHelper;

	LayoutScaler layoutScaler;
	
	/**
	 * -1 means no selection; the value is saved to and restored from the instance-state bundle.
	 */
	private int selectedPosition=-1;

	public static void openMenuGroup(int groupType) {
		SideMenuFragment fragment = (SideMenuFragment) MainActivity.instance.getSupportFragmentManager().findFragmentById(R.id.fragment_menu);
		if (fragment != null) {
			fragment.openGroup(groupType);
		}
	}
	
	/**
	 * Also returns false before setupDrawer has set drawerLayout.
	 */
	public static boolean isDrawerOpen() {
		SideMenuFragment fragment = (SideMenuFragment) MainActivity.instance.getSupportFragmentManager().findFragmentById(R.id.fragment_menu);
		return fragment != null && fragment.drawerLayout != null && fragment.drawerLayout.isDrawerOpen(fragment.drawerView);
	}
	
	/**
	 * Returns true only when the drawer was open, after closing it has been requested.
	 * Otherwise it returns false and does nothing.
	 */
	public static boolean closeDrawerIfOpen(Activity activity) {
		// requestCloseDrawer only posts work to handler, so the drawer may still be open when this
		// returns true.
		SideMenuFragment fragment = (SideMenuFragment) MainActivity.instance.getSupportFragmentManager().findFragmentById(R.id.fragment_menu);
		if (fragment != null) {
			if (isDrawerOpen()) {
				requestCloseDrawer();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Posting rather than rebuilding inline means each call queues its own SideMenuUpdater run.
	 */
	private void updateMenu() {
		handler.post(new SideMenuUpdater(this));
	}
	
	ArrayList<MenuItem> menuItems=new ArrayList<MenuItem>();

	ArrayList<ArrayList<MenuItem>> subMenuItems=new ArrayList<ArrayList<MenuItem>>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wifiHelper=WifiHelper.getInstance(getActivity());

		// Defaults to false, so on first launch setupDrawer opens the drawer.
		drawerLearned=PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(PREF_USER_LEARNED_DRAWER,false);

		if(savedInstanceState!=null){
			
			// onSaveInstanceState always writes this key, so a restored bundle carries the value.
			selectedPosition=savedInstanceState.getInt("selected_navigation_drawer_position");
	
			restored=true;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_sidemenu, container, false);
		// The tree is scaled before the list view is looked up.
		layoutScaler=new LayoutScaler(getActivity(),768,1280,0);
		layoutScaler.scaleTree(view.findViewById(R.id.ui_sidemenu));
		expandableList=(ExpandableListView)view.findViewById(R.id.ui_sidemenu_elv);
		
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// This key must match the one read in onCreate(), or the selection is lost on recreate.
		outState.putInt("selected_navigation_drawer_position",selectedPosition);
	}

	@Override
	public void onViewCreated(View view,Bundle savedInstanceState) {
		
		IntentFilter filter=new IntentFilter();
		filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		// Must stay paired with unregisterReceiver in onDestroyView(). Unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		getActivity().registerReceiver(wifiReceiver,filter);
		
		
		super.onViewCreated(view,savedInstanceState);
		// The menu is rebuilt only after the receiver is registered and the view is set up.
		updateMenu();
	}
	
	@Override
	public void onDestroyView(){
		getActivity().unregisterReceiver(wifiReceiver);
		super.onDestroyView();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	
	private BroadcastReceiver wifiReceiver=new WifiScanReceiver(this);
	
	public void setupDrawer(int fragmentId, DrawerLayout drawerLayout) {
		drawerView=getActivity().findViewById(fragmentId);
		this.drawerLayout=drawerLayout;
		this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,GravityCompat.START);

		drawerToggle=new SideMenuDrawerToggle(this,
				getActivity(),this.drawerLayout,
				R.drawable.actionbar_back,
				R.string.navigation_drawer_open, 
				R.string.navigation_drawer_close);

		// The drawer opens by itself only when the user has not learned it and the fragment was
		// not recreated from saved state.
		if(!drawerLearned && !restored)this.drawerLayout.openDrawer(drawerView);
		
		// Posting to the drawer view queues WifiRefresher on the UI thread, so it runs after the
		// current layout pass.
		this.drawerLayout.post(new WifiRefresher(this));

		// setDrawerListener replaces any earlier listener, so the toggle gets the drawer's open
		// and close events.
		this.drawerLayout.setDrawerListener(drawerToggle);
		
		// The adapter is attached here, not in onCreateView, so the list stays empty until
		// setupDrawer runs.
		expandableList.setAdapter(adapter);
		expandableList.setOnGroupClickListener(new GroupClickListener(this));
		expandableList.setOnChildClickListener(new ChildClickListener(this));
	}
	
	private void openGroup(int groupType){
		handler.post(new GroupExpander(this,groupType));
	}
	
	/**
	 * Matches the lower-cased input exactly against known values, and the first matching branch
	 * wins. Failing that, every "P " (case-sensitive) is replaced by the resolution format string
	 * plus a space. Example: "1080P 30" becomes "1080" + format + " 30". Any other input comes
	 * back unchanged, and a null input throws.
	 */
	String localizeValue(String input) {
		if(input.toLowerCase().equals("super fine")){
			return getString(R.string.item_superfine);
		}else if(input.toLowerCase().equals("fine")){
			return getString(R.string.item_fine);
		}else if(input.toLowerCase().equals("normal")){
			return getString(R.string.item_normal);
		}else if(input.toLowerCase().equals("auto")){
			return getString(R.string.item_auto);
		}else if(input.toLowerCase().equals("off")){
			return getString(R.string.item_off);
		}else if(input.toLowerCase().equals("on")){
			return getString(R.string.item_on);
		}else if(input.toLowerCase().equals("date")){
			return getString(R.string.item_date);
		}else if(input.toLowerCase().equals("time")){
			return getString(R.string.item_time);
		}else if(input.toLowerCase().equals("date/time")){
			return getString(R.string.item_date_time);
		}else if(input.toLowerCase().equals("normal")){
			return getString(R.string.item_precise_quality);
		}else if(input.toLowerCase().equals("continue")){
			return getString(R.string.item_precise_quality_cont);
		}else if(input.toLowerCase().equals("burst1")){
			return getString(R.string.item_burst_quality_cont);
		}else if(input.toLowerCase().equals("burst2")){
			return getString(R.string.item_burst_mode);
		}else if(input.toLowerCase().equals("3 min")){
			return getString(R.string.item_3min);
		}else if(input.toLowerCase().equals("5 min")){
			return getString(R.string.item_5min);
		}else if(input.toLowerCase().equals("10 min")){
			return getString(R.string.item_10min);
		}else if(input.toLowerCase().equals("low")){
			return getString(R.string.item_low);
		}else if(input.toLowerCase().equals("medium")){
			return getString(R.string.item_mid);
		}else if(input.toLowerCase().equals("high")){
			return getString(R.string.item_high);
		}else if(input.toLowerCase().equals("en")){
			return getString(R.string.item_en);
		}else if(input.toLowerCase().equals("fr")){
			return getString(R.string.item_fr);
		}else if(input.toLowerCase().equals("es")){
			return getString(R.string.item_es);
		}else if(input.toLowerCase().equals("po")){
			return getString(R.string.item_po);
		}else if(input.toLowerCase().equals("de")){
			return getString(R.string.item_de);
		}else if(input.toLowerCase().equals("it")){
			return getString(R.string.item_it);
		}else if(input.toLowerCase().equals("sc")){
			return getString(R.string.item_sc);
		}else if(input.toLowerCase().equals("tc")){
			return getString(R.string.item_tc);
		}else if(input.toLowerCase().equals("ru")){
			return getString(R.string.item_ru);
		}else if(input.toLowerCase().equals("jp")){
			return getString(R.string.item_jp);
		}else if(input.contains("P ")){
			return input.replace("P ", getString(R.string.format_video_resolution)+" ");
		}else return input;
	}
	
	final void closeDrawer(){
		// Only posts a WifiUpdater to handler, so its work runs after this returns.
		handler.post(new WifiUpdater(this));
	}

	/**
	 * close=true also closes the drawer before the menu is rebuilt. close=false only rebuilds the
	 * menu.
	 */
	public static void refreshMenu(boolean close){
		SideMenuFragment menuFragment=(SideMenuFragment)MainActivity.instance.getSupportFragmentManager().findFragmentById(R.id.fragment_menu);
		if(menuFragment!=null){
			// Both calls post to the same handler, so the close work runs before the menu rebuild.
			if(close)menuFragment.closeDrawer();
			menuFragment.updateMenu();
		}
	}
	
	public static void requestCloseDrawer(){
		SideMenuFragment menuFragment=(SideMenuFragment)MainActivity.instance.getSupportFragmentManager().findFragmentById(R.id.fragment_menu);
		if(menuFragment!=null){
			menuFragment.closeDrawer();
		}
	}

	BaseExpandableListAdapter adapter=new SideMenuAdapter(this);

	Handler handler=new WifiScanHandler(this);
	
	/**
	 * Sums file lengths recursively; a plain file returns its own length, and a directory that
	 * can't be listed counts as empty.
	 */
	public long computeSize(File f) {
		// Example: a folder holding files of 100 and 200 bytes and a subfolder with a 50-byte file
		// gives 350. listFiles() returns null for a folder that can't be read, so it adds 0.
		long size=0;
		if(f.isDirectory()){
			File[] children=f.listFiles();
			if(children!=null){
				for(File child:children){
					size+=computeSize(child);
				}
			}
		}else{
			size=f.length();
		}
		return size;
	}
	
	/**
	 * The comparisons are strict. Exactly 1048576 bytes gives "1024.0 KB", 1536 gives "1.5 KB" and
	 * 0 gives "0.0 KB". String.format uses the default locale's decimal separator.
	 */
	public String formatSize(long totalSize){
		if(totalSize>1024*1024*1024){
			return String.format("%.1f GB",totalSize/(1024f*1024*1024));
		}else if(totalSize>1024*1024){
			return String.format("%.1f MB",totalSize/(1024f*1024));
		}else{
			return String.format("%.1f KB",totalSize/(1024f));
		}
	}
}
