/*
 * Declares the Activity lifecycle, new-intent, activity result and permission result hooks an
 * implementer receives, named after the Activity methods they follow.
 */
package com.cyvonor.pelmenex.intf;

import android.content.Intent;

/**
 * Activity lifecycle events that FGSDK forwards to its registered parts.
 */
public interface IActivityCallback {

    public void onCreate();

    public void onStart();

    public void onPause();

    public void onResume();

    public void onNewIntent(Intent newIntent);

    public void onStop();

    public void onBackPressed();

    public void onActivityResult(int requestCode, int resultCode, Intent data);

    public void onDestroy();

    public void onRestart();

    /**
     * grantResults matches permissions index by index.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
