/*
 * Drives a Wi-Fi camera by sending HTTP GET requests with numeric command codes to the gateway
 * host, then parsing the XML replies. It translates between readable setting names and display
 * values and the camera's numeric codes and indexes. connect resets state, drops stale bytes on
 * the session input and marks the controller online. It then builds the setting tables, asks for
 * the firmware version and starts a polling thread; until then every command returns error -3.
 * Command methods return a HashMap whose "error" entry is 0 on success or a mapped negative code,
 * with data under "param" and sometimes "type". Pushed notifications are cut from the session
 * stream by readNotification and passed to the listener, while photo and thumbnail downloads each
 * run one task at a time from ordered path queues.
 */
package com.zenlavik.camera;

import android.content.Context;
import android.util.Xml;

import com.zenlavik.core.Logger;
import com.zenlavik.core.WifiHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Nvtk based camera program
 */
public class CameraControl {
    /**
     * Text read from session.input that has not yet formed a whole block. readNotification appends
     * each chunk here and cuts finished blocks off the front, and connect empties it.
     */
    private String pendingResponse;

    /**
     * Setting name to its command code as a String, such as "video_ev" to "2005".
     * initSettingTables fills it and toCommandCode reads it.
     */
    private HashMap codeByName;
    /**
     * The key is a setting name and a display value joined by a comma; the value is the Integer
     * index the camera uses. For example "video_hdr,on" maps to 1.
     */
    private HashMap codeByValue;
    /**
     * Setting name to its range of display values, each followed by a semicolon, then "~" and a
     * permission word. getSettingInfo splits this string at "~".
     */
    private HashMap settings;

    /**
     * Download tasks keyed by camera path. The order in which the paths wait lives separately in
     * photoQueue and thumbQueue.
     */
    HashMap photoTasks;
    HashMap thumbTasks;

    /**
     * While true, sendCommand refuses each request with error -3. It starts true, is set again by
     * reset and by the start of connect, and is cleared only once connect finds the session input
     * present.
     */
    boolean offline;
    /**
     * Set by startListening so that a later connect does not start a second poll thread.
     */
    boolean listening;

    /**
     * The mode the camera last confirmed. applySetting changes it only when a "mode" request
     * returns status 0. getSetting, getStreamUrl and the record-mode wrapping in applySetting all
     * read it.
     */
    private String currentMode;

    /**
     * Maps a "/DCIM/" path handed out by toDcimPath back to the camera's own path, which
     * deleteFile and getFileInfo need.
     */
    private HashMap pathAliases;

    /**
     * Camera paths waiting for download, in order. Each list is also the lock that guards it and
     * its task map in the queue and cancel methods.
     */
    final ArrayList photoQueue;
    final ArrayList thumbQueue;

    /**
     * Connection state that connect resets and fills: host, channel, token, connected flag and the
     * input stream that notifications arrive on.
     */
    private CameraConnection session;
    /**
     * Receives each parsed notification through postResult.
     */
    CameraController listener;

    /**
     * The task each download thread is working on. While it is set, startPhotoDownload or
     * startThumbDownload starts no further thread for that queue.
     */
    DownloadTask primaryTask, secondaryTask;
    /**
     * cancelDownload calls cancelThreads on primaryPoller to stop the running photo download.
     */
    com.zenlavik.core.DownloadTask primaryPoller, secondaryPoller;

    /**
     * isConnected is checked before each command, and getGatewayIp supplies the host on connect.
     */
    WifiHelper device;

    /**
     * When true, readNotification logs each raw chunk, and each block it cuts off together with
     * the text left over.
     */
    private static boolean verbose = false;

    /**
     * Constructor.
     *
     * @param context Context
     * @param controller Callback listener
     */
    protected CameraControl(Context context, CameraController controller) {
        // The object starts offline, not listening and in video mode, with every table empty.
        // Until connect fills the tables, getSettingInfo answers -5 for any name.
        offline = true;
        listening = false;
        currentMode = "video";

        // connect later writes host, channel, token and connected state into this session object.
        session = CameraConnection.getInstance();
        listener = controller;

        device = WifiHelper.getInstance(context);

        pendingResponse = "";
        codeByName = new HashMap();
        codeByValue = new HashMap();
        settings = new HashMap();
        photoQueue = new ArrayList();
        thumbQueue = new ArrayList();
        photoTasks = new HashMap();
        thumbTasks = new HashMap();
        pathAliases = new HashMap();
    }

    /**
     * Returns setting name based on given command code.
     *
     * @param code Command code.
     * @return Setting name.
     */
    private Object toPropertyName(Object code) {
        Object value = code;
        // Codes are compared as text, so an Integer 2005 and the String "2005" both give
        // "video_ev". A code with no name here, such as "2016", "3010" or "3012", comes back as
        // its own string. That is why getSetting and getAllSettings compare startKey with "2016".
        String codeStr = String.valueOf(code);
        if (codeStr.equals("1002"))
            value = "photo_resolution";
        else if (codeStr.equals("1003"))
            value = "photo_free";
        else if (codeStr.equals("2002"))
            value = "video_resolution";
        else if (codeStr.equals("2003"))
            value = "video_cyclic";
        else if (codeStr.equals("2004"))
            value = "video_hdr";
        else if (codeStr.equals("2005"))
            value = "video_ev";
        else if (codeStr.equals("2006"))
            value = "video_motion_det";
        else if (codeStr.equals("2007"))
            value = "video_audio";
        else if (codeStr.equals("2008"))
            value = "video_date_print";
        else if (codeStr.equals("2009"))
            value = "video_free";
        else if (codeStr.equals("2010"))
            value = "live_resolution";
        else if (codeStr.equals("2011"))
            value = "sensor_sensitivity";
        else if (codeStr.equals("2012"))
            value = "auto_record";
        else if (codeStr.equals("2013"))
            value = "video_bitrate";
        else if (codeStr.equals("2014"))
            value = "live_bitrate";
        else if (codeStr.equals("3001"))
            value = "mode";
        else if (codeStr.equals("3003"))
            value = "wifi_ssid";
        else if (codeStr.equals("3004"))
            value = "wifi_password";
        else if (codeStr.equals("3005"))
            value = "camera_date";
        else if (codeStr.equals("3006"))
            value = "camera_time";
        else if (codeStr.equals("3007"))
            value = "auto_poweroff";
        else if (codeStr.equals("3008"))
            value = "language";
        else if (codeStr.equals("3009"))
            value = "tv_mode";
        else if (codeStr.equals("3011"))
            value = "camera_reset";
        else if (codeStr.equals("3016"))
            value = "heartbeat";
        else if (codeStr.equals("3017"))
            value = "camera_free";
        else if (codeStr.equals("3018"))
            value = "wifi_reconnect";
        else if (codeStr.equals("3019"))
            value = "battery_level";
        else if (codeStr.equals("3024"))
            value = "card_status";
        else
            value = String.valueOf(value);

        return value;
    }

