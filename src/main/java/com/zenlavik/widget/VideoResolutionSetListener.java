/*
 * Points the shared video-setting click handling at the "video_resolution" setting.
 */
package com.zenlavik.widget;

class VideoResolutionSetListener extends VideoSetListener {

    VideoResolutionSetListener(LoadingIndicator owner) {
        super(owner, "video_resolution");
    }
}
