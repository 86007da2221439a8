package com.skplanet.dodo;

import android.content.Context;
import android.util.Log;

import com.skplanet.dodo.helper.PaymentParams;
import com.skplanet.dodo.pdu.Response;

import java.util.UUID;

/**
 * Stand-in for OneStore's IAP library (not served). A payment request answers at once: unpaid
 * (code "9100", cancelled) unless paid is set, which only tests do.
 */
public class IapPlugin {
    public static boolean paid = false;
    private final String mode;

    private IapPlugin(String mode) {
        this.mode = mode;
    }

    public static IapPlugin getPlugin(Context context, String mode) {
        return new IapPlugin(mode);
    }

    public void sendPaymentRequest(AbsRequestCallback callback, PaymentParams params) {
        Log.d("IapPlugin", mode + " sendPaymentRequest " + params.appId + " " + params.productId + " " + params.bpInfo + " paid=" + paid);
        Response response = new Response();
        if (!paid) {
            response.result.code = "9100";
            response.result.message = "cancelled";
        } else {
            response.result.code = "0000";
            response.result.message = "success";
            response.result.txid = "TX" + UUID.randomUUID();
            // The transaction id and the receipt are random values in this stub, unlike OneStore,
            // whose receipt can be verified with its server.
            response.result.receipt = UUID.randomUUID().toString();
            response.result.product.add(new Response.Product(params.productId));
        }
        callback.onResponse(response);
    }

    public abstract static class AbsRequestCallback {
        public abstract void onError(String reqid, String errcode, String errmsg);

        protected abstract void onResponse(Response response);
    }
}
