/*
 * Builds one of 32 camera-app dialogs, chosen by an integer type code, and shows it from the
 * constructor itself, so creating an instance is all a caller has to do. Most codes follow one
 * pattern. They split a semicolon-separated option list from CameraSettings, find the index of the
 * current value and translate each entry through localize. Then they attach a single-choice
 * listener and a Set listener, each handed this object. The package-private fields (options,
 * selectedOption, the edit boxes, seek bar and dialog) are the state those listener objects can
 * reach through that reference. A Handler made in the constructor lets postMessage queue toasts
 * back to the creating thread, and deleteRecursively removes a file tree depth first.
 */
package com.zenlavik.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlavik.MyApplication;
import com.zenlavik.camera2.CameraSettings;
import com.zenlavik.core.LayoutScaler;
import com.zenlavik.core.WifiHelper;
import com.zenlavik.files.FileManager;
import com.luckychip.nv.camera.R;

import java.io.File;

/**
 * Extends BaseDialog, whose builder-style setTitle, setView, button setters and show are called
 * directly on this object; show returns an AlertDialog, which only the caching and Wi-Fi dialogs
 * keep.
 */
public class LoadingIndicator extends BaseDialog {
    private LayoutScaler screenScaler;
    private View dialogView;
    private TextView firstText;
    /**
     * Raw option strings, at the same indices as displayOptions; the sort and clock dialogs (cases
     * 3 and 29) show these directly, since no localized copy is made for them.
     */
    String[] options;
    /**
     * Localized labels built from options by localize, one per entry and in the same order, so an
     * index picked in the list maps back to options at that index.
     */
    private String[] displayOptions;
    /**
     * Index of the checked entry; it starts at 0 and stays 0 when no option string equals the
     * current CameraSettings value, so the first entry is then pre-checked.
     */
    int selectedOption;
    String clockTime;
    int clockDay;
    /**
     * Set only in cases 7 and 28 from the value show returns, which gives access to the live
     * dialog's buttons.
     */
    AlertDialog dialog;

    /**
     * The Wi-Fi editors are assigned only in case 28; every other type code leaves them null.
     */
    EditText ssidEdit;
    EditText passwordEdit;
    private CheckBox showPasswordCheck;
    FileManager fileManager;

    /**
     * The caching controls are assigned only in case 7 and are null for every other type code.
     */
    SeekBar cachingSeekBar;
    TextView levelText;
    TextView valueText;

    int clockYear;
    int clockMonth;
    Context context;
    int clockHour;
    int clockMinute;
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread running
     * the constructor, and building on a thread without a Looper throws; postMessage relies on
     * this binding to run toasts there.
     */
    Handler handler;
    /**
     * Drops the new instance because the constructor already shows the dialog; the data Bundle is
     * read only by type codes 1 and 2.
     */
    public static void showDialog(Activity activity, int type, Bundle data) {
        new LoadingIndicator(activity, type, data);
    }

