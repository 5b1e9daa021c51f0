/*
 * Runs Google Play in-app purchases and subscriptions for the game SDK, from billing setup through
 * server order creation, purchase, consumption and server-side delivery notification. On create,
 * init sets up IabHelper and, once it is ready, consumes any owned products whose skus
 * PaymentStorage holds. buy first consumes an owned copy of the sku, then getInAppProductOrderId
 * asks the payment server for an order id and launches the Play flow. The purchase callback saves
 * a receipt and getPurchasedInAppProduct notifies the server; the outcome reaches
 * FGSDK.onPayResult through paySuccess or payFail. Failed notifications and consumptions are
 * retried through mHandler after a delay, and verifyReceipt replays stored receipts one at a time;
 * fields such as sku, orderId, extend, itemType and isPaying hold the purchase in progress.
 */
package com.cyvonor.pelmenex.implx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cyvonor.pelmenex.FGSDK;
import com.cyvonor.pelmenex.R;
import com.cyvonor.pelmenex.constant.Constant;
import com.cyvonor.pelmenex.events.FGAppEvent;
import com.cyvonor.pelmenex.inappbilling.IabHelper;
import com.cyvonor.pelmenex.inappbilling.IabResult;
import com.cyvonor.pelmenex.inappbilling.Inventory;
import com.cyvonor.pelmenex.inappbilling.Purchase;
import com.cyvonor.pelmenex.inappbilling.SkuDetails;
import com.cyvonor.pelmenex.intf.IActivityCallback;
import com.cyvonor.pelmenex.intf.net.HttpListener;
import com.cyvonor.pelmenex.log.MsgLoger;
import com.cyvonor.pelmenex.mode.Receipt;
import com.cyvonor.pelmenex.mode.ResponseParser;
import com.cyvonor.pelmenex.mode.pay.PayResult;
import com.cyvonor.pelmenex.mode.pay.Payparam;
import com.cyvonor.pelmenex.mode.request.InAppProductListRequest;
import com.cyvonor.pelmenex.mode.request.InAppProductOrderIdRequest;
import com.cyvonor.pelmenex.mode.request.InAppProductPayNotifyRequest;
import com.cyvonor.pelmenex.net.HttpRequest;
import com.cyvonor.pelmenex.storage.PaymentStorage;
import com.cyvonor.pelmenex.storage.ReceiptStorage;
import com.cyvonor.pelmenex.storage.UTokenStorage;
import com.cyvonor.pelmenex.utils.Base64Utils;
import com.cyvonor.pelmenex.utils.EncryptUtils;
import com.cyvonor.pelmenex.utils.JsonUtil;
import com.cyvonor.pelmenex.utils.RSAUtils;
import com.cyvonor.pelmenex.utils.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity forwards lifecycle calls through IActivityCallback; only onCreate,
 * onActivityResult and onDestroy do any work. The context is cast to Activity in several places,
 * so it must be one.
 */
public class MSDKInAppBillingImpl implements IActivityCallback {
	private static final String TAG = MSDKInAppBillingImpl.class.getName();
	/**
	 * Stays null when init returns early because Play services are missing, and is reset to null
	 * by onDestroy; most callers check it or isSetupDone before use.
	 */
	private IabHelper mHelper;
	private Context context;
	private String sku;
	private String roleID;
	private String serverID;
	private String orderId;
	private String extend;
	/**
	 * The three retry counters are incremented before being compared with MAX_RETRY_TIMES.
	 * Starting at 1, messages raise the counter to 2, 3, 4 and 5 and retry, and the message that
	 * makes it 6 gives up. After a reset to 0, a later failure gets five retries.
	 */
	private int retryTimes = 1;
	private int receiptRetryTimes = 1;
	private int consumRetryTimes = 1;
	/**
	 * When true, the next successful consumption continues into getInAppProductOrderId for the
	 * stored sku and then clears this flag, so later consumptions don't start a purchase.
	 */
	private boolean isPrevConsume = true;
	/**
	 * Loaded by verifyReceipt; currentReceiptPosition indexes the receipt being replayed and
	 * returns to 0 after the last one.
	 */
	private List<Receipt> receipts;
	private int currentReceiptPosition = 0;
	private static final int RC_REQUEST = 10001; // request code of the purchase flow

	private static final int MAX_RETRY_TIMES = 5;
	/**
	 * Bundle key for the Payparam JSON that an ADD_COINS retry carries, because a Bundle holds
	 * strings rather than the object.
	 */
	private static final String ADD_COINS_BUNDLE = "pay_param";
	/**
	 * Message codes for mHandler: ADD_COINS retries a purchase notification, RE_ADD_COINS retries
	 * a stored receipt, and the CONSUM codes report consumption results.
	 */
	private static final int ADD_COINS = 0;
	private static final int CONSUM_FAIL = 1;
	private static final int CONSUM_SUCC = 2;
	private static final int RE_ADD_COINS = 3;
	/**
	 * Either "inapp" or "subs". It decides whether the purchase is consumed afterwards and which
	 * Play purchase flow is launched.
	 */
	public String itemType = "inapp";

