// Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing, not served on Maven Central).
// A plain local store: it sells any product id, keeps bought items until consumed, and answers UNPAID:
// the purchase sheet pays nothing unless a test replaces `sheet` with its own answer.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    /**
     * What the store's purchase sheet answers for one billing flow; bought purchases go into {@code bought}.
     * A null answer leaves the sheet open: no update is sent.
     */
    public interface PurchaseSheet {
        BillingResult answer(BillingFlowParams params, List<Purchase> bought);
    }

    /** No one pays here: the sheet declines every purchase. */
    public static volatile PurchaseSheet sheet = new PurchaseSheet() {
        @Override
        public BillingResult answer(BillingFlowParams params, List<Purchase> bought) {
            return BillingResult.of(BillingResponseCode.ERROR, "not paid");
        }
    };

    /** Items bought and not consumed yet (the store's record for this device). */
    public static final List<Purchase> owned = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * Context is ignored; the public client binds to the Play Store service through it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing; the public builder records support for pending purchases, which recent
         * library versions require before build().
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Always succeeds and never calls onBillingServiceDisconnected; the public client connects to
     * the Play Store and can fail or lose the link.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.OK, ""));
            }
        });
    }

    /**
     * Any requested id gets a detail; the public client returns only products set up for the app,
     * with prices.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener l) {
        final List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.products) {
            found.add(new ProductDetails(p.productId));
        }
        final BillingResult r = ready ? BillingResult.of(BillingResponseCode.OK, "") : BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        main.post(new Runnable() {
            @Override
            public void run() {
                l.onProductDetailsResponse(r, ready ? found : new ArrayList<ProductDetails>());
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, final BillingFlowParams params) {
        if (!ready) return BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        for (Purchase p : owned) {
            if (p.getProducts().contains(params.productDetails().getProductId()))
                return BillingResult.of(BillingResponseCode.ITEM_ALREADY_OWNED, "owned");
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                List<Purchase> bought = new ArrayList<>();
                BillingResult r = sheet.answer(params, bought);
                if (r == null) return;
                if (r.getResponseCode() == BillingResponseCode.OK) owned.addAll(bought);
                listener.onPurchasesUpdated(r, r.getResponseCode() == BillingResponseCode.OK ? bought : null);
            }
        });
        return BillingResult.of(BillingResponseCode.OK, "");
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener l) {
        Purchase hit = null;
        for (Purchase p : owned) {
            if (p.getPurchaseToken().equals(params.purchaseToken)) hit = p;
        }
        if (hit != null) owned.remove(hit);
        final BillingResult r = hit != null ? BillingResult.of(BillingResponseCode.OK, "")
                : BillingResult.of(BillingResponseCode.ITEM_NOT_OWNED, "not owned");
        main.post(new Runnable() {
            @Override
            public void run() {
                l.onConsumeResponse(r, params.purchaseToken);
            }
        });
    }

    /**
     * The type is ignored, so items and subscriptions come back together; the public client
     * returns only purchases of that type.
     */
    public void queryPurchasesAsync(String productType, final PurchasesResponseListener l) {
        final List<Purchase> list = new ArrayList<>(owned);
        main.post(new Runnable() {
            @Override
            public void run() {
                l.onQueryPurchasesResponse(BillingResult.of(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED, ""), list);
            }
        });
    }
}
