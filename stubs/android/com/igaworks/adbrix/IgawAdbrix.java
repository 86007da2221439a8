package com.igaworks.adbrix;

import android.content.Context;
import android.util.Log;

import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductModel;

/**
 * Stand-in for IGAWorks' Adbrix analytics (not served): each call logs its arguments under the tag
 * "IGAWorks".
 */
public class IgawAdbrix {
    public static void firstTimeExperience(String action) {
        Log.d("IGAWorks", "Adbrix.firstTimeExperience " + action);
    }

    public static void retention(String action) {
        Log.d("IGAWorks", "Adbrix.retention " + action);
    }

    public static void purchase(Context context, String orderId, IgawCommerceProductModel product, IgawCommerce.IgawPaymentMethod method) {
        Log.d("IGAWorks", "Adbrix.purchase " + orderId + " " + product + " " + method);
    }
}
