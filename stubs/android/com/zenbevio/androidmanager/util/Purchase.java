package com.zenbevio.androidmanager.util;

/**
 * Stand-in for the Google Play billing helper's purchase (Google Play billing is not served).
 */
public class Purchase {
    private final String productId;
    private final String orderId;
    private final String developerPayload;
    private final String token;

    Purchase(String productId, String orderId, String developerPayload, String token) {
        this.productId = productId;
        this.orderId = orderId;
        this.developerPayload = developerPayload;
        this.token = token;
    }

    public String getProductId() { return productId; }
    public String getOrderId() { return orderId; }
    public String getDeveloperPayload() { return developerPayload; }
    public String getToken() { return token; }

    /**
     * The JSON is rebuilt here from three fields only; the billing helper's purchase returns the
     * JSON Google Play sent, unchanged.
     */
    public String getOriginalJson() {
        return "{\"orderId\":\"" + orderId + "\",\"productId\":\"" + productId + "\",\"purchaseToken\":\"" + token + "\"}";
    }

    @Override
    public String toString() {
        return "Purchase:" + getOriginalJson();
    }
}
