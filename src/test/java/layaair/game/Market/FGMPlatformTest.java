/*
 * Drives the static script calls of FGMPlatform after Device.startGame and reads their answers
 * from ExportJavaFunction.calls, which the setup clears after startup. Each test groups calls by
 * how they answer: at once from held values, after a platform server reply, or after a screen
 * opened for a result returns. Other calls only start a screen, and the test reads that screen's
 * intent back. One test stops the platform server and listens with its own failing handlers to
 * exercise retries. The server Device started is stopped after the class.
 */
package layaair.game.Market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;

import com.android.vending.billing.StorePurchaseActivity;
import com.cyvonor.pelmenex.activity.LoginActivity;
import com.cyvonor.pelmenex.activity.WebViewActivity;
import com.cyvonor.pelmenex.constant.Constant;
import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.SignInHubActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.pelmenex.clothesforever.android.Device;
import com.pelmenex.clothesforever.android.MainActivity;
import com.pelmenex.clothesforever.android.webview.NewWebViewActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import layaair.game.browser.ExportJavaFunction;
import platformstandin.PlatformServer;

/** The script's calls on FGMPlatform after startGame(), grouped by the path their answers take. */
@RunWith(RobolectricTestRunner.class)
public class FGMPlatformTest {
    @AfterClass
    public static void stopPlatform() {
        Device.server.stop();   // the next test class starts its own, with no requests of these
    }
    private MainActivity main;

    @Before
    public void startGame() throws Exception {
        main = Device.startGame();
        ExportJavaFunction.calls.clear();
    }

    /**
     * Waits for the named answer and parses it; the answer's value must be a JSON string, or the
     * cast or parse fails the test.
     */
    private static JSONObject json(String name) throws Exception {
        return new JSONObject((String) Device.answered(name));
    }

    /** The next screen the game opened: its class, url and title, or the intent's data when it names no class. */
    private String started() {
        // Waiting first keeps getNextStartedActivity from returning null when the screen is
        // started after background work. Implicit intents such as the store links name no
        // component, so their data string stands for them.
        Device.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent.getComponent() == null ? intent.getDataString() : intent.getComponent().getClassName() + " "
                + intent.getStringExtra("url") + (intent.hasExtra("title") ? " | " + intent.getStringExtra("title") : "");
    }

    @Test
    public void heldValuesAnswerAtOnce() throws Exception {
        FGMPlatform.FGM_Login();
        FGMPlatform.testLogin("");
        FGMPlatform.FGM_GetUDID();
        FGMPlatform.FGM_GetAppVersion();
        FGMPlatform.FGM_GetAppVersionName();
        FGMPlatform.FGM_GetSDKVersion();
        FGMPlatform.FGM_GetDeviceInfo();
        FGMPlatform.FGM_GetLanguage();
        FGMPlatform.FGM_GetFCMToken();
        // The two setters record no answer: the expected names stop at FGM_GetFCMToken, and their
        // effect shows only in the Constant fields checked at the end.
        FGMPlatform.FGM_SetLanguage("fr");
        FGMPlatform.FGM_SetGameVersion("2.0");
        List<String> names = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (ExportJavaFunction.Call call : ExportJavaFunction.calls) {
            names.add(call.name);
            values.add(call.value);
        }
        // The list is read with no waiting, so every one of these calls must have answered before
        // returning, in call order.
        assertEquals(Arrays.asList("FGM_Login", "testLogin", "FGM_GetUDID", "FGM_GetAppVersion", "FGM_GetAppVersionName",
                "FGM_GetSDKVersion", "FGM_GetDeviceInfo", "FGM_GetLanguage", "FGM_GetFCMToken"), names);
        assertEquals(4, new JSONObject((String) values.get(0)).getInt("provider"));
        assertEquals(values.get(0), values.get(1));
        assertNotNull(Constant.DEVICE_ID);
        // Values 2 to 8 in order: the device id, version code 1000089, version name, SDK version,
        // model, language and token. The language is "en" because FGM_GetLanguage ran before
        // FGM_SetLanguage("fr").
        assertEquals(Arrays.asList(Constant.DEVICE_ID, 1000089, "1.0.0.0.0.89", Constant.SDK_VERSION, Build.MODEL, "en",
                FirebaseInstanceId.getInstance().getToken()), values.subList(2, 9));
        assertNotNull(values.get(8));
        assertEquals("fr", Constant.GAME_LANG);
        assertEquals("2.0", Constant.GAME_VERSION);
    }

