package com.pelmenex.clothesforever.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.vending.billing.StoreStandIn;
import com.cyvonor.pelmenex.SdkHost;
import com.facebook.Profile;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.BooleanSupplier;

import layaair.game.Market.GameEngine;
import layaair.game.browser.ExportJavaFunction;

import platformstandin.PlatformServer;

/** The device around the app under Robolectric: the platform server, an SD card, the Play Store, the screens it runs. */
public final class Device {
    /**
     * Set by each launch(). Test classes stop it after their last test, so the next class starts
     * its own.
     */
    public static PlatformServer server;

    /**
     * Readies a new device and launches the app. A new process holds nothing of an earlier test's app: the SDK's
     * storage and the Facebook profile trackers of its screens are dropped.
     */
    public static MainActivity launch() {
        SdkHost.newInstall();
        ((List<?>) ReflectionHelpers.getStaticField(Profile.class, "trackers")).clear();
        // A new server per launch. Tests read received requests from the latest one through this
        // field.
        server = PlatformServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Mounted external storage stands for the device's SD card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SdkHost.wifi();
        // Binding with this intent reaches StoreStandIn in place of a billing service. Installing
        // the store package below lets the app see the Play Store as present.
        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(billing,
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), new StoreStandIn(app));
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        // Cleared so that waiting for GameEngine.current sees this launch's engine, not one left
        // by an earlier test.
        GameEngine.current = null;
        // Answers left from earlier tests would otherwise satisfy answered() at once.
        ExportJavaFunction.calls.clear();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Launches the app and, once its SDK is ready, starts the game past the licence check; the device has no Google account. */
    public static MainActivity startGame() throws Exception {
        MainActivity main = launch();
        // The SDK shows a dialog once it is ready, and the game cannot start before then.
        runUntil(() -> ShadowDialog.getLatestDialog() != null);
        main.startGame();
        answer(main);
        runUntil(() -> GameEngine.current != null);
        // Drains the plain starts of the launch, so a later getNextStartedActivity() sees only
        // what the test itself caused.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens of the start are done with
        }
        return main;
    }

    /** Runs the main thread until the condition holds (at most 20 s), letting background work finish. */
    public static void runUntil(BooleanSupplier done) {
        // The deadline is wall-clock time because background threads do not advance with the
        // looper. Idling alone cannot tell when they are done.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            // Runs everything posted to the main thread so far, including results posted by
            // background work.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                // A short pause gives background threads time to post their results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /**
     * Runs the screen the host last started for a result (the user leaves it with back if it stays open) and hands
     * its answer back, as the system does.
     */
    public static Activity answer(Activity host) throws ClassNotFoundException {
        // The host may start the screen from background work, so wait until it appears before
        // taking it.
        runUntil(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // The screen is built from the intent's component class name, so an intent naming no class
        // cannot be answered here.
        Class<? extends Activity> screenClass = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(screenClass, started.intent).create().get();
        // A screen that finished during create() has already set its result. Only a screen that is
        // still open is backed out of.
        if (!screen.isFinishing()) {
            screen.onBackPressed();
        }
        // If the screen set no result, Android reports RESULT_CANCELED with a null intent.
        shadowOf(host).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    /** Waits for the script's answer under the name and returns its value. */
    public static Object answered(String name) {
        // A one-element array lets the lambda store the call it finds.
        ExportJavaFunction.Call[] found = new ExportJavaFunction.Call[1];
        runUntil(() -> {
            // The last matching call wins, so a name answered several times yields its latest
            // value.
            for (ExportJavaFunction.Call call : ExportJavaFunction.calls) {
                if (call.name.equals(name)) {
                    found[0] = call;
                }
            }
            return found[0] != null;
        });
        // Finding the call ends the wait, but its value may itself be null.
        return found[0].value;
    }

    /** What the screen shows: the activity's texts, then those of a dialog over it; buttons in brackets. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder("  screen:");
        texts(activity.getWindow().getDecorView(), out);
        // Only the latest dialog is read. An earlier dialog that is still showing is not listed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts(dialog.getWindow().getDecorView(), out.append("\n  dialog:"));
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // Views that are invisible or gone, and all their children, are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Button is a TextView too, so it is tested first. An empty button still prints as [],
            // while empty plain texts are left out.
            out.append(view instanceof Button ? " [" + text + "]" : text.length() > 0 ? " \"" + text + "\"" : "");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
