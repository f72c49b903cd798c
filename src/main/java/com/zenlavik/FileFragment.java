/*
 * Hosts a three-page file browser (all, video, photo) driven by the shared FileManager. Other
 * screens reach it through static helpers that look up the instance tagged "FileFragment" in
 * MainActivity's support fragment manager and return a neutral value when none is attached.
 * openFileFragment sets folderPath and readOnly. onCreate then opens the matching root path and
 * builds the FileListFragment pages, and onCreateView wires the tab bar, the pager and the shared
 * action bar. Select mode swaps the action bar buttons for the control bar and locks paging and
 * tabs, and setFileMode saves the layout mode and rebuilds every page.
 */
package com.zenlavik;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlavik.camera2.CameraSettings;
import com.zenlavik.camera2.CameraState;
import com.zenlavik.core.LayoutScaler;
import com.zenlavik.files.FileListener;
import com.zenlavik.files.FileManager;
import com.zenlavik.widget.FNActionBar;
import com.zenlavik.widget.FNTabLayout;
import com.zenlavik.widget.FNViewPager;
import com.luckychip.nv.camera.R;

import java.util.ArrayList;
import java.util.Iterator;

public class FileFragment extends Fragment {

	
	/**
	 * Returns false when no tagged instance exists; otherwise it returns Fragment.isVisible(),
	 * which also needs the fragment added, not hidden and with its view attached.
	 */
	public static boolean isShowing() {
		FileFragment fileFragment=(FileFragment)MainActivity.instance.getSupportFragmentManager().findFragmentByTag("FileFragment");
		return fileFragment==null?false:fileFragment.isVisible();
	}
	
	public static boolean isReadOnly() {
		FileFragment fileFragment=(FileFragment)MainActivity.instance.getSupportFragmentManager().findFragmentByTag("FileFragment");
		return fileFragment==null?false:fileFragment.readOnly;
	}
	
	/**
	 * Reads tabLayout, which is assigned only in onCreateView, so it needs the fragment's view to
	 * have been created; with no instance it returns 0.
	 */
	public static int getTabHeight(){
		FileFragment fileFragment=(FileFragment)MainActivity.instance.getSupportFragmentManager().findFragmentByTag("FileFragment");
		return fileFragment==null?0:fileFragment.tabLayout.getLayoutParams().height;
	}

	private RelativeLayout controlBar;
	
	/**
	 * Returns -1 when no instance exists; otherwise the index into fileItems, 0 to 2.
	 */
	public static int getCurrentTab() {
		FileFragment fileFragment=(FileFragment)MainActivity.instance.getSupportFragmentManager().findFragmentByTag("FileFragment");
		return fileFragment==null?-1:fileFragment.currentTab;
	}
	
	public static boolean isSelectModeActive() {
		FileFragment fileFragment=(FileFragment)MainActivity.instance.getSupportFragmentManager().findFragmentByTag("FileFragment");
		return fileFragment==null?false:fileFragment.isSelectMode();
	}
	
	final boolean isSelectMode() {
		return selectMode;
	}
	
	/**
	 * Returns false only when no instance exists, so the caller handles back itself; in every
	 * other case back is consumed here.
	 */
	public static boolean handleBack(Activity activity){
		FileFragment fileFragment=(FileFragment)MainActivity.instance.getSupportFragmentManager().findFragmentByTag("FileFragment");
		if(fileFragment==null)return false;
		// Leaving select mode takes priority over folder navigation, so one back press only clears
		// the selection.
		if(fileFragment.isSelectMode()){
			fileFragment.applySelectMode(false);
			return true;
		}else{
			// The history size is checked first, and && short-circuits, so checkDownloadIdle is
			// not called at the root. Example: a history of one entry goes straight to the live
			// view.
			if(fileFragment.fileManager.getHistory().size()>1 && CameraState.checkDownloadIdle(false)){
				fileFragment.fileManager.goBack(activity);
			}else{
				LiveFragment.showLiveFragment(false);
			}
			return true;
		}
	}

