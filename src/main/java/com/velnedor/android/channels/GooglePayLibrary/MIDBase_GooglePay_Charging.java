package com.velnedor.android.channels.GooglePayLibrary;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.Pay.MIDChargeReportResults;
import com.velnedor.sdk.base.bean.MIDChargeInfo;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * Google Play Billing for the OverseaGlobal channel: buys the product of the order the SDK has just
 * placed, reports the purchase to the billing server (/api/v2/sdk/order/callback) and consumes it
 * once the server confirms it. Purchases left unconfirmed are reported again by queryPurchases.
 */
public class MIDBase_GooglePay_Charging {
    private static final String TAG = "MIDBaseSDKLog";
    /**
     * These are the values passed as type to MIDBaseSDKPayCallBack.
     */
    public static final int PAY_SUCCESS = 1;
    public static final int PAY_FAIL = 0;
    public static final int PAY_NOT_CONFIRMED = -4;
    public static final int PAY_CANCEL = 2;
    public static final int PAY_PENDING = 3;
    /**
     * The channel name sent with every report.
     */
    private static final String PAY_CHANNEL = "googleplay";

    private BillingClient billingClient;
    private MIDBaseGooglePaymentListener paymentListener;
    /**
     * Set by Analysis_ChargrInfo; Pay uses productId when no sku is given, and report falls back
     * to orderId when a fresh purchase carries no profile id.
     */
    private String productId;
    private String orderId;

    /**
     * Billing calls this for the outcome of each flow launched on this client.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
            Logs.i(TAG, " GooglePay onPurchasesUpdated code = " + result.getResponseCode() + " " + result.getDebugMessage());
            // OK with a null or empty list falls through to the last branch and is reported as
            // PAY_FAIL.
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
                for (Purchase purchase : purchases) {
                    // A purchase not yet PURCHASED is only announced as PAY_PENDING with its
                    // Google order id; it is not reported, so the server hears of it only when a
                    // later queryPurchases finds it PURCHASED.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        report(purchase, true);
                    } else {
                        // The listener receives the Google order id here, not the SDK's own order
                        // id.
                        callBack(PAY_PENDING, "pending", purchase.getOrderId());
                    }
                }
            } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // A cancel carries an empty info string.
                callBack(PAY_CANCEL, result.getDebugMessage(), "");
            } else {
                callBack(PAY_FAIL, result.getDebugMessage(), "");
            }
        }
    };

    public void Init() {
        // Needs the collector's activity to be set already; enablePendingPurchases lets the flow
        // return purchases that are still pending.
        billingClient = BillingClient.newBuilder(MIDBaseDataCollector.getInstance().getmActivity())
                .setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        // Only opens the connection ahead of use; with failToListener false, a failed setup is
        // just logged.
        connect(null, false);
    }

    public void setPaymentListener(MIDBaseGooglePaymentListener listener) {
        paymentListener = listener;
    }

    /**
     * Keeps the Google product id of the order: "productId" of the server's channel object, else the
     * order's prop id.
     */
    public boolean Analysis_ChargrInfo(JSONObject channelData) {
        // Example: channelData {"productId":"gem_100"} gives gem_100. With channelData null, or
        // with no productId key, optString yields "", so the charge info's prop id is used
        // instead.
        MIDChargeInfo chargeInfo = MIDBaseDataCollector.getInstance().getChargeInfo();
        productId = channelData == null ? "" : channelData.optString("productId");
        if (MIDSDKUtils.isEmpty(productId) && chargeInfo != null)
            productId = chargeInfo.getPropId();
        // Empty when there is no charge info, in which case report has no order id to fall back
        // on.
        orderId = chargeInfo == null ? "" : chargeInfo.getOrderId();
        // False when neither source gave a product id; Pay would then report PAY_FAIL.
        return !MIDSDKUtils.isEmpty(productId);
    }

