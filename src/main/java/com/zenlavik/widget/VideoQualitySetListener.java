/*
 * Points the shared video-setting click handling at the "video_quality" setting.
 */
package com.zenlavik.widget;

class VideoQualitySetListener extends VideoSetListener {

    VideoQualitySetListener(LoadingIndicator owner) {
        super(owner, "video_quality");
    }
}
