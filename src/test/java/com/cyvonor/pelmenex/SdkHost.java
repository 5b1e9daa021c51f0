package com.cyvonor.pelmenex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.cyvonor.pelmenex.constant.Constant;
import com.cyvonor.pelmenex.events.ReportDataEvents;
import com.cyvonor.pelmenex.net.HttpRequest;
import com.cyvonor.pelmenex.storage.Storage;
import com.facebook.Profile;

import java.util.List;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The app around the SDK in tests: the game's activity that joins MSDKClient, and the device it runs on. */
public final class SdkHost {

    /** The game's activity: makes the SDK client and hands it activity results. */
    public static class Host extends AppCompatActivity {
        public MSDKClient client;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Made in onCreate, so a Host from setup() already has its client.
            client = new MSDKClient(this, false, false);
            client.onCreate();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Forwards results so the Google sign-in result reaches the SDK. answerGoogleSignIn
            // relies on this.
            client.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The device is on Wi-Fi (Robolectric's default network has no type name). */
    public static void wifi() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // newInstance leaves the type name unset, so it is written by reflection.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(wifi);
    }

    /** Nothing stored: the SDK's storage singleton would keep the last test's preferences. */
    public static void newInstall() {
        // The field name must match Storage's own field. Clearing the singleton alone would leave
        // the preferences file, and commit writes before returning.
        ReflectionHelpers.setStaticField(Storage.class, "mutntStorageinstance", null);
        RuntimeEnvironment.getApplication().getSharedPreferences("mutnt_box_auth", 0).edit().clear().commit();
    }

    /** Starts the game's activity and the SDK as the app does, up to a finished initFGSDK. */
    public static Host start() {
        Host h = Robolectric.buildActivity(Host.class).setup().get();
        AtomicBoolean ready = new AtomicBoolean();
        // initFGSDK answers through the callback, so the main looper is idled until it does.
        h.client.initFGSDK("en", ready::set);
        await(ready::get);
        return h;
    }

    /**
     * Starts the SDK on a new install as in a new process (earlier test classes' clients were never destroyed), with
     * the given report interval (s).
     */
    public static Host startNewProcess(String reportInterval) {
        wifi();
        // Resets static SDK state left by earlier classes: the application context, stored data,
        // report events and Facebook profile trackers.
        Constant.applicationContext = RuntimeEnvironment.getApplication();
        newInstall();
        ReportDataEvents.getInstances().onDestory();
        ReflectionHelpers.<List<?>>getStaticField(Profile.class, "trackers").clear();
        // and a request of theirs whose answer was dropped with their main looper holds back Volley's
        // later requests to that address
        RequestQueue volley = ReflectionHelpers.getField(HttpRequest.getInstances(), "requestQueue");
        if (volley != null) {
            volley.stop();
            ReflectionHelpers.setField(HttpRequest.getInstances(), "requestQueue", null);
        }
        // Stored before start(), so it is in place when the SDK starts.
        Storage.getInstances().putString("tims", reportInterval);
        return start();
    }

    /** Runs the main looper until the condition holds (at most 10 s); the condition is asked no more once it held. */
    public static void await(BooleanSupplier done) {
        // The condition is checked before each idle, so one that already holds returns at once.
        // After 10 s the assertion fails with "timed out".
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Gives other threads, such as network ones, time to run between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
