/*
 * Drives MSDKClient end to end under Robolectric the way a game does. SdkHost starts an activity
 * that creates the client and waits for initFGSDK; each test then calls client methods with
 * listeners that record every answer, while PlatformServer answers the SDK's HTTP calls and
 * records what it received. The screens the SDK opens, LoginActivity and the Google sign-in
 * activity, are found among the started intents, built by Robolectric and driven by clicks, and
 * sign-in results go back through the host's onActivityResult. Each test starts with Wi-Fi on,
 * storage wiped and a fresh host.
 */
package com.cyvonor.pelmenex;

import static com.cyvonor.pelmenex.SdkHost.await;
import static com.cyvonor.pelmenex.SdkHost.newInstall;
import static com.cyvonor.pelmenex.SdkHost.start;
import static com.cyvonor.pelmenex.SdkHost.wifi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.content.DialogInterface;
import android.widget.EditText;

import com.cyvonor.pelmenex.SdkHost.Host;
import com.cyvonor.pelmenex.activity.LoginActivity;
import com.cyvonor.pelmenex.implx.MSDKPelmeNexUserImpl;
import com.cyvonor.pelmenex.intf.auth.AuthLitener;
import com.cyvonor.pelmenex.intf.OnFGSDKSwitchAccountCallbackListener;
import com.cyvonor.pelmenex.mode.AuthToken;
import com.cyvonor.pelmenex.mode.CheckUser;
import com.cyvonor.pelmenex.storage.pelmenex.AuthTokenStorage;
import com.cyvonor.pelmenex.storage.UTokenStorage;
import com.cyvonor.pelmenex.utils.JsonUtil;
import com.cyvonor.pelmenex.storage.pelmenex.MBloginRespStorage;
import com.cyvonor.pelmenex.storage.pelmenex.MBuserInfoStorage;

import com.cyvonor.pelmenex.intf.OnFGSDKCallbackListenner;
import com.google.android.gms.auth.api.signin.SignInHubActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import platformstandin.PlatformServer;

/** The login jobs as the app runs them: an activity makes MSDKClient, initFGSDK, then initialSDKOnGameFinishDraw. */
@RunWith(RobolectricTestRunner.class)
public class MSDKClientTest {

    /** Every answer a listener got, in order. */
    static class Answers implements OnFGSDKCallbackListenner {
        /**
         * A copy-on-write list, so a listener called on another thread and the test thread polling
         * in await can share it.
         */
        final List<JSONObject> all = new CopyOnWriteArrayList<>();

        @Override
        public void onResult(JSONObject data) {
            all.add(data);
        }

        /**
         * Runs the main looper until the first answer arrives, failing after 10 s, and returns
         * that first answer; later answers stay in all for count checks.
         */
        JSONObject await() {
            SdkHost.await(() -> !all.isEmpty());
            return all.get(0);
        }
    }

    PlatformServer server;
    Host host;

    @Before
    public void setUp() {
        // Network and storage are set before the host starts, because start runs initFGSDK at once
        // on the state set here.
        wifi();
        newInstall();
        server = PlatformServer.start();
        host = start();
    }

    @After
    public void tearDown() {
        // The device account is static on SignInHubActivity, so it is cleared for the next test;
        // rootClazz is restored because accountScreenRegistersAndLogsIn sets it to null.
        SignInHubActivity.setDeviceAccount(null, null, null);
        MSDKClient.rootClazz = Host.class;
    }