    /**
     * Sets up shared helpers, then builds and shows the dialog for type; there is no default
     * branch, so a code outside 0 to 31 produces an instance that is never shown.
     */
    public LoadingIndicator(Activity activity, int type, Bundle data) {
        super(activity);
        context = activity;
        // The scaler is applied with scaleTree to the inflated custom layouts of cases 0, 7 and
        // 28.
        screenScaler = new LayoutScaler(activity, 768, 1280, 0);
        fileManager = FileManager.getInstance();
        handler = new Handler();

        switch (type) {
            // Waiting dialog: a custom layout with the processing text and no buttons;
            // setCancelable(false) stops the back key and outside taps from closing it, so it
            // stays until code dismisses it.
            case 0:
                dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_waiting, null);
                // Scaling runs before setView, so the adjusted sizes are in place when the dialog
                // first appears.
                screenScaler.scaleTree(dialogView.findViewById(R.id.dialog_waiting));
                firstText = (TextView) dialogView.findViewById(R.id.dialog_waiting_txt_first);
                firstText.setText(R.string.msg_processing);
                setView(dialogView);
                setCancelable(false);
                show();
                break;
            case 1:
                // The dialog appears only when the Bundle carries an ssid string; without it this
                // case shows nothing. The same ssid is captured by both the switch and the delete
                // listeners.
                final String switchSsid = data.getString("ssid");
                if (switchSsid != null) {
                    setTitle(context.getString(R.string.title_camera_switch));
                    setMessage(context.getString(R.string.msg_camera_switch));
                    setNegativeButton(context.getString(R.string.btn_switch), new SwitchCameraListener(this, switchSsid));
                    setNeutralButton(context.getString(R.string.btn_delete), new SsidDeleteListener(this, switchSsid));
                    // Cancel sits in the positive slot with a null listener; AlertDialog closes
                    // itself after any button click, so no handler is needed, and the same holds
                    // for every Cancel below.
                    setPositiveButton(context.getString(R.string.btn_cancel), null);
                    show();
                }
                break;
            case 2:
                // Connection-failure variant of case 1: it offers only delete, and it also shows
                // nothing when ssid is absent.
                final String ssid = data.getString("ssid");
                if (ssid != null) {
                    setTitle(context.getString(R.string.item_not_found));
                    setMessage(context.getString(R.string.msg_camera_connect_fail));
                    setNegativeButton(context.getString(R.string.btn_delete), new SsidDeleteListener(this, ssid));
                    setPositiveButton(context.getString(R.string.btn_cancel), null);
                    show();
                }
                break;
            case 3:

                    options = new String[]{context.getString(R.string.item_new_old), context.getString(R.string.item_old_new)};
                    // Sort order comes from the sortType preference, defaulting to 0, which checks
                    // the first of the two entries.
                    selectedOption = MyApplication.getPreferences().getInt("sortType", 0);
                    // selected holds the preference value read here; the Set listener receives
                    // this copy, while the choice listener is handed this object and can reach the
                    // selectedOption field.
                    final int selected = selectedOption;
                    setTitle(context.getString(R.string.title_file_sort));
                    setSingleChoiceItems(options, selectedOption, new StampSelectListener(this));
                    setNegativeButton(context.getString(R.string.btn_set), new SortTypeConfirmListener(this, selected));
                    setPositiveButton(context.getString(R.string.btn_cancel), null);
                show();
                break;
            case 4:
                setTitle(context.getString(R.string.title_clear_cache));
                setMessage(context.getString(R.string.msg_clear_cache));
                // The clear-cache confirm listener is the only one that is given the Activity as
                // well as this dialog.
                setNegativeButton(context.getString(R.string.btn_set), new ClearCacheConfirmListener(this, activity));
                setPositiveButton(context.getString(R.string.btn_cancel), null);
                show();
                break;
            case 5:
                setTitle(context.getString(R.string.title_about));
                setMessage(context.getString(R.string.msg_about));
                // The About box has a single OK button with no listener, which only closes the
                // dialog.
                setPositiveButton(context.getString(R.string.btn_ok), null);
                show();
                break;

            case 6: // Streaming Resolution
                // Steps shared by cases 6 and 8 to 27: split the semicolon list (for example
                // "720P;1080P" gives two options), then scan it for the current value.
                // String.split drops trailing empty strings, so a trailing semicolon adds no blank
                // entry.
                options = CameraSettings.streamingResolutionOptions.split(";");
                displayOptions = new String[options.length];
                for (int i = 0; i < options.length; i++) {
                    // An exact, case-sensitive match against the current setting; if several
                    // entries match, the last one wins because the loop does not stop early.
                    if (options[i].equals(CameraSettings.streamingResolution))
                        selectedOption = i;
                    // Only the shown label is translated; options keeps the raw string at the same
                    // index.
                    displayOptions[i] = localize(options[i]);
                }
                setTitle(context.getString(R.string.title_camera_streaming_resolution));
                setSingleChoiceItems(displayOptions, selectedOption, new ResolutionChoiceListener(this));
                // Set takes the negative slot, as in every choice dialog in this constructor.
                setNegativeButton(context.getString(R.string.btn_set), new ResolutionClickListener(this));
                setPositiveButton(context.getString(R.string.btn_cancel), null);
                show();
                break;
            case 7:
                // The caching dialog pairs a custom layout holding a seek bar and two labels with
                // Set and Cancel buttons.
                dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_caching, null);
                screenScaler.scaleTree(dialogView.findViewById(R.id.dialog_caching));

