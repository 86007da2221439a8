package com.skplanet.dodo.pdu;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for OneStore IAP's payment answer (the OneStore IAP library is not served): result.code
 * "0000" is a paid purchase.
 */
public class Response {
    public final Result result = new Result();

    public static class Result {
        public String code;
        public String message;
        public String txid;
        public String receipt;
        public final List<Product> product = new ArrayList<>();
    }

    public static class Product {
        public String id;

        public Product(String id) {
            this.id = id;
        }
    }

    @Override
    public String toString() {
        return "{\"result\":{\"code\":\"" + result.code + "\",\"message\":\"" + result.message + "\",\"txid\":\"" + result.txid + "\",\"receipt\":\"" + result.receipt + "\"}}";
    }
}
