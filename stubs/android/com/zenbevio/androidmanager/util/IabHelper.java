package com.zenbevio.androidmanager.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the Google Play billing helper (Google Play billing is not served). Setup succeeds
 * and every call answers at once. A purchase answers unpaid (response 1, cancelled) unless paid is
 * set, which only tests do; a paid purchase is owned until it is consumed.
 */
public class IabHelper {
    public static boolean paid = false;
    private static final Inventory owned = new Inventory();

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
        Log.d("IabHelper", "launchPurchaseFlow " + sku + " paid=" + paid);
        if (!paid) {
            listener.onIabPurchaseFinished(new IabResult(1, "User canceled."), null);
            return;
        }
        Purchase purchase = new Purchase(sku, "GPA." + UUID.randomUUID(), extraData, UUID.randomUUID().toString());
        owned.purchases.put(sku, purchase);
        listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        boolean consumed = purchase != null && owned.purchases.remove(purchase.getProductId()) != null;
        listener.onConsumeFinished(purchase, consumed ? new IabResult(0, "Successful consume") : new IabResult(8, "Item not owned"));
    }
}
