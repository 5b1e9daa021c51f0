/*
 * Wraps the Play Store billing service behind callbacks. startSetup binds to the service, and once
 * connected checks in-app and subscription support; only then is setup marked done. Every later
 * call snapshots mService and answers IABHELPER_NOT_SET_UP if setup is not done or the service is
 * gone. A purchase is started with launchPurchaseFlow, and the Activity must pass its result to
 * handleActivityResult, which verifies the signature and answers the stored listener.
 * queryInventoryAsync and consumeAsync each run on a new thread and post their answer to the main
 * thread, skipping it once dispose has run.
 */
package com.cyvonor.pelmenex.inappbilling;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.cyvonor.pelmenex.log.MsgLoger;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the Play Store's billing service (API version 3): binds to it, reads what is owned
 * and the product details, starts purchases and consumes them. Every purchase the store hands
 * back must carry a valid signature under the app's public key, or it is not taken.
 * The async calls run on a worker thread and answer their listener on the main thread.
 */
public class IabHelper {
    private static final String TAG = IabHelper.class.getName();

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * Codes from -1001 down are produced by this class, never by the store, whose response codes
     * are zero or positive.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_MISSING_TOKEN = -1007;
    public static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;
    public static final int IABHELPER_NOT_SET_UP = -1011;

    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    /**
     * Passed as the API version in every call to the billing service.
     */
    private static final int API_VERSION = 3;
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String DETAILS_LIST = "DETAILS_LIST";
    private static final String ITEM_ID_LIST = "ITEM_ID_LIST";
    private static final String BUY_INTENT = "BUY_INTENT";
    private static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    private static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
    private static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Context mContext;
    private final String mSignatureBase64;
    /**
     * Main-looper handler through which the async calls answer their listeners.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog = false;
    /**
     * volatile because worker threads read these flags while the main thread may change them.
     */
    private volatile boolean mSetupDone = false;
    private volatile boolean mDisposed = false;
    private boolean mSubscriptionsSupported = false;
    /**
     * Each call copies this into a local first, so a disconnect or dispose cannot null it between
     * the check and the use.
     */
    private volatile IInAppBillingService mService;
    private ServiceConnection mServiceConn;

