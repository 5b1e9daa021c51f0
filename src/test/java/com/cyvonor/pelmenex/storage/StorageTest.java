/*
 * Checks the storage helpers against the SharedPreferences file they write, reading keys straight
 * from it as well as through the helpers. The Storage singleton is cleared before each test so
 * that it binds to the current test's application. Covers login state, encrypted strings at an
 * older API level, purchase info, the receipt list and the Facebook user slot.
 */
package com.cyvonor.pelmenex.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.cyvonor.pelmenex.constant.Constant;
import com.cyvonor.pelmenex.inappbilling.Purchase;
import com.cyvonor.pelmenex.mode.Receipt;
import com.cyvonor.pelmenex.mode.facebook.UserInfo;
import com.cyvonor.pelmenex.mode.pay.Payparam;
import com.cyvonor.pelmenex.storage.facebook.FacebookSlot;
import com.cyvonor.pelmenex.storage.pelmenex.MBguestLoginRespStorage;
import com.facebook.AccessToken;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Constant.applicationContext = RuntimeEnvironment.getApplication();
        // the singleton would keep the preferences of an earlier test's application
        Field instance = Storage.class.getDeclaredField("mutntStorageinstance");
        instance.setAccessible(true);
        instance.set(null, null);
        prefs = Constant.applicationContext.getSharedPreferences("mutnt_box_auth", Context.MODE_PRIVATE);
    }

    /**
     * Each field follows from the sku: "gems_100" gives order id "GPA.gems_100" and token
     * "ptoken-gems_100", so two receipts can be told apart.
     */
    private static Payparam payparam(String sku) {
        Payparam payparam = new Payparam();
        payparam.setSuc(true);
        payparam.setOrderID("GPA." + sku);
        payparam.setPurchaseToken("ptoken-" + sku);
        payparam.setSku(sku);
        payparam.setPackageName("com.pelmenex.clothesforever.android");
        return payparam;
    }

    @Test
    public void loginStateIsWrittenToThePreferencesAndReadBack() {
        UTokenStorage.saveProvider(4);
        UTokenStorage.saveToken("tok-17");
        UTokenStorage.saveOpenId("900017");
        MBguestLoginRespStorage.saveUid("900017");
        MBguestLoginRespStorage.saveLastTime(1700000000);
        MBguestLoginRespStorage.saveIsnew(true);

        // The provider is stored as an int and the token as a string, each under its own key.
        assertEquals(4, prefs.getInt("utoken_provider_key", 0));
        assertEquals("tok-17", prefs.getString("utoken_token_key", null));
        assertEquals("900017", prefs.getString("sp_guest_uid", null));
        assertEquals(4, UTokenStorage.getProvider());
        assertEquals("900017", UTokenStorage.getOpenId());
        // getLastTime returns an Integer, so the expected value is boxed.
        assertEquals(Integer.valueOf(1700000000), MBguestLoginRespStorage.getLastTime());
        assertTrue(MBguestLoginRespStorage.getIsnew());

        // clear sets the provider back to 0 and removes the token key entirely.
        UTokenStorage.clear();
        assertEquals(0, UTokenStorage.getProvider());
        assertFalse(prefs.contains("utoken_token_key"));
    }

    @Test
    public void encryptedStringIsKeptBelowApi18() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field shared by the whole run, so it is restored in finally even
        // when an assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 17);
        try {
            Storage.getInstances().putEncryptedString("secret_key", "kept text");
            assertEquals("kept text", Storage.getInstances().getDecryptString("secret_key"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void purchaseInfosAndReceiptsSurviveStorage() throws Exception {
        PaymentStorage.savePurchaseInfos(payparam("gems_100"));
        Payparam info = PaymentStorage.getPurchaseInfos();
        assertTrue(info.isSuc());
        assertEquals("GPA.gems_100", info.getOrderID());
        assertEquals("ptoken-gems_100", info.getPurchaseToken());
        assertEquals("gems_100", info.getSku());
        assertEquals("com.pelmenex.clothesforever.android", info.getPackageName());

        for (String sku : new String[] {"gems_100", "gems_500"}) {
            Purchase purchase = new Purchase("{\"orderId\":\"GPA." + sku + "\",\"productId\":\"" + sku
                    + "\",\"purchaseToken\":\"ptoken-" + sku + "\"}");
            // Each receipt gets its own order id, with role-1 as extend.
            ReceiptStorage.saveReceipt(purchase, payparam(sku), "order-" + sku, "role-1");
        }
        // All receipts are kept as one text under PayloadList, so the last order id saved appears
        // in it.
        assertTrue(prefs.getString("PayloadList", "").contains("order-gems_500"));

        // Removing by order id leaves only the gems_500 receipt, with its purchase and payparam
        // intact.
        ReceiptStorage.removeReceipt("order-gems_100");
        List<Receipt> left = ReceiptStorage.getPayloadList();
        assertEquals(1, left.size());
        Receipt receipt = left.get(0);
        assertEquals("order-gems_500", receipt.getOrderId());
        assertEquals("role-1", receipt.getExtend());
        assertEquals("gems_500", receipt.getPurchase().getSku());
        assertEquals("ptoken-gems_500", receipt.getPayparam().getPurchaseToken());
    }

    @Test
    public void facebookUserOutlivesItsSlot() {
        new FacebookSlot().setUserInfo(new UserInfo("Ann", new AccessToken("fb-token", "fb-1")));

        // A new slot reads what the first one wrote, so the user lives in storage, not in the slot
        // instance.
        FacebookSlot next = new FacebookSlot();
        assertEquals("Ann", next.getUserName());
        assertEquals("fb-1", next.getUserId());
        assertEquals("fb-token", next.getAccessToken().getToken());

        next.clear();
        // After clear, a fresh slot finds no user.
        assertNull(new FacebookSlot().getUserInfo());
    }
}