    @Test
    public void platformCallsAnswerWhenTheServerReplies() throws Exception {
        FGMPlatform.FGM_GuestLogin();
        JSONObject guest = json("FGM_GuestLogin");
        // Clearing first lets json find the switch's answer, which comes under the FGM_GuestLogin
        // name, rather than the first guest login's.
        ExportJavaFunction.calls.clear();
        FGMPlatform.FGM_SwitchUser("4");
        JSONObject again = json("FGM_GuestLogin");
        // Switching to provider 4 keeps the user id but brings a new token, and FGM_Login then
        // answers with that switched session.
        assertEquals(guest.getString("userId"), again.getString("userId"));
        assertFalse(guest.getString("token").equals(again.getString("token")));
        FGMPlatform.FGM_Login();
        assertEquals(again.toString(), json("FGM_Login").toString());

        FGMPlatform.FGM_GetSingleServer();
        FGMPlatform.FGM_GetGameInfo();
        FGMPlatform.FGM_GetCurrentIP();
        FGMPlatform.FGM_ServerAd("2");
        FGMPlatform.openurlPost(PlatformServer.BASE + "/report/data", "a=b");
        assertEquals("1", json("FGM_GetSingleServer").getJSONObject("data").getString("server_id"));
        assertTrue(json("FGM_GetGameInfo").getJSONArray("data").length() > 0);
        assertEquals("127.0.0.1", json("FGM_GetCurrentIP").getString("currentIP"));
        // FGM_ServerAd and openurlPost give no answer that is checked, so the test polls the
        // server's record of form parameters for each of their requests.
        Device.runUntil(() -> Device.server.received("/game/server").stream().anyMatch(p -> "2".equals(p.get("server_id")))
                && Device.server.received("/report/data").stream().anyMatch(p -> "b".equals(p.get("a"))));
    }