                cachingSeekBar = (SeekBar) dialogView.findViewById(R.id.sb);
                levelText = (TextView) dialogView.findViewById(R.id.txt_level);
                valueText = (TextView) dialogView.findViewById(R.id.txt_value);

                // Caching delay in milliseconds from the streaming_caching preference, defaulting
                // to 200.
                int cachingValue = MyApplication.getPreferences().getInt("streaming_caching", 200);
                valueText.setText(cachingValue + " ms");
                // Label bands: below 500 is responsive, 500 to 999 is normal, and 1000 and above
                // is smooth; the default of 200 shows responsive.
                if (cachingValue < 500)
                    levelText.setText(context.getString(R.string.item_responsive));
                else if (cachingValue < 1000)
                    levelText.setText(context.getString(R.string.item_normal));
                else
                    levelText.setText(context.getString(R.string.item_smooth));
                // each step is 100 ms above a 200 ms minimum
                cachingSeekBar.setMax(18);
                // Maps milliseconds to a step: 200 gives 0, 1000 gives (1000-200)/100 = 8, and
                // 2000 gives 18, the maximum. Integer division truncates, so 250 also gives step
                // 0. ProgressBar clamps progress into 0 to max, so 100 ms shows as step 0 and 3000
                // ms as step 18.
                cachingSeekBar.setProgress((cachingValue-200)/100);
                // The seek listener receives this object, through which it can reach levelText,
                // valueText and cachingSeekBar.
                cachingSeekBar.setOnSeekBarChangeListener(new ResponsiveSeekListener(this));

