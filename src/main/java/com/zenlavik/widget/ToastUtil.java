/*
 * Reuses one static Toast: the first call sets its context and duration, and later calls only
 * change the text; callers must call show() on it.
 */
package com.zenlavik.widget;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static Toast toast;
    public static Toast makeToast(Context context, CharSequence text, int duration){
        if(toast==null) {
            toast = Toast.makeText(context,text,duration);
        }else {
            toast.setText(text);
        }
        return toast;
    }
}
