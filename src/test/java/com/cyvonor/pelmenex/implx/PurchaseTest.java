package com.cyvonor.pelmenex.implx;

import static com.cyvonor.pelmenex.SdkHost.await;
import static com.cyvonor.pelmenex.SdkHost.newInstall;
import static com.cyvonor.pelmenex.SdkHost.wifi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.StorePurchaseActivity;
import com.android.vending.billing.StoreStandIn;
import com.cyvonor.pelmenex.MSDKClient;
import com.cyvonor.pelmenex.R;
import com.cyvonor.pelmenex.SdkHost;
import com.cyvonor.pelmenex.SdkHost.Host;
import com.cyvonor.pelmenex.inappbilling.IabResult;
import com.cyvonor.pelmenex.inappbilling.Inventory;
import com.cyvonor.pelmenex.inappbilling.Purchase;
import com.cyvonor.pelmenex.mode.pay.Payparam;
import com.cyvonor.pelmenex.storage.ReceiptStorage;
import com.google.android.gms.auth.api.signin.SignInHubActivity;

import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import platformstandin.PlatformServer;

/** Purchases through MSDKClient as the app joins it, against the platform and (unpaid) store stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * ORDER is asked for an order id before a store screen opens, and BACK receives a purchase to
     * verify; tests compare their recorded request counts.
     */
    private static final String ORDER = "/payment/google-pay/get-orderid";
    private static final String BACK = "/payment/google-pay/game-back";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each callback answer from the client lands here in arrival order; helpers wait for the list
     * to be non-empty and take index 0.
     */
    private final List<JSONObject> answers = new ArrayList<>();
    private PlatformServer server;
    private Host host;
    private MSDKClient client;

    @Before
    public void setUp() throws Exception {
        server = PlatformServer.start();
        wifi();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"),
                new StoreStandIn(app));
        newInstall();
        start();
    }

    @After
    public void tearDown() {
        // payWith is static, so the key set in ownedItemAnswersCode7 would otherwise carry into
        // later tests; null clears it.
        StoreStandIn.payWith(null);
    }

    /** The app's start: the activity makes MSDKClient, then initFGSDK. */
    private void start() throws Exception {
        // Called again later in a test as a fresh app start: host and client are replaced, but the
        // saved receipt is still there.
        host = SdkHost.start();
        client = host.client;
    }

    /** initialSDKOnGameFinishDraw: no Google account on the device, so a guest login (or the cached one). */
    private void login() throws Exception {
        client.initialSDKOnGameFinishDraw(answers::add);
        // A sign-in screen is started only when no login is cached; when one is, the result the
        // sign-in activity sets on create is handed back to the host.
        ShadowActivity.IntentForResult signIn = shadowOf(host).getNextStartedActivityForResult();
        if (signIn != null) {
            Activity screen = Robolectric.buildActivity(SignInHubActivity.class, signIn.intent).create().get();
            shadowOf(host).receiveResult(signIn.intent, shadowOf(screen).getResultCode(),
                    shadowOf(screen).getResultIntent());
        }
        await(() -> !answers.isEmpty());
        assertTrue(answers.remove(0).optBoolean("isSuc"));
        // getNextStartedActivity removes each intent as it returns it, so the loop ends once the
        // queue is empty.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop the screens started so far (sign-in), so the next one is the store's
        }
    }

    /** Pays; returns the store's purchase screen once it is up, or null when the pay was answered first. */
    private Intent pay(String sku, String type) throws Exception {
        client.pay(new JSONObject().put("serverId", "1").put("roleId", "r1").put("productId", sku)
                .put("itemType", type), answers::add);
        Intent[] screen = new Intent[1];
        // The assignment inside the condition keeps the first started intent; if an answer is
        // already there, || short-circuits and screen[0] stays null, which is how pay reports a
        // refusal.
        await(() -> !answers.isEmpty() || (screen[0] = shadowOf(app).getNextStartedActivity()) != null);
        return screen[0];
    }

    /** The store screen answers; its result goes to the host's onActivityResult, then to MSDKClient. */
    private JSONObject answer(Intent screen) throws Exception {
        Activity store = Robolectric.buildActivity(StorePurchaseActivity.class, screen).create().get();
        // The store screen is launched through an IntentSender, so the request code comes from the
        // last IntentSender request, and the result is delivered by calling onActivityResult
        // directly.
        host.onActivityResult(shadowOf(host).getLastIntentSenderRequest().requestCode,
                shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        await(() -> !answers.isEmpty());
        return answers.remove(0);
    }

    /** A failed pay's answer: isSuc false, the message, and (if not null) the error type. */
    private void assertFailed(int msg, Integer errorType, JSONObject answer) {
        // Defaulting to true makes an answer with no isSuc key fail this check instead of passing
        // as false.
        assertFalse(answer.optBoolean("isSuc", true));
        assertEquals(app.getString(msg), answer.optString("msg"));
        // null skips the check, for failures that carry no type, such as a refused order id.
        if (errorType != null) {
            assertEquals((int) errorType, answer.optInt("errorType"));
        }
    }

    @Test
    public void payInAppEndsCancelledAndTheNextPayGoesThrough() throws Exception {
        login();
        Intent screen = pay("gems_60", "inapp");
        assertEquals("inapp", screen.getStringExtra("type"));
        assertEquals("gems_60", screen.getStringExtra("sku"));
        // The last ORDER request's data field is JSON text whose name is the sku the screen was
        // opened for.
        JSONObject asked = new JSONObject(server.received(ORDER).get(server.received(ORDER).size() - 1).get("data"));
        assertEquals("gems_60", asked.getString("name"));
        // The store's payload is some text, a bar, then GP and digits; the part after the bar is
        // the order id used later.
        assertTrue(screen.getStringExtra("payload").matches(".+\\|GP\\d+"));
        assertFailed(R.string.inapp_billing_fail, 0, answer(screen));
        // A second pay reaching a screen and failing the same way shows the cancelled first pay
        // left the client free to pay again.
        assertFailed(R.string.inapp_billing_fail, 0, answer(pay("gems_330", "inapp")));
    }

    @Test
    public void paySubscriptionEndsCancelled() throws Exception {
        login();
        Intent screen = pay("month_card", "subs");
        assertEquals("subs", screen.getStringExtra("type"));
        assertFailed(R.string.inapp_billing_fail, 0, answer(screen));
    }

    @Test
    public void productListAndInventory() throws Exception {
        login();
        client.getInAppProductList(new JSONObject().put("typeId", 1).put("serverId", 1), answers::add);
        await(() -> !answers.isEmpty());
        // The data is a JSON array inside a string; comparing toString checks both items and their
        // order.
        assertEquals(new JSONArray("[\"gems_60\",\"gems_330\"]").toString(),
                new JSONArray(answers.get(0).getString("data")).toString());
        // Holders for the callback's two arguments, since a lambda can't assign local variables.
        Object[] got = new Object[2];
        client.queryInventory((result, inv) -> { got[0] = result; got[1] = inv; });
        await(() -> got[0] != null);
        assertTrue(((IabResult) got[0]).isSuccess());
        assertFalse(((Inventory) got[1]).hasPurchase("gems_60"));
    }

    @Test
    public void storedReceiptIsVerifiedAfterLoginAndRemoved() throws Exception {
        login();
        Intent screen = pay("gems_330", "inapp");
        // With payload "x|GP123", splitting on the escaped bar gives "GP123" at index 1.
        String orderId = screen.getStringExtra("payload").split("\\|")[1];
        // Ends the pending pay, cancelled, so the client is not still paying when it restarts.
        answer(screen);
        // what a purchase that went through stored before the platform acknowledged it
        Purchase purchase = new Purchase(new JSONObject().put("orderId", "GPA.1").put("productId", "gems_330")
                .put("packageName", app.getPackageName()).put("purchaseToken", "tok1").toString());
        Payparam payparam = new Payparam();
        payparam.setSuc(true);
        payparam.setOrderID("GPA.1");
        payparam.setSku("gems_330");
        payparam.setPackageName(app.getPackageName());
        payparam.setPurchaseToken("tok1");
        ReceiptStorage.saveReceipt(purchase, payparam, orderId, null);
        // Count before the restart, so the check below sees exactly one new report.
        int sent = server.received(BACK).size();

        start();
        login();
        await(() -> ReceiptStorage.getPayloadList().isEmpty());
        List<Map<String, String>> back = server.received(BACK);
        assertEquals(sent + 1, back.size());
        // The new request sits at index sent, and its data carries the order id from the payload.
        assertEquals(orderId, new JSONObject(back.get(sent).get("data")).getString("orderid"));
    }

    @Test
    public void payWithoutLoginDoesNothing() throws Exception {
        int asked = server.received(ORDER).size();
        client.pay(new JSONObject().put("serverId", "1").put("roleId", "r1").put("productId", "gems_60"),
                answers::add);
        // Nothing signals a refusal here, so the test waits 300 ms and runs the main looper's
        // queued work before checking that nothing happened.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answers.isEmpty());
        assertEquals(asked, server.received(ORDER).size());
        assertNull(shadowOf(host).getLastIntentSenderRequest());
    }

    /** A purchase signed by a key that is not the app's is refused; the store then holds it: code 7. */
    @Test
    public void ownedItemAnswersCode7() throws Exception {
        login();
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        StoreStandIn.payWith(gen.generateKeyPair().getPrivate());
        int sent = server.received(BACK).size();
        assertFailed(R.string.inapp_billing_fail, 0, answer(pay("gems_60", "inapp")));
        assertTrue(ReceiptStorage.getPayloadList().isEmpty());
        assertEquals(sent, server.received(BACK).size());
        // The second pay for the same sku is answered before any screen opens, with the owned
        // message and error type 3.
        assertNull(pay("gems_60", "inapp"));
        assertFailed(R.string.inapp_billing_fail_owned, 3, answers.remove(0));
    }

    /** A second pay while one is pending is refused and does not change the pending one. */
    @Test
    public void payWhilePayingIsRefused() throws Exception {
        login();
        // Not awaited, so this pay is still pending when the next one arrives.
        client.pay(new JSONObject().put("serverId", "1").put("roleId", "r1").put("productId", "gems_60"),
                answers::add);
        assertNull(pay("gems_330", "inapp"));
        assertFailed(R.string.pay_not_available, 0, answers.remove(0));
        Intent[] screen = new Intent[1];
        // The pending pay still opens its screen for gems_60.
        await(() -> (screen[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("gems_60", screen[0].getStringExtra("sku"));
    }

    @Test
    public void platformRefusingTheOrderIdEndsThePay() throws Exception {
        login();
        // An empty productId gets the order id refused, so no screen opens.
        assertNull(pay("", "inapp"));
        assertFailed(R.string.get_order_fail, null, answers.remove(0));
    }
}
