package com.zenbevio.androidmanager.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the Google Play billing helper (Google Play billing is not served). Setup, the
 * inventory and consuming answer at once. A purchase opens the store's purchase screen, an Intent
 * of the stand-in's own action; when its result comes back to handleActivityResult, the purchase
 * answers unpaid (response 1, cancelled) unless paid is set, which only tests do. A paid purchase
 * is owned until it is consumed.
 */
public class IabHelper {
    public static final String ACTION_PURCHASE = "com.zenbevio.androidmanager.util.stub.PURCHASE";
    public static boolean paid = false;
    private static final Inventory owned = new Inventory();
    private int purchaseRequestCode = -1;
    private OnIabPurchaseFinishedListener purchaseListener;
    private String purchaseSku;
    private String purchasePayload;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), owned);
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        purchaseRequestCode = requestCode;
        purchaseListener = listener;
        purchaseSku = sku;
        purchasePayload = extraData;
        act.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra("sku", sku), requestCode);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != purchaseRequestCode) {
            return false;
        }
        purchaseRequestCode = -1;
        Log.d("IabHelper", "purchase " + purchaseSku + " paid=" + paid);
        if (!paid) {
            purchaseListener.onIabPurchaseFinished(new IabResult(1, "User canceled."), null);
            return true;
        }
        Purchase purchase = new Purchase(purchaseSku, "GPA." + UUID.randomUUID(), purchasePayload, UUID.randomUUID().toString());
        owned.purchases.put(purchaseSku, purchase);
        purchaseListener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
        return true;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        boolean consumed = purchase != null && owned.purchases.remove(purchase.getProductId()) != null;
        listener.onConsumeFinished(purchase, consumed ? new IabResult(0, "Successful consume") : new IabResult(8, "Item not owned"));
    }
}