    /**
     * Returns formatted value based on given setting and translated value.
     *
     * @param key Setting name
     * @param value Translated value
     * @return Formatted value
     */
    private Object formatValue(Object key, Object value) {
        // The value is first turned into a String, so an Integer index from initSettingTables and
        // the text of an XML reply are matched the same way. An index outside a setting's table,
        // such as photo_resolution "9", stays as its digits.
        Object newValue = String.valueOf(value);

        if (key.equals("photo_resolution")) {
            // For example, index 3 becomes "2592x1944 5M 4:3". initSettingTables walks indexes 0
            // to 7 here, so each display text gets a reverse entry in codeByValue.
            if (newValue.equals("0"))
                newValue = "4032x3024 12M 4:3";
            else if (newValue.equals("1"))
                newValue = "3648x2736 10M 4:3";
            else if (newValue.equals("2"))
                newValue = "3264x2448 8M 4:3";
            else if (newValue.equals("3"))
                newValue = "2592x1944 5M 4:3";
            else if (newValue.equals("4"))
                newValue = "2048x1536 3M 4:3";
            else if (newValue.equals("5"))
                newValue = "1920x1080 2MHD 16:9";
            else if (newValue.equals("6"))
                newValue = "640x480 VGA 4:3";
            else if (newValue.equals("7"))
                newValue = "1280x960 1M 4:3";
        }

        else if (key.equals("video_resolution")) {
            // Only indexes 0 to 3 are translated. initSettingTables uses the same stop value, so
            // the settable range has four entries.
            if (newValue.equals("0"))
                newValue = "1920x1080 30P 16:9";
            else if (newValue.equals("1"))
                newValue = "1280x720 30P 16:9";
            else if (newValue.equals("2"))
                newValue = "848x480 30P 4:3";
            else if (newValue.equals("3"))
                newValue = "640x480 30P 4:3";
        }

        else if (key.equals("video_cyclic")) {
            if (newValue.equals("0"))
                newValue = "off";
            else if (newValue.equals("1"))
                newValue = "3 min";
            else if (newValue.equals("2"))
                newValue = "5 min";
            else if (newValue.equals("3"))
                newValue = "10 min";
        }

        else if (key.equals("video_hdr") ||
                key.equals("video_motion_det") ||
                key.equals("video_audio") ||
                key.equals("video_date_print") ||
                key.equals("auto_record")) {
            // These five settings share one off/on table. Index 0 is "off" and 1 is "on", which
            // matches the 0..1 loops in initSettingTables.
            if (newValue.equals("0"))
                newValue = "off";
            else if (newValue.equals("1"))
                newValue = "on";
        }

        else if (key.equals("video_ev")) {
            // Thirteen entries run from index 0 as "+20" down to 12 as "-20", matching the 0..12
            // loop in initSettingTables. For example, index 5 is "+3", and setting "+3" sends
            // par=5.
            if (newValue.equals("0"))
                newValue = "+20";
            else if (newValue.equals("1"))
                newValue = "+16";
            else if (newValue.equals("2"))
                newValue = "+13";
            else if (newValue.equals("3"))
                newValue = "+10";
            else if (newValue.equals("4"))
                newValue = "+6";
            else if (newValue.equals("5"))
                newValue = "+3";
            else if (newValue.equals("6"))
                newValue = "+0";
            else if (newValue.equals("7"))
                newValue = "-3";
            else if (newValue.equals("8"))
                newValue = "-6";
            else if (newValue.equals("9"))
                newValue = "-10";
            else if (newValue.equals("10"))
                newValue = "-13";
            else if (newValue.equals("11"))
                newValue = "-16";
            else if (newValue.equals("12"))
                newValue = "-20";
        }

        else if (key.equals("live_resolution")) {
            if (newValue.equals("0"))
                newValue = "720P";
            else if (newValue.equals("1"))
                newValue = "WVGA";
            else if (newValue.equals("2"))
                newValue = "VGA4:3";
            else if (newValue.equals("3"))
                newValue = "VGA16:9";
            else if (newValue.equals("4"))
                newValue = "QVGA";
        }

        else if (key.equals("sensor_sensitivity")) {
            // Four levels, indexes 0 to 3, matching the 0..3 loop in initSettingTables.
            if (newValue.equals("0"))
                newValue = "off";
            else if (newValue.equals("1"))
                newValue = "low";
            else if (newValue.equals("2"))
                newValue = "medium";
            else if (newValue.equals("3"))
                newValue = "high";
        }

        else if (key.equals("mode")) {
            // The formatted text is what applySetting stores in currentMode after a successful
            // change. Index 2 is formatted here, but getStreamUrl answers -5 for it.
            if (newValue.equals("0"))
                newValue = "photo";
            else if (newValue.equals("1"))
                newValue = "video";
            else if (newValue.equals("2"))
                newValue = "playback";
        }

        else if (key.equals("auto_poweroff")) {
            if (newValue.equals("0"))
                newValue = "on";
            else if (newValue.equals("1"))
                newValue = "3 min";
            else if (newValue.equals("2"))
                newValue = "5 min";
            else if (newValue.equals("3"))
                newValue = "10 min";
        }

        else if (key.equals("language")) {
            if (newValue.equals("0"))
                newValue = "EN";
            else if (newValue.equals("1"))
                newValue = "FR";
            else if (newValue.equals("2"))
                newValue = "ES";
            else if (newValue.equals("3"))
                newValue = "PO";
            else if (newValue.equals("4"))
                newValue = "DE";
            else if (newValue.equals("5"))
                newValue = "IT";
            else if (newValue.equals("6"))
                newValue = "SC";
            else if (newValue.equals("7"))
                newValue = "TC";
            else if (newValue.equals("8"))
                newValue = "RU";
            else if (newValue.equals("9"))
                newValue = "JP";
        }

        else if (key.equals("tv_mode")) {
            // Index 999 becomes an empty string. initSettingTables only builds indexes 0 and 1, so
            // 999 can appear in a reading but is never a settable value.
            if (newValue.equals("0"))
                newValue = "NTSC";
            else if (newValue.equals("1"))
                newValue = "PAL";
            else if (newValue.equals("999"))
                newValue = "";
        }

        else if (key.equals("battery_level")) {
            // Six states, 0 to 5, all listed in the read-only range. Formatting text that is
            // already formatted, such as "full", leaves it unchanged because no index matches.
            if (newValue.equals("0"))
                newValue = "full";
            else if (newValue.equals("1"))
                newValue = "medium";
            else if (newValue.equals("2"))
                newValue = "low";
            else if (newValue.equals("3"))
                newValue = "empty";
            else if (newValue.equals("4"))
                newValue = "exhausted";
            else if (newValue.equals("5"))
                newValue = "charge";
        }

        else if (key.equals("card_status")) {
            // Index 2 "locked" is formatted here, but initSettingTables lists only 0 and 1. A
            // reading can therefore be "locked" even though the published range is
            // "removed;inserted;".
            if (newValue.equals("0"))
                newValue = "removed";
            else if (newValue.equals("1"))
                newValue = "inserted";
            else if (newValue.equals("2"))
                newValue = "locked";
        }

        else {
            // Any other key, including free-space counts and the unnamed code "3010", keeps its
            // text with surrounding whitespace trimmed.
            newValue = newValue.toString().trim();
        }
        return newValue;
    }

    /**
     * Converts translated result to error code.
     *
     * @param param Translated value
     * @param fromCamera Whether param is a camera status code that has to be translated
     * @return Converted error code
     */
    private HashMap buildResult(Object param, boolean fromCamera) {
        // The map always gets exactly one "error" entry, and callers add "param", "type" and other
        // keys afterwards. With fromCamera false, param is stored as given, so
        // buildResult(0,false) means success and buildResult(-6,false) a local failure.
        HashMap error = new HashMap();
        if (fromCamera) {
            // Camera statuses are translated through a fixed table. For example, -19 becomes -12,
            // and -14 to -18 and -20 all become -16. 0 stays 0, and an unlisted status such as 3
            // or -30 becomes -1.
            if (param instanceof Integer) {
                switch ((Integer) param) {
                    case -256:
                        error.put("error", Integer.valueOf(-2));
                        break;
                    case -21:
                        error.put("error", Integer.valueOf(-5));
                        break;
                    case -20:
                        error.put("error", Integer.valueOf(-16));
                        break;
                    case -19:
                        error.put("error", Integer.valueOf(-12));
                        break;
                    case -18:
                        error.put("error", Integer.valueOf(-16));
                        break;
                    case -17:
                        error.put("error", Integer.valueOf(-16));
                        break;
                    case -16:
                        error.put("error", Integer.valueOf(-16));
                        break;
                    case -15:
                        error.put("error", Integer.valueOf(-16));
                        break;
                    case -14:
                        error.put("error", Integer.valueOf(-16));
                        break;
                    case -13:
                        error.put("error", Integer.valueOf(-5));
                        break;
                    case -12:
                        error.put("error", Integer.valueOf(-20));
                        break;
                    case -11:
                        error.put("error", Integer.valueOf(-9));
                        break;
                    case -10:
                        error.put("error", Integer.valueOf(-24));
                        break;
                    case -9:
                        error.put("error", Integer.valueOf(-14));
                        break;
                    case -8:
                        error.put("error", Integer.valueOf(-14));
                        break;
                    case -7:
                        error.put("error", Integer.valueOf(-9));
                        break;
                    case -6:
                        error.put("error", Integer.valueOf(-23));
                        break;
                    case -5:
                        error.put("error", Integer.valueOf(-11));
                        break;
                    case -4:
                        error.put("error", Integer.valueOf(-10));
                        break;
                    case -3:
                        error.put("error", Integer.valueOf(-1));
                        break;
                    case -2:
                        error.put("error", Integer.valueOf(-11));
                        break;
                    case -1:
                        error.put("error", Integer.valueOf(-11));
                        break;
                    case 0:
                        error.put("error", Integer.valueOf(0));
                        break;
                    default:
                        error.put("error", Integer.valueOf(-1));
                        break;
                }
            }

            else {
                // A camera status that is not an Integer is reported as -6.
                error.put("error", Integer.valueOf(-6));
            }
        } else {
            error.put("error", param);
        }
        return error;
    }

    /**
     * Converts setting name to command code.
     *
     * @param name Setting name
     * @return Command code
     */
    private Object toCommandCode(Object name) {
        // A name with no entry is returned unchanged rather than null, so the command string
        // carries the name itself.
        Object code = codeByName.get(name);
        return code != null ? code : name;
    }

    /**
     * Maps original setting value to corresponding command code.
     *
     * @param name Setting name
     * @param value Original value
     * @return Command code
     */
    private Object toValueCode(Object name, Object value) {
        // For example, ("video_ev","+3") looks up "video_ev,+3" and returns Integer 5.
        // ("video_ev","+4") finds nothing and returns the same String "+4". applySetting detects
        // this with equals and answers -5.
        Object code = codeByValue.get(name + "," + value);
        if(code != null) {
            value = code;
        }
        return value;
    }

    /**
     * Converts file path to DCIM based path; optionaly adds to path aliases when storeAlias is set true.
     *
     * @param path Camera file path
     * @param storeAlias Whether to store path alias
     * @return Converted file path
     */
    String toDcimPath(String path, boolean storeAlias) {
        // Example: "A:\DIR\SUB\FILE0001.MOV" has its backslashes turned into slashes and every
        // "A:" removed, giving "/DIR/SUB/FILE0001.MOV".
        String cameraPath =
            path.replace("\\", "/").replace("A:", "");
        // Only the last path segment is kept, so the result above is "/DCIM/FILE0001.MOV". Two
        // files with the same name in different folders get one DCIM path, and the later call
        // overwrites the alias.
        String dcimPath = "/DCIM/"+cameraPath.substring(cameraPath.lastIndexOf("/")+1);
        // With storeAlias set, the alias is recorded so toCameraPath can later turn the "/DCIM/"
        // path back into the camera path for deleteFile and getFileInfo.
        if (storeAlias)
            pathAliases.put(dcimPath, cameraPath);
        return dcimPath;
    }

