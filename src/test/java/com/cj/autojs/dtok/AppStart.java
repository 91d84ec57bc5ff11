/*
 * Starts the login screen under Robolectric, saves what it draws as a PNG and prints the activity,
 * version name and api.base property. setup runs the activity to resumed and visible attaches its
 * window, so the decor view has a size to draw at. Native graphics mode makes the canvas produce
 * real pixels.
 */
package com.cj.autojs.dtok;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Starts the launcher activity and writes its screen to target/screen.png (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws IOException {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws and the test fails.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // api.base prints as null when the property is not set.
        System.out.println("Started " + activity.getClass().getName() + " (version " + BuildConfig.VERSION_NAME
                + ", api.base " + System.getProperty("api.base") + "); its screen is in target/screen.png");
    }
}
