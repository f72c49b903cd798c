package com.zenlavik;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

/**
 * Decodes as Android does: a file that can't be read as a picture (here, a thumbnail caught while
 * a download still writes it) gives null instead of Robolectric's exception. Both forms are
 * shadowed, as Robolectric's one-argument form calls its own two-argument form directly.
 */
@Implements(BitmapFactory.class)
public class AndroidBitmapFactory extends ShadowBitmapFactory {

    @Implementation
    protected static Bitmap decodeFile(String pathName) {
        return decodeFile(pathName, null);
    }

    @Implementation
    protected static Bitmap decodeFile(String pathName, BitmapFactory.Options options) {
        try {
            return ShadowBitmapFactory.decodeFile(pathName, options);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
