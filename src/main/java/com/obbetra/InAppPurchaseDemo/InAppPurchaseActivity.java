/*
 * Connects to Play Billing, then asks for the product's details and for existing purchases. The
 * details answer enables buying, and purchase answers from either the query or the buy flow go
 * through handlePurchases, which acknowledges and shows the state. Billing callbacks may arrive
 * off the UI thread, so every view change is posted with runOnUiThread. The connection is closed
 * in onDestroy.
 */
package com.obbetra.InAppPurchaseDemo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import app.ads.AppUtils;
import com.obbetra.R;

import java.util.Collections;
import java.util.List;

/**
 * Offers the one in-app product through Play Billing. The product counts as bought only while
 * billing reports a PURCHASED purchase of it; nothing is stored here.
 */
public class InAppPurchaseActivity extends AppCompatActivity implements View.OnClickListener, PurchasesUpdatedListener {

    public Activity activity;
    public TextView tvProduct;
    public TextView tvStatus;
    public Button btnBuy;

    public BillingClient billingClient;
    public String productId;
    // Set only from billing's product answer; Buy does nothing while it is null.
    public SkuDetails skuDetails;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_purchase);
        activity = this;

        AppUtils.setupToolbar(activity, "In-App Purchase");

        tvProduct = (TextView) findViewById(R.id.tvProduct);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        btnBuy = (Button) findViewById(R.id.btnBuy);
        btnBuy.setOnClickListener(this);

        // The product id comes from resources and is the only one queried or matched.
        productId = getString(R.string.in_app_product_id);
        tvProduct.setText(productId);
        tvStatus.setText(R.string.billing_connecting);

        // Pending-purchase support must be enabled before billing will build a client.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    showStatus(R.string.billing_unavailable);
                    return;
                }
                // Both queries need the finished connection, so they start only after setup
                // succeeds.
                queryProduct();
                // Re-reads earlier purchases on every start, so a bought product shows as done
                // without anything being stored.
                billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                            handlePurchases(purchases);
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clears the details so Buy does nothing until a new connection answers again.
                skuDetails = null;
                showStatus(R.string.billing_unavailable);
            }
        });
    }

    public void queryProduct() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(productId))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, final List<SkuDetails> list) {
                // A failed query, or a product billing does not know, leaves skuDetails null.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null || list.isEmpty()) {
                    showStatus(R.string.product_unavailable);
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        skuDetails = list.get(0);
                        tvProduct.setText(skuDetails.getTitle() + "\n" + skuDetails.getPrice());
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBuy:
                if (skuDetails == null)
                    break;
                BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                // This result only says whether the flow opened; the outcome arrives in
                // onPurchasesUpdated.
                BillingResult billingResult = billingClient.launchBillingFlow(activity, params);
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK)
                    showStatus(R.string.purchase_failed);
                break;
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A user's cancel is silent; any other failure shows the error.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null)
            handlePurchases(purchases);
        else if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.USER_CANCELED)
            showStatus(R.string.purchase_failed);
    }

    /**
     * Shows the state of this product's purchase. A PURCHASED one that is not yet acknowledged is
     * acknowledged, as billing refunds it otherwise after three days.
     */
    public void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            // Purchases of other products are skipped.
            if (!purchase.getSkus().contains(productId))
                continue;
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // Acknowledging runs in the background while the status updates at once.
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
                    billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            // One that fails stays unacknowledged and is acknowledged on the next start.
                        }
                    });
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvStatus.setText(R.string.purchase_done);
                        // The button is disabled so the one-time product cannot be bought twice.
                        btnBuy.setEnabled(false);
                    }
                });
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                // A pending purchase leaves Buy enabled and is not acknowledged until billing
                // reports it PURCHASED.
                showStatus(R.string.purchase_pending);
            }
        }
    }

    /**
     * Callable from any thread; the text is set on the UI thread.
     */
    public void showStatus(final int status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvStatus.setText(status);
            }
        });
    }

    @Override
    public void onDestroy() {
        billingClient.endConnection();
        super.onDestroy();
    }
}