                setTitle(context.getString(R.string.title_camera_streaming_caching));
                setView(dialogView);
                setNegativeButton(context.getString(R.string.btn_set), new CachingSetListener(this));
                setPositiveButton(context.getString(R.string.btn_cancel), null);
                // Keeping the dialog that show returns gives later code access to its buttons.
                dialog = show();
                break;
            case 8:
                // Same steps as case 6, reading videoResolutionOptions; this choice listener class
                // is also used by the photo resolution dialog in case 19.
                options = CameraSettings.videoResolutionOptions.split(";");
                displayOptions = new String[options.length];
                for (int i = 0; i < options.length; i++) {
                    if (options[i].equals(CameraSettings.videoResolution))
                        selectedOption = i;
                    displayOptions[i] = localize(options[i]);
                }
                setTitle(context.getString(R.string.title_camera_video_resolution));
                setSingleChoiceItems(displayOptions, selectedOption, new ResolutionSelectListener(this));
                setNegativeButton(context.getString(R.string.btn_set), new VideoResolutionSetListener(this));
                setPositiveButton(context.getString(R.string.btn_cancel), null);
                show();
                break;
            case 9:
                // Video quality; entries such as fine or super fine get their labels from
                // localize.
                options = CameraSettings.videoQualityOptions.split(";");
                displayOptions = new String[options.length];
                for (int i = 0; i < options.length; i++) {
                    if (options[i].equals(CameraSettings.videoQuality))
                        selectedOption = i;
                    displayOptions[i] = localize(options[i]);
                }
                setTitle(context.getString(R.string.title_camera_video_quality));
                setSingleChoiceItems(displayOptions, selectedOption, new QualitySelectListener(this));
                setNegativeButton(context.getString(R.string.btn_set), new VideoQualitySetListener(this));
                setPositiveButton(context.getString(R.string.btn_cancel), null);
                show();
                break;
            case 10:
                // Video timelapse; its choice listener class is shared with photo timelapse in
                // case 21.
                options = CameraSettings.videoTimelapseOptions.split(";");
                displayOptions = new String[options.length];
                for (int i = 0; i < options.length; i++) {
                    if (options[i].equals(CameraSettings.videoTimelapse))
                        selectedOption = i;
                    displayOptions[i] = localize(options[i]);
                }
                setTitle(context.getString(R.string.title_camera_video_timelapse));
                setSingleChoiceItems(displayOptions, selectedOption, new TimelapseSelectListener(this));
                setNegativeButton(context.getString(R.string.btn_set), new TimelapseSetListener(this));
                setPositiveButton(context.getString(R.string.btn_cancel), null);
                show();
                break;
            case 11:
                // Video stamp reuses StampSelectListener, the class also attached to the sort
                // dialog in case 3.
                options = CameraSettings.videoStampOptions.split(";");
                displayOptions = new String[options.length];
                for (int i = 0; i < options.length; i++) {
                    if (options[i].equals(CameraSettings.videoStamp))
                        selectedOption = i;
                    displayOptions[i] = localize(options[i]);
                }
                setTitle(context.getString(R.string.title_camera_video_stamp));
                setSingleChoiceItems(displayOptions, selectedOption, new StampSelectListener(this));
                setNegativeButton(context.getString(R.string.btn_set), new VideoStampSetListener(this));
                setPositiveButton(context.getString(R.string.btn_cancel), null);
                show();
                break;
            case 12:
                options = CameraSettings.videoDatePrintOptions.split(";");
                displayOptions = new String[options.length];
                for (int i = 0; i < options.length; i++) {
                    if (options[i].equals(CameraSettings.videoDatePrint))
                        selectedOption = i;
                    displayOptions[i] = localize(options[i]);
                }
                setTitle(context.getString(R.string.title_camera_video_date_print));
                // SettingSelectListener serves this date print dialog and also cases 13 and 22.
                setSingleChoiceItems(displayOptions, selectedOption, new SettingSelectListener(this));
                setNegativeButton(context.getString(R.string.btn_set), new DatePrintSetListener(this));
                setPositiveButton(context.getString(R.string.btn_cancel), null);
                show();
                break;
            case 13:
                options = CameraSettings.videoHdrOptions.split(";");
                displayOptions = new String[options.length];
                for (int i = 0; i < options.length; i++) {
                    if (options[i].equals(CameraSettings.videoHdr))
                        selectedOption = i;
                    displayOptions[i] = localize(options[i]);
                }
                setTitle(context.getString(R.string.title_camera_video_hdr));
                setSingleChoiceItems(displayOptions, selectedOption, new SettingSelectListener(this));
                setNegativeButton(context.getString(R.string.btn_set), new HdrSetListener(this));
                setPositiveButton(context.getString(R.string.btn_cancel), null);
                show();
                break;
            case 14:
                options = CameraSettings.videoEvOptions.split(";");
                displayOptions = new String[options.length];
                for (int i = 0; i < options.length; i++) {
                    if (options[i].equals(CameraSettings.videoEv))
                        selectedOption = i;
                    displayOptions[i] = localize(options[i]);
                }
                setTitle(context.getString(R.string.title_camera_video_ev));
                setSingleChoiceItems(displayOptions, selectedOption, new VideoEvSelectListener(this));
                setNegativeButton(context.getString(R.string.btn_set), new VideoEvConfirmListener(this));
                setPositiveButton(context.getString(R.string.btn_cancel), null);
                show();
                break;
            case 15:
                options = CameraSettings.videoAudioOptions.split(";");
                displayOptions = new String[options.length];
                for (int i = 0; i < options.length; i++) {
                    if (options[i].equals(CameraSettings.videoAudio))
                        selectedOption = i;
                    displayOptions[i] = localize(options[i]);
                }
                setTitle(context.getString(R.string.title_camera_video_audio));
                setSingleChoiceItems(displayOptions, selectedOption, new AudioSelectListener(this));
                setNegativeButton(context.getString(R.string.btn_set), new AudioConfirmListener(this));
                setPositiveButton(context.getString(R.string.btn_cancel), null);
                show();
                break;
            case 16:
                options = CameraSettings.motionDetectionOptions.split(";");
                displayOptions = new String[options.length];
                for (int i = 0; i < options.length; i++) {
                    if (options[i].equals(CameraSettings.motionDetection))
                        selectedOption = i;
                    displayOptions[i] = localize(options[i]);
                }
                setTitle(context.getString(R.string.title_camera_video_motion_det));
                setSingleChoiceItems(displayOptions, selectedOption, new MotionSelectListener(this));
                setNegativeButton(context.getString(R.string.btn_set), new MotionConfirmListener(this));
                setPositiveButton(context.getString(R.string.btn_cancel), null);
                show();
                break;
            case 17:
                options = CameraSettings.autoRecordOptions.split(";");
                displayOptions = new String[options.length];
                for (int i = 0; i < options.length; i++) {
                    if (options[i].equals(CameraSettings.autoRecord))
                        selectedOption = i;
                    displayOptions[i] = localize(options[i]);
                }
                setTitle(context.getString(R.string.title_camera_auto_record));
                setSingleChoiceItems(displayOptions, selectedOption, new SsidSelectListener(this));
                setNegativeButton(context.getString(R.string.btn_set), new AutoRecordConfirmListener(this));
                setPositiveButton(context.getString(R.string.btn_cancel), null);
                show();
                break;
            case 18:
                options = CameraSettings.videoCyclicOptions.split(";");
                displayOptions = new String[options.length];
                for (int i = 0; i < options.length; i++) {
                    if (options[i].equals(CameraSettings.videoCyclic))
                        selectedOption = i;
                    displayOptions[i] = localize(options[i]);
                }
                setTitle(context.getString(R.string.title_camera_video_cyclic));
                setSingleChoiceItems(displayOptions, selectedOption, new CyclicSelectListener(this));
                setNegativeButton(context.getString(R.string.btn_set), new CyclicConfirmListener(this));
                setPositiveButton(context.getString(R.string.btn_cancel), null);
                show();
                break;
            case 19:
                // Photo resolution; labels containing "P " get the resolution format word inserted
                // by localize.
                options = CameraSettings.photoResolutionOptions.split(";");
                displayOptions = new String[options.length];
                for (int i = 0; i < options.length; i++) {
                    if (options[i].equals(CameraSettings.photoResolution))
                        selectedOption = i;
                    displayOptions[i] = localize(options[i]);
                }
                setTitle(context.getString(R.string.title_camera_photo_resolution));
                setSingleChoiceItems(displayOptions, selectedOption, new ResolutionSelectListener(this));
                setNegativeButton(context.getString(R.string.btn_set), new ResolutionConfirmListener(this));
                setPositiveButton(context.getString(R.string.btn_cancel), null);
                show();
                break;
            case 20:
                options = CameraSettings.photoQualityOptions.split(";");
                displayOptions = new String[options.length];
                for (int i = 0; i < options.length; i++) {
                    if (options[i].equals(CameraSettings.photoQuality))
                        selectedOption = i;
                    displayOptions[i] = localize(options[i]);
                }
                setTitle(context.getString(R.string.title_camera_photo_quality));
                setSingleChoiceItems(displayOptions, selectedOption, new QualitySelectListener(this));
                setNegativeButton(context.getString(R.string.btn_set), new QualityConfirmListener(this));
                setPositiveButton(context.getString(R.string.btn_cancel), null);
                show();
                break;
            case 21:
                options = CameraSettings.photoTimelapseOptions.split(";");
                displayOptions = new String[options.length];
                for (int i = 0; i < options.length; i++) {
                    if (options[i].equals(CameraSettings.photoTimelapse))
                        selectedOption = i;
                    displayOptions[i] = localize(options[i]);
                }
                setTitle(context.getString(R.string.title_camera_photo_timelapse));
                setSingleChoiceItems(displayOptions, selectedOption, new TimelapseSelectListener(this));
                setNegativeButton(context.getString(R.string.btn_set), new TimelapseConfirmListener(this));
                setPositiveButton(context.getString(R.string.btn_cancel), null);
                show();
                break;
            case 22:
                options = CameraSettings.photoStampOptions.split(";");
                displayOptions = new String[options.length];
                for (int i = 0; i < options.length; i++) {
                    if (options[i].equals(CameraSettings.photoStamp))
                        selectedOption = i;
                    displayOptions[i] = localize(options[i]);
                }
                setTitle(context.getString(R.string.title_camera_photo_stamp));
                setSingleChoiceItems(displayOptions, selectedOption, new SettingSelectListener(this));
                setNegativeButton(context.getString(R.string.btn_set), new StampConfirmListener(this));
                setPositiveButton(context.getString(R.string.btn_cancel), null);
                show();
                break;


