/*
 * Points the shared video-setting click handling at the "video_timelapse" setting.
 */
package com.zenlavik.widget;

class TimelapseSetListener extends VideoSetListener {

    TimelapseSetListener(LoadingIndicator owner) {
        super(owner, "video_timelapse");
    }
}
