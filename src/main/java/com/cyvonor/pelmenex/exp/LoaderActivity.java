/*
 * Drives the expansion-file download screen through one main-thread Handler. ObbHelper reports
 * each step as a message, and the handler updates the label and progress bar. After a download it
 * starts the unzip, and after a successful unzip it closes the page. onCreate describes the one
 * expected main file from XAPKConstant and asks ObbHelper to validate it, which leads to either
 * download or unzip messages. onStart and onStop pass the page's lifecycle on to ObbHelper.
 */
package com.cyvonor.pelmenex.exp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvonor.pelmenex.exp.obb.LoadMsg;
import com.cyvonor.pelmenex.exp.obb.ObbHelper;
import com.cyvonor.pelmenex.exp.obb.XAPKFile;
import com.cyvonor.pelmenex.exp.obb.ZipHelper;
import com.cyvonor.pelmenex.exp.util.Util;
import com.cyvonor.pelmenex.exp.util.XAPKConstant;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;

/**
 * Download page started by FGExpHelper: shows the downloader's states and progress, unzips the
 * delivered expansion file into the cache folder, then returns EXPANSION_RESULTCODE (101).
 */
public class LoaderActivity extends Activity {
    private TextView tvState;
    private ProgressBar progressBar;
    private XAPKFile[] xAPKS;

    /**
     * Bound to the main looper, so the views are touched on the main thread whatever thread
     * ObbHelper posts from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ObbHelper.OBBLOADING:
                    tvState.setText(R.string.loader_downloading);
                    // Download updates may arrive without progress info; in that case only the
                    // label changes.
                    if (msg.obj != null) {
                        showProgress((DownloadProgressInfo) msg.obj);
                    }
                    break;
                case ObbHelper.OBBLOADSTATE:
                    tvState.setText(((LoadMsg) msg.obj).getMsg());
                    break;
                case ObbHelper.OBBLOADSUCCESS:
                    showProgress((DownloadProgressInfo) msg.obj);
                    // The file is in place: leave the downloader and check the file again, which unzips it.
                    ObbHelper.getInstance().onStop();
                    // Inside the Handler, this is the handler itself, so the unzip messages come
                    // back to this same switch.
                    ObbHelper.getInstance().validateXAPKZipFiles(LoaderActivity.this, this, xAPKS, XAPKConstant.CACHEPATH);
                    break;
                case ObbHelper.OBBUNZIPBEGIN:
                    tvState.setText(R.string.loader_unzipping);
                    progressBar.setProgress(0);
                    break;
                case ObbHelper.OBBUNZIPING:
                    // Unzip progress arrives as an Integer already on the bar's scale.
                    progressBar.setProgress((Integer) msg.obj);
                    break;
                case ObbHelper.OBBUNZIPSUCCESS:
                    // Records the delivered file's path, which onload passes on.
                    ObbHelper.getInstance().checkObbResource(LoaderActivity.this, xAPKS);
                    setResult(XAPKConstant.EXPANSION_RESULTCODE);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the inflated layout and later string lookups use the
        // chosen language.
        Util.changeLanguage(this, XAPKConstant.lang);
        setContentView(R.layout.exp_loader);
        tvState = findViewById(R.id.loader_state);
        progressBar = findViewById(R.id.loader_progress);
        // Only a main file is expected, with its version and size taken from XAPKConstant.
        xAPKS = new XAPKFile[] {new XAPKFile(true, XAPKConstant.MAIN_FILE_VERSION, XAPKConstant.MAIN_FILE_SIZE)};
        ObbHelper.getInstance().validateXAPKZipFiles(this, handler, xAPKS, XAPKConstant.CACHEPATH);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ObbHelper.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        // ObbHelper is stopped before the Activity's own onStop, mirroring onStart where it starts
        // after super.
        ObbHelper.getInstance().onStop();
        super.onStop();
    }

    /** Progress in thousandths (PROGRESS_MAX), the scale the unzip uses too. */
    private void showProgress(DownloadProgressInfo info) {
        // A total of zero would divide by zero, so in that case the bar is left unchanged.
        if (info.mOverallTotal > 0) {
            // Multiplying before dividing keeps the fraction; dividing first would give 0 until
            // the download finished. For example, 300 of 1200 bytes gives a quarter of
            // PROGRESS_MAX.
            progressBar.setProgress((int) (info.mOverallProgress * ZipHelper.PROGRESS_MAX / info.mOverallTotal));
        }
    }
}