            case 23:
                // Capture mode compares against captureModeValue; entries such as continue, burst1
                // and burst2 get dedicated labels from localize.
                options = CameraSettings.captureModeOptions.split(";");
                displayOptions = new String[options.length];
                for (int i = 0; i < options.length; i++) {
                    if (options[i].equals(CameraSettings.captureModeValue))
                        selectedOption = i;
                    displayOptions[i] = localize(options[i]);
                }
                setTitle(context.getString(R.string.title_camera_capture_mode));
                setSingleChoiceItems(displayOptions, selectedOption, new CaptureModeChoiceListener(this));
                setNegativeButton(context.getString(R.string.btn_set), new CaptureModeConfirmListener(this));
                setPositiveButton(context.getString(R.string.btn_cancel), null);
                show();
                break;
            case 24:
                // Auto power off; the entries 3 min, 5 min and 10 min have dedicated labels in
                // localize.
                options = CameraSettings.autoPowerOffOptions.split(";");
                displayOptions = new String[options.length];
                for (int i = 0; i < options.length; i++) {
                    if (options[i].equals(CameraSettings.autoPowerOff))
                        selectedOption = i;
                    displayOptions[i] = localize(options[i]);
                }
                setTitle(context.getString(R.string.title_camera_auto_poweroff));
                setSingleChoiceItems(displayOptions, selectedOption, new AutoPoweroffChoiceListener(this));
                setNegativeButton(context.getString(R.string.btn_set), new AutoPoweroffConfirmListener(this));
                setPositiveButton(context.getString(R.string.btn_cancel), null);
                show();
                break;
            case 25:
                // Sensor sensitivity; the entries low, medium and high map to dedicated labels in
                // localize.
                options = CameraSettings.sensorSensitivityOptions.split(";");
                displayOptions = new String[options.length];
                for (int i = 0; i < options.length; i++) {
                    if (options[i].equals(CameraSettings.sensorSensitivity))
                        selectedOption = i;
                    displayOptions[i] = localize(options[i]);
                }
                setTitle(context.getString(R.string.title_camera_sensor_sensitivity));
                setSingleChoiceItems(displayOptions, selectedOption, new SensorSensitivityChoiceListener(this));
                setNegativeButton(context.getString(R.string.btn_set), new SensorSensitivityConfirmListener(this));
                setPositiveButton(context.getString(R.string.btn_cancel), null);
                show();
                break;
            case 26:
                options = CameraSettings.tvModeOptions.split(";");
                displayOptions = new String[options.length];
                for (int i = 0; i < options.length; i++) {
                    if (options[i].equals(CameraSettings.tvMode))
                        selectedOption = i;
                    displayOptions[i] = localize(options[i]);
                }
                setTitle(context.getString(R.string.title_camera_tv_mode));
                setSingleChoiceItems(displayOptions, selectedOption, new TvModeChoiceListener(this));
                setNegativeButton(context.getString(R.string.btn_set), new TvModeConfirmListener(this));
                setPositiveButton(context.getString(R.string.btn_cancel), null);
                show();
                break;
            case 27:
                // Language codes such as en or jp are shown through localize; the choice listener
                // is the class named for sort type.
                options = CameraSettings.languageOptions.split(";");
                displayOptions = new String[options.length];
                for (int i = 0; i < options.length; i++) {
                    if (options[i].equals(CameraSettings.language))
                        selectedOption = i;
                    displayOptions[i] = localize(options[i]);
                }
                setTitle(context.getString(R.string.title_camera_language));
                setSingleChoiceItems(displayOptions, selectedOption, new SortTypeChoiceListener(this));
                setNegativeButton(context.getString(R.string.btn_set), new LanguageConfirmListener(this));
                setPositiveButton(context.getString(R.string.btn_cancel), null);
                show();
                break;
            case 28:
                dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_wifi_setting, null);
                screenScaler.scaleTree(dialogView.findViewById(R.id.dialog_wifi_setting));
                ssidEdit = (EditText) dialogView.findViewById(R.id.dialog_wifi_setting_ed_ssid);
                passwordEdit = (EditText) dialogView.findViewById(R.id.dialog_wifi_setting_ed_password);
                showPasswordCheck = (CheckBox) dialogView.findViewById(R.id.dialog_wifi_setting_ck_password);
                // Prefills the SSID from CameraSettings.wifiSsid, falling back to the phone's
                // current SSID from WifiHelper when the stored value is empty.
                ssidEdit.setText(!CameraSettings.wifiSsid.equals("") ? CameraSettings.wifiSsid : WifiHelper.getInstance(context).getCurrentSsid());
                passwordEdit.setText(CameraSettings.wifiPassword);
                // IME_FLAG_NO_EXTRACT_UI keeps the keyboard from switching to its full-screen
                // editor, so the dialog stays visible in landscape.
                passwordEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                // The checkbox listener receives this object, through which it can reach
                // passwordEdit.
                showPasswordCheck.setOnCheckedChangeListener(new PasswordVisibilityListener(this));

                setTitle(context.getString(R.string.title_camera_wifi_settings));
                setView(dialogView);
                setNegativeButton(context.getString(R.string.btn_set), new WifiConfirmListener(this));
                setPositiveButton(context.getString(R.string.btn_cancel), null);
                // show must run first, because getButton returns the buttons only once the dialog
                // has been created, which is why the button check follows it.
                dialog = show();

                // Set is enabled only when the SSID is 1 to 32 characters and the password 8 to
                // 32. For example, a 7-character password or a 33-character SSID disables it. This
                // check runs once against the prefilled text.
                if (ssidEdit.getText().length() < 1 || ssidEdit.getText().length() > 32 || passwordEdit.getText().length() < 8 || passwordEdit.getText().length() > 32)
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);
                else
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(true);

                // The watchers are added after the prefill and the first check, so the setText
                // calls above do not trigger them; each receives this object to reach both fields
                // and the dialog.
                ssidEdit.addTextChangedListener(new SsidTextWatcher(this));
                passwordEdit.addTextChangedListener(new WifiPasswordTextWatcher(this));
                break;
            case 29:
                options = new String[]{context.getString(R.string.item_sync_auto), context.getString(R.string.item_sync_manual)};
                // clockAutoSet defaults to true, so with no stored preference the automatic entry
                // at index 0 is checked, and false checks manual at index 1.
                selectedOption = MyApplication.getPreferences().getBoolean("clockAutoSet", true) ? 0 : 1;

                setTitle(context.getString(R.string.title_time_settings));
                // Passes options directly without localize, like the sort dialog in case 3,
                // because both entries are already resource strings.
                setSingleChoiceItems(options, selectedOption, new ClockModeChoiceListener(this));
                setNegativeButton(context.getString(R.string.btn_set), new ClockModeConfirmListener(this));
                setPositiveButton(context.getString(R.string.btn_cancel), null);
                show();
                break;
            case 30:
                setTitle(context.getString(R.string.title_camera_reset));
                setMessage(context.getString(R.string.msg_camera_reset));
                // Reset and format follow the message-plus-Set form of case 4, with the action
                // carried out by the confirm listener.
                setNegativeButton(context.getString(R.string.btn_set), new ResetCameraConfirmListener(this));
                setPositiveButton(context.getString(R.string.btn_cancel), null);
                show();
                break;

            case 31:
                setTitle(context.getString(R.string.title_camera_format_sd));
                setMessage(context.getString(R.string.msg_camera_format_sd));
                setNegativeButton(context.getString(R.string.btn_set), new FormatConfirmListener(this));
                setPositiveButton(context.getString(R.string.btn_cancel), null);
                show();
                break;
        }
    }

    /**
     * Queues a ShowToastRunnable on handler, so the message runs later on the thread that built
     * this dialog rather than on the caller's thread, and the call returns at once.
     */
    void postMessage(String msg) {
        handler.post(new ShowToastRunnable(this, msg));
    }

    /**
     * Maps a raw option to a display string by lowercasing it and testing fixed tokens in order,
     * where the first match wins. Tests are full-string equals after lowercasing, so "FINE"
     * matches but " fine" with a leading space does not. An option that matches no token is
     * returned unchanged, except that text containing "P " has each "P " replaced by the video
     * resolution format string plus a space. For example, "1080P 30" becomes "1080", the format
     * string, then " 30".
     */
    private String localize(String option) {
        String message = option;
        if (option.toLowerCase().equals("super fine"))
            message = context.getString(R.string.item_superfine);
        else if (option.toLowerCase().equals("fine"))
            message = context.getString(R.string.item_fine);
        else if (option.toLowerCase().equals("normal"))
            message = context.getString(R.string.item_normal);
        else if (option.toLowerCase().equals("auto"))
            message = context.getString(R.string.item_auto);
        else if (option.toLowerCase().equals("off"))
            message = context.getString(R.string.item_off);
        else if (option.toLowerCase().equals("on"))
            message = context.getString(R.string.item_on);
        else if (option.toLowerCase().equals("date"))
            message = context.getString(R.string.item_date);
        else if (option.toLowerCase().equals("time"))
            message = context.getString(R.string.item_time);
        else if (option.toLowerCase().equals("date/time"))
            message = context.getString(R.string.item_date_time);
        else if (option.toLowerCase().equals("normal"))
            message = context.getString(R.string.item_precise_quality);
        else if (option.toLowerCase().equals("continue"))
            message = context.getString(R.string.item_precise_quality_cont);
        else if (option.toLowerCase().equals("burst1"))
            message = context.getString(R.string.item_burst_quality_cont);
        else if (option.toLowerCase().equals("burst2"))
            message = context.getString(R.string.item_burst_mode);
        else if (option.toLowerCase().equals("3 min"))
            message = context.getString(R.string.item_3min);
        else if (option.toLowerCase().equals("5 min"))
            message = context.getString(R.string.item_5min);
        else if (option.toLowerCase().equals("10 min"))
            message = context.getString(R.string.item_10min);
        else if (option.toLowerCase().equals("low"))
            message = context.getString(R.string.item_low);
        else if (option.toLowerCase().equals("medium"))
            message = context.getString(R.string.item_mid);
        else if (option.toLowerCase().equals("high"))
            message = context.getString(R.string.item_high);
        else if (option.toLowerCase().equals("en"))
            message = context.getString(R.string.item_en);
        else if (option.toLowerCase().equals("fr"))
            message = context.getString(R.string.item_fr);
        else if (option.toLowerCase().equals("es"))
            message = context.getString(R.string.item_es);
        else if (option.toLowerCase().equals("po"))
            message = context.getString(R.string.item_po);
        else if (option.toLowerCase().equals("de"))
            message = context.getString(R.string.item_de);
        else if (option.toLowerCase().equals("it"))
            message = context.getString(R.string.item_it);
        else if (option.toLowerCase().equals("sc"))
            message = context.getString(R.string.item_sc);
        else if (option.toLowerCase().equals("tc"))
            message = context.getString(R.string.item_tc);
        else if (option.toLowerCase().equals("ru"))
            message = context.getString(R.string.item_ru);
        else if (option.toLowerCase().equals("jp"))
            message = context.getString(R.string.item_jp);
        else if (option.contains("P "))
            message = option.replace("P ", context.getString(R.string.format_video_resolution)+" ");

        // Returns the raw option when no branch matched.
        return message;
    }
    /**
     * A static entry point that delegates to BaseDialog.dismissDialogs, so it needs no instance.
     */
    public static void dismissAll() {
        BaseDialog.dismissDialogs();
    }

    /**
     * Deletes children before their directory, because File.delete fails on a non-empty directory.
     * The results of delete are ignored, so a file that cannot be removed leaves its parent in
     * place with no error raised.
     */
    public void deleteRecursively(File path) {
        if (path.isDirectory()) {
            // listFiles returns null on an I/O error, in which case only the directory itself is
            // tried.
            File[] files = path.listFiles();
            if (files != null) {
                for (File f: files) {
                    deleteRecursively(f);
                }
            }
            path.delete();
        } else {
            // Plain files, and paths that do not exist, take this branch; deleting a missing path
            // just returns false.
            path.delete();
        }
    }
}