    /**
     * Sends specified command and returns formatted result.
     *
     * @param cmd Command string
     * @param force Whether to send the command even while offline
     * @return Formatted result
     */
    private synchronized HashMap sendCommand(String cmd, boolean force) {
        // The method is synchronized on this object, so commands, readNotification and the
        // download starters never run at the same time on one instance.
        HashMap param = null;
        // Without force, the offline flag blocks the request. With or without force, a missing
        // host or a dropped Wi-Fi link gives -3 before any network use.
        if (force || !offline) {
            if (session.host == null || !device.isConnected()) {
                return buildResult(Integer.valueOf(-3), false);
            }

            try {
                String urlString = "http://" + session.host + cmd;
                // string arguments may carry credentials, so they are masked in the log
                Logger.log("NovatekControl", "sendCommand: " + urlString.replaceAll("&str=[^&]*", "&str=***"));
                HttpGet getMethod = new HttpGet(urlString);

                DefaultHttpClient httpClient = new DefaultHttpClient();
                try {
                    HttpResponse response = httpClient.execute(getMethod);
                    // Only HTTP 200 counts as success. The body is read whole into memory as
                    // default-charset text and returned raw under "param" with error 0. The
                    // camera's own status inside the XML is left for the caller to parse.
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        response.getEntity().writeTo(baos);
                        String result = baos.toString();
                        param = buildResult(Integer.valueOf(0), false);
                        param.put("param", result);
                        Logger.log("NovatekControl", "getResponse: " + result);
                        baos.close();
                        return param;
                    } else {
                        // The body of a refused response is closed without reading, and the method
                        // then falls through to -6.
                        response.getEntity().getContent().close();
                    }
                } finally {
                    // Each command has its own client, so its connection is closed with it.
                    httpClient.getConnectionManager().shutdown();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A non-200 reply and an I/O failure both end here as -6.
            return buildResult(Integer.valueOf(-6), false);
        }

        else {
            return buildResult(Integer.valueOf(-3), false);
        }
    }

    /**
     * Parse notification packet into hashmap with its raw packet.
     *
     * @param noti The notification packet
     */
    private void handleNotification(String noti) {
        // Each path through this method calls postResult exactly once. A map with an "id" and no
        // "param" is a recognised event, and "id" 0 with "param" holding the raw packet is
        // anything else.
        HashMap param = new HashMap();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(noti));

            int eventType = parser.getEventType();
            // exclude records that command 3020 was seen, so a later status element gets
            // translated. A status that comes before any cmd element is skipped.
            boolean exclude = false;
            while(eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName().toLowerCase();

                        if (tag.equals("cmd")) {
                            eventType = parser.next();
                            if (eventType == XmlPullParser.TEXT) {
                                // only command 3020 carries a status code; anything else is passed on raw
                                if (parser.getText().equals("3020")) {
                                    exclude = true;
                                } else {
                                    param.put("id", 0);
                                    param.put("param", noti);
                                    listener.postResult(param);
                                    return;
                                }
                            }
                        } else if (exclude && tag.equals("status")) {
                            eventType = parser.next();
                            if (eventType == XmlPullParser.TEXT) {
                                // For example, status 3 posts id 2 and -7 posts id 4. Status 9
                                // posts id 0 with the raw packet. Non-numeric text throws
                                // NumberFormatException and ends at the raw post below.
                                switch (Integer.parseInt(parser.getText())) {
                                    case 1:
                                        param.put("id", 18);
                                        break;

                                    case 2:
                                        param.put("id", 19);
                                        break;

                                    case 3:
                                        param.put("id", 2);
                                        break;

                                    case 4:
                                        param.put("id", 37);
                                        break;

                                    case 5:
                                        param.put("id", 38);
                                        break;

                                    case 6:
                                        param.put("id", 39);
                                        break;

                                    case 7:
                                        param.put("id", 40);
                                        break;

                                    case -7:
                                        param.put("id", 4);
                                        break;

                                    default:
                                        param.put("id", 0);
                                        param.put("param", noti);
                                        break;
                                }

                                listener.postResult(param);
                                return;
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Reached when parsing finishes without a cmd or status decision, or after a parse or
        // number error. The packet is then passed on raw with id 0.
        param.put("id", 0);
        param.put("param", noti);
        listener.postResult(param);
    }

    /**
     * Initializes camera firmware specific settings and their value indexes.
     */
    private void initSettingTables() {
        // clearCaches runs first, so codes, ranges, queues and aliases from an earlier connection
        // are dropped. For each setting with a value list, indexes 0..stop are formatted, each
        // display text gets a codeByValue entry, and the texts are joined into the range. For
        // example, video_hdr becomes "off;on;~settable".
        int temp, stop;
        // Scratch map shared by every loop below. Its entries are overwritten from one setting to
        // the next and are not read outside this method.
        HashMap map = new HashMap();
        String settingStr;
        String valueList;

        clearCaches();
        // "status" has no command code. getSetting derives it from the 2016 entry, and its range
        // "idle;record;" is marked read-only.
        settings.put("status", "idle;record;~readonly");
        
        // Photo_resolution
        settingStr = (String) toPropertyName("1002");
        codeByName.put(settingStr, "1002");
        temp = 0;
        stop = 7;
        valueList = "";
        while (temp <= stop) {
            map.put(Integer.valueOf(temp), formatValue(settingStr, Integer.valueOf(temp)));
            codeByValue.put(settingStr + "," + map.get(Integer.valueOf(temp)), Integer.valueOf(temp));
            valueList = valueList + map.get(Integer.valueOf(temp)) + ";";
            temp++;
        }
        valueList = valueList + "~settable";
        settings.put(settingStr, valueList);
        // Photo_free
        settingStr = (String) toPropertyName("1003");
        codeByName.put(settingStr, "1003");
        // Free-space counts get no value list, only a permission, so getSettingInfo returns an
        // empty range and "readonly".
        settings.put(settingStr, "~readonly");
        // Video_resolution
        settingStr = (String) toPropertyName("2002");
        codeByName.put(settingStr, "2002");
        temp = 0;
        stop = 3;
        valueList = "";
        while (temp <= stop) {
            map.put(Integer.valueOf(temp), formatValue(settingStr, Integer.valueOf(temp)));
            codeByValue.put(settingStr + "," + map.get(Integer.valueOf(temp)), Integer.valueOf(temp));
            valueList = valueList + map.get(Integer.valueOf(temp)) + ";";
            temp++;
        }
        valueList = valueList + "~settable";
        settings.put(settingStr, valueList);
        // Video_cyclic
        settingStr = (String) toPropertyName("2003");
        codeByName.put(settingStr, "2003");
        temp = 0;
        stop = 3;
        valueList = "";
        while (temp <= stop) {
            map.put(Integer.valueOf(temp), formatValue(settingStr, Integer.valueOf(temp)));
            codeByValue.put(settingStr + "," + map.get(Integer.valueOf(temp)), Integer.valueOf(temp));
            valueList = valueList + map.get(Integer.valueOf(temp)) + ";";
            temp++;
        }
        valueList = valueList + "~settable";
        settings.put(settingStr, valueList);
        // Video_hdr
        settingStr = (String) toPropertyName("2004");
        codeByName.put(settingStr, "2004");
        temp = 0;
        stop = 1;
        valueList = "";
        while (temp <= stop) {
            map.put(Integer.valueOf(temp), formatValue(settingStr, Integer.valueOf(temp)));
            codeByValue.put(settingStr + "," + map.get(Integer.valueOf(temp)), Integer.valueOf(temp));
            valueList = valueList + map.get(Integer.valueOf(temp)) + ";";
            temp++;
        }
        valueList = valueList + "~settable";
        settings.put(settingStr, valueList);
        // VIDEO_EV
        settingStr = (String) toPropertyName("2005");
        codeByName.put(settingStr, "2005");
        temp = 0;
        // Thirteen indexes, 0 to 12, the same count that formatValue translates for video_ev.
        stop = 12;
        valueList = "";
        while (temp <= stop) {
            map.put(Integer.valueOf(temp), formatValue(settingStr, Integer.valueOf(temp)));
            codeByValue.put(settingStr + "," + map.get(Integer.valueOf(temp)), Integer.valueOf(temp));
            valueList = valueList + map.get(Integer.valueOf(temp)) + ";";
            temp++;
        }
        valueList = valueList + "~settable";
        settings.put(settingStr, valueList);
        // Video_motion_det
        settingStr = (String) toPropertyName("2006");
        codeByName.put(settingStr, "2006");
        temp = 0;
        stop = 1;
        valueList = "";
        while (temp <= stop) {
            map.put(Integer.valueOf(temp), formatValue(settingStr, Integer.valueOf(temp)));
            codeByValue.put(settingStr + "," + map.get(Integer.valueOf(temp)), Integer.valueOf(temp));
            valueList = valueList + map.get(Integer.valueOf(temp)) + ";";
            temp++;
        }
        valueList = valueList + "~settable";
        settings.put(settingStr, valueList);
        // Video_audio
        settingStr = (String) toPropertyName("2007");
        codeByName.put(settingStr, "2007");
        temp = 0;
        stop = 1;
        valueList = "";
        while (temp <= stop) {
            map.put(Integer.valueOf(temp), formatValue(settingStr, Integer.valueOf(temp)));
            codeByValue.put(settingStr + "," + map.get(Integer.valueOf(temp)), Integer.valueOf(temp));
            valueList = valueList + map.get(Integer.valueOf(temp)) + ";";
            temp++;
        }
        valueList = valueList + "~settable";
        settings.put(settingStr, valueList);
        // Video_date_print
        settingStr = (String) toPropertyName("2008");
        codeByName.put(settingStr, "2008");
        temp = 0;
        stop = 1;
        valueList = "";
        while (temp <= stop) {
            map.put(Integer.valueOf(temp), formatValue(settingStr, Integer.valueOf(temp)));
            codeByValue.put(settingStr + "," + map.get(Integer.valueOf(temp)), Integer.valueOf(temp));
            valueList = valueList + map.get(Integer.valueOf(temp)) + ";";
            temp++;
        }
        valueList = valueList + "~settable";
        settings.put(settingStr, valueList);
        // Video_free
        settingStr = (String) toPropertyName("2009");
        codeByName.put(settingStr, "2009");
        settings.put(settingStr, "~readonly");
        // Live_resolution
        settingStr = (String) toPropertyName("2010");
        codeByName.put(settingStr, "2010");
        temp = 0;
        stop = 4;
        valueList = "";
        while (temp <= stop) {
            map.put(Integer.valueOf(temp), formatValue(settingStr, Integer.valueOf(temp)));
            codeByValue.put(settingStr + "," + map.get(Integer.valueOf(temp)), Integer.valueOf(temp));
            valueList = valueList + map.get(Integer.valueOf(temp)) + ";";
            temp++;
        }
        valueList = valueList + "~settable";
        settings.put(settingStr, valueList);
        // Sensor_sensitivity
        settingStr = (String) toPropertyName("2011");
        codeByName.put(settingStr, "2011");
        temp = 0;
        stop = 3;
        valueList = "";
        while (temp <= stop) {
            map.put(Integer.valueOf(temp), formatValue(settingStr, Integer.valueOf(temp)));
            codeByValue.put(settingStr + "," + map.get(Integer.valueOf(temp)), Integer.valueOf(temp));
            valueList = valueList + map.get(Integer.valueOf(temp)) + ";";
            temp++;
        }
        valueList = valueList + "~settable";
        settings.put(settingStr, valueList);
        // Auto_record
        settingStr = (String) toPropertyName("2012");
        codeByName.put(settingStr, "2012");
        temp = 0;
        stop = 1;
        valueList = "";
        while (temp <= stop) {
            map.put(Integer.valueOf(temp), formatValue(settingStr, Integer.valueOf(temp)));
            codeByValue.put(settingStr + "," + map.get(Integer.valueOf(temp)), Integer.valueOf(temp));
            valueList = valueList + map.get(Integer.valueOf(temp)) + ";";
            temp++;
        }
        valueList = valueList + "~settable";
        settings.put(settingStr, valueList);
        // Video_bitrate
        settingStr = (String) toPropertyName("2013");
        codeByName.put(settingStr, "2013");
        // Set-only settings have no value list. applySetting sends their value as text in "str"
        // and never looks it up in codeByValue.
        settings.put(settingStr, "~setonly");
        // Live_bitrate
        settingStr = (String) toPropertyName("2014");
        codeByName.put(settingStr, "2014");
        settings.put(settingStr, "~setonly");
        // Mode
        settingStr = (String) toPropertyName("3001");
        codeByName.put(settingStr, "3001");
        temp = 0;
        stop = 2;
        valueList = "";
        while (temp <= stop) {
            map.put(Integer.valueOf(temp), formatValue(settingStr, Integer.valueOf(temp)));
            codeByValue.put(settingStr + "," + map.get(Integer.valueOf(temp)), Integer.valueOf(temp));
            valueList = valueList + map.get(Integer.valueOf(temp)) + ";";
            temp++;
        }
        valueList = valueList + "~settable";
        settings.put(settingStr, valueList);
        // Wifi_ssid
        settingStr = (String) toPropertyName("3003");
        codeByName.put(settingStr, "3003");
        settings.put(settingStr, "~setonly");
        // WiFi_password
        settingStr = (String) toPropertyName("3004");
        codeByName.put(settingStr, "3004");
        settings.put(settingStr, "~setonly");
        // Camera_date
        settingStr = (String) toPropertyName("3005");
        codeByName.put(settingStr, "3005");
        settings.put(settingStr, "~setonly");
        // Camera_time
        settingStr = (String) toPropertyName("3006");
        codeByName.put(settingStr, "3006");
        settings.put(settingStr, "~setonly");
        // Camera_clock
        settings.put("camera_clock", "~setonly");
        // Auto_poweroff
        settingStr = (String) toPropertyName("3007");
        codeByName.put(settingStr, "3007");
        temp = 0;
        stop = 3;
        valueList = "";
        while (temp <= stop) {
            map.put(Integer.valueOf(temp), formatValue(settingStr, Integer.valueOf(temp)));
            codeByValue.put(settingStr + "," + map.get(Integer.valueOf(temp)), Integer.valueOf(temp));
            valueList = valueList + map.get(Integer.valueOf(temp)) + ";";
            temp++;
        }
        valueList = valueList + "~settable";
        settings.put(settingStr, valueList);
        // Language
        settingStr = (String) toPropertyName("3008");
        codeByName.put(settingStr, "3008");
        temp = 0;
        // Ten language indexes, 0 to 9, all translated by formatValue.
        stop = 9;
        valueList = "";
        while (temp <= stop) {
            map.put(Integer.valueOf(temp), formatValue(settingStr, Integer.valueOf(temp)));
            codeByValue.put(settingStr + "," + map.get(Integer.valueOf(temp)), Integer.valueOf(temp));
            valueList = valueList + map.get(Integer.valueOf(temp)) + ";";
            temp++;
        }
        valueList = valueList + "~settable";
        settings.put(settingStr, valueList);
        // TV_mode
        settingStr = (String) toPropertyName("3009");
        codeByName.put(settingStr, "3009");
        temp = 0;
        stop = 1;
        valueList = "";
        while (temp <= stop) {
            map.put(Integer.valueOf(temp), formatValue(settingStr, Integer.valueOf(temp)));
            codeByValue.put(settingStr + "," + map.get(Integer.valueOf(temp)), Integer.valueOf(temp));
            valueList = valueList + map.get(Integer.valueOf(temp)) + ";";
            temp++;
        }
        valueList = valueList + "~settable";
        settings.put(settingStr, valueList);
        // 3010 (no setting name, stored under its code)
        settingStr = (String) toPropertyName("3010");
        // With no name, the codeByValue keys become "3010,0" to "3010,2" and formatValue only
        // trims. For example, setSetting("3010","1") looks up Integer 1 and sends cmd=3010&par=1.
        codeByName.put(settingStr, "3010");
        temp = 0;
        stop = 2;
        valueList = "";
        while (temp <= stop) {
            map.put(Integer.valueOf(temp), formatValue(settingStr, Integer.valueOf(temp)));
            codeByValue.put(settingStr + "," + map.get(Integer.valueOf(temp)), Integer.valueOf(temp));
            valueList = valueList + map.get(Integer.valueOf(temp)) + ";";
            temp++;
        }
        valueList = valueList + "~settable";
        settings.put(settingStr, valueList);
        // Camera_reset
        settingStr = (String) toPropertyName("3011");
        codeByName.put(settingStr, "3011");
        settings.put(settingStr, "~setonly");
        // 3012 (no setting name, stored under its code)
        settingStr = (String) toPropertyName("3012");
        // 3012 and the heartbeat code only get command codes, with no settings entry, so
        // getSettingInfo answers -5 for them.
        codeByName.put(settingStr, "3012");
        // Heartbeat
        settingStr = (String) toPropertyName("3016");
        codeByName.put(settingStr, "3016");
        // Camera_free
        settingStr = (String) toPropertyName("3017");
        codeByName.put(settingStr, "3017");
        settings.put(settingStr, "~readonly");
        // Wifi_reconnect
        settingStr = (String) toPropertyName("3018");
        codeByName.put(settingStr, "3018");
        settings.put(settingStr, "~setonly");
        // Battery_level
        settingStr = (String) toPropertyName("3019");
        codeByName.put(settingStr, "3019");
        temp = 0;
        stop = 5;
        valueList = "";
        while (temp <= stop) {
            map.put(Integer.valueOf(temp), formatValue(settingStr, Integer.valueOf(temp)));
            codeByValue.put(settingStr + "," + map.get(Integer.valueOf(temp)), Integer.valueOf(temp));
            valueList = valueList + map.get(Integer.valueOf(temp)) + ";";
            temp++;
        }
        // Battery and card readings get read-only ranges. applySetting rejects both names with -5
        // before sending anything.
        valueList = valueList + "~readonly";
        settings.put(settingStr, valueList);
        // Card_status
        settingStr = (String) toPropertyName("3024");
        codeByName.put(settingStr, "3024");
        temp = 0;
        // Only indexes 0 and 1 go into the card range, so "locked" is left out of the list.
        stop = 1;
        valueList = "";
        while (temp <= stop) {
            map.put(Integer.valueOf(temp), formatValue(settingStr, Integer.valueOf(temp)));
            codeByValue.put(settingStr + "," + map.get(Integer.valueOf(temp)), Integer.valueOf(temp));
            valueList = valueList + map.get(Integer.valueOf(temp)) + ";";
            temp++;
        }
        valueList = valueList + "~readonly";
        settings.put(settingStr, valueList);

        // The last step sends mode video. This reaches the camera only because connect has cleared
        // offline beforehand. On status 0, currentMode becomes "video", and the "mode" key skips
        // the record-mode wrapping.
        setSetting("mode", "video");
    }

    /**
     * Clears setting tables.
     */
    private void clearCaches() {
        // Running download threads are not stopped here; reset calls the cancel methods first for
        // that. Dropping the aliases means DCIM paths from a previous session no longer resolve to
        // camera paths.
        codeByName.clear();
        codeByValue.clear();
        settings.clear();

        photoQueue.clear();
        photoTasks.clear();

        thumbQueue.clear();
        thumbTasks.clear();

        pathAliases.clear();
    }

    /**
     * Sends command 2015 with par 0 and returns the first status element mapped through
     * buildResult, or -6 if none parses. A transport error from the command is returned as it is.
     * applySetting calls this before a setting change in video mode.
     */
    private HashMap disableRecordMode() {
        HashMap param = sendRawCommand("/?custom=1&cmd=2015&par=0");
        if (param.get("error").equals(0)) {
            String tmpString = (String) param.get("param");

            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(tmpString));

                int eventType = parser.getEventType();
                while(eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String tag = parser.getName().toLowerCase();

                            if (tag.equals("status")) {
                                eventType = parser.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    param = buildResult(
                                        Integer.valueOf(Integer.parseInt(parser.getText())), true
                                    );
                                    return param;
                                }
                            }
                            break;
                    }
                    eventType = parser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param = buildResult(Integer.valueOf(-6), false);
        }
        return param;
    }

    /**
     * Picks the queued task with the smallest priority; on a tie, the one earlier in the queue
     * wins. queuePhotoDownload calls this while holding the photoQueue lock, so the lock order is
     * the queue first, then this object.
     */
    final synchronized void startPhotoDownload() {
        // The chosen task stays in primaryTask while its thread runs, and a later call does
        // nothing until something else clears it. For example, queued priorities [a:3, b:1, c:1]
        // pick b, because c is only equal and not smaller.
        if (primaryTask==null) {
            Iterator it = photoQueue.iterator();
            while (it.hasNext()) {
                String key = (String)it.next();
                DownloadTask task = (DownloadTask) photoTasks.get(key);
                if (primaryTask==null)
                    primaryTask = task;
                else if (task.priority < primaryTask.priority)
                    primaryTask = task;
            }
            if (primaryTask!=null) {
                Thread thread = new Thread(new VideoDownloadRunnable(this));
                thread.start();
            }
        }
    }

    /**
     * Picks the queued thumbnail with the smallest priority, keeping the earlier one on a tie. It
     * then runs that task on a new thread while secondaryTask holds it. queueThumbnail calls this
     * inside the thumbQueue lock, so the lock order is the queue first, then this object.
     */
    final synchronized void startThumbDownload() {
        if (secondaryTask==null) {
            Iterator it = thumbQueue.iterator();
            while (it.hasNext()) {
                String key = (String)it.next();
                DownloadTask task = (DownloadTask) thumbTasks.get(key);
                if (secondaryTask==null)
                    secondaryTask = task;
                else if (task.priority < secondaryTask.priority)
                    secondaryTask = task;
            }
            if (secondaryTask!=null) {
                Thread thread = new Thread(new ImageDownloadRunnable(this));
                thread.start();
            }
        }
    }

    /**
     * The check and the set are not under a lock; the only caller shown is connect. The poll
     * thread receives this object and shares its fields.
     */
    private void startListening() {
        if(!listening) {
            listening = true;
            Thread thread = new Thread(new QueuePollRunnable(this));
            thread.start();
        }
    }

    /**
     * Returns null when nothing is waiting or the stream has ended. It returns an empty map once a
     * block has been passed to handleNotification, and -4 on an I/O failure. Being synchronized,
     * it waits for any command in progress to finish.
     */
    final synchronized HashMap readNotification() {
        String noti = "";

        try {
            // null means nothing is waiting: no unread bytes and no whole block left over from an
            // earlier read. A caller can poll here without blocking on an empty stream.
            if (session.input == null || (session.input.available() == 0 && !pendingResponse.contains("</Function>"))) {
                return null;
            }

            byte[] buf = new byte[4096];
            // The loop runs until one block is cut off. Once past the check above, it may
            // therefore block on read until a closing tag arrives.
            do {
                // read more only while no complete response block is buffered
                if (pendingResponse.equals("") || !pendingResponse.endsWith("</Function>")) {
                    int bytesRead = session.input.read(buf, 0, buf.length);
                    if (bytesRead == -1) {
                        // Nothing more will come, so a partial block stays in pendingResponse.
                        Logger.log("NovatekControl", "the end of the stream has been reached.");
                        return null;
                    } else if (verbose) {
                        // Each chunk is decoded with the default charset on its own and NUL
                        // characters are removed before appending. A multi-byte character split
                        // across two reads is decoded in two halves.
                        String tempNoti = (new String(buf, 0, bytesRead)).replace("\0", "");
                        pendingResponse = pendingResponse + tempNoti;
                        Logger.log("NovatekControl", "tempResponse"+tempNoti);
                    } else {
                        String tempNoti = (new String(buf, 0, bytesRead)).replace("\0", "");
                        pendingResponse = pendingResponse + tempNoti;
                    }
                }

                // Here the trimmed buffer is tested, while the read condition above tests it
                // untrimmed. A block followed only by whitespace therefore causes one more read
                // before it is cut. Example: "A</Function>B</Function>" yields "A</Function>" and
                // leaves "B</Function>" for the next call, which needs no read. "A</Function>B" is
                // not cut yet.
                if (pendingResponse.trim().endsWith("</Function>")) {
                    int end = pendingResponse.indexOf("</Function>");
                    noti = pendingResponse.substring(0, end+"</Function>".length());
                    pendingResponse = pendingResponse.substring(end+"</Function>".length(), pendingResponse.length());
                    if (verbose) {
                        Logger.log("NovatekControl", "response: " + noti + " ,tempResponse: " + pendingResponse);
                    }
                }
            } while (noti.equals(""));

            Logger.log("NovatekControl", "getNotification: " + noti);

            // Parsing and the listener call happen while this object's monitor is still held.
            handleNotification(noti);
            return new HashMap();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only an I/O failure reaches this point; both early returns above give null.
        return buildResult(Integer.valueOf(-4), false);
    }

    /**
     * Resets connection, download tasks and setting table.
     *
     * @return Connection reset error code
     */
    protected HashMap reset() {
        // offline is set first, so any command issued from now on is refused with -3. The running
        // photo download is stopped with its part files kept, both queues are emptied and the
        // tables cleared. The session and the poll thread are left alone.
        offline = true;
        cancelDownload(null, false);
        cancelThumbDownload(null);
        clearCaches();
        
        return buildResult(Integer.valueOf(0),false);
    }

    /**
     * Gets specified setting name and returns formatted result.
     *
     * @param name Setting name
     * @return Formatted result
     */
    protected HashMap getSetting(String name) {
        HashMap result;
        // These five readings are asked for with their own command code, not taken from the 3014
        // listing, and their value comes from a value element.
        if (name.equals("photo_free") || name.equals("video_free") || name.equals("camera_free") ||
                name.equals("battery_level") || name.equals("card_status")) {
            result = sendCommand("/?custom=1&cmd="+toCommandCode(name), false);
            if (result.get("error").equals(0)) {
                String noti = (String) result.get("param");

                try {
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(new StringReader(noti));

                    String valueStr = null;
                    int eventType = parser.getEventType();
                    while(eventType != XmlPullParser.END_DOCUMENT) {
                        switch (eventType) {
                            case XmlPullParser.START_TAG:
                                String tag = parser.getName().toLowerCase();
                                if(tag.equals("status")) {
                                    eventType = parser.next();
                                    if (eventType == XmlPullParser.TEXT) {
                                        int status = Integer.parseInt(parser.getText());
                                        if (status != 0) {
                                            // A non-zero status ends parsing with the mapped
                                            // error. Status 0 lets parsing continue to the value.
                                            result = buildResult(status, true);
                                            return result;
                                        }
                                    }
                                } else if (tag.equals("value")) {
                                    eventType = parser.next();
                                    if (eventType == XmlPullParser.TEXT) {
                                        valueStr = parser.getText();
                                    }
                                }
                                break;
                        }
                        eventType = parser.next();
                    }

                    // A reply with no value element still gives error 0, but without "param".
                    // getAllSettings then keeps the entry from its listing.
                    if (valueStr != null) {
                        result = buildResult(Integer.valueOf(0), false);
                        result.put("type", name);
                        result.put("param", formatValue(name, valueStr));
                    } else {
                        result = buildResult(0, false);
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    result = buildResult(Integer.valueOf(-6), false);
                } catch (IOException e) {
                    e.printStackTrace();
                    result = buildResult(Integer.valueOf(-6), false);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    result = buildResult(Integer.valueOf(-6), false);
                }
            }
        } else if (name.equals("video_bitrate") || name.equals("live_bitrate") ||
                name.equals("wifi_ssid") || name.equals("wifi_password") ||
                name.equals("camera_clock") || name.equals("camera_reset") ||
                name.equals("wifi_reconnect")) {
            // Set-only settings are answered without contacting the camera, with an empty param.
            result = buildResult(Integer.valueOf(0), false);
            result.put("type", name);
            result.put("param", "");
        } else if (name.equals("mode")) {
            // Mode comes from the cached currentMode, with no round trip.
            result = buildResult(Integer.valueOf(0), false);
            result.put("type", name);
            result.put("param", currentMode);
        } else {
            // Any other name is found by fetching the full 3014 listing and scanning its
            // cmd/status pairs, and the first match wins. For example, a pair cmd 2005 with status
            // 5 gives startKey "video_ev" and param "+3".
            result = sendCommand("/?custom=1&cmd=3014", false);
            if (result.get("error").equals(0)) {
                String noti = (String) result.get("param");
                try {
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(new StringReader(noti));

                    Object startKey = null;
                    int nextEvent = parser.getEventType();
                    String nextString = null;
                    result = buildResult(Integer.valueOf(0), false);
                    result.put("type", name);

                    while (nextEvent != XmlPullParser.END_DOCUMENT) {
                        switch (nextEvent) {
                            case XmlPullParser.START_TAG:
                                nextString = parser.getName().toLowerCase();
                                if (nextString.equals("cmd")) {
                                    nextEvent = parser.next();
                                    if (nextEvent == XmlPullParser.TEXT) {
                                        nextString = parser.getText();
                                        startKey = toPropertyName(nextString);
                                    }
                                } else if (nextString.equals("status")) {
                                    nextEvent = parser.next();
                                    if (nextEvent == XmlPullParser.TEXT) {
                                        nextString = parser.getText();

                                        // The status comes from the 2016 entry. In video mode "0"
                                        // gives idle and any other value gives record; in any
                                        // other mode it is always idle.
                                        if (name.equals("status") && startKey.equals("2016")) {
                                            if (currentMode.equals("video")) {
                                                if (nextString.equals("0"))
                                                    result.put("param", "idle");
                                                else
                                                    result.put("param", "record");
                                            } else {
                                                result.put("param", "idle");
                                            }

                                            return result;
                                        } else if (name.equals(startKey)) {
                                            result.put("param",
                                                    formatValue(startKey, nextString));
                                            return result;
                                        }
                                    }
                                }
                                break;
                        }
                        nextEvent = parser.next();
                    }
                    // No matching entry gives -5, so an unknown name still costs one full listing
                    // request.
                    result = buildResult(Integer.valueOf(-5), false);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    result = buildResult(Integer.valueOf(-6), false);
                } catch (IOException e) {
                    e.printStackTrace();
                    result = buildResult(Integer.valueOf(-6), false);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    result = buildResult(Integer.valueOf(-6), false);
                }
            }
        }
        return result;
    }

    /**
     * Takes setting name and its value, sends corresponded command and returns error code.
     *
     * @param key Setting name
     * @param value Setting value
     * @return Result of setting attempt
     */
    protected HashMap setSetting(String key, String value) {
        // forRecord is true, so in video mode each eligible change is wrapped by leaving and
        // re-entering record mode.
        return applySetting(key, value, true);
    }

    /**
     * Takes setting name and its value, sends corresponded command and returns error code.
     *
     * @param key Setting name
     * @param value Setting value
     * @param forRecord Whether to leave record mode before and re-enter it after the command in video mode
     * @return Result of setting attempt
     */
    protected HashMap applySetting(String key, String value, boolean forRecord) {
        String dateStr;
        String timeStr;
        HashMap result;
        // Text settings send their value URL-encoded in "str". For example, a value with a space
        // goes out as "%20".
        if (key.equals("video_bitrate") || key.equals("live_bitrate") ||
                key.equals("wifi_ssid") || key.equals("wifi_password")
                || key.equals("camera_date") || key.equals("camera_time")) {
            if (forRecord) {
                // If leaving record mode fails, the set command is not sent at all and that
                // failure is returned.
                if (this.currentMode.equals("video")) {
                    result = disableRecordMode();
                    if (!result.get("error").equals(0)) {
                        return result;
                    }
                }
            }

            result = sendCommand("/?custom=1&cmd="+toCommandCode(key)+"&str="+android.net.Uri.encode(value), false);
            // Record mode is re-entered even when the set command failed. Its result replaces the
            // set command's result only when re-entering fails.
            if (forRecord) {
                if (this.currentMode.equals("video")) {
                    HashMap map2 = enableRecordMode();
                    if (!map2.get("error").equals(0)) {
                        return map2;
                    }
                }
            }
        } else if (key.equals("camera_clock")) {
            dateStr = "";
            timeStr = "";
            // The value must parse with this pattern, or -5 is returned before anything is sent.
            // After that it is split at spaces: the first part is the date and the second the
            // time, and any further parts are ignored.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                dateFormat.parse(value); // check the input value
            } catch (Exception e) {
                result = buildResult(Integer.valueOf(-5), false);
                return result;
            }
            // split date and time
            dateStr = value.split(" ")[0];
            timeStr = value.split(" ")[1];

            // set date
            result = applySetting("camera_date", dateStr, forRecord);
            if (result.get("error").equals(0)) {
                // set time
                result = applySetting("camera_time", timeStr, forRecord);
                if (result.get("error").equals(0)) {
                    // "type" is set to "camera_clock", replacing the "camera_time" that the inner
                    // call put there.
                    result.put("type", key);
                }
                return result;
            }
        } else if (key.equals("camera_reset") || key.equals("wifi_reconnect")) {
            // These two take no value: the command code is sent alone and there is no record-mode
            // wrapping.
            result = sendCommand("/?custom=1&cmd="+toCommandCode(key), false);
        } else if (key.equals("status") ||
                key.equals("photo_free") ||
                key.equals("video_free") ||
                key.equals("camera_free") ||
                key.equals("battery_level") ||
                key.equals("card_status")) {
            // Read-only names are refused with -5 without contacting the camera.
            result = buildResult(Integer.valueOf(-5), false);
        } else {
            // The display value is turned into its index. For example,
            // ("sensor_sensitivity","high") gives Integer 3 and sends cmd=2011&par=3. An unknown
            // value comes back unchanged and is refused with -5.
            Object valueCode = toValueCode(key, value);
            if (valueCode.equals(value)) {
                result = buildResult(Integer.valueOf(-5), false);
                return result;
            }

            if (forRecord) {
                // A "mode" change is never wrapped, because it is the change that switches in or
                // out of video mode.
                if (this.currentMode.equals("video") && !key.equals("mode")) {
                    result = disableRecordMode();
                    if (!result.get("error").equals(0)) {
                        return result;
                    }
                }
            }

            result = sendCommand("/?custom=1&cmd="+toCommandCode(key)+"&par="+valueCode, false);
            if (forRecord) {
                if (this.currentMode.equals("video") && !key.equals("mode")) {
                    HashMap map4 = enableRecordMode();
                    if (!map4.get("error").equals(0)) {
                        return map4;
                    }
                }
            }
        }

        // The reply of the set command is parsed for its first status. Status 0 gives error 0 with
        // "type", and for "mode" it also updates currentMode; any other status is mapped. No
        // parsable status gives -6.
        if(result.get("error").equals(0)) {
            String tmpString = (String) result.get("param");

            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(tmpString));

                int eventType = parser.getEventType();
                while(eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String tag = parser.getName().toLowerCase();

                            if(tag.equals("status")) {
                                eventType = parser.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    int status = Integer.parseInt(parser.getText());
                                    if(status == 0) {
                                        if(key.equals("mode"))
                                            currentMode = value;
                                        result = buildResult(Integer.valueOf(0), false);
                                        result.put("type", key);
                                    } else {
                                        result = buildResult(status, true);
                                    }
                                    return result;
                                }
                            }
                            break;
                    }
                    eventType = parser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            result = buildResult(Integer.valueOf(-6), false);
        }
        return result;
    }

