// Stand-in for the Play Store's billing service: supported, nothing owned, purchases cancelled; paid only by a test's call.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Owned purchases live in static process memory, so every instance and calling package shares them
 * and they are lost when the process ends, unlike the Play Store's per-account records.
 */
public class StoreStandIn extends IInAppBillingService.Stub {
    static final String SKU = "sku";
    static final String TYPE = "type";
    static final String PAYLOAD = "payload";
    static final String PACKAGE = "package";

    /** Bought and not consumed: {type, sku, purchase data, signature, purchase token}. */
    private static final List<String[]> owned = new ArrayList<>();
    private static PrivateKey signingKey;

    private final Context context;

    public StoreStandIn(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * For a test only: with a key, purchases go through and are signed with it (SHA1withRSA, base64), so the app's
     * public key must be its pair; null makes the store unpaid again and forgets what was bought.
     */
    public static synchronized void payWith(PrivateKey key) {
        signingKey = key;
        if (key == null) {
            owned.clear();
        }
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && ("inapp".equals(type) || "subs".equals(type)) ? 0 : 3;
    }

    /** The store lists no product details here. */
    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle answer = response(0);
        answer.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
        return answer;
    }

    /**
     * The package name is never checked here, while the Play Store checks it against the calling
     * app.
     */
    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        for (String[] purchase : owned) {
            if (purchase[1].equals(sku)) {
                return response(7);
            }
        }
        Intent screen = new Intent(context, StorePurchaseActivity.class).putExtra(SKU, sku).putExtra(TYPE, type)
                .putExtra(PAYLOAD, developerPayload).putExtra(PACKAGE, packageName);
        Bundle answer = response(0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    /**
     * The continuation token is ignored and INAPP_CONTINUATION_TOKEN is never returned, so every
     * owned item of the type comes in one answer, where the Play Store pages long lists.
     */
    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (String[] purchase : owned) {
            if (purchase[0].equals(type)) {
                skus.add(purchase[1]);
                data.add(purchase[2]);
                signatures.add(purchase[3]);
            }
        }
        Bundle answer = response(0);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (String[] purchase : owned) {
            if (purchase[0].equals("inapp") && purchase[4].equals(purchaseToken)) {
                owned.remove(purchase);
                return 0;
            }
        }
        return 8;
    }

    /** The purchase screen's answer: null (cancelled by the user) unless a test made the store paid. */
    static synchronized Intent purchase(Intent request) throws JSONException, GeneralSecurityException {
        if (signingKey == null) {
            return null;
        }
        String token = UUID.randomUUID().toString();
        String data = new JSONObject().put("orderId", UUID.randomUUID().toString())
                .put("packageName", request.getStringExtra(PACKAGE)).put("productId", request.getStringExtra(SKU))
                .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                .put("developerPayload", request.getStringExtra(PAYLOAD)).put("purchaseToken", token).toString();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(signingKey);
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        owned.add(new String[] {request.getStringExtra(TYPE), request.getStringExtra(SKU), data, signature, token});
        return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data)
                .putExtra("INAPP_DATA_SIGNATURE", signature);
    }

    private static Bundle response(int code) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", code);
        return answer;
    }
}
