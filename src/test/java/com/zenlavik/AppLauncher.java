package com.zenlavik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavik.camera2.CameraApi;

import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Starts the app as a phone would, with Robolectric as the host and the camera stand-in behind
 * Wi-Fi: the launcher opens StartActivity, the splash passes into MainActivity, the connection
 * runs, then the texts on screen are printed and the screen is drawn to target/screen.png.
 * Run: mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    @Rule public TestCamera camera = new TestCamera();

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        StartActivity splash = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        camera.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();

        // Android hands the sticky connectivity state to the receiver once the activity is up.
        camera.setWifi(true);
        camera.waitFor(() -> CameraApi.isConnected() && !main.switchingCamera);
        // The renderer starts the stream the live view asked for.
        LiveFragment live = (LiveFragment) main.getSupportFragmentManager().findFragmentByTag("LiveFragment");
        camera.waitFor(() -> shadowOf(live.videoView).getCurrentVideoState() == ShadowVideoView.START);
        shadowOf(live.videoView).getOnPreparedListener().onPrepared(null);
        Thread.sleep(1000);
        camera.idle();

        View screen = main.getWindow().getDecorView();
        System.out.println("== Screen");
        print(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== Dialog");
            print(dialog.getWindow().getDecorView());
        }

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screenshot: target/screen.png");
    }

    private static void print(View view) {
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
