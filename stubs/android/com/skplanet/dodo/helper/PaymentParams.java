package com.skplanet.dodo.helper;

/**
 * Stand-in for OneStore IAP's payment request (the OneStore IAP library is not served).
 */
public class PaymentParams {
    public final String appId;
    public final String productId;
    public final String bpInfo;

    private PaymentParams(String appId, String productId, String bpInfo) {
        this.appId = appId;
        this.productId = productId;
        this.bpInfo = bpInfo;
    }

    public static class Builder {
        private final String appId;
        private final String productId;
        private String bpInfo;

        public Builder(String appId, String productId) {
            this.appId = appId;
            this.productId = productId;
        }

        public Builder addBpInfo(String bpInfo) {
            this.bpInfo = bpInfo;
            return this;
        }

        public PaymentParams build() {
            return new PaymentParams(appId, productId, bpInfo);
        }
    }
}
