/*
 * Helpers the Robolectric tests call to reset the stub server, set or clear the logged-in user in
 * CachedPreferenceStore, and pump the main looper while OkHttp requests finish on other threads. A
 * test starts with freshServer, then login, opens a screen, and uses click, waitUntil or settle
 * after each action.
 */
package com.fenvorix.jxzl;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.fenvorix.jxzl.server.StubServer;
import com.google.gson.Gson;

import org.junit.rules.ExternalResource;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: a fresh server stand-in, a stored login, and waiting for the app's
 * background requests to come back to the main thread.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** The server stand-in with its seed state; no user stored in the app. */
    public static StubServer freshServer() {
        StubServer server = StubServer.startOnce();
        server.reset();
        // Writes over the stored user under the key that login uses, so no user carried over from
        // an earlier test remains.
        CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
        return server;
    }

    /** Registers the member with this phone on the stand-in and stores it as the app's user. */
    public static Map<String, Object> login(String phone) {
        Map<String, Object> user = StubServer.startOnce().registerMember(phone);
        // The member map is stored as Gson JSON under the same key that freshServer clears.
        CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", new Gson().toJson(user));
        return user;
    }

    /** Runs the main looper until the condition holds (requests run on OkHttp's threads). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is 10 seconds of wall time. Each round runs all due main-looper work,
        // checks the condition, then sleeps 20 ms so OkHttp's threads can progress and post back.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of swallowing it.
                Thread.currentThread().interrupt();
            }
        }
        // Reached only when the deadline passes without the condition holding.
        fail("timed out waiting for " + what);
    }

    /** Lets pending requests finish and their results reach the screen. */
    public static void settle() {
        // A fixed wait of 15 rounds of 20 ms, about 300 ms, plus a last idle. It serves checks
        // that something did not happen, where there is no condition to wait on.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap as a person makes it, then the main looper runs what it posted. */
    public static void click(View view) {
        // Runs the view's click listener at once; the idle then runs what it posted.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Screens a test opens; destroyed after it, so their late replies cannot reach the next test. */
    public static final class Screens extends ExternalResource {

        private final List<ActivityController<?>> controllers = new ArrayList<>();

        public <T extends Activity> T open(ActivityController<T> controller) {
            controllers.add(controller);
            return controller.setup().get();
        }

        @Override
        protected void after() {
            for (ActivityController<?> controller : controllers) {
                // Screens are torn down in the order they were opened, each through pause, stop
                // and destroy.
                controller.pause().stop().destroy();
            }
        }
    }
}
