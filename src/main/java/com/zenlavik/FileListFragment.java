/*
 * Shows one tab's files from the shared FileManager as a list grouped under date headers or as a
 * grid, and tracks which files are selected. onCreate makes the collections, and onCreateView
 * picks the list or the grid, registers a broadcast receiver and a FileManager listener, and calls
 * refreshList. refreshList rebuilds items and pairedItems from fileManager.getFiles() and notifies
 * the adapter that matches viewMode. The adapters, the receiver and the listeners in this package
 * read the package-private fields directly, so items, pairedItems and selectedItems are shared
 * state. Selection changes reach the owner through selectionListener as a selectable count and a
 * selected count.
 */
package com.zenlavik;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zenlavik.camera2.CameraApi;
import com.zenlavik.camera2.CameraSettings;
import com.zenlavik.core.LayoutScaler;
import com.zenlavik.files.FileInfo;
import com.zenlavik.files.FileListener;
import com.zenlavik.files.FileManager;
import com.zenlavik.widget.FNHeaderGridView;
import com.luckychip.nv.camera.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class FileListFragment extends Fragment {
    /**
     * 檔案表格 View
     */
    FNHeaderGridView gridView;

    /**
     * 檔案清單 View
     */
    ListView listView;

    FileManager fileManager;
    LayoutScaler screenScaler;
    BaseAdapter listAdapter = new FileRowAdapter(this);

    /**
     * Page position of this fragment. It is compared with FileFragment.getCurrentTab() to decide
     * whether a rebuild or a rotation starts the loader thread.
     */
    int tabIndex = 0;
    /**
     * When true, refreshList moves small copies, whose names contain
     * CameraSettings.smallFileSuffix plus a dot, into pairedItems, and the rows show download
     * icons.
     */
    boolean downloadMode;

    /**
     * 顯示模式 (0 清單 , 1 表格)
     */
    int viewMode;

    /**
     * 0=全部, 1=影片, 2=照片
     */
    int filterType = 0;

    /**
     * 檔案列表
     */
    ArrayList items;

    /**
     * 配對的項目檔案列表
     */
    HashMap pairedItems;

    /**
     * 已選取的檔案列表
     */
    ArrayList selectedItems;

    /**
     * 可選取的數量
     */
    int selectableCount = 0;
    /**
     * Gets (selectableCount, selectedItems.size()) after each setAllSelected call. It may be null,
     * and both calls check for that.
     */
    DimensionListener selectionListener;
    int lastFirstVisible;
    int lastTop;

    /**
     * Registered in onCreateView and unregistered in onDestroyView, so broadcasts reach this
     * fragment only while its view exists.
     */
    private BroadcastReceiver receiver = new FileReceiver(this);

    private Handler handler;

    /**
     * Loader thread running a ThumbnailLoader. startRefresh creates one only while this field is
     * null, and cancelRefresh interrupts it but keeps the reference.
     */
    Thread refreshThread;

    /**
     * Cleared by cancelRefresh. startRefresh then sets it from the old thread's interrupt state.
     */
    boolean refreshing = false;

    // 表格介面
    BaseAdapter gridAdapter = new GridAdapter(this);

    private AbsListView.OnScrollListener scrollListener = new ScrollListener(this);
    private FileListener fileManagerListener = new FileListFragmentListener(this);

    /**
     * The four options are written straight into fields rather than passed through setArguments.
     */
    public static FileListFragment newInstance(int tabIndex, boolean downloadMode, int filterType, int viewMode) {
        FileListFragment fileListFragment = new FileListFragment();
        fileListFragment.tabIndex = tabIndex;
        fileListFragment.downloadMode = downloadMode;
        fileListFragment.filterType = filterType;
        fileListFragment.viewMode = viewMode;
        return fileListFragment;
    }

    /**
     * The thresholds are strict. 1,572,864 bytes is over 1,048,576 and shows "1.5 MB", while
     * exactly 1,048,576 falls through and shows "1024.0 KB". Zero shows "0.0 KB" and any negative
     * size shows "unknown".
     */
    String formatSize(long bytes) {
        if (bytes > 1073741824) {
            return String.format("%.1f GB", ((float) bytes) / 1073741824.0f);
        } else if (bytes > 1048576) {
            return String.format("%.1f MB", ((float) bytes) / 1048576.0f);
        } else {
            if (bytes >= 0) {
                return String.format("%.1f KB", ((float) bytes) / 1024.0f);
            }
            return "unknown";
        }
    }

    /**
     * Takes milliseconds and drops any fraction of a second. 3,725,000 ms is 3725 s, which gives 1
     * h, 2 min and 5 s, so "01:02:05". 65,000 ms has zero hours and gives "01:05".
     */
    String formatDuration(long millis) {
        int seconds = ((int) millis) / 1000;
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        seconds %= 60;
        return hours == 0 ? String.format("%02d:%02d", minutes, seconds) : String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Rebuilds items on each call. Entries of type 3 are skipped. Each directory is inserted at
     * index i, which then advances, so directories stay ahead of all files and keep the order in
     * which they arrive.
     */
    public void refreshList() {
        this.items.clear();
        this.pairedItems.clear();
        String str = "";
        FileInfo fileInfo;
        String format;
        switch (this.viewMode) {
            case 0:
                int i = 0;
                for (int i2 = 0; i2 < this.fileManager.getFiles().size(); i2++) {
                    fileInfo = (FileInfo) this.fileManager.getFiles().get(i2);
                    if (fileInfo.type != 3) {
                        if (fileInfo.directory) {
                            this.items.add(i, fileInfo);
                            i++;
                        } else if ((this.filterType == 0 || this.filterType == 1) && fileInfo.type == 0) {
                            // In download mode, a name that contains the suffix followed by a dot
                            // goes to pairedItems instead of items. Its key is the lowercased name
                            // with the suffix removed, so with a suffix of _s, CLIP_s.MP4 is
                            // stored under clip.mp4. FileRowAdapter and getSelectedItems look up
                            // this same key using the big file's lowercased name.
                            if (this.downloadMode && CameraSettings.smallFileSuffix != null && fileInfo.name.toLowerCase().contains(CameraSettings.smallFileSuffix + ".")) {
                                this.pairedItems.put(fileInfo.name.toLowerCase().replace(CameraSettings.smallFileSuffix + ".", "."), fileInfo);
                            } else {
                                // A date header goes in whenever this file's day differs from the
                                // day of the previous shown file. Files dated 01, 01, 02 give two
                                // headers, while 01, 02, 01 give three. The adapter and
                                // setAllSelected treat entries of size -1 as headers.
                                format = new SimpleDateFormat("yyyy/MM/dd").format(Long.valueOf(fileInfo.lastModified));
                                if (!str.equals(format)) {
                                    this.items.add(new FileInfo(format, -1, -1));
                                } else {
                                    format = str;
                                }
                                this.items.add(fileInfo);
                                str = format;
                            }
                        } else if ((this.filterType == 0 || this.filterType == 2) && fileInfo.type == 1) {
                            // Photos share the same str as videos, so a photo and a video from the
                            // same day sit under one header.
                            format = new SimpleDateFormat("yyyy/MM/dd").format(Long.valueOf(fileInfo.lastModified));
                            if (!str.equals(format)) {
                                this.items.add(new FileInfo(format, -1, -1));
                            } else {
                                format = str;
                            }
                            this.items.add(fileInfo);
                            str = format;
                        }
                    }
                }
                this.listAdapter.notifyDataSetChanged();
                break;
            case 1:
                // Grid mode uses the same filter and pairing but adds no date headers.
                int i3 = 0;
                for (int i4 = 0; i4 < this.fileManager.getFiles().size(); i4++) {
                    fileInfo = (FileInfo) this.fileManager.getFiles().get(i4);
                    if (fileInfo.type != 3) {
                        if (fileInfo.directory) {
                            this.items.add(i3, fileInfo);
                            i3++;
                        } else if ((this.filterType == 0 || this.filterType == 1) && fileInfo.type == 0) {
                            if (this.downloadMode && CameraSettings.smallFileSuffix != null && fileInfo.name.toLowerCase().contains(CameraSettings.smallFileSuffix + ".")) {
                                this.pairedItems.put(fileInfo.name.toLowerCase().replace(CameraSettings.smallFileSuffix + ".", "."), fileInfo);
                            } else {
                                this.items.add(fileInfo);
                            }
                        } else if ((this.filterType == 0 || this.filterType == 2) && fileInfo.type == 1) {
                            this.items.add(fileInfo);
                        }
                    }
                }
                this.gridAdapter.notifyDataSetChanged();
                break;
            // Any other viewMode leaves items empty and returns without starting the loader.
            default:
                return;
        }
        // After a rebuild, only the tab that is currently shown starts the loader. Other pages
        // start theirs from onPageSelected when they are swiped to.
        if (this.tabIndex == FileFragment.getCurrentTab()) {
            startRefresh();
        }
    }

    /**
     * Needs the fragment to be visible as well. refreshList and onConfigurationChanged check only
     * the tab index.
     */
    public boolean isCurrentTab() {
        return isVisible() && FileFragment.getCurrentTab() == this.tabIndex;
    }

    /**
     * Interrupts the loader unless it is already interrupted, and also asks CameraApi to cancel
     * thumbnail downloads.
     */
    public void cancelRefresh() {
        if (!(this.refreshThread == null || this.refreshThread.isInterrupted())) {
            this.refreshThread.interrupt();
        }
        this.refreshing = false;
        CameraApi.cancelThumbDownload(null);
    }

    /**
     * Synchronized on the fragment, so concurrent calls check and assign refreshThread one at a
     * time. After cancelRefresh, refreshing is true only when an old thread exists and reports
     * that it is interrupted.
     */
    public synchronized void startRefresh() {
        cancelRefresh();
        this.refreshing = this.refreshThread != null && this.refreshThread.isInterrupted();
        if (this.refreshThread == null) {
            this.refreshThread = new Thread(new ThumbnailLoader(this));
            this.refreshThread.start();
        }
    }

    /**
     * Builds the list or grid for viewMode, registers the broadcast receiver and the FileManager
     * listener, and fills the items; onDestroyView() undoes both registrations. This needs fileManager and the
     * collections created in onCreate(Bundle).
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView;
        this.screenScaler = new LayoutScaler(getActivity(), 768, 1280, 0);
        rootView = layoutInflater.inflate(R.layout.fragment_filelist, viewGroup, false);
        this.screenScaler.scaleTree(rootView.findViewById(R.id.fragment_filelist));
        // 清單介面
        this.listView = (ListView) rootView.findViewById(R.id.fragment_filelist_lv);

        // 表格介面
        this.gridView = (FNHeaderGridView) rootView.findViewById(R.id.fragment_filelist_gv);

        // A blank header view with the tab bar's height is added to whichever view is shown. In
        // the ListView it takes position 0, so adapter row 0 is list position 1.
        View view = new View(getActivity());
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, FileFragment.getTabHeight()));

        // 根據顯示模式顯示清單或表格
        if (viewMode == 0) {
            this.gridView.setVisibility(View.GONE);
            this.listView.setVisibility(View.VISIBLE);
            this.listView.addHeaderView(view);

            // 清單滾軸監聽器
            this.listView.setOnScrollListener(this.scrollListener);
            this.listView.setAdapter(listAdapter);
        } else if (viewMode == 1) {
            this.listView.setVisibility(View.GONE);
            this.gridView.setVisibility(View.VISIBLE);
            this.gridView.addHeaderView(view);

            // 表格滾軸監聽器
            this.gridView.setOnScrollListener(this.scrollListener);
            // Landscape gets 5 columns; anything else gets 3.
            // onConfigurationChanged repeats this on rotation.
            int i = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 5 : 3;
            this.gridView.setNumColumns(i);
            this.gridView.setAdapter(this.gridAdapter);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_FLASH_FILE_UI");
        intentFilter.addAction("BROADCAST_FLASH_FILE_INFO");
        // FileReceiver handles both actions. The first rebuilds items, and the second updates a
        // single visible row.
        getActivity().registerReceiver(this.receiver, intentFilter);
        // refreshList needs fileManager and the collections from onCreate, and it notifies the
        // adapter attached just above.
        refreshList();
        this.fileManager.addListener(this.fileManagerListener);
        return rootView;
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    public void setSelectionListener(DimensionListener dimensionListener) {
        this.selectionListener = dimensionListener;
    }

    /**
     * Creates the collections that refreshList and both adapters read. This must run before
     * onCreateView(...), or those reads hit null.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.fileManager = FileManager.getInstance();
        this.handler = new Handler();
        this.items = new ArrayList();
        this.pairedItems = new HashMap();
        this.selectedItems = new ArrayList();
    }

    /**
     * Returns a copy of the selection. withPaired follows each selected file with its paired
     * small copy, so [A, B] with A paired to a gives [A, a, B].
     */
    public ArrayList getSelectedItems(boolean withPaired) {
        ArrayList arrayList = new ArrayList(this.selectedItems);
        if (withPaired) {
            int i = 0;
            // size() is read again on each pass, because each insertion makes the list longer.
            while (i < arrayList.size()) {
                FileInfo fileInfo = (FileInfo) this.pairedItems.get(((FileInfo) arrayList.get(i)).name.toLowerCase());
                if (fileInfo != null) {
                    arrayList.add(i + 1, fileInfo);
                    // Steps past the copy just inserted, so that copy is not looked up as if it
                    // were a selected file.
                    i += 2;
                } else {
                    i++;
                }
            }
        }
        return arrayList;
    }

    /**
     * Clears selectedItems first, then walks items and counts as selectable each entry that is
     * neither a header (size -1) nor a directory. Selecting sets each entry's flag and adds it to
     * selectedItems; deselecting only clears the flags. With four files, two date headers and one
     * directory, the listener gets (4, 4) on select and (4, 0) on deselect.
     */
    public void setAllSelected(boolean selected) {
        this.selectedItems.clear();
        this.selectableCount = 0;
        Iterator it;
        FileInfo fileInfo;
        if (selected) {
            if (this.viewMode == 0) {
                it = this.items.iterator();
                while (it.hasNext()) {
                    fileInfo = (FileInfo) it.next();
                    if (!(fileInfo.size == -1 || fileInfo.directory)) {
                        fileInfo.selected = true;
                        this.selectedItems.add(fileInfo);
                        this.selectableCount++;
                    }
                }
                // Only the adapter for the current viewMode is notified, because only that one is
                // attached.
                this.listAdapter.notifyDataSetChanged();
            } else if (this.viewMode == 1) {
                it = this.items.iterator();
                while (it.hasNext()) {
                    fileInfo = (FileInfo) it.next();
                    if (!(fileInfo.size == -1 || fileInfo.directory)) {
                        fileInfo.selected = true;
                        this.selectedItems.add(fileInfo);
                        this.selectableCount++;
                    }
                }
                this.gridAdapter.notifyDataSetChanged();
            }
            if (this.selectionListener != null) {
                this.selectionListener.onSelectionChanged(this.selectableCount, this.selectedItems.size());
            }
        } else {
            if (this.viewMode == 0) {
                it = this.items.iterator();
                while (it.hasNext()) {
                    FileInfo fileInfo2 = (FileInfo) it.next();
                    if (!(fileInfo2.size == -1 || fileInfo2.directory)) {
                        fileInfo2.selected = false;
                        this.selectableCount++;
                    }
                }
                this.listAdapter.notifyDataSetChanged();
            } else if (this.viewMode == 1) {
                for (Object next : this.items) {
                    FileInfo fileInfo3 = (FileInfo) next;
                    if (!(fileInfo3.size == -1 || fileInfo3.directory)) {
                        fileInfo3.selected = false;
                        this.selectableCount++;
                    }
                }
                this.gridAdapter.notifyDataSetChanged();
            }
            if (this.selectionListener != null) {
                this.selectionListener.onSelectionChanged(this.selectableCount, this.selectedItems.size());
            }
        }
    }

    /**
     * Unregisters what onCreateView(...) registered. unregisterReceiver throws IllegalArgumentException if
     * the receiver is not registered.
     */
    public void onDestroyView() {
        this.fileManager.removeListener(this.fileManagerListener);
        getActivity().unregisterReceiver(this.receiver);
        super.onDestroyView();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads the new orientation and sets 5 grid columns in landscape or 3 otherwise, as
     * onCreateView does. It then restarts the loader if this is the current tab.
     */
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (this.viewMode == 1) {
            int i = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 5 : 3;
            this.gridView.setNumColumns(i);
        }
        if (this.tabIndex == FileFragment.getCurrentTab()) {
            startRefresh();
        }
    }
}
