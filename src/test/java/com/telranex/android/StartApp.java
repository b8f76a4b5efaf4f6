/*
 * Launches the app twice through Robolectric against the replacement server, printing each
 * screen's visible texts along the way. It then draws the final home screen's decor view into a
 * bitmap and saves it as a PNG. run() starts the launcher activity and, until the screen is
 * TDMainActivity, lets the screen advance on its own through AppHost.next; when nothing starts, it
 * presses the screen's first visible button and tries again. Both runs happen in one test, so
 * state left by the first run is in place for the second.
 */
package com.telranex.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import com.telranex.android.view.TDMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.ReplacementServer;

/**
 * The start command (README): starts the replacement server, launches the app in Robolectric,
 * which stands for Android here, follows it to the home screen on a first and on a later run, prints each screen's visible
 * texts and writes a PNG of the home screen to target/screenshots/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server is started before either run, so the request log printed at the end covers
        // both runs.
        ReplacementServer server = AppHost.server();
        run("first run");
        // Only the later run's home screen is drawn.
        Activity home = run("later run");
        View root = home.getWindow().getDecorView();
        // The decor view must already be laid out, since a zero width or height makes createBitmap
        // throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/home.png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
        System.out.println("requests the server got: " + server.getRequestLog());
    }

    /** Follows the app from its launcher to the home screen, pressing a screen's button where it waits for the user. */
    private Activity run(String label) throws Exception {
        System.out.println("== " + label);
        Activity screen = AppHost.start(AppHost.launchIntent());
        // At most ten steps are taken; after that, whatever screen is current is returned, whether
        // or not it is home.
        for (int step = 0; step < 10 && !(screen instanceof TDMainActivity); step++) {
            System.out.println(screen.getClass().getSimpleName() + ": " + AppHost.visibleTexts(screen));
            Activity next = AppHost.next(screen);
            if (next == null) {
                // A screen that started nothing on its own is treated as waiting for input, so its
                // first visible button in depth-first order is pressed.
                Button button = firstButton(screen.getWindow().getDecorView());
                System.out.println("  press: " + button.getText());
                button.performClick();
                next = AppHost.next(screen);
            }
            screen = next;
        }
        System.out.println(screen.getClass().getSimpleName() + ": " + AppHost.visibleTexts(screen));
        return screen;
    }

    private static Button firstButton(View view) {
        // A hidden Button is passed over, and inside a hidden group every child reports not shown,
        // so a hidden subtree yields no button.
        if (view instanceof Button && view.isShown()) {
            return (Button) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = firstButton(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
