package com.zenlavik.video;

import java.io.File;

/**
 * Stand-in for the H.264 key-frame decoder (a renderer's work, not rebuilt here): it leaves the
 * file as it is, so a raw key-frame thumbnail stays undecodable and shows no picture.
 */
public class IdrConverter {

    public static boolean convert(File file) {
        return file != null && file.exists();
    }
}
