package com.cyvonor.pelmenex.exp;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.cyvonor.pelmenex.exp.obb.ObbHelper;
import com.cyvonor.pelmenex.exp.obb.SampleDownloaderService;
import com.cyvonor.pelmenex.exp.util.FGExpListener;
import com.cyvonor.pelmenex.exp.util.XAPKConstant;
import com.cyvonor.pelmenex.exp.view.BSAlertDialog;
import com.cyvonor.pelmenex.exp.view.CFAlertDialog;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The expansion-file jobs, run from a plain activity as MainActivity runs them. */
@RunWith(RobolectricTestRunner.class)
public class FGExpHelperTest {
    /**
     * Both storage permissions are always granted or denied together.
     */
    private static final String[] STORAGE = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    private Activity host;
    /**
     * Collects the paths passed to onload; it stays empty whenever a flow ends in a dialog.
     */
    private final List<String> loaded = new ArrayList<>();
    private final FGExpListener listener = new FGExpListener() {
        @Override public void onFail(String msg) {}
        @Override public void onload(String path) { loaded.add(path); }
        @Override public void onEvent(String evt) {}
    };

    @Before
    public void setUp() {
        // External storage has to read as mounted, with a directory, before the helper can check
        // for room and for the file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("sdcard");
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Granted by default; the permission test denies them explicitly.
        shadowOf(host.getApplication()).grantPermissions(STORAGE);
    }

