package com.pelmenex.clothesforever.android;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import layaair.game.Market.GameEngine;

/**
 * The program's start (README): MainActivity on a device with an SD card, Wi-Fi, the Play Store, no Google account,
 * and the platform stand-in; the player allows storage access when asked. Prints each screen and what the engine got.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        MainActivity main = Device.launch();
        // The SDK's readiness shows as the expansion check's storage dialog.
        Device.runUntil(() -> ShadowDialog.getLatestDialog() != null);
        show("launched; SDK ready, the expansion check asks for storage", main);

        // OK leads to the runtime permission request, which is read back below.
        ShadowDialog.getLatestDialog().findViewById(com.cyvonor.pelmenex.exp.R.id.positiveButton).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Granted on the shadow first, so the app's own permission checks agree with the result
        // handed to it.
        shadowOf(main.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // A dialog already exists here, so the wait is for the next one to be showing.
        Device.runUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        show("[OK], storage allowed; the licence check answered", main);
        // The engine may not have started yet. This step prints that state instead of failing.
        System.out.println("== engine: " + (GameEngine.current == null ? "not started" : GameEngine.current.options));
    }

    private static void show(String step, MainActivity main) {
        System.out.println("== " + step + "\n" + Device.screen(main));
    }
}
