/*
 * Points the shared video-setting click handling at the "video_stamp" setting.
 */
package com.zenlavik.widget;

class VideoStampSetListener extends VideoSetListener {

    VideoStampSetListener(LoadingIndicator owner) {
        super(owner, "video_stamp");
    }
}