    public void Pay(String sku) {
        // A non-empty sku overrides the product id kept by Analysis_ChargrInfo.
        final String id = MIDSDKUtils.isEmpty(sku) ? productId : sku;
        if (MIDSDKUtils.isEmpty(id) || billingClient == null) {
            callBack(PAY_FAIL, "no product", "");
            return;
        }
        // failToListener true, so a failed billing setup reaches the listener as PAY_FAIL.
        connect(new Runnable() {
            @Override
            public void run() {
                // Asks for exactly one in-app product with the chosen id.
                QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(
                        QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(BillingClient.ProductType.INAPP).build())).build();
                billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult result, List<ProductDetails> list) {
                        // An unknown product id comes back as an empty list and ends the payment
                        // as PAY_FAIL.
                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null || list.isEmpty()) {
                            callBack(PAY_FAIL, result.getDebugMessage(), "");
                            return;
                        }
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(Collections.singletonList(
                                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(list.get(0)).build()))
                                .setObfuscatedAccountId(MIDBaseDataCollector.getInstance().getUserInfo().getUserID())
                                .setObfuscatedProfileId(orderId)
                                .build();
                        // A failure here only means the flow did not open; the purchase outcome
                        // itself arrives in purchasesUpdatedListener.
                        BillingResult launch = billingClient.launchBillingFlow(MIDBaseDataCollector.getInstance().getmActivity(), flowParams);
                        if (launch.getResponseCode() != BillingClient.BillingResponseCode.OK)
                            callBack(PAY_FAIL, launch.getDebugMessage(), "");
                    }
                });
            }
        }, true);
    }

    /** Reports the owned purchases that were never confirmed (app closed, network lost) and consumes them. */
    public void queryPurchases() {
        // Does nothing before Init has created the client.
        if (billingClient == null) return;
        connect(new Runnable() {
            @Override
            public void run() {
                billingClient.queryPurchasesAsync(BillingClient.ProductType.INAPP, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                        // A failed query is dropped without notice.
                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
                        for (Purchase purchase : purchases) {
                            // Pending purchases are skipped and are picked up by a later query
                            // once they are PURCHASED.
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                                report(purchase, false);
                        }
                    }
                });
            }
        }, false);
    }

    /** Names not known here are ignored. */
    public String Channel_Spreads(String... args) {
        // Only the first argument is logged.
        Logs.i(TAG, " GooglePay Channel_Spreads " + (args == null || args.length == 0 ? "" : args[0]));
        return null;
    }

    private void report(final Purchase purchase, final boolean notify) {
        // Recovers the SDK order id stored in the purchase at launch; for example, a profile id of
        // "A1" is used as the order directly.
        String order = purchase.getAccountIdentifiers() == null ? null : purchase.getAccountIdentifiers().getObfuscatedProfileId();
        // Without a stored profile id, a fresh purchase uses the current orderId and a restored
        // one sends "".
        if (MIDSDKUtils.isEmpty(order)) order = notify ? orderId : "";
        JSONObject data = new JSONObject();
        try {
            // The server receives Google's original purchase JSON and its signature; a
            // JSONException is only printed, and the report still goes out.
            data.put("purchaseData", purchase.getOriginalJson());
            data.put("signature", purchase.getSignature());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The Google order id and the mode, "pay" or "restore", go with the SDK order id and
        // channel name.
        new MIDChargeReportResults(MIDBaseDataCollector.getInstance().getmActivity()).SendReportResults(order, PAY_CHANNEL, "",
                purchase.getOrderId(), notify ? "pay" : "restore", data, new MIDChargeReportResults.MIDReportResults_Listener() {
                    @Override
                    public void MIDReportResults(String status, String errorCode, String errorDesc, JSONObject res) {
                        Logs.i(TAG, " GooglePay report status = " + status + " errorCode = " + errorCode + " res = " + res);
                        // Consuming only after status "1" leaves an unconfirmed purchase owned, so
                        // queryPurchases finds it and reports it again.
                        if ("1".equals(status)) {
                            billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                                    new ConsumeResponseListener() {
                                        @Override
                                        public void onConsumeResponse(BillingResult result, String token) {
                                            // The consume result is only logged; it does not
                                            // change what the listener hears.
                                            Logs.i(TAG, " GooglePay consume code = " + result.getResponseCode());
                                        }
                                    });
                            // The listener hears PAY_SUCCESS as soon as the server confirms,
                            // without waiting for the consume to finish.
                            if (notify) callBack(PAY_SUCCESS, errorDesc, purchase.getOrderId());
                        } else if (notify) {
                            // A restored purchase the server refuses stays owned and is retried by
                            // the next queryPurchases, silently.
                            callBack(PAY_NOT_CONFIRMED, errorDesc, purchase.getOrderId());
                        }
                    }
                });
    }

    /**
     * billingClient must be non-null; Init creates it, and Pay and queryPurchases check for it
     * before calling here.
     */
    private void connect(final Runnable then, final boolean failToListener) {
        if (billingClient.isReady()) {
            // When the client is already connected, then runs at once on the caller's thread.
            if (then != null) then.run();
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                Logs.i(TAG, " GooglePay setup code = " + result.getResponseCode());
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (then != null) then.run();
                } else if (failToListener) {
                    // Only Pay asks for this, so its listener always hears of a failed setup.
                    callBack(PAY_FAIL, result.getDebugMessage(), "");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logged; the next connect call finds the client not ready and starts a new
                // connection.
                Logs.i(TAG, " GooglePay disconnected");
            }
        });
    }

    private void callBack(int type, String message, String info) {
        // With no listener set, the result is dropped.
        if (paymentListener != null) paymentListener.MIDBaseSDKPayCallBack(type, message, info);
    }
}
