/*
 * Points the shared video-setting click handling at the "video_hdr" setting.
 */
package com.zenlavik.widget;

class HdrSetListener extends VideoSetListener {

    HdrSetListener(LoadingIndicator owner) {
        super(owner, "video_hdr");
    }
}
