package com.zenbevio.androidmanager;

import org.json.JSONObject;

/**
 * The game's side of the payment callbacks. The game hands it in to Pgmp2Plugin.init.
 */
public interface PgpPayListener {
	void PurchaseSuccessListener(JSONObject purchase);

	void PurchaseFailListener(String result);

	void NotCompleteConsumeListener(JSONObject purchase);

	void CompleteConsumeListener(String result);
}