	public static void setSelectMode(boolean select) {
		FileFragment fileFragment=(FileFragment)MainActivity.instance.getSupportFragmentManager().findFragmentByTag("FileFragment");
		if(fileFragment!=null){
			fileFragment.applySelectMode(select);
		}
	}

	/**
	 * Uses tabLayout, so this only works once the view exists; with no instance it does nothing.
	 */
	public static void setTabVisible(boolean visible,boolean animate) {
		FileFragment fileFragment=(FileFragment)MainActivity.instance.getSupportFragmentManager().findFragmentByTag("FileFragment");
		if(fileFragment!=null){
			fileFragment.tabLayout.setTabBarVisible(visible,animate);
		}
	}

	/**
	 * Returns null when the activity is finishing. The activity must be an
	 * android.support.v4.app.FragmentActivity, or the cast throws. An existing instance is reused unless forceNew
	 * is set. folderPath and readOnly are assigned before the transaction, so onCreate sees them.
	 */
	public static FileFragment openFileFragment(Activity activity, boolean forceNew, String folderPath, boolean readOnly) {
		if(activity.isFinishing())return null;
		
		android.support.v4.app.FragmentManager manager=((android.support.v4.app.FragmentActivity)activity).getSupportFragmentManager();
		FileFragment fileFragment=(FileFragment)manager.findFragmentByTag("FileFragment");
		if(forceNew||fileFragment==null){
			fileFragment=new FileFragment();
			fileFragment.folderPath=folderPath;
			fileFragment.readOnly=readOnly;
			// replace() swaps out whatever fragment is in fl_container, and commit() runs later,
			// so the returned new instance has not yet gone through onCreate or onCreateView.
			manager.beginTransaction().replace(R.id.fl_container, fileFragment,"FileFragment").commit();
		}
		return fileFragment;
	}

	
	/**
	 * Both branches clear the selection on the current page, so entering or leaving select mode
	 * always starts from nothing selected.
	 */
	private void applySelectMode(boolean select){
		selectMode=select;
		if(select){
			actionBar.getRight1Image().setVisibility(View.GONE);
			actionBar.getRight2Image().setVisibility(View.GONE);
			viewPager.setCanSelect(false);
			tabLayout.setEnabled(false);
			controlBar.setVisibility(View.VISIBLE);
			((FileListFragment)fileItems.get(currentTab)).setAllSelected(false);
		}else{
			actionBar.getRight1Image().setVisibility(View.VISIBLE);
			actionBar.getRight2Image().setVisibility(View.VISIBLE);
			viewPager.setCanSelect(true);
			tabLayout.setEnabled(true);
			controlBar.setVisibility(View.GONE);
			((FileListFragment)fileItems.get(currentTab)).setAllSelected(false);
			// Restores the title from folderPath and the FileManager's current path when select
			// mode ends.
			actionBar.setTitle(folderPath, fileManager.getCurrentPath());
		}
	}
	
	/**
	 * Plain fields rather than fragment arguments, so only openFileFragment sets them; they must
	 * be set before onCreate reads them.
	 */
	String folderPath;
	boolean readOnly;
	
	/**
	 * currentTab indexes fileItems; every lookup casts fileItems.get(currentTab), so it must stay
	 * in the range 0 to 2.
	 */
	int currentTab=0,selectedCount=0,selectableCount=0;
	
	FileManager fileManager;
	
	FNActionBar actionBar;
	
	FNViewPager viewPager;
	FNTabLayout tabLayout;
	
	/**
	 * Holds three FileListFragment pages in the order all, video, photo; each page's position
	 * equals its tab index and the first and third ints passed to newInstance.
	 */
	ArrayList fileItems;
	
	ImageView headerImage1;
	ImageView headerImage2;
	ImageView headerImage3;
	
	private boolean selectMode=false;
	
	/**
	 * Saved under the preference key "fileMode"; 0 shows the grid icon and 1 the list icon on the
	 * right2 button.
	 */
	int fileMode=0;
	
	private LayoutScaler layoutScaler;
	
