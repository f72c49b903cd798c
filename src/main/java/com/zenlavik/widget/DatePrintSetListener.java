/*
 * A VideoSetListener bound to the video_date_print key, with everything else inherited.
 */
package com.zenlavik.widget;

class DatePrintSetListener extends VideoSetListener {

    DatePrintSetListener(LoadingIndicator owner) {
        super(owner, "video_date_print");
    }
}
