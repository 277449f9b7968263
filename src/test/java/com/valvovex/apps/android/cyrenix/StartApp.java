/*
 * Launches the app through its launcher, accepts the EULA and signs a practitioner in, then prints
 * each non-empty text on the home screen and saves a PNG of it. The static server start and stop
 * are delegated to StartTest, so the class-level hooks bring the server up before the test runs.
 * The StartTest helpers pump the main looper and run the API client work; printing and drawing
 * wait until the home screen is confirmed.
 */
package com.valvovex.apps.android.cyrenix;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the program as the README's start command does (mvn -B test -Pstart; not in the normal test run): the server
 * stand-in, MainActivity from the launcher, the EULA accepted, the practitioner signed in; prints what the home
 * screen shows and writes a screenshot of it to target/start-home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class StartApp {

    @BeforeClass
    public static void startServer() throws IOException {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    @Test
    public void start() throws IOException {
        // StartTest's per-test permission grant does not run for this class, so the same grant is
        // repeated here.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        MainActivity activity = StartTest.launchAndAcceptEULA();
        StartTest.signIn(activity, "ada.lind", "clinic-pass-1");
        // Fails after 30 seconds, or rethrows an error from an API client operation, so nothing
        // below runs on a screen that never appeared.
        StartTest.waitUntil(() -> StartTest.homeScreenShown(activity), "the home screen");

        View home = activity.getWindow().getDecorView();
        System.out.println("Signed in: " + CyreNixApplication.instance().getAuthenticatedUserUri());
        System.out.println("The home screen shows:");
        printShownTexts(home);

        Bitmap bitmap = Bitmap.createBitmap(home.getWidth(), home.getHeight(), Bitmap.Config.ARGB_8888);
        home.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the stream throws if the target
        // directory is absent.
        File png = new File("target", "start-home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first in layout order; a view that is not shown stops the walk into its
     * subtree.
     */
    private static void printShownTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printShownTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