	/**
	 * The root path is opened before the pages are built, so the pages are created against the
	 * FileManager's new current path.
	 */
	@Override
	public void onCreate(Bundle savedInstantState) {
		super.onCreate(savedInstantState);

		actionBar=FNActionBar.getInstance();
		
		fileManager=FileManager.getInstance();
		
		// Read-only opens the remote root and is skipped while cameraRootPath is null; otherwise the
		// local photo root is opened.
		if(readOnly){
			if(CameraSettings.cameraRootPath!=null){
				fileManager.openPath(getActivity(),CameraSettings.cameraRootPath,readOnly,true);
			}
		}else{
			fileManager.openPath(getActivity(),MyApplication.photoDir,readOnly,true);
		}
		
        // Defaults to 0 when the preference has never been written.
        fileMode=MyApplication.getPreferences().getInt("fileMode", 0);
		
		fileItems=new ArrayList();
		
		// Every page shares readOnly, fileMode and the single itemListener, so selection changes
		// from any page reach the same handler.
		FileListFragment all=FileListFragment.newInstance(0, readOnly, 0, fileMode);
		all.setSelectionListener(itemListener);
		fileItems.add(all);

    	FileListFragment video=FileListFragment.newInstance(1, readOnly, 1, fileMode);
    	video.setSelectionListener(itemListener);
		fileItems.add(video);
		
		FileListFragment photo=FileListFragment.newInstance(2, readOnly, 2, fileMode);
		photo.setSelectionListener(itemListener);
		fileItems.add(photo);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstantState){
		// actionBar is a shared instance, so it is reset here before this screen sets its own
		// buttons and title.
		actionBar.setCoverMode(false);
		actionBar.reset();
		layoutScaler=new LayoutScaler(getActivity(),768,1280,0);
		View view=inflater.inflate(R.layout.fragment_file, container, false);
		// The tree is scaled before any child views are looked up.
		layoutScaler.scaleTree(view.findViewById(R.id.fragment_file));
		
		controlBar=(RelativeLayout)view.findViewById(R.id.fragment_file_rl_ctrl);
		
		viewPager=(FNViewPager)view.findViewById(R.id.fragment_file_vp);
		tabLayout=(FNTabLayout)view.findViewById(R.id.fragment_file_tb);
		tabLayout.getBackgroundLayout().setBackgroundResource(R.color.file_tabbar_bg);
		// The count of 3 must match the three entries in fileItems.
		tabLayout.setTabCount(3);
		tabLayout.getTabBackgroundImage().setBackgroundResource(R.drawable.popup);
		tabLayout.getTabImage(0).setImageResource(R.drawable.img_all);
		tabLayout.getTabImage(1).setImageResource(R.drawable.img_video);
		tabLayout.getTabImage(2).setImageResource(R.drawable.img_photo);
		tabLayout.setOnTabClickListener(new PagerSelectListener(this));
		
		// pagerAdapter was built with the activity's support fragment manager, so the pages live
		// there, not in this fragment's child manager; this is why onDestroyView and setFileMode
		// remove them through that manager.
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageListener);
		
		headerImage1=(ImageView)view.findViewById(R.id.fragment_file_img1);
		headerImage2=(ImageView)view.findViewById(R.id.fragment_file_img2);
		headerImage3=(ImageView)view.findViewById(R.id.fragment_file_img3);
				
		
		actionBar.setTitle(folderPath, fileManager.getCurrentPath());

		ImageView right1=actionBar.getRight1Image();

		right1.setImageResource(R.drawable.multi_select);
		right1.setVisibility(View.VISIBLE);
		right1.setOnClickListener(new ToggleClickListener(this));

		ImageView right2=actionBar.getRight2Image();
		
		// A fileMode other than 0 or 1 leaves whatever image right2 already had.
		if(fileMode==0)
			right2.setImageResource(R.drawable.img_gridview);
		else if(fileMode==1)
			right2.setImageResource(R.drawable.img_listview);
		
		right2.setVisibility(View.VISIBLE);

		right2.setOnClickListener(new ModeToggleListener(this));
		
		// Hides the third action bar button, which this screen does not use.
		actionBar.getRight3Image().setVisibility(View.GONE);
		