    /** The Google sign-in screen answers the host, as the device's account (or none) decides. */
    void answerGoogleSignIn(Host h) {
        // Takes the intent the host started for a result, runs that sign-in activity so it sets
        // its result from the device account, and hands the result to the host; with no such
        // intent, started is null and this fails.
        ShadowActivity.IntentForResult started = shadowOf(h).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(SignInHubActivity.class, started.intent).create().get();
        shadowOf(h).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The account screen the SDK started last, created and shown. */
    static ActivityController<LoginActivity> openScreen() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] started = new Intent[1];
        // Drains every started intent and keeps the last LoginActivity one, so intents of earlier
        // screens are used up and a page opened later is the one found.
        await(() -> {
            for (Intent i = app.getNextStartedActivity(); i != null; i = app.getNextStartedActivity()) {
                if (LoginActivity.class.getName().equals(i.getComponent().getClassName())) {
                    started[0] = i;
                }
            }
            return started[0] != null;
        });
        // setup runs create, start and resume, so the views exist for findViewById.
        return Robolectric.buildActivity(LoginActivity.class, started[0]).setup();
    }

    /** Fills the screen's fields (the confirmation only when given) and presses its main button. */
    static void submit(LoginActivity screen, String email, String password, String... again) {
        ((EditText) screen.findViewById(R.id.editext_usr_name)).setText(email);
        ((EditText) screen.findViewById(R.id.editext_usr_pw)).setText(password);
        // Only the register and bind pages are given a confirmation in these tests.
        if (again.length > 0) {
            ((EditText) screen.findViewById(R.id.editext_usr_pw_copy)).setText(again[0]);
        }
        screen.findViewById(R.id.button_login).performClick();
    }

    /** Registers a new e-mail account through the login screen's register page. */
    static void registerThroughScreen(String email, String password) {
        LoginActivity login = openScreen().get();
        // The register button starts a second LoginActivity, so openScreen is called again to get
        // the register page.
        login.findViewById(R.id.button_register).performClick();
        submit(openScreen().get(), email, password, password);
    }

    static void idle() {
        // Runs the main looper's queued tasks once, without waiting for background work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs in as a guest with provider 4 and returns the first answer.
     */
    JSONObject loginGuest() {
        Answers answers = new Answers();
        host.client.loginGuest(4, answers);
        return answers.await();
    }

    @Test
    public void startUpLoginFallsBackToGuestThenAnswersFromTheCache() throws Exception {
        Answers first = new Answers();
        // With nothing stored, the start-up login starts the Google sign-in; the device has no
        // account, so the answer is a guest login.
        host.client.initialSDKOnGameFinishDraw(first);
        answerGoogleSignIn(host);
        JSONObject login = first.await();
        assertTrue(login.getBoolean("isSuc"));
        assertEquals(4, login.getInt("provider"));
        assertFalse(login.getString("userId").isEmpty());
        assertFalse(login.getString("token").isEmpty());

        // Guest requests so far, to show that the second start sends none.
        int guestCalls = server.received("/user/guest").size();
        // A second host on the same storage, as when the app is started again.
        Host next = start();
        Answers second = new Answers();
        next.client.initialSDKOnGameFinishDraw(second);
        JSONObject cached = second.await();
        assertTrue(cached.getBoolean("isSuc"));
        assertEquals(login.getString("userId"), cached.getString("userId"));
        assertEquals(login.getString("token"), cached.getString("token"));
        assertEquals(guestCalls, server.received("/user/guest").size());
        // No sign-in screen was started: the stored login answered on its own.
        assertNull(shadowOf(next).getNextStartedActivityForResult());
    }

    @Test
    public void guestLogin() throws Exception {
        Answers answers = new Answers();
        host.client.loginGuest(4, answers);
        JSONObject login = answers.await();
        assertTrue(login.getBoolean("isSuc"));
        // The answer echoes the provider asked for.
        assertEquals(4, login.getInt("provider"));
        assertFalse(login.getString("userId").isEmpty());
    }

    @Test
    public void accountScreenRegistersAndLogsIn() throws Exception {
        Answers registered = new Answers();
        // loginCustom with provider 3 opens the account screen, and the registration made there
        // answers this listener.
        host.client.loginCustom(3, registered);
        registerThroughScreen("ann@example.com", "pw-ann-1");
        JSONObject account = registered.await();
        assertTrue(account.getBoolean("isSuc"));
        assertEquals(3, account.getInt("provider"));
        String uid = account.getString("userId");

        // the same account on a new install, through the login page
        newInstall();
        // Storage was wiped, so this login has to come from the server, not from a stored one.
        host = start();
        Answers login = new Answers();
        host.client.loginCustom(3, login);
        ActivityController<LoginActivity> page = openScreen();
        LoginActivity screen = page.get();
        // A blank password is refused with a toast at once, before anything runs on the looper.
        submit(screen, "ann@example.com", "");
        assertEquals(screen.getString(R.string.login_input_blank_error), ShadowToast.getTextOfLatestToast());
        submit(screen, "ann@example.com", "wrong-pw");
        // The wrong-password message comes later, so the looper is run until the toast shows.
        await(() -> "wrong e-mail or password".equals(ShadowToast.getTextOfLatestToast()));
        // The failed tries do not answer the listener.
        assertTrue(login.all.isEmpty());
        MSDKClient.rootClazz = null;   // as in a process that brought back only this screen
        submit(screen, "ann@example.com", "pw-ann-1");
        JSONObject back = login.await();
        assertTrue(back.getBoolean("isSuc"));
        assertEquals(uid, back.getString("userId"));
        // Exactly one answer, so neither failure reached the listener late.
        assertEquals(1, login.all.size());
        // A successful login finishes the screen.
        assertTrue(screen.isFinishing());

        // the game switches account next: the closing screen reports no failure for its first try
        Switch next = new Switch();
        host.client.switchAccount(3, next);
        // Destroys the finished screen after the switch is registered.
        page.pause().stop().destroy();
        idle();
        // No answer at all, neither a failure nor a login.
        assertTrue(next.all.isEmpty());
    }

    @Test
    public void bindEmailFromGuest() throws Exception {
        // The guest's uid, which the bind must keep.
        String guestUid = loginGuest().getString("userId");
        Answers bound = new Answers();
        host.client.bind(3, bound);
        LoginActivity screen = openScreen().get();
        // A blank password and confirmation are refused with the same toast as on the login page.
        submit(screen, "bob@example.com", "", "");
        assertEquals(screen.getString(R.string.login_input_blank_error), ShadowToast.getTextOfLatestToast());
        submit(screen, "bob@example.com", "pw-bob-1", "pw-bob-1");
        JSONObject bind = bound.await();
        assertTrue(bind.getBoolean("isSuc"));
        // A bind answers with uid and platform, not with the login fields.
        assertEquals(guestUid, bind.getString("uid"));
        assertTrue(bind.getString("platform").contains("gw"));

        // the account made by the bind logs in with its password, as the guest
        Switch login = new Switch();
        // Provider 3 opens the login page, and the credentials made by the bind log in to the
        // guest's uid.
        host.client.switchAccount(3, login);
        submit(openScreen().get(), "bob@example.com", "pw-bob-1");
        assertEquals(guestUid, ((JSONObject) login.await()).getString("userId"));
    }

    @Test
    public void bindGoogleFailsWithoutAnAccountAndBindsTheDevicesAccount() throws Exception {
        String guestUid = loginGuest().getString("userId");
        Answers failed = new Answers();
        host.client.bind(5, failed);
        // Runs queued main-looper work before the sign-in intent is looked up.
        idle();
        answerGoogleSignIn(host);
        JSONObject none = failed.await();
        assertFalse(none.getBoolean("isSuc"));
        // Without a device account the Google bind fails with the SDK's Google failure text.
        assertEquals(host.getString(R.string.google_auth_fail_msg), none.getString("msg"));

        // With an account on the device the same sign-in succeeds.
        SignInHubActivity.setDeviceAccount("g-100", "Carol", "carol@gmail.com");
        Answers bound = new Answers();
        host.client.bind(5, bound);
        idle();
        answerGoogleSignIn(host);
        JSONObject bind = bound.await();
        assertTrue(bind.getBoolean("isSuc"));
        assertTrue(bind.getString("platform").contains("google"));
        // Exactly one bind request reached the server, so the failed try sent none.
        assertEquals(1, server.received("/user/bind").size());
        assertFalse(host.client.isSignedIn());   // the bind ends the Google session

        // the bound account logs back in as the guest
        Switch login = new Switch();
        // A Google re-login with the bound account lands on the guest's uid.
        host.client.switchAccount(5, login);
        idle();
        answerGoogleSignIn(host);
        assertEquals(guestUid, ((JSONObject) login.await()).getString("userId"));
    }

    /**
     * Records each switch outcome in order, the login JSON on success and the string failed on
     * failure, so tests can tell them apart by type.
     */
    static class Switch implements OnFGSDKSwitchAccountCallbackListener {
        final List<Object> all = new CopyOnWriteArrayList<>();

        @Override
        public void onReLoginSuccess(JSONObject data) {
            all.add(data);
        }

        @Override
        public void onReLoginSFaild() {
            all.add("failed");
        }

        /**
         * Like Answers.await: runs the looper until the first outcome and returns it.
         */
        Object await() {
            SdkHost.await(() -> !all.isEmpty());
            return all.get(0);
        }
    }

    @Test
    public void switchAccountReLogsInWithGoogleAndEmailAndReportsAFailure() throws Exception {
        String guestUid = loginGuest().getString("userId");
        Switch noAccount = new Switch();   // no Google account on the device yet
        host.client.switchAccount(5, noAccount);
        idle();
        answerGoogleSignIn(host);
        assertEquals("failed", noAccount.await());
        // The failed switch leaves the guest's stored provider 4 in place.
        assertEquals(4, UTokenStorage.getProvider());

        SignInHubActivity.setDeviceAccount("g-200", "Dan", "dan@gmail.com");
        Switch toGoogle = new Switch();
        host.client.switchAccount(5, toGoogle);
        idle();
        answerGoogleSignIn(host);
        JSONObject google = (JSONObject) toGoogle.await();
        assertEquals(5, google.getInt("provider"));
        // This Google account was not bound to the guest, so it is a different user.
        assertFalse(guestUid.equals(google.getString("userId")));

        Switch toEmail = new Switch();
        host.client.switchAccount(3, toEmail);
        // The switch's account screen registers a new e-mail account, a third user.
        registerThroughScreen("dan@example.com", "pw-dan-1");
        JSONObject email = (JSONObject) toEmail.await();
        assertEquals(3, email.getInt("provider"));
        assertFalse(google.getString("userId").equals(email.getString("userId")));

        // a wrong password, then the screen is closed: the re-login failed
        Switch failed = new Switch();
        host.client.switchAccount(3, failed);
        ActivityController<LoginActivity> screen = openScreen();
        submit(screen.get(), "dan@example.com", "not-it");
        await(() -> "wrong e-mail or password".equals(ShadowToast.getTextOfLatestToast()));
        // Cancel, then the lifecycle through destroy; only after the close does the switch report
        // its failure.
        screen.get().findViewById(R.id.login_action_bar_cancel).performClick();
        screen.pause().stop().destroy();
        assertEquals("failed", failed.await());
    }

    @Test
    public void logoutAnswersOnlyForTheStoredProvider() throws Exception {
        loginGuest();
        Answers other = new Answers();
        // Logging out a provider other than the stored 4 does nothing: no answer and no request.
        host.client.logout(3, other);
        idle();
        assertTrue(other.all.isEmpty());
        assertTrue(server.received("/user/logout").isEmpty());

        Answers logout = new Answers();
        host.client.logout(4, logout);
        idle();
        // Logout of the stored provider asks in a dialog first; the positive button goes ahead.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JSONObject out = logout.await();
        assertTrue(out.getBoolean("isSuc"));
        assertEquals(4, out.getInt("provider"));
        // After logout the stored provider is 0.
        assertEquals(0, UTokenStorage.getProvider());
    }

    @Test
    public void gameServerTestUserAndIpQueriesAnswerWithTheServersData() throws Exception {
        Answers info = new Answers();
        Answers servers = new Answers();
        Answers one = new Answers();
        Answers testUsers = new Answers();
        Answers ip = new Answers();
        // All five queries go out before any await, so they run together and each listener is
        // checked on its own.
        host.client.getGameInfo(info);
        host.client.getGameServiceList(servers);
        host.client.getSingalGameOpenServiceInfo("2", one);
        host.client.getTestUserList(testUsers);
        host.client.getCurrentIP(ip);
        assertEquals("1001", info.await().getJSONObject("data").getString("app_id"));
        assertEquals(3, servers.await().getJSONArray("data").length());
        assertEquals("S2", one.await().getJSONObject("data").getString("name"));
        assertEquals("100001", testUsers.await().getJSONArray("data").getJSONObject(0)
                .getJSONObject("opgame_instances").getJSONObject("1").getString("test_account"));
        assertEquals("127.0.0.1", ip.await().getString("currentIP"));
        assertEquals(0, ip.all.get(0).getInt("errCode"));
    }

    @Test
    public void sendCallbackAnswersTheKeyOfThePayloadsProviderOnce() throws Exception {
        Answers pay = new Answers();
        Answers facebookBind = new Answers();
        host.client.pay(new JSONObject().put("productId", "gems_60"), pay);   // not logged in: only registered
        host.client.bind(2, facebookBind);
        // A bond callback for provider 5 matches no waiting bind, so nothing is answered.
        host.client.sendCallback(MSDKClient.CALLBACK_BOND, new JSONObject().put("provider", 5));
        host.client.sendCallback(MSDKClient.CALLBACK_PAY, new JSONObject().put("isSuc", false));
        host.client.sendCallback(MSDKClient.CALLBACK_PAY, new JSONObject().put("isSuc", true));
        assertTrue(facebookBind.all.isEmpty());
        // The pay listener hears only the first, failed, callback; the second is not delivered to
        // it.
        assertEquals(1, pay.all.size());
        assertFalse(pay.all.get(0).getBoolean("isSuc"));
        // A bond callback with the bind's own provider answers it.
        host.client.sendCallback(MSDKClient.CALLBACK_BOND, new JSONObject().put("provider", 2));
        assertEquals(1, facebookBind.all.size());
    }

    @Test
    public void storedLoginAnswersUnderItsFlagAndAStaleFlagGoesBackToSignIn() throws Exception {
        // A complete stored e-mail login with provider, token, uid and user name, as an earlier
        // run would leave it.
        UTokenStorage.saveProvider(3);
        UTokenStorage.saveToken("tok-3");
        MBloginRespStorage.saveToken("tok-3");
        MBloginRespStorage.saveUid("300");
        MBuserInfoStorage.saveUserName("eve");
        Answers cached = new Answers();
        host.client.initialSDKOnGameFinishDraw(cached);
        JSONObject login = cached.await();
        assertEquals(3, login.getInt("provider"));
        assertEquals("300", login.getString("userId"));
        // No sign-in screen was started: the stored login answered directly.
        assertNull(shadowOf(host).getNextStartedActivityForResult());

        newInstall();
        UTokenStorage.saveProvider(5);   // a Google flag with no Google login kept
        UTokenStorage.saveToken("tok-5");
        Host next = start();
        Answers stale = new Answers();
        next.client.initialSDKOnGameFinishDraw(stale);
        // The stale flag is cleared to 0, and a Google sign-in is started in its place.
        assertEquals(0, UTokenStorage.getProvider());
        assertEquals(SignInHubActivity.class.getName(),
                shadowOf(next).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        // no Google account: the sign-in fails and the game gets a guest login
        answerGoogleSignIn(next);
        JSONObject guest = stale.await();
        assertTrue(guest.getBoolean("isSuc"));
        assertEquals(4, guest.getInt("provider"));
    }

    @Test
    public void refusedTokenRefreshFailsAndKeepsTheSavedTokens() {
        // A saved access token that the failed refresh must not overwrite.
        AuthTokenStorage.saveAccessToken("at-1");
        List<String> outcome = new CopyOnWriteArrayList<>();
        // The server refuses the unknown refresh token, and its message reaches onFailureListener
        // unchanged.
        MSDKPelmeNexUserImpl.getInstance(host).refreshToken("unknown-refresh-token", new AuthLitener<AuthToken>() {
            @Override
            public void onSuccessListener(AuthToken token) {
                outcome.add("success");
            }

            @Override
            public void onFailureListener(String msg) {
                outcome.add(msg);
            }
        });
        await(() -> !outcome.isEmpty());
        assertEquals("invalid refresh token", outcome.get(0));
        assertEquals("at-1", AuthTokenStorage.getAccessToken());
    }

    @Test
    public void serverErrorsAnswerAsFailures() throws Exception {
        // With the server down, each call must still answer.
        server.stop();
        try {
            Answers guest = new Answers();
            Answers info = new Answers();
            Answers check = new Answers();
            host.client.loginGuest(4, guest);
            host.client.getGameInfo(info);
            // checkUserinfo takes a CheckUser parsed from JSON with a uid and a token.
            CheckUser user = JsonUtil.jsonToObject("{\"uid\":\"300\",\"token\":\"tok-3\"}", CheckUser.class);
            host.client.checkUserinfo(user, check);
            JSONObject login = guest.await();
            assertFalse(login.getBoolean("isSuc"));
            // The failures differ per call: the guest login answers isSuc false with the SDK's
            // failure text, getGameInfo answers null and the user check answers state "0".
            assertEquals(host.getString(R.string.login_fail_msg), login.getString("msg"));
            assertNull(info.await());
            assertEquals("0", check.await().getString("state"));
        } finally {
            // Restarted in finally so later tests find the server again.
            server = PlatformServer.start();
        }
    }
}