    /**
     * The helper's dialogs are posted to the main looper, so the looper is idled before the latest
     * one is taken.
     */
    private Dialog load(int style, int checkType) {
        FGExpHelper.getInstance().loadExpansionRes(host, "en", style, checkType, listener);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private File obbFile() {
        // The helper looks for main.<MAIN_FILE_VERSION>.<package>.obb in the app's OBB folder.
        return new File(host.getObbDir(), "main." + XAPKConstant.MAIN_FILE_VERSION + "." + host.getPackageName() + ".obb");
    }

    private static byte[] zip(String name, String content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry(name));
            out.write(content.getBytes("UTF-8"));
        }
        return bytes.toByteArray();
    }

    @Test
    public void licenceRefusalShowsPlayDialogWhoseButtonEndsTheActivity() {
        // With CHECK_OBB_FROM_GOOGLE the licence check refuses in this environment and shows
        // content_3; its button finishes the activity.
        Dialog d = load(XAPKConstant.ALERT_STYTLE_CF, XAPKConstant.CHECK_OBB_FROM_GOOGLE);
        assertTrue(d instanceof CFAlertDialog && d.isShowing());
        assertEquals(host.getString(R.string.text_warning_content_3), text(d, R.id.tv_message));
        d.findViewById(R.id.positiveButton).performClick();
        assertTrue(host.isFinishing());
        assertEquals(Collections.emptyList(), loaded);
    }

    @Test
    public void presentObbLoadsWithItsPath() throws Exception {
        File obb = obbFile();
        obb.getParentFile().mkdirs();
        Files.write(obb.toPath(), zip("a.txt", "game"));
        // MAIN_FILE_SIZE is static and shared by all tests, and only an exact size match counts,
        // so each test sets it to the length of its own file.
        XAPKConstant.MAIN_FILE_SIZE = obb.length();
        load(XAPKConstant.ALERT_STYTLE_CF, XAPKConstant.CHECK_OBB_FROM_LOCAL);
        assertEquals(Collections.singletonList(obb.getAbsolutePath()), loaded);
    }

    @Test
    public void missingObbDownloadIsRefusedUnlicensedAndADeliveredFileIsUnzipped() throws Exception {
        byte[] obbBytes = zip("res/a.txt", "game");
        XAPKConstant.MAIN_FILE_SIZE = obbBytes.length;
        // Registers enough free room for the small file, so the flow goes on to the download
        // instead of the no-room dialog.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 100, 100);
        load(XAPKConstant.ALERT_STYTLE_CF, XAPKConstant.CHECK_OBB_FROM_LOCAL);

        // With no file present, the helper starts LoaderActivity for a result and starts the
        // downloader service; both are built by hand here.
        Intent launch = shadowOf(host).getNextStartedActivityForResult().intent;
        ActivityController<LoaderActivity> controller = Robolectric.buildActivity(LoaderActivity.class, launch).create();
        Intent serviceIntent = shadowOf(host.getApplication()).getNextStartedService();
        SampleDownloaderService service = Robolectric.buildService(SampleDownloaderService.class, serviceIntent)
                .create().startCommand(0, 1).get();
        // Bind requests are answered with this service's binder, so the activity can connect to
        // it.
        shadowOf(host.getApplication()).setComponentNameAndServiceForBindService(
                serviceIntent.getComponent(), service.onBind(serviceIntent));
        LoaderActivity loader = controller.start().resume().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(loader.getString(R.string.state_failed_unlicensed),
                ((TextView) loader.findViewById(R.id.loader_state)).getText().toString());

        // Behind the licence: the file is in place and the service reports the download complete.
        File obb = obbFile();
        obb.getParentFile().mkdirs();
        Files.write(obb.toPath(), obbBytes);
        // Reports progress with the done bytes equal to the total, then the completed state, as
        // the service would.
        ObbHelper.getInstance().onDownloadProgress(new DownloadProgressInfo(obbBytes.length, obbBytes.length, 0, 0));
        ObbHelper.getInstance().onDownloadStateChanged(IDownloaderClient.STATE_COMPLETED);
        // Allows up to 5 s (500 × 10 ms) for the unzip to finish the activity.
        for (int i = 0; i < 500 && !loader.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(XAPKConstant.EXPANSION_RESULTCODE, shadowOf(loader).getResultCode());
        // Entries are unpacked under the cache dir plus CACHEPATH and keep their inner folders.
        File unzipped = new File(loader.getCacheDir(), XAPKConstant.CACHEPATH + "res/a.txt");
        assertEquals("game", new String(Files.readAllBytes(unzipped.toPath()), "UTF-8"));
        // Hands the loader's result back as the activity would deliver it, which leads to onload
        // with the OBB path.
        FGExpHelper.getInstance().onActivityResult(host, listener, XAPKConstant.EXPANSION_REQUESTCODE,
                shadowOf(loader).getResultCode(), null);
        assertEquals(Collections.singletonList(obb.getAbsolutePath()), loaded);
    }

    @Test
    public void downloadReportedCompleteBeforeAnyProgressIsUnzipped() throws Exception {
        // Clearing the static instance makes getInstance build a fresh helper with no progress
        // recorded.
        Field helper = ObbHelper.class.getDeclaredField("helper"); // a new process: no progress seen yet
        helper.setAccessible(true);
        helper.set(null, null);
        byte[] obbBytes = zip("res/b.txt", "game");
        XAPKConstant.MAIN_FILE_SIZE = obbBytes.length;
        // Created but not started: the completed state on its own must trigger the unzip.
        LoaderActivity loader = Robolectric.buildActivity(LoaderActivity.class).create().get();
        File obb = obbFile();
        obb.getParentFile().mkdirs();
        Files.write(obb.toPath(), obbBytes);
        ObbHelper.getInstance().onDownloadStateChanged(IDownloaderClient.STATE_COMPLETED);
        for (int i = 0; i < 500 && !loader.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(XAPKConstant.EXPANSION_RESULTCODE, shadowOf(loader).getResultCode());
    }

    @Test
    public void buttonsGivenNoListenerJustCloseTheDialog() {
        // A null listener on either button must still close the dialog without throwing.
        CFAlertDialog cf = new CFAlertDialog(host);
        cf.createBuilder().setPositiveButton("OK", null).setNegativeButton("Cancel", null).show();
        cf.findViewById(R.id.positiveButton).performClick();
        cf.findViewById(R.id.negativeButton).performClick();
        BSAlertDialog bs = new BSAlertDialog(host);
        bs.createBuilder().setPositiveButton("OK", null).setNegativeButton("Cancel", null).show();
        bs.findViewById(R.id.positiveButton).performClick();
        bs.findViewById(R.id.negativeButton).performClick();
    }

    @Test
    public void refusedPermissionNoRoomAndNoNetworkShowTheirDialogs() {
        // The warning texts carry a fixed app name, which the helper replaces with this app's
        // app_name.
        String app = host.getString(com.pelmenex.clothesforever.android.R.string.app_name);
        shadowOf(host.getApplication()).denyPermissions(STORAGE);
        Dialog d = load(XAPKConstant.ALERT_STYTLE_CF, XAPKConstant.CHECK_OBB_FROM_LOCAL);
        assertEquals(host.getString(R.string.text_warning_content_1).replace("Clothes Forever", app), text(d, R.id.tv_message));
        d.findViewById(R.id.positiveButton).performClick();
        // The dialog's button asks for the permissions again under SDCARD_REQUESTCODE.
        assertEquals(XAPKConstant.SDCARD_REQUESTCODE, shadowOf(host).getLastRequestedPermission().requestCode);
        // A second refusal switches to content_2, whose button opens this app's details in
        // Settings.
        FGExpHelper.getInstance().onRequestPermissionsResult(host, listener, XAPKConstant.SDCARD_REQUESTCODE, STORAGE,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        d = ShadowDialog.getLatestDialog();
        assertEquals(host.getString(R.string.text_warning_content_2).replace("Clothes Forever", app), text(d, R.id.tv_message));
        assertEquals(host.getString(R.string.text_warning_button_2), text(d, R.id.negativeButton));
        d.findViewById(R.id.positiveButton).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());

        shadowOf(host.getApplication()).grantPermissions(STORAGE);
        // 1L << 40 is 1,099,511,627,776 bytes, which is far beyond the free space, so the no-room
        // dialog (content_6) appears.
        XAPKConstant.MAIN_FILE_SIZE = 1L << 40;
        d = load(XAPKConstant.ALERT_STYTLE_CF, XAPKConstant.CHECK_OBB_FROM_LOCAL);
        assertEquals(host.getString(R.string.text_warning_content_6), text(d, R.id.tv_message));

        // With no active network the Google check cannot run, and content_4 is shown.
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        d = load(XAPKConstant.ALERT_STYTLE_CF, XAPKConstant.CHECK_OBB_FROM_GOOGLE);
        assertEquals(host.getString(R.string.text_warning_content_4), text(d, R.id.tv_message));
        assertEquals(Collections.emptyList(), loaded);
    }

    @Test
    public void styleArgumentPicksCfOrBsDialogAndBothShowTheirTexts() {
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Both dialog styles must use the same view ids, so one set of asserts covers both.
        for (int style : new int[] {XAPKConstant.ALERT_STYTLE_CF, XAPKConstant.ALERT_STYTLE_BS}) {
            Dialog d = load(style, XAPKConstant.CHECK_OBB_FROM_GOOGLE);
            assertEquals(style == XAPKConstant.ALERT_STYTLE_CF ? CFAlertDialog.class : BSAlertDialog.class, d.getClass());
            assertTrue(d.isShowing());
            assertEquals(host.getString(R.string.text_warning_title_3), text(d, R.id.tv_title));
            assertEquals(host.getString(R.string.text_warning_content_4), text(d, R.id.tv_message));
            assertEquals(host.getString(R.string.text_warning_button_1), text(d, R.id.positiveButton));
            assertEquals(View.VISIBLE, d.findViewById(R.id.positiveButton).getVisibility());
            // The no-network dialog shows only the positive button.
            assertEquals(View.GONE, d.findViewById(R.id.negativeButton).getVisibility());
        }
    }
}