    @Test
    public void serverQueryWithThePlatformUnreachableEndsAfterItsRetries() throws Exception {
        // The started server is stopped so that requests go to the failing server from
        // PlatformServer.listen.
        Device.server.stop();
        AtomicInteger tries = new AtomicInteger();
        HttpServer down = PlatformServer.listen();
        down.createContext("/game/server", ex -> {
            tries.incrementAndGet();
            // A length of -1 sends the 503 status with no response body.
            ex.sendResponseHeaders(503, -1);
            ex.close();
        });
        down.createContext("/ip", ex -> {
            ex.sendResponseHeaders(503, -1);
            ex.close();
        });
        down.start();
        try {
            FGMPlatform.FGM_GetSingleServer();
            Device.runUntil(() -> "network anomaly!".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(5, tries.get());   // the first attempt and four retries
            FGMPlatform.FGM_GetCurrentIP();   // the IP service's error status answers as a failure
            assertEquals(1, json("FGM_GetCurrentIP").getInt("errCode"));
        } finally {
            // The failing server is stopped at once, in finally, even when an assertion above
            // fails.
            down.stop(0);
        }
    }

    @Test
    public void accountCallsOpenTheAccountScreenOrAnswerThroughGoogleAndFacebookSignIn() throws Exception {
        FGMPlatform.FGM_SwitchUser("3");
        // Provider "3" opens LoginActivity for a result: switching passes type_key 1 and binding
        // passes type_key 2.
        assertEquals(1, ((LoginActivity) Device.answer(main)).getIntent().getIntExtra("type_key", 0));
        FGMPlatform.FGM_BindingAccount("3");
        assertEquals(2, ((LoginActivity) Device.answer(main)).getIntent().getIntExtra("type_key", 0));

        // With a device account and a Facebook user set, binding and switching with providers 2
        // and 5 finish their sign-in screens and answer success under the same provider string.
        SignInHubActivity.setDeviceAccount("g1", "Gina", "gina@example.com");
        FacebookActivity.setUser("f1", "Fred", "fb-token");
        try {
            for (String provider : new String[] {"2", "5"}) {
                // Cleared for each provider so json reads this round's answer, not the previous
                // provider's.
                ExportJavaFunction.calls.clear();
                FGMPlatform.FGM_BindingAccount(provider);
                Device.answer(main);
                JSONObject bound = json("FGM_BindingAccount");
                assertTrue(bound.toString(), bound.getBoolean("isSuc"));
                assertEquals(provider, bound.getString("provider"));
            }
            for (String provider : new String[] {"2", "5"}) {
                ExportJavaFunction.calls.clear();
                FGMPlatform.FGM_SwitchUser(provider);
                Device.answer(main);
                JSONObject switched = json("FGM_SwitchUser");
                assertTrue(switched.getBoolean("isSuc"));
                assertEquals(provider, switched.getString("provider"));
            }
        } finally {
            SignInHubActivity.setDeviceAccount(null, null, null);
            FacebookActivity.setUser(null, null, null);
        }
    }

    /**
     * Waits until the application starts StorePurchaseActivity, then builds that screen from the
     * intent. The store screen is only created, so the result handed back to main under its last
     * IntentSender request code is whatever the screen set on creation.
     */
    private void leaveStoreUnpaid() {
        Device.runUntil(() -> {
            Intent next = shadowOf(main.getApplication()).peekNextStartedActivity();
            return next != null && StorePurchaseActivity.class.getName().equals(next.getComponent().getClassName());
        });
        Intent buy = shadowOf(main.getApplication()).getNextStartedActivity();
        StorePurchaseActivity store = Robolectric.buildActivity(StorePurchaseActivity.class, buy).create().get();
        shadowOf(main).callOnActivityResult(shadowOf(main).getLastIntentSenderRequest().requestCode,
                shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
    }

    @Test
    public void purchasesAnswerUnpaidAndASecondCallWhileOneIsPendingIsIgnored() throws Exception {
        int orders = Device.server.received("/payment/google-pay/get-orderid").size();
        FGMPlatform.FGM_Purchase("gem");
        // The second call comes while the first waits on the store. Only one order id is requested
        // and one answer arrives for each pair, so the four calls add two order requests and two
        // answers whose names start with FGM_Purchase.
        FGMPlatform.FGM_Purchase("gem");
        leaveStoreUnpaid();
        assertFalse(json("FGM_Purchase").getBoolean("isSuc"));
        FGMPlatform.FGM_PurchaseByJson("{\"productId\":\"gem\",\"isCard\":0}");
        FGMPlatform.FGM_PurchaseByJson("{\"productId\":\"gem\",\"isCard\":0}");
        leaveStoreUnpaid();
        assertFalse(json("FGM_PurchaseByJson").getBoolean("isSuc"));
        assertEquals(orders + 2, Device.server.received("/payment/google-pay/get-orderid").size());
        assertEquals(2, ExportJavaFunction.calls.stream().filter(call -> call.name.startsWith("FGM_Purchase")).count());
    }

    @Test
    public void pagesOpenInTheirScreensAndOpenUrlAnswersWhenItsPageCloses() throws Exception {
        FGMPlatform.FGM_OpenSupport();
        // Support and comment pages open WebViewActivity at the platform server's faq paths; their
        // query strings are not checked, only the prefix.
        assertTrue(started().startsWith(WebViewActivity.class.getName() + " " + PlatformServer.BASE + "/faq?"));
        FGMPlatform.FGM_OpenComment();
        assertTrue(started().startsWith(WebViewActivity.class.getName() + " " + PlatformServer.BASE + "/faq/question?"));
        FGMPlatform.FGM_OpenURL2("https://news.example/p");
        // FGM_OpenURL2 passes the address as both the url and the title extras of
        // NewWebViewActivity.
        assertEquals(NewWebViewActivity.class.getName() + " https://news.example/p | https://news.example/p", started());
        FGMPlatform.FGM_OpenAppStore();
        FGMPlatform.FGM_OpenAppScore("");
        // Both store calls start an implicit market intent for the app's own package, in call
        // order.
        assertEquals("market://details?id=" + main.getPackageName(), started());
        assertEquals("market://details?id=" + main.getPackageName(), started());

        FGMPlatform.FGM_OpenURL(PlatformServer.BASE + "/terms");
        // FGM_OpenURL starts WebViewActivity for a result, and the script gets the empty JSON
        // answer once Device.answer has closed that screen.
        assertEquals(WebViewActivity.class, Device.answer(main).getClass());
        assertEquals("{}", Device.answered("FGM_OpenURL"));
    }
}
