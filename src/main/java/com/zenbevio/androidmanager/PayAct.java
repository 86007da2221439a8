/*
 * A dimmed, landscape purchase screen that runs one Google Play in-app purchase for the product id
 * and payload passed in its starting intent. onCreate reads the extras and posts CallAndroidInit's
 * work to the main looper. storeInit then creates an IabHelper with the public key from
 * PayConstants, and once setup succeeds, googlePurchase launches the purchase flow. The billing
 * result returns through onActivityResult to the helper, which reports it to
 * mPurchaseFinishedListener. That listener forwards success or failure to Pgmp2Plugin's pay
 * listener; the activity finishes from the listener on failure or from onActivityResult when the
 * helper handled the result.
 */
package com.zenbevio.androidmanager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.gardetor.pgmp2sdk.Pgmp2Sdk;
import com.zenbevio.androidmanager.util.IabHelper;
import com.zenbevio.androidmanager.util.IabResult;
import com.zenbevio.androidmanager.util.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

public class   PayAct extends Activity {

	private static final int HANDLER_GOOGLE_LOGIN = 1;
	private static final int REQUEST_RESOLVE_ERROR = 1001;
	private static Handler sHandler;
	/**
	 * Set by CallAndroidInit; storeInit acts only on "google", and the success path uses it as the
	 * key when saving the unconsumed purchase.
	 */
	public String curStoreType;

	private Activity mActivity = null;
	private boolean mResolvingError = false;
	private String mPid = null;
	private String mPayload = null;

	//--google
	IabHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		{
			if (mActivity == null) {
				mActivity = this;
			}

			Bundle bundle = getIntent().getExtras();
			// Product id and payload are read only when productID is present; otherwise both stay
			// null and are passed that way to launchPurchaseFlow.
			if (bundle != null && bundle.size() > 0) {
				if (bundle.containsKey("productID")) {
					mPid = bundle.getString("productID");
					mPayload = bundle.getString("payload");
				}
			}

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

			// A fresh LayoutParams replaces the window's attributes and dims whatever is behind
			// the activity to 40%.
			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
			layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			layoutParams.dimAmount=0.4f;
			getWindow().setAttributes(layoutParams);

			this.CallAndroidInit("google");
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("PGMP2SDK", "PGMP2SDK, onActivityResult2222");
		Log.d("PGMP2SDK", "PGMP2SDK, onActivityResult2222 requestCode = "+requestCode+"  resultCode= "+resultCode);

		boolean relatePayment = false;

		if(mHelper != null){
			// handleActivityResult returns true when the result belongs to the purchase flow; the
			// activity then finishes, and super is skipped below.
			relatePayment = mHelper.handleActivityResult(requestCode, resultCode, data);

			if(relatePayment == true){
				finish();
			}
		}

		if(mHelper != null && relatePayment){
			//mHelper this was relate to payment. skip this logic.
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void storeInit(){
		if(curStoreType.compareTo(PayConstants.STORE_TYPE_GOOGLE_PLAY) == 0){

			mHelper = new IabHelper(this, PayConstants.getGoogleBase64EncodedPublicKey());
			mHelper.enableDebugLogging(false);

			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					Log.d("PGMP2SDK", "PGMP2SDK, PayAct > storeInit. Setup finished.");
					// On failed setup no purchase is launched, nothing is reported to the pay
					// listener, and the activity stays open.
					if (!result.isSuccess()) {
						return;
					}

					if (mHelper == null) return;

					Log.d("PGMP2SDK", "PGMP2SDK, PayAct > storeInit. Setup finished2.");

					googlePurchase();
				}
			});
		}

	}


	public void CallAndroidInit(final String storeType){

		// A delay of 0 still queues the work behind the current message, so curStoreType is set
		// and storeInit runs only after onCreate returns.
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				PayAct.this.curStoreType = storeType;
				storeInit();
			}
		}, 0);

	}

	//Google
	static final int RC_REQUEST = 10001; // arbitrary request code for the purchase flow

	public void googlePurchase(){
		// launch the purchase UI flow.
		// We will be notified of completion via mPurchaseFinishedListener
		mHelper.launchPurchaseFlow(this, mPid, RC_REQUEST, mPurchaseFinishedListener, mPayload);
	}


	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d("PGMP2SDK", "PGMP2SDK, OnIabPurchaseFinishedListener");

			if (mHelper == null){
				Log.d("PGMP2SDK", "PGMP2SDK, PayAct. OnIabPurchaseFinishedListener fail. mHelper : "+mHelper);

				Pgmp2Plugin.getInstance().mPgpPayListener.PurchaseFailListener("fail");

				if(mActivity != null){
					mActivity.finish();
				}

				return;
			}

			if (result.isFailure()) {
				Log.d("PGMP2SDK", "PGMP2SDK, PayAct. OnIabPurchaseFinishedListener fail. result : "+result+", response: "+result.getResponse());

				// 7: item already owned
				if(result.getResponse() == 7){
					String unConsumeMsg = "정상결제 되었으나 미지급 아이템이 존재합니다. 고객센터에 문의하세요.";

					// The toast uses the SDK's unconsumed-purchase message when that is non-null
					// and non-empty, otherwise the built-in text.
					if(Pgmp2Sdk.getInstance().getUnConsumePurchaseMessage() != null && Pgmp2Sdk.getInstance().getUnConsumePurchaseMessage().isEmpty() == false){
						unConsumeMsg = Pgmp2Sdk.getInstance().getUnConsumePurchaseMessage();
					}

					Toast.makeText(mActivity, unConsumeMsg, Toast.LENGTH_LONG).show();
				}

				Pgmp2Plugin.getInstance().mPgpPayListener.PurchaseFailListener("fail");

				if(mActivity != null){
					mActivity.finish();
				}

				return;
			}
			else {
				// If put throws, the remaining fields are skipped, but the partial object is still
				// saved and reported.
				JSONObject appJsonObj = new JSONObject();

				try {
					appJsonObj.put("product_id", purchase.getProductId());
					appJsonObj.put("orderId", purchase.getOrderId());
					appJsonObj.put("receipt_json", purchase.getOriginalJson());
					appJsonObj.put("payload",purchase.getDeveloperPayload());
					appJsonObj.put("sign_token",purchase.getToken());

				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				// The purchase JSON is saved under the store type before the game's success
				// callback runs.
				Pgmp2Sdk.getInstance().pgmp2PlugSetPrefUnConsumePurchase(curStoreType, appJsonObj);

				Pgmp2Plugin.getInstance().curPurchase = purchase;
				// The success path doesn't finish the activity here; onActivityResult does that
				// when the helper reports the result as its own.
				Pgmp2Plugin.getInstance().mPgpPayListener.PurchaseSuccessListener(appJsonObj);
			}

			return;
		}
	};

}
