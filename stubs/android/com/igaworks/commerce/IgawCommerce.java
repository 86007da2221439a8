package com.igaworks.commerce;

/**
 * Stand-in for IGAWorks' commerce constants (not served).
 */
public class IgawCommerce {
    public enum Currency { KR_KRW }

    public enum IgawPaymentMethod { MobilePayment }
}
