/*
 * Holds store-type names and reads Google and OneStore billing settings from the googleApiMap of
 * the init data kept by Pgmp2Sdk. Each getter returns an empty string or null when that data is
 * missing or empty, or when reading it throws.
 */
package com.zenbevio.androidmanager;

import com.syvonia.core.lib.DataMap;
import com.syvonia.core.lib.JSONObjectUtils;
import com.gardetor.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.pgmp2sdk.model.InitGameVO;

import java.util.ArrayList;
import java.util.List;

public class PayConstants {

	public static final String STORE_TYPE_GOOGLE_PLAY = "google";
	public static final String STORE_TYPE_ONESTORE_REAL = "onestore_rel";
	public static final String STORE_TYPE_ONESTORE_DEV = "onestore_dev";

	public static boolean isUseCallConsumePurchaseForTest = true;

	public static String getGoogleBase64EncodedPublicKey(){
		String ret = "";

		try{
			InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
			if(initGameVO != null && initGameVO.getGoogleApiMap() != null && initGameVO.getGoogleApiMap().size() > 0){
				// PayAct passes this key to IabHelper, so an empty result reaches the helper as
				// is.
				ret = initGameVO.getGoogleApiMap().getString("base64EncodedPublicKey");
			}

		}catch(Exception e){
			e.printStackTrace();
			ret = "";
		}

		return ret;
	}

	public static List<String> getGoogleInAppProducts(){
		// Stays null when there are no products; an exception mid-loop returns the ids gathered so
		// far.
		List<String> products = null;

		try{
			InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
			if(initGameVO != null && initGameVO.getGoogleApiMap() != null && initGameVO.getGoogleApiMap().size() > 0){
				// in_app_product_list holds a JSON array string; each element's id is collected,
				// so two entries give a list of two ids.
				List<DataMap> inAppList = JSONObjectUtils.castJSONArrayToListMap(initGameVO.getGoogleApiMap().getString("in_app_product_list"));
				if(inAppList != null && inAppList.size() > 0){
					products = new ArrayList<>();

					for(int i=0; i<inAppList.size(); i++){
						DataMap tmpDataMap = inAppList.get(i);
						String productId = tmpDataMap.getString("id");
						products.add(productId);
					}
				}
			}

		}catch(Exception e){
			e.printStackTrace();
		}

		return products;
	}

	public static String getPaymentPhoneNum(){
		return "000-0000-0000";
	}

	public static String getOneStoreAppId(){
		String appId = "";

		try{
			InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
			// The OneStore app id is read from the same googleApiMap as the Google key.
			if(initGameVO != null && initGameVO.getGoogleApiMap() != null && initGameVO.getGoogleApiMap().size() > 0){
				appId = initGameVO.getGoogleApiMap().getString("onestore_appid");
			}

		}catch(Exception e){
			e.printStackTrace();
		}

		return appId;
	}
}