	/**
	 * Created with no Looper argument, so it is bound to the Looper of the thread that constructs
	 * this object; delayed retries run there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ADD_COINS:
				retryTimes++;
				if (retryTimes > MAX_RETRY_TIMES) {
					MsgLoger.e(TAG, "call game-back retry finish. retry fail!");
					// Error type 1 tells the game the user must contact customer service.
					payFail(context.getString(R.string.contact_customer_service), 1);
					FGAppEvent.logError(Constant.getPaymentIndexUrl() + "/google-pay/get-orderid",
							context.getString(R.string.contact_customer_service));
					// Reset to 0, so the next failing purchase gets five full retries.
					retryTimes = 0;
				} else {

					try {
						MsgLoger.e(TAG, "call game-back retryTimes " + retryTimes + "th!");

						// Rebuilds the Payparam from the JSON that rollCallGameBackImp stored.
						String payParamStr = msg.getData().getString(ADD_COINS_BUNDLE);
						JSONObject jsonObject = new JSONObject(payParamStr);
						if (jsonObject == null) {
							MsgLoger.e(TAG, "payParam数据异常");
							return;
						}
						Payparam payparam = ResponseParser.json2Oject(new Payparam(), jsonObject);
						// The Purchase travels in msg.obj, and the message is dropped if it is
						// missing.
						if (msg.obj == null || !(msg.obj instanceof Purchase)) {
							return;
						}
						Purchase purchase = (Purchase) msg.obj;
						String orderId = msg.getData().getString("orderId");
						// Sends the notification again; another retryable failure schedules the
						// next ADD_COINS message.
						getPurchasedInAppProduct(purchase, orderId, payparam);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				break;
			case RE_ADD_COINS:
				receiptRetryTimes++;
				if (receiptRetryTimes > MAX_RETRY_TIMES) {
					MsgLoger.e(TAG, "verifyReceipt retry finish. the " + currentReceiptPosition + " receipt retry fail!");
					payFail(context.getString(R.string.contact_customer_service), 1);
					receiptRetryTimes = 0;
					// After giving up, the position moves past the failed receipt. Remaining
					// receipts are not sent from here, only logged, so the next verifyReceipt call
					// resumes from this position.
					currentReceiptPosition++;
					if (currentReceiptPosition < receipts.size()) {
						MsgLoger.d(TAG, "verifyReceipt receipts position " + currentReceiptPosition);
						FGAppEvent.logError(Constant.getPaymentIndexUrl() + "/google-pay/get-orderid",
								context.getString(R.string.contact_customer_service));
					} else {
						currentReceiptPosition = 0;
					}
				} else {
					// The Integer in msg.obj only marks the message; reGetPurchasedInAppProduct
					// reads the currentReceiptPosition field itself.
					if (msg.obj != null && msg.obj instanceof Integer) {
						reGetPurchasedInAppProduct();
					}
				}
				break;
			case CONSUM_FAIL:
				consumRetryTimes++;
				if (consumRetryTimes > MAX_RETRY_TIMES) {
					MsgLoger.d(TAG, "consum fail retry finish." + "retry fail!" + consumRetryTimes + "th!");
					payFail(context.getString(R.string.contact_customer_service), 1);
					consumRetryTimes = 0;
					// Cleared, so a pending pre-buy consumption can no longer continue into a new
					// purchase.
					isPrevConsume = false;
				} else {
					MsgLoger.d(TAG, "consum fail" + ",retryTimes " + consumRetryTimes + "th!");
					// Retries consumption of the same purchase, which returns here through
					// mConsumeFinishedListener.
					Purchase purchase = (Purchase) msg.obj;
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				}
				break;
			case CONSUM_SUCC:
				MsgLoger.d(TAG, "isPrevConsume:" + isPrevConsume);
				// The purchase continues only when this consumption cleared an owned copy found by
				// buy.
				if (isPrevConsume) {
					isPrevConsume = false;
					getInAppProductOrderId(sku, roleID, serverID);
					MsgLoger.d(TAG, "consum success!");
				}
				break;
			}
		}
	};

	/**
	 * Nothing else is set up here; onCreate must run before any billing call.
	 */
	public MSDKInAppBillingImpl(Context context) {
		this.context = context;
 	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		MsgLoger.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		if (mHelper != null) {
			// Pass on the activity result to the helper for handling
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				MsgLoger.d(TAG, "onActivityResult not handled.");
			} else {
				MsgLoger.d(TAG, "onActivityResult handled by IABUtil.");
			}
		} 
	}

 	@Override
	public void onCreate() {
		init();
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onNewIntent(Intent newIntent) {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onDestroy() {
		MsgLoger.d(TAG, "Destroying helper.");
		// The helper is disposed and released only after setup has finished; otherwise it is kept.
		if (mHelper != null && (mHelper.isSetupDone())) {
			mHelper.dispose();
			mHelper = null;
		}
	}

	@Override
	public void onRestart() {

	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	}

	private void init() {
		int googlePlayResponse = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
				context);
		// When Play services are missing, mHelper stays null, and later calls to buy see that and
		// call onCreate again.
		if (googlePlayResponse == ConnectionResult.SERVICE_MISSING) {
			MsgLoger.d(TAG, "google play service is missing");
			return;
		}
		MsgLoger.d(TAG, Constant.BASE64_ENCODED_PUBLICKEY);

		// Stops startup with an exception while the public key or package name still holds
		// placeholder values.
		if (Constant.BASE64_ENCODED_PUBLICKEY.contains("CONSTRUCT_YOUR")) {
			throw new RuntimeException("Please put your app's public key in res/string.xml/base64EncodedPublicKey");
		}
		if (context.getPackageName().startsWith("com.example")) {
			throw new RuntimeException("Please change the sample's package name! See README.");
		}

		// Create the helper, passing it our context and the public key to
		// verify signatures with
		MsgLoger.d(TAG, "Creating IAB helper.");
		mHelper = new IabHelper(context, Constant.BASE64_ENCODED_PUBLICKEY);

		// enable debug logging (for a production application, you should set
		// this to false).
		mHelper.enableDebugLogging(false);
		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		MsgLoger.d(TAG, "Starting setup.");
		// Setup is asynchronous; the listener runs later, and purchase methods that find setup
		// unfinished report failure instead of waiting.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				MsgLoger.d(TAG, "Setup finished.");

				if (result.isSuccess()) {
					// Have we been disposed of in the meantime? If so, set up again.
					if (mHelper != null && (mHelper == null || mHelper.isSetupDone())) {
						// IAB is fully set up. Now, let's get an inventory of
						// stuff we own.
						MsgLoger.d(TAG, "Setup successful. Querying inventory.");
						// The inventory result reaches mGotInventoryListener, which consumes owned
						// products left from earlier sessions.
						mHelper.queryInventoryAsync(mGotInventoryListener);
					} else {
						onCreate();
					}
				} else {
					// Oh noes, there was a problem.
					complain("Problem setting up in-app billing: " + result);
				}

			}
		});
	}

	/**
	 * 添加订阅
	 */
	public void subscriptionPurchase(String sku, String roleID, String serverID, String extend) {
		// isPaying is set before the availability checks, and each failing check clears it again
		// through payFail.
		if (isPaying) {
			PayResult ret = new PayResult();
			ret.setSuc(false);
			ret.setMsg(context.getString(R.string.pay_not_available));
			ret.setErrorType(0);
			FGSDK.getInstances().onPayResult(ret);
			return;
		}
		isPaying = true;
		if (!Utils.isGooglePlayServiceAwailable(context)) {
			payFail(context.getResources().getString(R.string.google_service_error), 0);
			return;
		}
		// Billing setup restarts in the background, and the caller gets a failure and must try
		// again later.
		if (!mHelper.isSetupDone()) {
			onCreate();
			payFail(context.getString(R.string.google_service_unavailable), 0);
			return;
		}
		this.sku = sku;
		this.roleID = roleID;
		this.serverID = serverID;
		this.itemType = "subs";
		// extend falls back to the sku and is sent with the delivery notification.
		if (!TextUtils.isEmpty(extend)) {
			this.extend = extend;
		} else {
			this.extend = sku;
		}
		// Subscriptions skip the consume-first check that buy does and ask for an order id at
		// once.
		getInAppProductOrderId(sku, roleID, serverID);
	}

	/**
	 * 用于查询订阅项目贝壳的数量
	 * 
	 * @param listener
	 */
	public void queryInventory(IabHelper.QueryInventoryFinishedListener listener) {
		if (!Utils.isGooglePlayServiceAwailable(context)) {
			payFail(context.getResources().getString(R.string.google_service_error), 0);
			return;
		}
		if (!mHelper.isSetupDone()) {
			onCreate();
			payFail(context.getString(R.string.google_service_unavailable), 0);
			return;
		}
		// Passes true, so the inventory query asks for sku details as well, and the result goes to
		// the caller's listener.
		mHelper.queryInventoryAsync(true, listener);
	}

	/**
	 * @param moreSkus 具体的订阅项
	 * @param listener
	 */
	public void queryInventory(List<String> moreSkus, IabHelper.QueryInventoryFinishedListener listener) {
		if (!Utils.isGooglePlayServiceAwailable(context)) {
			payFail(context.getResources().getString(R.string.google_service_error), 0);
			return;
		}
		if (!mHelper.isSetupDone()) {
			onCreate();
			payFail(context.getString(R.string.google_service_unavailable), 0);
			return;
		}
		// Same as the method above, but it also asks for details of the given extra skus.
		mHelper.queryInventoryAsync(true, moreSkus, listener);
	}

	/**
	 * 购买
	 */
	public void buy(String sku, String roleID, String serverID, String extend) {
		// Checks run in this order: network, Play services, helper setup, then isPaying. Each
		// failure before isPaying is reported through payFail.
		if (!Utils.isNetOk()) {
			payFail(context.getString(R.string.net_work_not_available), 0);
			return;
		}

		if (!Utils.isGooglePlayServiceAwailable(context)) {
			payFail(context.getResources().getString(R.string.google_service_error), 0);
			return;
		}

		if (mHelper == null || (mHelper != null && !mHelper.isSetupDone())) {
			onCreate();
			payFail(context.getString(R.string.google_service_unavailable), 0);
			return;
		}
		if (isPaying) {
			PayResult ret = new PayResult();
			ret.setSuc(false);
			ret.setMsg(context.getString(R.string.pay_not_available));
			ret.setErrorType(0);
			FGSDK.getInstances().onPayResult(ret);
			return;
		}
		isPaying = true;
		this.sku = sku;
		this.roleID = roleID;
		this.serverID = serverID;
		this.itemType = "inapp";
		if (!TextUtils.isEmpty(extend)) {
			this.extend = extend;
		} else {
			this.extend = sku;
		}
		MsgLoger.d(TAG, "Buy coins button clicked.");
		MsgLoger.d(TAG, "sku " + sku);
		MsgLoger.d(TAG, "roleID " + roleID);
		MsgLoger.d(TAG, "serverID " + serverID);

		// queryInventory blocks, so it runs on a new thread, and its results return to the UI
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {

				// 查询是否unconsum
				try {
					List<String> skulist = new ArrayList<String>();
					skulist.add(sku);
					final Inventory inventory = mHelper.queryInventory(true, skulist);
					// If the activity is finishing, nothing more is done for this purchase.
					if (context != null && !((Activity) context).isFinishing()) {
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (inventory != null) {
									Purchase gasPurchase = inventory.getPurchase(sku);
									// An owned copy of the sku is consumed first. With
									// isPrevConsume set, the CONSUM_SUCC handler then asks for the
									// order id.
									if (gasPurchase != null) {
										MsgLoger.d(TAG, "I have owend the item. Consuming it.");
										isPrevConsume = true;
										mHelper.consumeAsync(gasPurchase, mConsumeFinishedListener);
									} else {
										MsgLoger.d(TAG, "I have no owend the item");
										isPrevConsume = false;
										getInAppProductOrderId(sku, roleID, serverID);
									}
								} else {
									// A null inventory ends the purchase with error type 0.
									payFail(context.getString(R.string.inapp_billing_fail), 0);
								}
							}
						});
					}
				} catch (Exception e) {
					// A failed query still goes ahead and asks for an order id, without consuming
					// anything first.
					MsgLoger.w(TAG, e.getMessage());
					if (context != null && !((Activity) context).isFinishing()) {
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								isPrevConsume = false;
								getInAppProductOrderId(sku, roleID, serverID);
							}
						});
					}
				}
			}
		}).start();

	}

	/**
	 * Runs once at startup after setup and consumes each stored sku the user still owns, so those
	 * products can be bought again.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			MsgLoger.d(TAG, "Query inventory finished.");
			MsgLoger.d(TAG, "IabResult " + result.getMessage());

			// Have we been disposed of in the meantime? If so, set up again.
			if (mHelper == null || (mHelper != null && !mHelper.isSetupDone())) {
				onCreate();
				return;
			}

			// Is it a failure?
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				return;
			}

			MsgLoger.d(TAG, "Query inventory was successful.");
			// These are the skus saved by getInAppProductList; products outside this list are
			// never consumed here.
			List<String> skuList = PaymentStorage.getSkus();
			/*
			 * Check for items we own. Notice that for each purchase, we check
			 * the developer payload to see if it's correct! See
			 * verifyDeveloperPayload().
			 */
			if (skuList != null) {
				MsgLoger.d(TAG, "skuList:" + skuList.size());
				for (int i = 0; i < skuList.size(); i++) {
					String sku = skuList.get(i);
					// Consume every sku we still own.
					MsgLoger.d(TAG, "SKU " + sku);
					if (inventory != null && (inventory == null || inventory.hasPurchase(sku))) {
						MsgLoger.d(TAG, "SKU " + sku + " has purchased ");
						Purchase purchase = inventory.getPurchase(sku);
						MsgLoger.d(TAG, "Query inventory purchase = " + purchase);
						MsgLoger.d(TAG, "verifyDeveloperPayload = " + verifyDeveloperPayload(purchase));
						if (purchase != null && verifyDeveloperPayload(purchase)) {
							MsgLoger.d(TAG, "We have coins. Consuming it.");
							mHelper.consumeAsync(inventory.getPurchase(sku), mConsumeFinishedListener);
						}
					}

				}
			}
		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// On success, the Play order id, token, sku and package name are copied into a Payparam
		// and saved before anything else runs.
		public void onIabPurchaseFinished(IabResult result, final Purchase purchase) {
			MsgLoger.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

			Payparam payparamt = new Payparam();
			if (result.isSuccess()) {
				payparamt.setSuc(true);
				payparamt.setOrderID(purchase.getOrderId());
				payparamt.setPurchaseToken(purchase.getToken());
				payparamt.setSku(purchase.getSku());
				payparamt.setPackageName(purchase.getPackageName());

				PaymentStorage.savePurchaseInfos(payparamt);
				MsgLoger.d(TAG, "payResult isSuc = " + PaymentStorage.getPurchaseInfos().isSuc());
				MsgLoger.d(TAG, "payResult order id= " + PaymentStorage.getPurchaseInfos().getOrderID());
				MsgLoger.d(TAG, "payResult token = " + PaymentStorage.getPurchaseInfos().getPurchaseToken());
				MsgLoger.d(TAG, "payResult packageName = " + PaymentStorage.getPurchaseInfos().getPackageName());
				MsgLoger.d(TAG, "payResult sku = " + PaymentStorage.getPurchaseInfos().getSku());
			} else {
				MsgLoger.d(TAG, "Purchase fail.");
				complain("Error purchasing: " + result);
				// Response 7 gets the already-owned message with error type 3; any other failure
				// gets error type 0. The error event includes the purchase when one was returned.
				if (result.getResponse() == 7) {
					payFail(context.getString(R.string.inapp_billing_fail_owned), 3);
				} else {
					payFail(context.getString(R.string.inapp_billing_fail), 0);
				}
				// 发送至事件平台
				if (purchase != null) {
					FGAppEvent.logError("Google Purchase Fail", "response:" + result.getResponse() + ",message:"
							+ result.getMessage() + ",purchase:" + JsonUtil.objetcToJson(purchase));
				} else {
					FGAppEvent.logError("Google Purchase Fail", "response:" + result.getResponse() + ",message:"
							+ result.getMessage());
				}
				return;
			}
			// if we were disposed of in the meantime, quit.
			if (mHelper == null) {
				payFail(context.getString(R.string.inapp_billing_fail), 0);
				return;
			}

			MsgLoger.d(TAG, "Purchase successful.");

			// One-time products are consumed at once, while the server notification below runs in
			// parallel. isPrevConsume is already false here, so this consumption does not start a
			// new purchase; subscriptions are not consumed.
			if (itemType.equals("inapp")) {
				MsgLoger.d(TAG, "Purchase is coins. Starting coins consumption.");
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}
			MsgLoger.d(TAG, "order id = " + orderId);
			MsgLoger.e(TAG, "支付成功，去平台服务器通知发货");
			// The receipt is saved before the notification, so verifyReceipt can replay it if
			// delivery is never confirmed; it is removed on a 200 response.
			ReceiptStorage.saveReceipt(purchase, payparamt,orderId, extend);
			getPurchasedInAppProduct(purchase, orderId,payparamt);
		}
	};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			MsgLoger.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
			// if we were disposed of in the meantime, quit.
			if (mHelper == null) {
				return;
			}
			// On success the retry counter is reset and CONSUM_SUCC is posted; on failure the
			// purchase is retried through CONSUM_FAIL after 10 seconds.
			if (result.isSuccess()) {
				consumRetryTimes = 0;
				Message msg = new Message();
				msg.what = CONSUM_SUCC;
				mHandler.sendMessage(msg);
				MsgLoger.d(TAG, "consume success: " + purchase + ", result: " + result);
			} else {
				Message msg = new Message();
				msg.what = CONSUM_FAIL;
				msg.obj = purchase;
				mHandler.sendMessageDelayed(msg, 10 * 1000);
			}
			MsgLoger.d(TAG, "End consumption flow.");
		}
	};

	/** Reads the developer payload of a purchase; every purchase is accepted. **/
	boolean verifyDeveloperPayload(Purchase p) {
		// Reads the payload without checking it.
		String payload = p.getDeveloperPayload();
		return true;
	}

	/**
	 * Only logs; the caller is not told anything.
	 */
	private void complain(String message) {
		MsgLoger.e(TAG, "**** Error: " + message);
	}
	
	/**
	 * 拉取商品列表
	 * 
	 * @param data
	 */
	public void getInAppProductList(JSONObject data) {
		// typeId and serverId stay 0 if the request data lacks them.
		int typeId = 0;
		int serverId = 0;
		try {
			typeId = data.getInt("typeId");
			serverId = data.getInt("serverId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		InAppProductListRequest imp = new InAppProductListRequest();
		imp.setGameid(Constant.getPaymentGameId());
		imp.setServerid(serverId);
		imp.setTypeid(typeId);
		HttpRequest.getInstances().getInAppProducts(imp, new HttpListener() {

			@Override
			public void onResponse(JSONObject jsonObject) {
				MsgLoger.d(TAG, "product list " + jsonObject);
				List<String> skuList = new ArrayList<String>();
				// Each top-level value that is a JSON object adds its "name" as a sku; values of
				// any other kind are skipped.
				Iterator<String> iter = jsonObject.keys();
				while (iter.hasNext()) {
					String key = iter.next();
					JSONObject j = jsonObject.optJSONObject(key);
					if (j != null) {
						skuList.add(j.optString("name"));
					}
				}

				// Saved so that mGotInventoryListener knows which owned products to consume at the
				// next startup.
				PaymentStorage.saveSkus(skuList);// 保存商品sku
				try {
					JSONObject data = new JSONObject();
					// The game receives the sku list as a JSON string under the key "data". A
					// request error is only logged, and no result is sent to the game.
					data.put("data", JsonUtil.objetcToJson(skuList));
					FGSDK.getInstances().onInAppProductListResult(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onErrorResponse(String message) {
				MsgLoger.d(TAG, message);
			}

		});

	}

	/**
	 * 拉取商品订单号
	 * 
	 * @param name   商品唯一标识名称
	 * @param passuid 玩家uid
	 */
	public void getInAppProductOrderId(String name, String passuid, String serviceid) {
		// idRequest is the request that is sent; ll only serves as the outer instance needed to
		// create the inner payload object.
		InAppProductOrderIdRequest idRequest = new InAppProductOrderIdRequest();
		idRequest.setGameid(String.valueOf(Constant.getPaymentGameId()));
		InAppProductOrderIdRequest ll = new InAppProductOrderIdRequest();
		InAppProductOrderIdRequest.OrderIdRequestPayload paylod = ll.new OrderIdRequestPayload();
		paylod.setClientip(Utils.getIp(context)); // 当前IP地址
		paylod.setGameid(String.valueOf(Constant.getPaymentGameId()));// 游戏ID
		paylod.setName(name);// 商品唯一标识
		paylod.setPassuid(passuid);// 用户id
		paylod.setServerid(serviceid);// 服务器id
		paylod.setSource("app"); // 来源，如，app，h5等
		paylod.setCurrency(Constant.CURRENCY);

		MsgLoger.d(TAG, Constant.CURRENCY);

		String params = paylod.params2Json().toString();
		String signStrHash;
		// The signature is an MD5 of the shared key followed by the payload JSON, then
		// RSA-encrypted with the public key. If encryption throws, the request is sent without a
		// signature.
		signStrHash = EncryptUtils.md5(Constant.OAUTH_ENCRYPT_KEY + params);
		try {
			idRequest.setSign(RSAUtils.encrypt2StringByPublicKey(signStrHash.getBytes(), Constant.RSA_PUBLIC_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		idRequest.setData(paylod);
		MsgLoger.e(TAG, "getInAppProductOrderId onRequest " + idRequest.params2String());
		HttpRequest.getInstances().getInAppProductsOrderId(idRequest, new HttpListener() {

			@Override
			public void onResponse(JSONObject jsonObject) {
				MsgLoger.e(TAG, "getInAppProductOrderId onResponse " + jsonObject);
				String statu = jsonObject.optString("code");
				String data = jsonObject.optString("data");
				// On code "200", data is Base64, RSA-decrypted with the public key into JSON whose
				// "orderid" becomes this purchase's server order id.
				if (statu.equals("200")) {
					try {
						byte[] bs = Base64Utils.decode(data);
						MsgLoger.d(TAG, Constant.RSA_PUBLIC_KEY);
						JSONObject jObject = new JSONObject(new String(RSAUtils
								.decryptByPublicKey(bs, Constant.RSA_PUBLIC_KEY), "utf-8"));
						orderId = jObject.optString("orderid");
						MsgLoger.e(TAG, "OrderId = " + orderId);
					} catch (Exception e) {
						MsgLoger.w(TAG, e);
						payFail(context.getString(R.string.get_order_fail), 0);
						return;
					}
					MsgLoger.e(TAG, "sku = " + sku);
					if (!mHelper.isSetupDone()) {
						init();
					}
					if (itemType.equals("inapp")) {
						// The developer payload is the user's open id, a "|" separator, then the
						// server order id, which ties the Play purchase to the server order. Its
						// result arrives in mPurchaseFinishedListener.
						mHelper.launchPurchaseFlow((Activity) context, sku, RC_REQUEST, mPurchaseFinishedListener,
								UTokenStorage.getOpenId() + "|" + orderId);
					} else {
						mHelper.launchSubscriptionPurchaseFlow((Activity) context, sku, RC_REQUEST,
								mPurchaseFinishedListener, UTokenStorage.getOpenId() + "|" + orderId);
					}
					
					FGAppEvent.eventNameInitialtedCheckout(orderId, itemType, sku);
 					
				} else {// 服务器返回失败
					try {
						// A numeric error code becomes the error type; for example, "403" gives
						// type 403, and a non-numeric code falls back to 0.
						payFail(context.getString(R.string.get_order_fail), Integer.parseInt(statu));
					} catch (Exception e) {
						e.printStackTrace();
						payFail(context.getString(R.string.get_order_fail), 0);
					}
				}
			}

			@Override
			public void onErrorResponse(String message) {
				MsgLoger.e(TAG, "onErrorResponse " + message);
				payFail(context.getString(R.string.get_order_fail), 0);
				FGAppEvent.logError(Constant.getPaymentIndexUrl() + "/google-pay/get-orderid",
						"getInAppProductsOrderId:" + message);
			}
		});
	}

	/**
	 * Set while a purchase is in progress and cleared by payFail and paySuccess; buy and
	 * subscriptionPurchase refuse to start while it is set.
	 */
	boolean isPaying = false;

	/**
	 * Clears isPaying at once, then reports the failure on the UI thread. It does nothing more
	 * when context is null.
	 */
	private void payFail(final String msg, final int type) {
		isPaying = false;
		if (context != null) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// 发送消息
					PayResult ret = new PayResult();
					ret.setSuc(false);
					ret.setMsg(msg);
					ret.setErrorType(type);
					FGSDK.getInstances().onPayResult(ret);
				}
			});
		}
	}

	/**
	 * Unlike payFail, it reports on whatever thread calls it, which here is the HTTP callback.
	 */
	private void paySuccess(String orderId) {
		isPaying = false;
		PayResult ret = new PayResult();
		ret.setSuc(true);
		ret.setOrderId(orderId);
		FGSDK.getInstances().onPayResult(ret);
	}

	/**
	 * Consumption results go through mConsumeFinishedListener, so while isPrevConsume is true a
	 * success here also starts a purchase of the stored sku.
	 */
	public void consum(Purchase purchase) {
		MsgLoger.d(TAG, "");
		mHelper.consumeAsync(purchase, mConsumeFinishedListener);
	}

	/**
	 * 商品支付成功回调服务器
	 * 
	 * @param orderId   订单ID
	 * 
	 */
	public void getPurchasedInAppProduct(final Purchase purchase, final String orderId, final Payparam payparamt) {
		InAppProductPayNotifyRequest idRequest = new InAppProductPayNotifyRequest();
		idRequest.setGameid(Constant.getPaymentGameId());
		InAppProductPayNotifyRequest s = new InAppProductPayNotifyRequest();
		InAppProductPayNotifyRequest.RequestPayload payload = s.new RequestPayload();
		payload.setOrderid(orderId);
		payload.setOrderno(payparamt.getOrderID());
		payload.setPackageName(payparamt.getPackageName());
		payload.setProductId(payparamt.getSku());
		payload.setPurchaseToken(payparamt.getPurchaseToken());
		idRequest.setData(payload);
		idRequest.setExtend(this.extend);

		String signStrHash;
		try {
			String params = payload.params2Json().toString();
			signStrHash = EncryptUtils.md5(Constant.OAUTH_ENCRYPT_KEY + params);
			MsgLoger.e(TAG, "sign before encryption " + signStrHash);
			idRequest.setSign(RSAUtils.encrypt2StringByPublicKey(signStrHash.getBytes(), Constant.RSA_PUBLIC_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		MsgLoger.e(TAG, "InAppProductPayNotify onRequest " + idRequest.params2String());
		HttpRequest.getInstances().inAppProductsNotify(idRequest, new HttpListener() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				MsgLoger.e(TAG, "getPurchasedInAppProduct onResponse " + jsonObject);
				// The shared sku and orderId fields are updated so that purchaseLogEvent and later
				// steps refer to this purchase, including retried ones.
				sku = purchase.getSku();
				MSDKInAppBillingImpl.this.orderId = orderId;
				String statu = jsonObject.optString("code");
				String data = jsonObject.optString("data");
				if (statu.equals("200")) {
					try {
						// On "200", the stored receipt is removed and the retry counter reset
						// before the response is decoded.
						ReceiptStorage.removeReceipt(orderId);
						retryTimes = 0;
						byte[] bs = Base64Utils.decode(data);
						JSONObject jObject = new JSONObject(new String(RSAUtils
								.decryptByPublicKey(bs, Constant.RSA_PUBLIC_KEY), "utf-8"));

						// The decrypted "recharge" value is what the game receives as the order id
						// on success.
						String orderId = jObject.optString("recharge");
						MsgLoger.e(TAG, "jsonObject = " + jObject);
						MsgLoger.e(TAG, "recharge = " + orderId);
						MsgLoger.d(TAG, "call game back success!");
						paySuccess(orderId);
						// purchaseLogEvent runs a blocking inventory query on this callback's
						// thread.
						purchaseLogEvent(payparamt.getSku());
					} catch (Exception e) {
						e.printStackTrace();
						MsgLoger.e(TAG, "error", e);
					}

				} else {
					MsgLoger.e(TAG, statu + " 异常，联系客服");
					// Code "207" is final and sends the user to customer service; any other
					// non-200 code retries through ADD_COINS after 5 seconds. A transport error
					// below fails without any retry.
					if (!statu.equals("207")) {// 服务器未通知到游戏
						rollCallGameBackImp(orderId, purchase, payparamt);
					} else {// 兑换码不可用，告诉用户联系客服
						payFail(context.getString(R.string.contact_customer_service), 1);
					}
				}
			}

			@Override
			public void onErrorResponse(String message) {
				MsgLoger.d(TAG + "-onErrorResponse", "" + message);
				payFail(context.getString(R.string.contact_customer_service), 1);
				FGAppEvent.logError(Constant.getPaymentIndexUrl() + "/google-pay/get-orderid",
						"getPurchasedInAppProduct:" + message);
			}
		});
	}

	public void verifyReceipt() {
		// Loads the stored receipts and replays them one by one, starting from
		// currentReceiptPosition; with none stored, nothing happens.
		receipts = ReceiptStorage.getPayloadList();
		MsgLoger.d(TAG, "start verify receipts size " + (receipts == null ? 0 : receipts.size()));
		if (receipts != null && receipts.size() > 0) {
			MsgLoger.d(TAG, "verifyReceipt receipts position " + currentReceiptPosition);
			reGetPurchasedInAppProduct();
		}
	}

	/**
	 * 将本地保存的收据重新通知服务器
	 */
	public void reGetPurchasedInAppProduct() {
		// receipts must be loaded and currentReceiptPosition must be inside the list, as
		// verifyReceipt and the retry path ensure.
		final Receipt receipt = receipts.get(currentReceiptPosition);
		InAppProductPayNotifyRequest idRequest = new InAppProductPayNotifyRequest();
		idRequest.setGameid(Constant.getPaymentGameId());
		InAppProductPayNotifyRequest s = new InAppProductPayNotifyRequest();
		InAppProductPayNotifyRequest.RequestPayload payload = s.new RequestPayload();
		payload.setOrderid(receipt.getOrderId());
		payload.setOrderno(receipt.getPayparam().getOrderID());
		payload.setPackageName(receipt.getPayparam().getPackageName());
		payload.setProductId(receipt.getPayparam().getSku());
		payload.setPurchaseToken(receipt.getPayparam().getPurchaseToken());
		idRequest.setData(payload);
		// Uses the saved extend, or the purchase's sku when that is empty, as
		// getPurchasedInAppProduct does.
		if (!TextUtils.isEmpty(receipt.getExtend())) {
			idRequest.setExtend(receipt.getExtend());
		} else {
			idRequest.setExtend(receipt.getPurchase().getSku());
		}
		String signStrHash;
		try {
			String params = payload.params2Json().toString();
			signStrHash = EncryptUtils.md5(Constant.OAUTH_ENCRYPT_KEY + params);
			MsgLoger.e(TAG, "sign before encryption " + signStrHash);
			idRequest.setSign(RSAUtils.encrypt2StringByPublicKey(signStrHash.getBytes(), Constant.RSA_PUBLIC_KEY));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		MsgLoger.e(TAG, "InAppProductPayNotifyRequest " + idRequest.params2String());
		HttpRequest.getInstances().inAppProductsNotify(idRequest, new HttpListener() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				MsgLoger.e(TAG, "getPurchasedInAppProduct onResponse " + jsonObject);
				String statu = jsonObject.optString("code");
				String data = jsonObject.optString("data");
				if (statu.equals("200")) {
					try {
						byte[] bs = Base64Utils.decode(data);
						JSONObject jObject = new JSONObject(new String(RSAUtils
								.decryptByPublicKey(bs, Constant.RSA_PUBLIC_KEY), "utf-8"));

						String orderId = jObject.optString("recharge");
						MsgLoger.e(TAG, "jsonObject = " + jObject);
						MsgLoger.e(TAG, "recharge = " + orderId);
						MsgLoger.d(TAG, "verifyReceipt " + currentReceiptPosition + " success!");
						// Each replayed receipt that succeeds is reported to the game as its own
						// successful payment and then deleted from storage.
						paySuccess(orderId);
						purchaseLogEvent(receipt.getPayparam().getSku());
						ReceiptStorage.removeReceipt(receipt.getOrderId());
						receiptRetryTimes = 0;
						// The next receipt is sent only after this one succeeds, so one request
						// runs at a time. With three receipts that all succeed, positions 0, 1 and
						// 2 are sent, then the position resets to 0.
						currentReceiptPosition++;
						if (currentReceiptPosition < receipts.size()) {
							Receipt nextReceipt = receipts.get(currentReceiptPosition);
							MsgLoger.d(TAG, "upload local receipt position " + currentReceiptPosition);
							reGetPurchasedInAppProduct();
						} else {
							currentReceiptPosition = 0;
						}
					} catch (Exception e) {
						e.printStackTrace();
						MsgLoger.e(TAG, "error", e);
					}
				} else {
					MsgLoger.e(TAG, statu + " 异常，联系客服");
					if (!statu.equals("207")) {// 服务器未通知到游戏
						// Retries the same receipt after 5 seconds through RE_ADD_COINS.
						verifyReceiptRollCallGameBackImp(currentReceiptPosition);
					} else {// 兑换码不可用，告诉用户联系客服
						payFail(context.getString(R.string.contact_customer_service), 1);
					}
				}
			}

			@Override
			public void onErrorResponse(String message) {
				// A transport error only logs, which stops the chain at this receipt until
				// verifyReceipt is called again.
				MsgLoger.d(TAG + "-onErrorResponse", "" + message);
			}
		});
	}

	private void verifyReceiptRollCallGameBackImp(int currentReceiptPosition) {
		Message msg = new Message();
		// The Integer in obj lets the RE_ADD_COINS handler tell this message apart from others;
		// the position it uses is the field.
		msg.obj = currentReceiptPosition;
		msg.what = RE_ADD_COINS;
		mHandler.sendMessageDelayed(msg, 5 * 1000);// 5秒
	}

	/**
	 * The Payparam is stored as JSON in the Bundle and the Purchase in obj, so the handler can
	 * rebuild the notification 5 seconds later.
	 */
	private void rollCallGameBackImp(String orderId, Purchase purchase, Payparam payParam) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("orderId", orderId);
		bundle.putString(ADD_COINS_BUNDLE, payParam.params2Json().toString());
		msg.setData(bundle);
		msg.obj = purchase;
		msg.what = ADD_COINS;
		mHandler.sendMessageDelayed(msg, 5 * 1000);// 5秒
	}

	private void purchaseLogEvent(final String sku) {
		MsgLoger.d(TAG, "begin purchaseLogEvent report.");
		try {
			List<String> skus = new ArrayList<String>();
			skus.add(sku);
			MsgLoger.e(TAG, "queryInventory sku  =  " + sku);
			// Blocks while it queries Play for this sku's details to find the real price and
			// currency.
			Inventory inventory = mHelper.queryInventory(true, skus);
			if (inventory == null) {
				MsgLoger.e(TAG, "purchaseLogEvent inventory is null ");
				FGAppEvent.eventPurchased("USD", itemType, sku, 0.0, orderId);
			} else {
				SkuDetails skuDetails = inventory.getSkuDetails(sku);
				if (skuDetails != null) {

					JSONObject json = new JSONObject(skuDetails.getmJson());

					String currency = json.getString("price_currency_code");
					// Prices come in micros, so 990000 is reported as 0.99 in the product's
					// currency.
					long priceAmountMicros = json.getLong("price_amount_micros");
					MsgLoger.e(TAG, "purchased type " + skuDetails.getType());
					MsgLoger.e(TAG, "purchased currency " + currency);
					MsgLoger.e(TAG, "purchased price " + skuDetails.getPrice());
					MsgLoger.e(TAG, "purchased sku " + skuDetails.getSku());
					MsgLoger.e(TAG, "purchased skuDetails " + skuDetails.toString());
					FGAppEvent.eventPurchased(currency, skuDetails.getType(), skuDetails.getSku(),
							((double) priceAmountMicros) / 1000000, orderId);
				} else {
					// When the inventory or details are missing, or anything throws, the event is
					// logged as "USD" with price 0.0, the current itemType and the server order
					// id.
					FGAppEvent.eventPurchased("USD", itemType, sku, 0.0, orderId);
				}
			}
		} catch (Exception e) {
			FGAppEvent.eventPurchased("USD", itemType, sku, 0.0, orderId);
			e.printStackTrace();
		}
	}

	/**
	 * 支付异常事件上报
	 * 
	 * @param api         异常接口
	 * @param description 异常描述
	 * @param orderId     生成的服务端订单号(支付初始化时获取)
	 * @param orderNo     渠道订单号
	 */
	private void logPayError(String api, String description, String orderId, String orderNo) {
		// Collects the four values into a map for FGAppEvent.logPayError.
		Map<String, Object> param = new HashMap<>();
		param.put("description", description);
		param.put("api", api);
		param.put("orderId", orderId);
		param.put("orderNo", orderNo);
		FGAppEvent.logPayError(param);

	}
}