		headerImage1.setOnClickListener(new DownloadClickListener(this));
		headerImage2.setOnClickListener(new SelectAllClickListener(this));
		headerImage3.setOnClickListener(new DeleteSelectedClickListener(this));
		
		
		// Removed again in onDestroyView(); the two calls must stay paired.
		fileManager.addListener(selectionListener);
		return view;
		
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// The side drawer is asked to close each time this screen resumes.
		SideMenuFragment.requestCloseDrawer();
	}
	
	@Override
	public void onPause(){
		((FileListFragment)fileItems.get(currentTab)).cancelRefresh();
		super.onPause();
	}
	
	@Override
	public void onDestroyView(){
		fileManager.removeListener(selectionListener);
		
		// The pages sit in the activity's fragment manager, so they would outlive this view unless
		// removed here; when the activity is finishing, that manager is torn down along with it.
		if(!getActivity().isFinishing()){
			android.support.v4.app.FragmentTransaction transaction=MainActivity.instance.getSupportFragmentManager().beginTransaction();
			Iterator iter=fileItems.iterator();
			while(iter.hasNext()){
				FileListFragment item=(FileListFragment)iter.next();
				transaction.remove(item);
			}
			transaction.commit();
		}
		super.onDestroyView();
	}
	
	/**
	 * Field initializers run during construction, so MainActivity.instance must already be set
	 * before any FileFragment is created.
	 */
	private android.support.v4.app.FragmentPagerAdapter pagerAdapter=new FilePagerAdapter(this,MainActivity.instance.getSupportFragmentManager());
	
	private android.support.v4.view.ViewPager.OnPageChangeListener pageListener=new PageChangeListener(this);
	
	private DimensionListener itemListener=new SelectionChangedListener(this);
	
	private FileListener selectionListener=new FileListListener(this);

	
	/**
	 * Returns false with no instance and true without work when the mode is unchanged; otherwise
	 * it saves the mode, rebuilds all three pages and updates the icon.
	 */
	public static boolean setFileMode(int fileMode) {
		FileFragment fileFragment=(FileFragment)MainActivity.instance.getSupportFragmentManager().findFragmentByTag("FileFragment");
		if(fileFragment==null) return false;
		if(fileFragment.fileMode==fileMode)return true;
		fileFragment.fileMode=fileMode;
    	// SharedPreferences.Editor.commit() writes synchronously, so the new mode is on disk
    	// before the pages are rebuilt.
    	MyApplication.getPreferences().edit().putInt("fileMode", fileMode).commit();
		    
		android.support.v4.app.FragmentTransaction transaction=MainActivity.instance.getSupportFragmentManager().beginTransaction();
			
		for(FileListFragment item:(ArrayList<FileListFragment>)fileFragment.fileItems){
			transaction.remove(item);
		}
		// commitNow removes the old pages synchronously, before the list is refilled and the
		// adapter is told to reload.
		transaction.commitNow();
		fileFragment.fileItems.clear();
		
		FileListFragment all=FileListFragment.newInstance(0,fileFragment.readOnly,0,fileMode);
		all.setSelectionListener(fileFragment.itemListener);
		fileFragment.fileItems.add(all);
		
		FileListFragment video=FileListFragment.newInstance(1,fileFragment.readOnly,1,fileMode);
		video.setSelectionListener(fileFragment.itemListener);
		fileFragment.fileItems.add(video);
		
		FileListFragment photo=FileListFragment.newInstance(2,fileFragment.readOnly,2,fileMode);
		photo.setSelectionListener(fileFragment.itemListener);
		fileFragment.fileItems.add(photo);
		
		// The adapter reloads from fileItems, which now holds only the new pages.
		fileFragment.pagerAdapter.notifyDataSetChanged();
		// Shows the tab bar, which scrolling may have hidden, after the rebuild.
		fileFragment.tabLayout.setTabBarVisible(true, true);
		
		ImageView right2=fileFragment.actionBar.getRight2Image();
		// Uses the same icon choice as onCreateView, so the button matches the new mode.
		if(fileMode==0)
			right2.setImageResource(R.drawable.img_gridview);
		else if(fileMode==1)
			right2.setImageResource(R.drawable.img_listview);
		
		return true;
	}
}
