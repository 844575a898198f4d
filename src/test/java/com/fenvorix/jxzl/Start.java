/*
 * Runs the real launcher activity under Robolectric against the stub server and leaves a PNG
 * screenshot and a text dump for a person to look at; it asserts nothing about content. main wraps
 * the JUnit run so the class can be started as a program. The test launches the manifest's
 * launcher intent, lets the work settle, draws the window and any showing dialog into a bitmap,
 * and prints each visible text.
 */
package com.fenvorix.jxzl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvelio.xbspubliclibrary.AppConfig;
import com.fenvorix.jxzl.server.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app in its host (Robolectric) with the server stand-in, opens the
 * manifest's launcher activity, writes target/screens/start.png and prints the visible texts.
 * Run with: mvn -B -q test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    public static void main(String[] args) {
        // Each failure's stack trace is printed, and the exit code is 1 if any test failed, 0
        // otherwise.
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Started first, so the launched screen's requests have a server to reach.
        StubServer.startOnce();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        System.out.println("App " + JxzlApp.getInstance().getClass().getName() + " is up; server setting: " + AppConfig.serverUrl);
        // With no launcher activity, the run ends here and still passes.
        if (launch == null) {
            System.out.println("No launcher activity in the manifest yet.");
            return;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup drives the activity through create, start, resume and visible. The idle, the 1.5 s
        // sleep for requests on background threads and the second idle let their results reach the
        // screen before it is drawn.
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which the @Config qualifier sets to 360
        // by 640 dp at xhdpi. Native graphics mode is what makes draw paint real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // A dialog (the agreement on a first launch) has its own window: draw it centred on top.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogRoot = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (dialogRoot != null && dialogRoot.getWidth() > 0 && dialogRoot.getHeight() > 0) {
            // Dims the screen with black at alpha 0x99 (153 of 255). The dialog is then offset by
            // half the size difference, so a 600 px wide dialog on a 720 px screen starts at x 60.
            // save and restore keep the translation from reaching later drawing.
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
            canvas.restore();
        }
        File out = new File("target/screens/start.png");
        // The path is relative to the working directory; mkdirs creates target/screens when it is
        // absent.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Launcher " + cls.getSimpleName() + " shown, screenshot: " + out.getPath());
        printTexts(root);
        if (dialogRoot != null) {
            System.out.println("Dialog shown over it:");
            printTexts(dialogRoot);
        }
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE hides its whole subtree, so nothing under it is printed. Any
        // TextView subclass, buttons and edit fields included, prints its text when non-empty.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
