/*
 * Robolectric end-to-end check of the app's first screens against a local AppServer, which Host
 * starts before each test and which is stopped after it. The qualifiers give a 720 x 1280 pixel
 * xhdpi screen with Chinese locale. The test builds the activity the package manager names as
 * launcher, expects the privacy dialog, and accepts it. It then builds the activity that
 * acceptance starts, because Robolectric only records started activities. On each screen, show
 * prints the visible texts and writes a PNG under target/start. Native graphics mode makes those
 * pictures real renderings.
 */
package com.selnerel.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.host.Host;
import standin.server.AppServer;

/**
 * The start: the stand-in server and devices run (Host), the app's test-server setting points at it, and the
 * manifest's launcher activity opens as on a fresh install (a Chinese-language phone, where the
 * privacy dialog is shown). Prints the texts of each screen reached and saves a PNG of it in
 * target/start/. `mvn -q test -Dtest=AppStartTest` is the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = Host.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void freshInstallShowsPrivacyThenLoginAndRegister() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the manifest's launcher entry, so the test follows it
        // wherever it points.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names a launcher activity", launch);
        // The class is loaded by name from the intent, and setup() takes it through create, start
        // and resume.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Two seconds of looper time let delayed posts run before the dialog is looked up.
        idle();

        // This is the newest dialog shown anywhere in the test process.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull("a fresh install asks for privacy consent", privacy);
        assertTrue(privacy.isShowing());
        show("1-privacy", splash, privacy);

        privacy.findViewById(R.id.bt_confirm).performClick();
        idle();
        // The click only records the next activity without opening it, so the test builds that
        // activity from the recorded intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("accepting goes on", next);
        assertEquals("com.selnerel.platform.ui.login.login.ui.LoginAndRegisterActivity", next.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        idle();
        List<String> texts = show("2-login-register", login, null);
        assertTrue("the login/register screen shows its texts", !texts.isEmpty());
    }

    private static void idle() {
        // Advances the main looper's clock by two seconds and runs every task due in that time. No
        // real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Prints the visible texts of the activity (and the dialog over it) and saves a PNG. */
    private static List<String> show(String name, Activity activity, Dialog dialog) throws Exception {
        List<String> texts = new ArrayList<>();
        View root = activity.getWindow().getDecorView();
        collect(root, texts);
        // The bitmap is at least 1 x 1, since createBitmap refuses the zero sizes a root not yet
        // laid out would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White goes down first, or a window with no background would leave transparent pixels.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            collect(top, texts);
            // Translucent black dims the screen drawn so far, then the dialog is centred. For
            // example, a 600-pixel-wide dialog on a 720-pixel bitmap starts 60 pixels in.
            canvas.drawColor(0x66000000);
            canvas.translate((bitmap.getWidth() - top.getWidth()) / 2f, (bitmap.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        // The path is relative to the working directory, and mkdirs leaves an existing directory
        // as it is.
        File dir = new File("target/start");
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (" + activity.getClass().getName() + (dialog != null ? " + dialog" : "")
                + ") saved " + png.getPath());
        for (String t : texts) {
            System.out.println("   " + t);
        }
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        // A view that is invisible or gone hides its whole subtree, so neither its own text nor
        // its children's is collected.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are gathered depth-first in child order, and empty ones are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
