package com.zenbevio.androidmanager.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Play billing helper's inventory (Google Play billing is not served): the
 * purchases owned and not consumed yet, by product id.
 */
public class Inventory {
    final Map<String, Purchase> purchases = new HashMap<>();

    public Purchase getPurchase(String productId) {
        return purchases.get(productId);
    }
}
