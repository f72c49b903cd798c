package com.zenlavik.video;

import android.app.Application;

/**
 * Base of the app's Application class.
 */
public class BaseApplication extends Application {
}