    /**
     * Resets the session state and setting tables, then sets up the camera connection.
     *
     * @param flag Not used
     * @return Connection result with camera information
     */
    public HashMap connect(boolean flag) {
        // The session and tables are cleared before anything is sent, so a failed connect leaves
        // the object offline with empty tables. The flag argument is not read.
        HashMap result;

        offline = true;
        session.connected = false;
        session.channel = -1;
        session.authToken = null;
        session.host = null;
        clearCaches();

        try {
            pendingResponse = "";
            if (session.input != null) {
                // Bytes already buffered on the input are discarded, so notifications from before
                // this connect are not reported. available() counts only bytes that can be read
                // without blocking.
                session.input.skip(session.input.available());
                result = buildResult(Integer.valueOf(0), false);
                result.put("chip", "Novatek");
                result.put("app_type", "sport");
                result.put("api_ver", "1.0.0");
                result.put("model", "Novatek");
                result.put("brand", "Novatek");
                result.put("root_path", "/DCIM/");
                // The camera is addressed at the IP of the Wi-Fi gateway.
                session.host = device.getGatewayIp();
                // offline must be cleared before initSettingTables and getFirmwareVersion.
                // Otherwise every command they send would return -3 and currentMode would not be
                // confirmed.
                offline = false;
                initSettingTables();
                // "fw_ver" is added only when the firmware reply had a string element. A failed
                // query still lets connect succeed.
                Object firmware = getFirmwareVersion().get("param");
                if (firmware != null) {
                    result.put("fw_ver", firmware);
                }
                startListening();
                return result;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when session.input is null or skipping threw. offline stays true.
        result = buildResult(Integer.valueOf(-2), false);
        return result;
    }

    /**
     * Queues thumbnail file for download.
     *
     * @param id Task id reported with each download event
     * @param localFile Destination file
     * @param path The file path
     * @param front Whether to insert task at the front or the end of the queue;
     *             true for front; false for end
     * @param priority Task priority when inserted at the front; the smallest downloads first
     */
    protected void queueThumbnail(String id, File localFile, String path, boolean front, int priority) {
        // A path that is already downloading is ignored entirely, without touching the queue or
        // calling startThumbDownload. The check and the queue change happen under the thumbQueue
        // lock.
        synchronized (thumbQueue) {
            if ((this.secondaryTask == null) || (!this.secondaryTask.remotePath.equals(path))) {
                // With front true, the path goes to the front. An already queued path is moved
                // there but keeps its original task, so the new id, file and priority are
                // dropped. Appending leaves an existing entry where it is and uses priority 0.
                if (front) {
                    if (!thumbQueue.contains(path)) {
                        thumbQueue.add(0, path);
                        // Thumbnail tasks are always created with resumable false.
                        this.thumbTasks.put(path, new DownloadTask(this, id, localFile, path, priority, false));
                    } else {
                        thumbQueue.remove(path);
                        thumbQueue.add(0, path);
                    }
                }
                else if (!thumbQueue.contains(path)) {
                    thumbQueue.add(path);
                    this.thumbTasks.put(path, new DownloadTask(this, id, localFile, path, 0, false));
                }
                // Called inside the thumbQueue lock, so lock order here is thumbQueue, then this
                // object.
                startThumbDownload();
            }
        }
    }

    /**
     * Queues media file for download.
     *
     * @param id Task id reported with each download event
     * @param localFile Destination file
     * @param path The file path
     * @param front Whether to insert task at the front or the end of the queue;
     *             true for front; false for end
     * @param priority Task priority; the smallest downloads first
     * @param resumable Whether the download continues from the parts of a stopped one
     */
    protected void queuePhotoDownload(String id, File localFile, String path, boolean front, int priority, boolean resumable) {
        // Example: with queue [a, b], queuing c at the front gives [c, a, b]. Queuing a at the
        // front then gives [a, c, b], and a keeps its old task. Queuing b at the end changes
        // nothing.
        synchronized (photoQueue) {
            if ((this.primaryTask == null) || (!this.primaryTask.remotePath.equals(path))) {
                // Same ordering rules as queueThumbnail, except that priority and resumable are
                // passed on in both cases.
                if (front) {
                    if (!photoQueue.contains(path)) {
                        photoQueue.add(0, path);
                        this.photoTasks.put(path, new DownloadTask(this, id, localFile, path, priority, resumable));
                    } else {
                        photoQueue.remove(path);
                        photoQueue.add(0, path);
                    }
                }
                else if (!photoQueue.contains(path)) {
                    photoQueue.add(path);
                    this.photoTasks.put(path, new DownloadTask(this, id, localFile, path, priority, resumable));
                }
                // Called inside the photoQueue lock, which gives the lock order noted on
                // startPhotoDownload.
                startPhotoDownload();
            }
        }
    }

    /**
     * Cancels specific or all download tasks.
     *
     * @param path The file path
     * @param deleteParts Whether the running download's part files are deleted once it stops
     */
    protected void cancelDownload(String path, boolean deleteParts) {
        // The running download is stopped through primaryPoller only when primaryTask and
        // primaryPoller are both set. primaryTask itself is not reset here. Queue and task entries
        // are removed under the photoQueue lock.
        synchronized (photoQueue) {
            if (path == null) {
                if (this.primaryTask!=null&&this.primaryPoller!=null)
                    this.primaryPoller.cancelThreads(deleteParts);
                photoQueue.clear();
                photoTasks.clear();
            } else {
                // With a path, the running download is stopped only when it is that path; any
                // queued entry for the path is removed either way.
                if (this.primaryTask!=null && this.primaryTask.remotePath.equals(path) && this.primaryPoller!=null)
                    this.primaryPoller.cancelThreads(deleteParts);
                photoQueue.remove(path);
                photoTasks.remove(path);
            }
        }
    }

    /**
     * Returns -3 when offline, without a host or without Wi-Fi. In video mode it gives an RTSP URL
     * with a fixed file path on the host, and in photo mode an HTTP URL on port 8192. Any other
     * mode gives -5.
     */
    protected HashMap getStreamUrl() {
        if ((this.offline) || (this.session.host == null) || (!this.device.isConnected())) {
            return buildResult(Integer.valueOf(-3), false);
        }

        HashMap result = buildResult(Integer.valueOf(0), false);
        if (this.currentMode.equals("video")) {
            result.put("param", "rtsp://" + this.session.host + "/xxxx.mov");
        } else if (this.currentMode.equals("photo")) {
            result.put("param", "http://" + this.session.host + ":8192");
        } else {
            result = buildResult(Integer.valueOf(-5), false);
        }

        return result;
    }

    /**
     * Returns specified setting's value range and permission.
     *
     * @param name Setting name
     * @return Formatted value range and permission
     */
    protected HashMap getSettingInfo(String name) {
        // For example, "status" holds "idle;record;~readonly", which gives param "idle;record;"
        // and permission "readonly". "photo_free" holds "~readonly", so its range is an empty
        // string. An unknown name gives -5.
        HashMap result;
        if (this.settings.get(name) != null) {
            result = buildResult(Integer.valueOf(0), false);
            result.put("type", name);

            String tempStr = (String)this.settings.get(name);
            String[] comps = tempStr.split("~");
            String valueRange = comps[0];
            String permission = comps[1];

            result.put("param", valueRange);
            result.put("permission", permission);
        } else {
            result = buildResult(Integer.valueOf(-5), false);
        }
        return result;
    }

    /**
     * Sends command 2015 with par 1 to re-enter record mode, and returns the first status mapped
     * through buildResult, or -6 if none parses. applySetting calls it after a change made in
     * video mode.
     */
    protected HashMap enableRecordMode() {
        HashMap param = sendCommand("/?custom=1&cmd=2015&par=1", false);
        if (param.get("error").equals(0)) {
            String tmpString = (String) param.get("param");

            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(tmpString));

                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String tag = parser.getName().toLowerCase();

                            if (tag.equals("status")) {
                                eventType = parser.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    param = buildResult(
                                            Integer.valueOf(Integer.parseInt(parser.getText())),
                                            true
                                    );
                                    return param;
                                }
                            }
                            break;
                    }
                    eventType = parser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param = buildResult(Integer.valueOf(-6), false);
        }
        return param;
    }

    /**
     * Gets list of media files within given path.
     *
     * @param path The file path
     * @return The list of files for a directory
     */
    protected HashMap listFiles(String path) {
        // The camera returns its whole file list, and the entries are filtered locally against
        // path. Each kept file becomes a key holding "size|time"; a subfolder key ends in "/" and
        // holds "0|".
        HashMap param = sendCommand("/?custom=1&cmd=3015", false);
        if (param.get("error").equals(0)) {
            String tmpString = (String) param.get("param");
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(tmpString));

                String entryName = "";
                String entrySize =  "";
                String entryTime = "";
                String curTag;

                int eventType = parser.getEventType();
                param = buildResult(Integer.valueOf(0), false);
                int errorCode = 1;
                boolean nochild = false;
                // String.split drops trailing empty parts, so "/DCIM" and "/DCIM/" both give ["",
                // "DCIM"], and "" gives [""].
                String[] pathParts = path.split("/");

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            curTag = parser.getName().toLowerCase();

                            if (curTag.equals("list")) {
                                errorCode = 0;
                            } else if (curTag.equals("status")) {
                                eventType = parser.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    // A status element ends parsing at once and returns only the
                                    // mapped status. Any entries gathered so far are dropped, even
                                    // when the status is 0.
                                    param = buildResult(Integer.valueOf(Integer.parseInt(parser.getText())), true);
                                    return param;
                                }
                            } else if (curTag.equals("fpath")) {
                                eventType = parser.next();
                                if(eventType==XmlPullParser.TEXT){
                                    // Each listed file also records its alias, so deleteFile and
                                    // getFileInfo can later use the returned paths. toDcimPath
                                    // always yields three parts: "", "DCIM" and the file name.
                                    String[] entryParts = toDcimPath(parser.getText(), true).split("/");
                                    nochild = false;
                                    // Example: path "/DCIM" has two parts, and the entry
                                    // "/DCIM/FILE.MOV" has three with matching prefixes, so its
                                    // name is "FILE.MOV". A path that does not match sets nochild,
                                    // and that entry's size and time are skipped.
                                    if( entryParts.length > pathParts.length ) {
                                        for (int i=0;!nochild && i<pathParts.length;++i) {
                                            if (!pathParts[i].equals(entryParts[i]))
                                                nochild = true;
                                        }
                                        // Example: path "" has one part, so an entry with three
                                        // parts adds "DCIM/" with "0|" and skips that entry's size
                                        // and time.
                                        if (!nochild && entryParts.length > pathParts.length+1) {
                                            entryName = entryParts[pathParts.length] + "/";
                                            param.put(entryName, "0|");
                                            nochild = true;
                                        } else if (!nochild)
                                            entryName = entryParts[pathParts.length];
                                    }
                                }
                            }
                            else if (!nochild && curTag.equals("size")) {
                                eventType = parser.next();
                                if (eventType == XmlPullParser.TEXT)
                                    entrySize = parser.getText();
                            } else if (!nochild && curTag.equals("time")) {
                                eventType = parser.next();
                                if (eventType == XmlPullParser.TEXT)
                                    entryTime =  parser.getText().replace("/", "-");
                                // The entry is stored when its time element is seen, using the
                                // size read before it. A time element that comes before its size
                                // would store the previous size.
                                param.put(entryName, entrySize + "|" + entryTime);
                            }
                            break;
                    }
                    eventType = parser.next();
                }

                // A reply without a list element gives -12, even if no status was seen.
                if (errorCode != 0) {
                    param = buildResult(Integer.valueOf(-12), false);
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                param = buildResult(Integer.valueOf(-6), false);
            } catch (IOException e) {
                e.printStackTrace();
                param = buildResult(Integer.valueOf(-6), false);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                param = buildResult(Integer.valueOf(-6), false);
            }
        }
        return param;
    }

    /**
     * Command 2001 with par 1; stopRecording sends par 0. Both return the first status mapped
     * through buildResult, or -6 when there is none.
     */
    protected HashMap startRecording() {
        // The command is sent whatever currentMode holds; no mode check is made here.
        HashMap param = sendCommand("/?custom=1&cmd=2001&par=1", false);
        if (param.get("error").equals(0)) {
            String tmpString = (String) param.get("param");

            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(tmpString));

                int eventType = parser.getEventType();
                while(eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String tag = parser.getName().toLowerCase();

                            if(tag.equals("status")) {
                                eventType = parser.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    param = buildResult(
                                        Integer.valueOf(Integer.parseInt(parser.getText())), true
                                    );
                                    return param;
                                }
                            }
                            break;
                    }
                    eventType = parser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param = buildResult(Integer.valueOf(-6), false);
        }
        return param;
    }

    /**
     * Example: "/DCIM/FILE0001.MOV" with alias "/DIR/SUB/FILE0001.MOV" is sent as
     * str=A:%5CDIR%5CSUB%5CFILE0001.MOV, since %5C is a URL-encoded backslash. A path without an
     * alias is sent in the same way, with its own slashes replaced.
     */
    protected HashMap deleteFile(String path) {
        HashMap map = sendCommand("/?custom=1&cmd=4003&str=A:" + toCameraPath(path).replace("/","%5C"), false);
        if (map.get("error").equals(0)) {
            String tmpString = (String) map.get("param");

            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(tmpString));

                int eventType = parser.getEventType();
                while(eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String tag = parser.getName().toLowerCase();

                            if(tag.equals("status")) {
                                eventType = parser.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    map = buildResult(
                                        Integer.valueOf(Integer.parseInt(parser.getText())), true
                                    );
                                    return map;
                                }
                            }
                            break;
                    }
                    eventType = parser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            map = buildResult(Integer.valueOf(-6), false);
        }
        return map;
    }

    /**
     * Same flow as startRecording with par 0; the first status is mapped and -6 is returned when
     * none is found.
     */
    protected HashMap stopRecording() {
        HashMap param = sendCommand("/?custom=1&cmd=2001&par=0", false);
        if (param.get("error").equals(0)) {
            String tmpString = (String) param.get("param");

            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(tmpString));

                int eventType = parser.getEventType();
                while(eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String tag = parser.getName().toLowerCase();

                            if(tag.equals("status")) {
                                eventType = parser.next();
                                if(eventType==XmlPullParser.TEXT) {
                                    param = buildResult(Integer.valueOf(Integer.parseInt(parser.getText())), true);
                                    return param;
                                }
                            }
                            break;
                    }
                    eventType = parser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param = buildResult(Integer.valueOf(-6), false);
        }
        return param;
    }

    /**
     * The camera path goes in the URL path itself, with forward slashes. A string such as "Width:
     * 1920, Height: 1080, Length: 30 sec" gives resolution "1920x1080" and duration 30. Status 0
     * lets parsing continue, and a reply with no string element gives -6.
     */
    protected HashMap getFileInfo(String path) {
        HashMap param = sendCommand(toCameraPath(path) + "?custom=1&cmd=4005", false);
        if (param.get("error").equals(0)) {
            String tmpString = (String) param.get("param");

            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(tmpString));

                int eventType = parser.getEventType();
                while(eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String tag = parser.getName().toLowerCase();

                            if (tag.equals("status")) {
                                eventType = parser.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    int status = Integer.parseInt(parser.getText());
                                    if (status != 0) {
                                        param = buildResult(
                                            Integer.valueOf(status), true
                                        );
                                        return param;
                                    }
                                }
                            } else if(tag.equals("string")){
                                eventType = parser.next();
                                if(eventType == XmlPullParser.TEXT) {
                                    param = buildResult(Integer.valueOf(0), false);
                                    String[] dimension = parser.getText().split(",");
                                    String resolution = dimension[0].replace("Width:", "")
                                            .replace(" ","");
                                    resolution +=  "x";
                                    resolution += dimension[1].replace("Height:","")
                                            .replace(" ","");
                                    param.put("resolution", resolution);
                                    param.put("duration", Integer.parseInt(dimension[2]
                                            .replace("Length:","").replace("sec","")
                                            .replace(" ","")));
                                    return param;
                                }
                            }
                            break;
                    }
                    eventType = parser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param = buildResult(Integer.valueOf(-6), false);
        }
        return param;
    }

    /**
     * Get camera-side file path based on local path alias, or itself.
     *
     * @param path Local path
     * @return Camera-side path
     */
    protected String toCameraPath(String path) {
        // A path that toDcimPath has not recorded is returned unchanged, so it is sent to the
        // camera as given.
        Object alias = pathAliases.get(path);
        return (alias != null) ? (String) alias : path;
    }

    /**
     * Sends command 2016 and returns its reported value as an integer.
     *
     * @return The reported value
     */
    protected HashMap getRecordingTime() {
        // A non-zero status returns the mapped error. The value element is parsed as an int; if it
        // is missing, the result is error 0 with no param, and if it is not a number, the result
        // is -6.
        HashMap param = sendCommand("/?custom=1&cmd=2016", false);
        if (param.get("error").equals(0)) {
            String tmpString = (String) param.get("param");

            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(tmpString));

                String remainStr = null;
                int eventType = parser.getEventType();
                while(eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String tag = parser.getName().toLowerCase();

                            if (tag.equals("status")) {
                                eventType = parser.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    int cmdStatus = Integer.parseInt(parser.getText());
                                    if (cmdStatus != 0) {
                                        param = buildResult(Integer.valueOf(cmdStatus), true);
                                        return param;
                                    }
                                }
                            } else if(tag.equals("value")){
                                eventType = parser.next();
                                if(eventType == XmlPullParser.TEXT)
                                    remainStr = parser.getText();
                            }
                            break;
                    }
                    eventType = parser.next();
                }

                param = buildResult(Integer.valueOf(0), false);
                if (remainStr != null) {
                    param.put("param",Integer.parseInt(remainStr));
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                param = buildResult(Integer.valueOf(-6), false);
            } catch (IOException e) {
                e.printStackTrace();
                param = buildResult(Integer.valueOf(-6), false);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                param = buildResult(Integer.valueOf(-6), false);
            }
        }
        return param;
    }

    /**
     * Sends command 1001. A non-zero status returns the mapped error. Otherwise the result holds
     * the last fpath turned into a DCIM path, with its alias stored, and the freepicnum text as
     * "free". Either key is left out when its element is missing.
     */
    protected HashMap takePhoto() {
        String free = null;
        HashMap param = sendCommand("/?custom=1&cmd=1001", false);
        if (param.get("error").equals(0)) {
            String tmpString = (String) param.get("param");

            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(tmpString));

                String lastFile = null;
                int eventType = parser.getEventType();
                while(eventType!= XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String tag = parser.getName().toLowerCase();

                            if (tag.equals("status")) {
                                eventType = parser.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    int cmdStatus = Integer.parseInt(parser.getText());
                                    if (cmdStatus != 0) {
                                        param = buildResult(Integer.valueOf(cmdStatus), true);
                                        return param;
                                    }
                                }
                            } else if(tag.equals("fpath")){
                                eventType = parser.next();
                                if(eventType == XmlPullParser.TEXT)
                                    lastFile = parser.getText();
                            } else if(tag.equals("freepicnum")){
                                eventType = parser.next();
                                if(eventType == XmlPullParser.TEXT)
                                    free = parser.getText();
                            }
                            break;
                    }
                    eventType = parser.next();
                }

                param = buildResult(Integer.valueOf(0), false);
                if (lastFile != null) {
                    param.put("param", toDcimPath(lastFile, true));
                }
                if (free != null) {
                    param.put("free", free);
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                param = buildResult(Integer.valueOf(-6), false);
            } catch (IOException e) {
                e.printStackTrace();
                param = buildResult(Integer.valueOf(-6), false);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                param = buildResult(Integer.valueOf(-6), false);
            }
        }
        return param;
    }

    /**
     * Cancels specific or all pending thumbnail tasks.
     *
     * @param path The file path
     */
    protected void cancelThumbDownload(String path) {
        // Unlike cancelDownload, this does not stop a thumbnail that is already downloading; only
        // queued entries and their tasks are removed.
        synchronized (thumbQueue) {
            if (path == null) {
                thumbQueue.clear();
                this.thumbTasks.clear();
            }
            else {
                thumbQueue.remove(path);
                this.thumbTasks.remove(path);
            }
        }
    }

    /**
     * Reads card_status first; a failed read is returned as it is. "inserted" sends 3010 with par
     * 1 and "removed" with par 0. Any other reading, such as "locked", or a missing one gives -6.
     * The reply's first status is then mapped.
     */
    protected HashMap formatCard() {
        HashMap param = getSetting("card_status");
        String tmpString;
        if (param.get("error").equals(0)) {
            Object obj = param.get("param");
            if ((obj != null) && ((obj.equals("inserted")) || (obj.equals("removed")))) {
                param = sendCommand("/?custom=1&cmd=3010&par=" + (obj.equals("inserted") ? 1 : 0), false);
                if (!param.get("error").equals(0))
                    return param;

                tmpString = (String) param.get("param");
                try {
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(new StringReader(tmpString));

                    int eventType = parser.getEventType();
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        switch (eventType) {
                            case XmlPullParser.START_TAG:
                                String tag = parser.getName().toLowerCase();
                                if (tag.equals("status")) {
                                    eventType = parser.next();
                                    if (eventType == XmlPullParser.TEXT) {
                                        param = buildResult(Integer.valueOf(Integer.parseInt(parser.getText())), true);
                                        return param;
                                    }
                                }
                                break;
                        }
                        eventType = parser.next();
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                param = buildResult(Integer.valueOf(-6), false);
            } else {
                param = buildResult(Integer.valueOf(-6), false);
            }
        }
        return param;
    }

    /**
     * A null command gives -5 and is not sent.
     */
    protected HashMap sendRawCommand(String cmd) {
        if (cmd != null) {
            return sendCommand(cmd, false);
        }
        return buildResult(Integer.valueOf(-5), false);
    }

    /**
     * Sends the heartbeat code and maps the first status through buildResult. A missing or
     * non-numeric status gives -6, and a transport error is returned as it is.
     */
    protected HashMap sendHeartbeat() {
        HashMap param = sendRawCommand("/?custom=1&cmd=3016");
        if (param.get("error").equals(0)) {
            String tmpString = (String) param.get("param");

            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(tmpString));

                int eventType = parser.getEventType();
                while(eventType!=XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String tag = parser.getName().toLowerCase();

                            if(tag.equals("status")) {
                                eventType = parser.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    param = buildResult(
                                        Integer.valueOf(Integer.parseInt(parser.getText())), true
                                    );
                                    return param;
                                }
                            }
                            break;
                    }
                    eventType = parser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param = buildResult(Integer.valueOf(-6), false);
        }
        return param;
    }

    /**
     * A non-zero status returns the mapped error. The text of the last string element becomes
     * "param". A reply with no string element gives error 0 with no param, and connect then leaves
     * out "fw_ver".
     */
    protected HashMap getFirmwareVersion() {
        HashMap param = sendCommand("/?custom=1&cmd=3012", false);
        String noti;
        if (param.get("error").equals(0)) {
            noti = (String) param.get("param");

            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(noti));

                String valueStr = null;
                int eventType = parser.getEventType();
                while(eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String tag = parser.getName().toLowerCase();
                            if(tag.equals("status")) {
                                eventType = parser.next();
                                if(eventType==XmlPullParser.TEXT) {
                                    int status = Integer.parseInt(parser.getText());
                                    if(status != 0) {
                                        param = buildResult(
                                            Integer.valueOf(status), true
                                        );
                                        return param;
                                    }
                                }
                            } else if (tag.equals("string")) {
                                eventType = parser.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    valueStr = parser.getText();
                                }
                            }
                            break;
                    }
                    eventType = parser.next();
                }


                param = buildResult(Integer.valueOf(0), false);
                if (valueStr != null)
                    param.put("param", valueStr);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                param = buildResult(Integer.valueOf(-6), false);
            } catch (IOException e) {
                e.printStackTrace();
                param = buildResult(Integer.valueOf(-6), false);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                param = buildResult(Integer.valueOf(-6), false);
            }
        }
        return param;
    }

    /**
     * Gets all camera current settings and returns the formatted result.
     *
     * @return The settings
     */
    protected HashMap getAllSettings() {
        // The 3014 listing supplies the enumerated settings under their names, and "status" is
        // derived from its 2016 entry. Five live readings are then asked for one by one, and the
        // set-only names and mode are filled in locally. This takes six round trips when
        // everything succeeds.
        HashMap param = sendCommand("/?custom=1&cmd=3014", false);
        if(param.get("error").equals(0)) {
            String noti = (String) param.get("param");
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(noti));

                int parseEvent = parser.getEventType();
                param = buildResult(Integer.valueOf(0), false);

                String nextString = null;
                Object startKey = null;
                Object valueStr = null;

                while(parseEvent!= XmlPullParser.END_DOCUMENT) {
                    switch(parseEvent) {
                        case XmlPullParser.START_TAG:
                            nextString = parser.getName().toLowerCase();

                            if(nextString.equals("cmd")) {
                                parseEvent = parser.next();
                                if(parseEvent==XmlPullParser.TEXT) {
                                    nextString = parser.getText();
                                    startKey = toPropertyName(nextString);
                                }
                            } else if(nextString.equals("status")) {
                                parseEvent = parser.next();
                                if(parseEvent==XmlPullParser.TEXT) {
                                    nextString = parser.getText();

                                    // The 2016 entry becomes "status": in video mode "0" gives
                                    // idle and any other value gives record; in any other mode it
                                    // is always idle.
                                    if(startKey.equals("2016")) {
                                        if(currentMode.equals("video")) {
                                            if(nextString.equals("0")) {
                                                param.put("status", "idle");
                                            } else {
                                                param.put("status", "record");
                                            }
                                        } else {
                                            param.put("status", "idle");
                                        }
                                    } else if(!startKey.equals("2009")) {
                                        // The remaining entries are formatted by name. A code
                                        // without a name, such as "3010", is stored under its code
                                        // text.
                                        valueStr = formatValue(startKey, nextString);
                                        param.put(startKey, valueStr);
                                    }
                                }
                            }
                            break;
                    }
                    parseEvent = parser.next();
                }

                // Each reading is a separate getSetting request. A failed request returns no
                // param, so whatever the listing supplied for that key is kept.
                valueStr = getSetting("photo_free").get("param");
                if(valueStr != null)
                    param.put("photo_free", valueStr);
                valueStr = getSetting("video_free").get("param");
                if(valueStr != null)
                    param.put("video_free", valueStr);
                valueStr = getSetting("camera_free").get("param");
                if (valueStr != null)
                    param.put("camera_free", valueStr);
                // getSetting already formatted this reading, so formatting it again leaves it
                // unchanged. For example, "full" matches no index and stays "full".
                valueStr = getSetting("battery_level").get("param");
                if(valueStr != null)
                    param.put("battery_level", formatValue("battery_level", valueStr));
                valueStr = getSetting("card_status").get("param");
                if (valueStr != null)
                    param.put("card_status", formatValue("card_status", valueStr));

                // Set-only settings cannot be read, so they are listed with empty values. Mode
                // comes from the cache, not from the listing.
                param.put("video_bitrate", "");
                param.put("live_bitrate", "");
                param.put("wifi_ssid", "");
                param.put("wifi_password", "");
                param.put("camera_clock", "");
                param.put("camera_reset", "");
                param.put("wifi_reconnect", "");
                param.put("mode", currentMode);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                param = buildResult(Integer.valueOf(-6), false);
            } catch (IOException e) {
                e.printStackTrace();
                param = buildResult(Integer.valueOf(-6), false);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                param = buildResult(Integer.valueOf(-6), false);
            }
        }
        return param;
    }
}
