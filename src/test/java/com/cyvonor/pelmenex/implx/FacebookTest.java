package com.cyvonor.pelmenex.implx;

import static com.cyvonor.pelmenex.SdkHost.await;
import static com.cyvonor.pelmenex.SdkHost.startNewProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.cyvonor.pelmenex.MSDKClient;
import com.cyvonor.pelmenex.SdkHost.Host;
import com.cyvonor.pelmenex.intf.OnFGSDKSwitchAccountCallbackListener;
import com.cyvonor.pelmenex.storage.UTokenStorage;
import com.cyvonor.pelmenex.storage.facebook.FBloginRespStorage;
import com.facebook.FacebookActivity;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import platformstandin.PlatformServer;

/**
 * Each test starts a new game process signed in as a guest, then plays each Facebook screen with
 * the user set on FacebookActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

    /** Gallery stand-in for the picker's answer: a picked item's file is /sdcard/DCIM/<last path segment>. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Answers any query with a single row holding the path under /sdcard/DCIM, whatever single
         * column was asked for.
         */
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {"/sdcard/DCIM/" + uri.getLastPathSegment()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    private PlatformServer server;
    private Host game;
    private MSDKClient client;
    /**
     * The guest account from the start; the bind test expects a later Facebook login to return
     * this userId.
     */
    private JSONObject guest;

    @Before
    public void setUp() throws Exception {
        server = PlatformServer.start();
        game = startNewProcess(null);
        client = game.client;
        AtomicReference<JSONObject> start = new AtomicReference<>();
        client.initialSDKOnGameFinishDraw(start::set);
        answerScreen();   // no Google account on the device: the start falls back to a guest
        await(() -> start.get() != null);
        guest = start.get();
    }

    @After
    public void tearDown() {
        client.onDestroy();
        // FacebookActivity's user is static; clearing it keeps one test's user out of the next
        // test.
        FacebookActivity.setUser(null, null, null);
    }

    @AfterClass
    public static void stopServer() {
        PlatformServer.start().stop();   // later test classes count only their own requests
    }

    /** Answers the stand-in screen the game started for a result, as the device would; returns its intent. */
    private Intent answerScreen() throws Exception {
        // Runs queued work first, so the game's start of the screen has been recorded.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertNotNull("no screen started", started);
        // The screen is created from the very intent that was started, so it sees the game's
        // extras; its result is fed back unchanged.
        Activity screen = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                .asSubclass(Activity.class), started.intent).create().get();
        shadowOf(game).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return started.intent;
    }

    private JSONObject answered(AtomicReference<JSONObject> to) throws Exception {
        answerScreen();
        await(() -> to.get() != null);
        // Cleared so the same reference can wait for the next answer.
        return to.getAndSet(null);
    }

    private JSONObject loginFacebook(String id) throws Exception {
        FacebookActivity.setUser(id, "Ann", "tok-" + id);
        AtomicReference<JSONObject> login = new AtomicReference<>();
        client.loginCustom(2, login::set);
        return answered(login);
    }

    @Test
    public void facebookLoginAndSwitchLogInOnThePlatformOrEndCancelled() throws Exception {
        AtomicReference<JSONObject> login = new AtomicReference<>();
        // With no user set, the Facebook screen cancels, and the failed login keeps the provider
        // stored by the guest start, 4.
        client.loginCustom(2, login::set);
        JSONObject none = answered(login);
        assertFalse(none.getBoolean("isSuc"));
        assertEquals("Facebook sign-in failed.", none.getString("msg"));
        assertEquals(4, UTokenStorage.getProvider());

        JSONObject ann = loginFacebook("fb-login-1");
        assertTrue(ann.getBoolean("isSuc"));
        assertEquals(2, ann.getInt("provider"));
        // The platform user name is facebook_ followed by the Facebook id.
        assertEquals("facebook_fb-login-1", ann.getString("userName"));
        // The Facebook token reaches /user/login inside the extension field.
        assertTrue(server.received("/user/login").get(server.received("/user/login").size() - 1)
                .get("extension").contains("tok-fb-login-1"));

        FacebookActivity.setUser("fb-login-2", "Bob", "tok-fb-login-2");
        AtomicReference<JSONObject> switched = new AtomicReference<>();
        client.switchAccount(2, new OnFGSDKSwitchAccountCallbackListener() {
            @Override public void onReLoginSuccess(JSONObject data) { switched.set(data); }
            // A failure sets an empty object, so the wait still ends and the getString below fails
            // the test.
            @Override public void onReLoginSFaild() { switched.set(new JSONObject()); }
        });
        assertEquals("facebook_fb-login-2", answered(switched).getString("userName"));
        assertEquals(2, UTokenStorage.getProvider());
    }

    @Test
    public void guestBindsFacebookOnceAndThatUserThenLogsIntoTheGuest() throws Exception {
        FacebookActivity.setUser("fb-bind-1", "Cy", "tok-fb-bind-1");
        AtomicReference<JSONObject> bind = new AtomicReference<>();
        client.bind(2, bind::set);
        JSONObject bound = answered(bind);
        assertTrue(bound.getBoolean("isSuc"));
        assertTrue(bound.getString("platform").contains("facebook"));

        client.bind(2, bind::set);   // already bound: refused before any Facebook screen
        await(() -> bind.get() != null);
        assertEquals("This account is already bound to a Facebook account.", bind.get().getString("msg"));

        // The bound Facebook id now logs into the guest's own account.
        assertEquals(guest.getString("userId"), loginFacebook("fb-bind-1").getString("userId"));
    }

    @Test
    public void facebookLogoutEndsTheSessionAndAnswers() throws Exception {
        String uid = loginFacebook("fb-logout-1").getString("userId");
        AtomicReference<JSONObject> logout = new AtomicReference<>();
        client.logout(2, logout::set);
        await(() -> logout.get() != null);
        assertTrue(logout.get().getBoolean("isSuc"));
        assertFalse(FBloginRespStorage.isAvailable());   // the next Facebook login asks Facebook again
        assertEquals(0, UTokenStorage.getProvider());
        // The logout request names the user that was logged in.
        assertEquals(uid, server.received("/user/logout").get(server.received("/user/logout").size() - 1).get("uid"));
    }

    @Test
    public void dialogOutcomesReachTheListenerAsResults() throws Exception {
        AtomicReference<JSONObject> result = new AtomicReference<>();
        client.facebookShareLink("quote", "https://game.example/share", result::set);
        assertEquals(0, answered(result).getInt("code"));   // no Facebook user: cancelled

        FacebookActivity.setUser("fb-share-1", "Di", "tok-fb-share-1");
        client.facebookShareLink("quote", "https://game.example/share", result::set);
        JSONObject shared = answered(result);
        assertTrue(shared.getBoolean("isSuc"));
        assertEquals(1, shared.getInt("code"));
        assertEquals("onSuccess", shared.getString("msg"));
        client.facebookShareImage(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), result::set);
        assertEquals(1, answered(result).getInt("code"));
        client.facebookShare(new ShareVideoContent.Builder().setVideo(new ShareVideo.Builder()
                .setLocalUrl(Uri.parse("file:///sdcard/clip.mp4")).build()).build(), result::set);
        assertEquals(1, answered(result).getInt("code"));
        client.gameRequest("t", "come play", "d", Arrays.asList("fb-2"), result::set);
        assertEquals(1, answered(result).getInt("code"));
        // An empty message is refused at once with code 100 and no screen, so the answer is read
        // without waiting.
        client.gameRequest("t", "", "d", null, result::set);
        assertEquals(100, result.get().getInt("code"));

        client.facebookInvite(new AppInviteContent.Builder().setApplinkUrl("https://game.example/app").build());
        // The invite takes no listener, so the applink URL is checked in the intent of the screen
        // it opens.
        assertEquals("https://game.example/app", answerScreen().getStringExtra("applink_url"));
    }

    @Test
    public void instagramSharePicksAFileAndOpensTheChooserWithItsType() throws Exception {
        // Registers Gallery under the "media" authority used by the MediaStore URIs, so the picked
        // items resolve through it.
        Robolectric.setupContentProvider(Gallery.class, "media");
        Object[][] kinds = {{MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "beach.png", "image/png"},
                {MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "clip.mp4", "video/mp4"}};
        for (Object[] kind : kinds) {
            // Image and video follow the same path and differ only in the picker URI and the MIME
            // type.
            if (kind[2].equals("image/png")) client.instagramShareImage(); else client.instagramShareVideo();
            ShadowActivity.IntentForResult picker = shadowOf(game).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
            assertEquals(kind[0], picker.intent.getData());
            shadowOf(game).receiveResult(picker.intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.withAppendedPath((Uri) kind[0], (String) kind[1])));
            Intent chooser = shadowOf(game).getNextStartedActivity();   // the latest started
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(kind[2], share.getType());
            // the picked item's content Uri: a file:// Uri handed to another app throws on Android 7+
            assertEquals(Uri.withAppendedPath((Uri) kind[0], (String) kind[1]), share.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // a provider that answers no cursor: nothing is shared, and the game goes on
        client.instagramShareImage();
        ShadowActivity.IntentForResult picker = shadowOf(game).getNextStartedActivityForResult();
        shadowOf(game).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nowhere/1")));
        assertEquals(Intent.ACTION_PICK, shadowOf(game).getNextStartedActivity().getAction());   // the latest: no chooser
    }
}