    /**
     * Only one purchase is tracked at a time; a new launch replaces the stored request code and
     * listener.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx;
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public boolean isSetupDone() {
        return mSetupDone;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("Starting in-app billing setup.");
        // The connection callbacks arrive on the main thread, so the billing support check in
        // onServiceConnected runs there too.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // If dispose ran before the connection arrived, the service is not kept and the
                // listener is not called.
                if (mDisposed) {
                    return;
                }
                mService = IInAppBillingService.Stub.asInterface(service);
                IabResult result;
                if (mService == null) {
                    result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
                } else {
                    result = checkBillingSupported();
                }
                if (listener != null) {
                    listener.onIabSetupFinished(result);
                }
            }
        };
        // The explicit package limits the bind to the Play Store's service; Android 5.0 and later
        // reject binding a service through an implicit intent.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        boolean bound = false;
        try {
            bound = mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            logDebug("bindService refused: " + e.getMessage());
        }
        // On failure the connection is cleared so that dispose will not try to unbind it, and the
        // listener is answered at once, on the caller's thread.
        if (!bound) {
            mServiceConn = null;
            if (listener != null) {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                        "Billing service unavailable on device."));
            }
        }
    }

    /** Setup is done (set before the listener hears of it) only when in-app billing v3 is supported. */
    private IabResult checkBillingSupported() {
        String packageName = mContext.getPackageName();
        try {
            // In-app support is required, while subscription support is optional and only
            // recorded.
            int response = mService.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_INAPP);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return new IabResult(response, "Error checking for billing v3 support.");
            }
            mSubscriptionsSupported = mService.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_SUBS)
                    == BILLING_RESPONSE_RESULT_OK;
        } catch (RemoteException e) {
            return new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
        }
        mSetupDone = true;
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.");
    }

    /**
     * Flags are cleared first, so async answers that arrive afterwards are dropped and new calls
     * report not set up.
     */
    public void dispose() {
        mSetupDone = false;
        mDisposed = true;
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
            mServiceConn = null;
        }
        mService = null;
        mPurchaseListener = null;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        launchFlow(act, sku, ITEM_TYPE_INAPP, requestCode, listener, extraData);
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        // mSubscriptionsSupported is only true after a successful setup, so before setup this also
        // answers "not available".
        if (!mSubscriptionsSupported) {
            answerPurchase(listener, new IabResult(IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE, "Subscriptions are not available."));
            return;
        }
        launchFlow(act, sku, ITEM_TYPE_SUBS, requestCode, listener, extraData);
    }

    private void launchFlow(Activity act, String sku, String itemType, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        IInAppBillingService service = mService;
        if (!mSetupDone || service == null) {
            answerPurchase(listener, new IabResult(IABHELPER_NOT_SET_UP, "Billing is not set up."));
            return;
        }
        try {
            Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, itemType, extraData);
            // A bundle without RESPONSE_CODE counts as OK; see getResponseCode.
            int response = getResponseCode(buyIntentBundle.get(RESPONSE_CODE));
            if (response != BILLING_RESPONSE_RESULT_OK) {
                answerPurchase(listener, new IabResult(response, "Unable to buy item " + sku));
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(BUY_INTENT);
            // Stored before the store screen starts, so handleActivityResult can match the result
            // to this request.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            // The store's answer comes to the Activity's onActivityResult, which must hand it to
            // handleActivityResult.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // No result will arrive for this request, so the pending listener is dropped.
            mPurchaseListener = null;
            answerPurchase(listener, new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."));
        } catch (RemoteException e) {
            answerPurchase(listener, new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"));
        }
    }

    /**
     * Answers at once on the calling thread, always with a null purchase; a null listener only
     * gets the debug log.
     */
    private void answerPurchase(OnIabPurchaseFinishedListener listener, IabResult result) {
        logDebug(result.toString());
        if (listener != null) {
            listener.onIabPurchaseFinished(result, null);
        }
    }

    /**
     * Takes the store's answer to a purchase started here. Returns false for any other request.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false so the Activity handles codes that are not ours; the listener is cleared
        // right after, so a second result with the same code is ignored.
        if (mPurchaseListener == null || requestCode != mRequestCode) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        if (data == null) {
            answerPurchase(listener, new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"));
            return true;
        }
        // Missing extras give a null code, which is read as OK, so resultCode alone then decides
        // the branch.
        int responseCode = getResponseCode(data.getExtras() == null ? null : data.getExtras().get(RESPONSE_CODE));
        String purchaseData = data.getStringExtra(INAPP_PURCHASE_DATA);
        String dataSignature = data.getStringExtra(INAPP_DATA_SIGNATURE);
        // RESULT_OK with an OK code is a purchase; RESULT_OK with another code passes the store's
        // code on; cancel becomes IABHELPER_USER_CANCELLED; anything else becomes
        // IABHELPER_UNKNOWN_PURCHASE_RESPONSE.
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            if (!verifyPurchase(purchaseData, dataSignature)) {
                answerPurchase(listener, new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed."));
                return true;
            }
            try {
                Purchase purchase = new Purchase(purchaseData);
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
            } catch (JSONException e) {
                answerPurchase(listener, new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."));
            }
        } else if (resultCode == Activity.RESULT_OK) {
            answerPurchase(listener, new IabResult(responseCode, "Problem purchasing item."));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            answerPurchase(listener, new IabResult(IABHELPER_USER_CANCELLED, "User canceled."));
        } else {
            answerPurchase(listener, new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."));
        }
        return true;
    }

    /**
     * Reads what is owned (in-app, and subscriptions where supported) and, when asked, the
     * details of the owned skus and of moreSkus. Runs on any thread.
     */
    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
        // Blocks on remote calls, so the async wrapper runs it on its own thread.
        IInAppBillingService service = mService;
        if (!mSetupDone || service == null) {
            throw new IabException(IABHELPER_NOT_SET_UP, "Billing is not set up.");
        }
        Inventory inv = new Inventory();
        try {
            queryType(service, inv, ITEM_TYPE_INAPP, querySkuDetails, moreSkus);
            // Subscriptions are queried only when setup found them supported.
            if (mSubscriptionsSupported) {
                queryType(service, inv, ITEM_TYPE_SUBS, querySkuDetails, moreSkus);
            }
        } catch (RemoteException e) {
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
        } catch (JSONException e) {
            throw new IabException(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
        }
        return inv;
    }

    private void queryType(IInAppBillingService service, Inventory inv, String itemType, boolean querySkuDetails,
            List<String> moreSkus) throws RemoteException, JSONException, IabException {
        String packageName = mContext.getPackageName();
        String continueToken = null;
        // The store may return owned items in pages; the loop follows the continuation token until
        // it is null or empty.
        do {
            Bundle owned = service.getPurchases(API_VERSION, packageName, itemType, continueToken);
            int response = getResponseCode(owned.get(RESPONSE_CODE));
            if (response != BILLING_RESPONSE_RESULT_OK) {
                throw new IabException(response, "Error refreshing inventory (querying owned items).");
            }
            ArrayList<String> purchaseDataList = owned.getStringArrayList(INAPP_PURCHASE_DATA_LIST);
            ArrayList<String> signatureList = owned.getStringArrayList(INAPP_DATA_SIGNATURE_LIST);
            if (purchaseDataList == null || signatureList == null) {
                throw new IabException(IABHELPER_BAD_RESPONSE, "Bundle returned from getPurchases() lacks purchase lists.");
            }
            for (int i = 0; i < purchaseDataList.size(); ++i) {
                String purchaseData = purchaseDataList.get(i);
                // A signature list shorter than the data list gives null here, which fails
                // verification, so that item is skipped.
                String signature = i < signatureList.size() ? signatureList.get(i) : null;
                if (verifyPurchase(purchaseData, signature)) {
                    inv.addPurchase(itemType, new Purchase(purchaseData));
                } else {
                    logDebug("Purchase signature verification failed, not added: " + purchaseData);
                }
            }
            continueToken = owned.getString(INAPP_CONTINUATION_TOKEN);
        } while (!TextUtils.isEmpty(continueToken));

        if (!querySkuDetails) {
            return;
        }
        // Details are asked for owned skus plus moreSkus without duplicates; for example owned [a,
        // b] and moreSkus [b, c] give [a, b, c].
        ArrayList<String> skuList = new ArrayList<String>(inv.getOwnedSkus(itemType));
        if (moreSkus != null) {
            for (String sku : moreSkus) {
                if (!skuList.contains(sku)) {
                    skuList.add(sku);
                }
            }
        }
        // Nothing to ask about, so the service is not called.
        if (skuList.isEmpty()) {
            return;
        }
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList(ITEM_ID_LIST, skuList);
        Bundle skuDetails = service.getSkuDetails(API_VERSION, packageName, itemType, querySkus);
        ArrayList<String> detailsList = skuDetails.getStringArrayList(DETAILS_LIST);
        if (detailsList == null) {
            int response = getResponseCode(skuDetails.get(RESPONSE_CODE));
            // A missing list with an OK code is reported as IABHELPER_BAD_RESPONSE, so this
            // failure never looks like success.
            throw new IabException(response != BILLING_RESPONSE_RESULT_OK ? response : IABHELPER_BAD_RESPONSE,
                    "Error refreshing inventory (querying prices of items).");
        }
        for (String json : detailsList) {
            inv.addSkuDetails(new SkuDetails(json));
        }
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        queryInventoryAsync(true, null, listener);
    }

    public void queryInventoryAsync(boolean querySkuDetails, QueryInventoryFinishedListener listener) {
        queryInventoryAsync(querySkuDetails, null, listener);
    }

    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
            final QueryInventoryFinishedListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts as success and is replaced by the exception's result; inv then stays
                // null.
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                Inventory inv = null;
                try {
                    inv = queryInventory(querySkuDetails, moreSkus);
                } catch (IabException e) {
                    result = e.getResult();
                }
                final IabResult finalResult = result;
                final Inventory finalInv = inv;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Dropped after dispose, so no listener runs on a disposed helper.
                        if (!mDisposed && listener != null) {
                            listener.onQueryInventoryFinished(finalResult, finalInv);
                        }
                    }
                });
            }
        }, "iab-query").start();
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final IabResult result = consume(purchase);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mDisposed && listener != null) {
                            listener.onConsumeFinished(purchase, result);
                        }
                    }
                });
            }
        }, "iab-consume").start();
    }

    /**
     * Runs on the consume thread; every failure is returned as a result, never thrown.
     */
    private IabResult consume(Purchase purchase) {
        IInAppBillingService service = mService;
        if (!mSetupDone || service == null) {
            return new IabResult(IABHELPER_NOT_SET_UP, "Billing is not set up.");
        }
        String token = purchase.getToken();
        // A purchase without a token cannot be consumed, so the service is not called.
        if (TextUtils.isEmpty(token)) {
            return new IabResult(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token for sku: " + purchase.getSku());
        }
        try {
            int response = service.consumePurchase(API_VERSION, mContext.getPackageName(), token);
            if (response == BILLING_RESPONSE_RESULT_OK) {
                return new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
            }
            return new IabResult(response, "Error consuming sku " + purchase.getSku());
        } catch (RemoteException e) {
            return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming sku " + purchase.getSku());
        }
    }

    /** The purchase data must be signed (SHA1withRSA) by the key the app was given. */
    private boolean verifyPurchase(String signedData, String signature) {
        // Missing data, signature or key rejects the purchase, so with no key no purchase is ever
        // accepted.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature) || TextUtils.isEmpty(mSignatureBase64)) {
            return false;
        }
        try {
            // The key is decoded again on every check.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(signedData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            logDebug("Signature check failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * No code is read as OK; any Number, for example an Integer or a Long 0L, gives its int value;
     * any other type gives IABHELPER_BAD_RESPONSE.
     */
    private static int getResponseCode(Object o) {
        if (o == null) {
            return BILLING_RESPONSE_RESULT_OK;
        } else if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        return IABHELPER_BAD_RESPONSE;
    }

    /**
     * Written through MsgLoger only after enableDebugLogging(true).
     */
    private void logDebug(String msg) {
        if (mDebugLog) {
            MsgLoger.d(TAG, msg);
        }
    }
}
