/*
 * Connects an app to in-app billing on Google Play (through IabHelper) or OneStore (through
 * IapPlugin), starts purchases, reports results through PgpPayListener, and also forwards session,
 * analytics and push settings to the IGAWorks SDKs. init keeps the first activity and listener it
 * gets, then posts storeInit to the main looper, where the store-type string picks the branch. A
 * purchase that is paid but not yet consumed is kept as a record in Pgmp2Sdk, and CallPurchase
 * refuses new purchases while that record exists. OneStore success saves the record, and
 * CallConsumePurchase deletes it before consuming. A pending Google purchase found at setup is
 * kept in curPurchase so a later consume call can use it.
 */
package com.zenbevio.androidmanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.syvonia.core.lib.Utils;
import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductCategoryModel;
import com.igaworks.commerce.IgawCommerceProductModel;
import com.igaworks.interfaces.DeferredLinkListener;
import com.igaworks.liveops.IgawLiveOps;
import com.gardetor.pgmp2sdk.Pgmp2Sdk;
import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.helper.PaymentParams;
import com.skplanet.dodo.pdu.Response;
import com.zenbevio.androidmanager.util.IabHelper;
import com.zenbevio.androidmanager.util.IabResult;
import com.zenbevio.androidmanager.util.Inventory;
import com.zenbevio.androidmanager.util.Purchase;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Pgmp2Plugin {

	/**
	 * Assigned only inside the runnable posted by CallAndroidInit. Purchases compare it with
	 * "google", "onestore_rel" and "onestore_dev"; any other value routes to culturePurchase,
	 * which does nothing.
	 */
	public String curStoreType;
	private Activity mActivity;
	public PgpPayListener mPgpPayListener;
	/**
	 * Created on the first getInstance call and returned on every later call.
	 */
	private static Pgmp2Plugin _plugin = null;
	private static final int HANDLER_GOOGLE_LOGIN=1;
	static final int RC_REQUEST = 10001;

	IabHelper mHelper;
	/**
	 * The Google purchase that CallConsumePurchase consumes; in this class it is assigned only by
	 * the inventory query run after setup.
	 */
	public Purchase curPurchase;

	/**
	 * The static g_pid and g_payload hold the latest purchase request, so the posted runnable and
	 * the OneStore callback read them after CallPurchase returns.
	 */
	private static String g_payload=null;
	private static String g_pid=null;
	private static int g_price=0;
	private static Handler sHandler;
	
	public static Pgmp2Plugin getInstance() {
		if (_plugin == null) {
			_plugin = new Pgmp2Plugin();
		}
		return _plugin;
	}
	/**
	 * Initialize
	 */
	public void init(Activity with_activity, PgpPayListener payListener,String StoreType) {
		// The activity and listener are stored only on the first call; later calls keep the
		// originals but still run store setup again, which raises callAndroidInitCount.
		if (mActivity == null) {
			mActivity = with_activity;
		}
		if(mPgpPayListener==null){
			mPgpPayListener = payListener;
		}
		CallAndroidInit(StoreType);
	}
	
	// Activity Override 처리 : Start // igaworks 추가
	public void onResume(Activity activity){
		IgawCommon.startSession(activity);
		IgawLiveOps.resume(activity.getBaseContext());
	}
	
	// Activity Override 처리 : End // igaworks 추가
	public void onPause(){
		IgawCommon.endSession();
	}
	
	// Activity Extends 처리 : Start // 딥링크 적용 igaworks 추가 : start
	public void setIgawDeferredLink(final Activity activity) {

		if (Pgmp2Sdk.getInstance().isDebug()) 
			Log.i("PGMP2SDK","PGMP2SDK, set IgawCommon DeferredLink.");
		
		try {
			IgawCommon.setDeferredLinkListener(activity,
					new DeferredLinkListener() {
						@Override
						public void onReceiveDeeplink(String deeplink) {
							try {
								if (Pgmp2Sdk.getInstance().isDebug()) 
									Log.i("PGMP2SDK", "PGMP2SDK, Facebook Deeplink(Use IgawCommon): "+ deeplink);
								 
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.addCategory(Intent.CATEGORY_BROWSABLE);
								intent.setData(Uri.parse(deeplink));
								activity.startActivity(intent);
							} catch (Exception e) {
								if (Pgmp2Sdk.getInstance().isDebug()) 
									Log.d("PGMP2SDK","PGMP2SDK, "+Utils.printStackTraceToString(e));
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void firstTimeExperience(String actionStr){
		IgawAdbrix.firstTimeExperience(actionStr);
	}
	
	public void purchaseCompleteLog(String orderID
			                       , String productID
			                       , String productName
			                       , Double price
			                       , String categoryStr){
		
		// Fixed values: discount 0.0, quantity 1, currency KRW, and the payment method is always
		// recorded as mobile payment.
		IgawCommerceProductModel pm = IgawCommerceProductModel.create(productID
				, productName, price, 0.0
				, 1, IgawCommerce.Currency.KR_KRW
				,IgawCommerceProductCategoryModel.create(categoryStr), null);
		
		IgawAdbrix.purchase(mActivity,orderID,pm,IgawCommerce.IgawPaymentMethod.MobilePayment);
		
	}
	
	public void retention(String actionStr){
		IgawAdbrix.retention(actionStr);
	}
	
	public void initPush(String userID){
		IgawCommon.setUserId(mActivity, userID);
		
		IgawLiveOps.initialize(mActivity);		
		
		if (Pgmp2Sdk.getInstance().isDebug()) 
			if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK","PGMP2SDK, IgawCommon initPush !!");
	}
	
	public void pushEnable(boolean flag){
		IgawLiveOps.enableService(mActivity, flag);
	}
	
	public void nightPushEnable(boolean flag){
		// 야간 푸시 허용 여부 
		IgawLiveOps.setTargetingData(mActivity, "nightpush", flag);
	}

	public void setPushIcon(String smallIconName, String largeIconName){
		// Color.argb(0, 0, 0, 0) is fully transparent, so this overload asks for no icon
		// background colour.
		setPushIcon(smallIconName, largeIconName, Color.argb(0, 0, 0, 0));
	}
	
	public void setPushIcon(String smallIconName, String largeIconName, int iconbackcolor_argb){
		IgawLiveOps.setNotificationIconStyle(mActivity, smallIconName, largeIconName, iconbackcolor_argb);
	}
	
	// Activity Extends 처리 : End // igaworks 처리 : end
	
	private static final int REQUEST_RESOLVE_ERROR = 1001;
	private boolean mResolvingError = false;
	private int callAndroidInitCount = 0;
	/**
	 * OneStore 관련 객체 선언 
	 */
	private IapPlugin mPlugin;
 
	/**
	 * Init Function
	 */
	public void storeInit(){
		// Counts setup runs; the OneStore branches look for a leftover unconsumed record only on
		// the first run.
		callAndroidInitCount++;
		if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK","PGMP2SDK, Execute storeInit(). count : "+callAndroidInitCount);
		
		if(curStoreType.compareTo("google")==0){
			try{					
				// The helper is created once and reused, but startSetup runs again on every
				// storeInit call.
				if(mHelper==null)
					mHelper = new IabHelper(mActivity, PayConstants.getGoogleBase64EncodedPublicKey());						
				mHelper.enableDebugLogging(false);
				mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					public void onIabSetupFinished(IabResult result) {
						if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK","PGMP2SDK, Pgmp2Plug > storeInit. Setup finished.");

						// A failed setup returns without telling the listener, so a pending Google
						// purchase is then not reported.
						if (!result.isSuccess()) {
							return;
						}

						if (mHelper != null){
							if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, Pgmp2Plug > storeInit. Setup finished2.");
							
							// Once setup succeeds, the inventory query looks for owned purchases
							// that were never consumed (see mGotInventoryListener).
							mHelper.queryInventoryAsync(mGotInventoryListener);
						}
					}
				});
			}catch (Exception e) {
				e.printStackTrace();
				if (Pgmp2Sdk.getInstance().isDebug())
					if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK","PGMP2SDK, Pgmp2Plug > storeInit. IabHelper.startSetup Error !!! ");
			}
		}else if(curStoreType.compareTo("onestore_rel")==0){
			// "release" and "development" choose the OneStore environment; the two branches differ
			// only in this argument.
			mPlugin = IapPlugin.getPlugin(mActivity, "release");
			
			try{
				JSONObject appJsonObj = Pgmp2Sdk.getInstance().pgmp2PlugGetPrefUnConsumePurchase(this.curStoreType);
				// Example: the first init gives count 1 and the record is checked; a second init
				// gives count 2 and the check is skipped.
				if(callAndroidInitCount<2){
					// If a record exists but no listener is set, the else branch deletes it, and
					// the pending purchase is not reported.
					if(appJsonObj!=null && appJsonObj.length()>0 && mPgpPayListener!=null ){
						if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK","PGMP2SDK, "+this.curStoreType+". App Start > Call NotCompleteConsumeListener.");
						mPgpPayListener.NotCompleteConsumeListener(appJsonObj);
					}else{
						// 정상적으로 종료되었다면 내역이 없어야 함. 
						if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK","PGMP2SDK, "+this.curStoreType+". App Start > DeletePrefUnConsumePurchase.");
						Pgmp2Sdk.getInstance().pgmp2PlugDeletePrefUnConsumePurchase(this.curStoreType);
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else if(curStoreType.compareTo("onestore_dev")==0){
			mPlugin = IapPlugin.getPlugin(mActivity, "development");

			try{
				JSONObject appJsonObj = Pgmp2Sdk.getInstance().pgmp2PlugGetPrefUnConsumePurchase(this.curStoreType);
				if(callAndroidInitCount<2){
					if(appJsonObj!=null && appJsonObj.length()>0 && mPgpPayListener!=null ){
						if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK","PGMP2SDK, "+this.curStoreType+". App Start > Call NotCompleteConsumeListener.");
						mPgpPayListener.NotCompleteConsumeListener(appJsonObj);
					}else{
						// 정상적으로 종료되었다면 내역이 없어야 함. 
						if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK","PGMP2SDK, "+this.curStoreType+". App Start > DeletePrefUnConsumePurchase.");
						Pgmp2Sdk.getInstance().pgmp2PlugDeletePrefUnConsumePurchase(this.curStoreType);
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
	    }
	}

	/**
	 * Call Android Init -> 메인 스레드에서 init 호출
	 */
	public void CallAndroidInit(final String storeType){
		// Posting with delay 0 runs the setup later on the main thread, so curStoreType keeps its
		// old value until that runnable has run.
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				curStoreType = storeType;
				storeInit();
			}
		}, 0L);
	}
	
	/**
	 * 상품 구매 호출.
	 * @param pid
	 * @param payload
	 */
	public void CallPurchase(final String pid, final String payload){
		boolean bMsg = false;
		
		// A saved record means a paid item has not been delivered yet; while it exists, every
		// purchase attempt only shows a toast.
		JSONObject appJsonObj = Pgmp2Sdk.getInstance().pgmp2PlugGetPrefUnConsumePurchase(this.curStoreType);
	    if(appJsonObj!=null && appJsonObj.length()>0)
			bMsg = true;
		
		if(bMsg){
			String message;
			// A non-empty message from Pgmp2Sdk replaces the built-in default text.
			if(Pgmp2Sdk.getInstance().getUnConsumePurchaseMessage()!=null && !Pgmp2Sdk.getInstance().getUnConsumePurchaseMessage().isEmpty()){
				message = Pgmp2Sdk.getInstance().getUnConsumePurchaseMessage();
			}else{
				message = "정상결제 되었으나 미지급 아이템이 존재합니다. 고객센터에 문의하세요.";
			}
			Toast.makeText(Pgmp2Plugin.this.mActivity, message, Toast.LENGTH_LONG).show();
		}else{
			// The runnable reads these statics rather than its own parameters, so it uses whatever
			// request was stored last.
			g_pid = pid;
			g_payload = payload;
			
			Handler mHandler = new Handler(Looper.getMainLooper());
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(Pgmp2Plugin.this.curStoreType.compareTo("google")==0){
						googlePurchase(Pgmp2Plugin.g_pid);
					}else if(Pgmp2Plugin.this.curStoreType.compareTo("onestore_rel")==0 || Pgmp2Plugin.this.curStoreType.compareTo("onestore_dev")==0){
						oneStorePurchase(Pgmp2Plugin.g_pid);
					}else{
						culturePurchase(Pgmp2Plugin.g_pid);
					}
				}
			}, 0L);
		}
	}
	
	
	/**
	 * 구글 미소비 상품 조회 결과 처리.
	 */
	// Callback for when the inventory query is finished
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			
			try {
				// Returns without reporting when the helper is gone by the time the query
				// finishes.
				if (mHelper == null) return;

				if(result.isFailure()){
				}else{
						// Products are checked in the order PayConstants gives them, and the loop
						// stops at the first one owned. Example: with products A, B and C where B
						// and C are owned, only B is reported and stored in curPurchase.
						List<String> pids = PayConstants.getGoogleInAppProducts();
						if (Pgmp2Sdk.getInstance().isDebug()) 
							if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK","PGMP2SDK, pids : "+pids);
						if(pids!=null && pids.size()>0){
							for(String pid : pids){
								Purchase pu = inventory.getPurchase(pid);
								if(pu!=null){
									curPurchase = pu;
									
									JSONObject appJsonObj = new JSONObject();
									try {
										appJsonObj.put("product_id", pu.getProductId());
										appJsonObj.put("orderId", pu.getOrderId());
										appJsonObj.put("receipt_json", pu.getOriginalJson());
										appJsonObj.put("payload", pu.getDeveloperPayload());
										appJsonObj.put("sign_token", pu.getToken());
									} catch (JSONException e) {
										e.printStackTrace();
									}
									
									if(mPgpPayListener!=null){
										if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK","PGMP2SDK, "+Pgmp2Plugin.this.curStoreType+". Call NotCompleteConsumeListener.");
										mPgpPayListener.NotCompleteConsumeListener(appJsonObj);
									}
									
									break;
								}
							}
						}	
				}		
				
			}catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	};
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener2 = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK","PGMP2SDK, Consumption finished. Purchase: " + purchase + ", result: " + result);
			
			// The consume result reaches the listener as "success" or "fail" only while the helper
			// still exists.
			if (mHelper != null) { 
				if (result.isSuccess()) {
					if(mPgpPayListener!=null)
						mPgpPayListener.CompleteConsumeListener("success");
				}else {
					if(mPgpPayListener!=null)
						mPgpPayListener.CompleteConsumeListener("fail");
				}
			}
		}
	};	

	/**
	 * 스토어별 소비 처리.
	 */
	public void CallConsumePurchase(){
		// The record is deleted before consumption is attempted, so it is gone even if the Google
		// consume later fails.
		Pgmp2Sdk.getInstance().pgmp2PlugDeletePrefUnConsumePurchase(this.curStoreType);
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					if(Pgmp2Plugin.this.curStoreType.compareTo("google")==0){

							// Google consumes curPurchase. OneStore has no consume step here, so
							// it reports success straight away.
							if(mHelper!=null)
								mHelper.consumeAsync(Pgmp2Plugin.this.curPurchase, mConsumeFinishedListener2);
					}else if(Pgmp2Plugin.this.curStoreType.compareTo("onestore_rel")==0 || Pgmp2Plugin.this.curStoreType.compareTo("onestore_dev")==0){
						// 1스토어의 경우 바로 성공 처리후 CompleteConsumeListener을 호출해줘야함.
						if(mPgpPayListener!=null)
							mPgpPayListener.CompleteConsumeListener("success");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 0L);
	}
	
	/**
	 * 원스토어 구매 함수.
	 * @param pid
	 */
	
	public void oneStorePurchase(String pid){
		if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK","PGMP2SDK, oneStorePurchase. g_payload : "+g_payload);
		
		// Nothing is sent, and no listener is called, when the payload is null or empty. The
		// request uses g_pid, which CallPurchase set to the same product id.
		if(g_payload!=null && !g_payload.isEmpty()){
			PaymentParams params = new PaymentParams.Builder(PayConstants.getOneStoreAppId(), g_pid).addBpInfo(g_payload).build();
			mPlugin.sendPaymentRequest(mAbsRequestCallback, params);
		}
	}
	
	/**
	 * 구글구매 함수.
	 * @param pid
	 */
	public void googlePurchase(String pid){
		// PayAct runs the Google purchase and gets the product id and payload as extras.
		// SINGLE_TOP with CLEAR_TOP reuses an existing PayAct instance instead of stacking a new
		// one.
		Intent myIntent = new Intent(mActivity,com.zenbevio.androidmanager.PayAct.class); 
		myIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		myIntent.putExtra("productID",pid );
		myIntent.putExtra("payload",g_payload);
		mActivity.startActivityForResult(myIntent, 1119);
	}
	
	/**
	 * 문화상품권 결제 함수.
	 * @param pid
	 */
	public void culturePurchase(String pid){
		
	}

	/**
	 * 원스토어 상품 결제 후 결과.
	 */
	private IapPlugin.AbsRequestCallback mAbsRequestCallback = new IapPlugin.AbsRequestCallback() { 
	    @Override 
	    public void onError(String reqid, String errcode, String errmsg) { 
	    	if(mPgpPayListener!=null)
	    		mPgpPayListener.PurchaseFailListener("fail");
	    	if (Pgmp2Sdk.getInstance().isDebug()){
	    		if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK","PGMP2SDK, OneStore onError. SetPurchaseResult : fail");
	    	}
	    }
	         
	    @Override 
	    protected void onResponse(Response response) { 
	        // Only result code "0000" counts as success; every other code goes to
	        // PurchaseFailListener.
	        if ("0000".equals(response.result.code)) {
	        	JSONObject appJsonObj = new JSONObject();
				try {
					appJsonObj.put("product_id", response.result.product.get(0).id);
					appJsonObj.put("orderId", response.result.txid);
					appJsonObj.put("receipt_json", response);
					appJsonObj.put("payload", g_payload);
					appJsonObj.put("sign_token", response.result.receipt);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The record is saved before the listener runs, so an unconsumed purchase is
				// reported by storeInit on the next start and blocks CallPurchase until
				// CallConsumePurchase deletes it.
				Pgmp2Sdk.getInstance().pgmp2PlugSetPrefUnConsumePurchase(Pgmp2Plugin.this.curStoreType, appJsonObj);
				
				if(mPgpPayListener!=null)
					mPgpPayListener.PurchaseSuccessListener(appJsonObj);
	        }else{
	        	if(mPgpPayListener!=null)
	        		mPgpPayListener.PurchaseFailListener("fail");
	        	if (Pgmp2Sdk.getInstance().isDebug()){
		    		if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK","PGMP2SDK, OneStore onResponse. SetPurchaseResult : fail");
		    	}
	        } 
	    } 
	}; 

}
