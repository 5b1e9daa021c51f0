/*
 * Persists in-app purchase data through the Storage singleton. A list of SKU strings is kept as
 * one JSON array, and a single Payparam is kept as its params2Json text, then read back into a new
 * Payparam through ResponseParser. Each save replaces whatever was stored under its key.
 */
package com.cyvonor.pelmenex.storage;

import com.cyvonor.pelmenex.mode.ResponseParser;
import com.cyvonor.pelmenex.mode.pay.Payparam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentStorage {
	private static String SP_INAPP_GOODS_SKUS_KEY = "inapp_skus";
	private static String SP_INAPP_GOODS_PUCHASE_INFOS_KEY = "inapp_purchase_infos";
	
	public static void saveSkus(List<String> content){
		// The list becomes an array such as ["a","b"], and a later save replaces the whole list.
		Storage.getInstances().putString(SP_INAPP_GOODS_SKUS_KEY, new JSONArray(content).toString());
	}
	
	public static List<String> getSkus(){
		List<String> skuList = new ArrayList<String>();
		try {
			// An absent key gives null, while a stored "[]" gives an empty list. Malformed text
			// also gives null.
			if(Storage.getInstances().getString(SP_INAPP_GOODS_SKUS_KEY) == null){
				return null;
			}
			JSONArray jsonArray = new JSONArray(Storage.getInstances().getString(SP_INAPP_GOODS_SKUS_KEY));
			for(int i = 0 ;i < jsonArray.length(); i++){
				skuList.add(jsonArray.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		return skuList;
	}
	
	public static void savePurchaseInfos(Payparam payparamt){
		JSONObject jsonObject = payparamt.params2Json();
		
		Storage.getInstances().putString(SP_INAPP_GOODS_PUCHASE_INFOS_KEY, jsonObject.toString());
	}
	
	public static Payparam getPurchaseInfos(){
		try {
			String content = Storage.getInstances().getString(SP_INAPP_GOODS_PUCHASE_INFOS_KEY);
			if(content == null){
				return null;
			}
			JSONObject jsonObject = new JSONObject(content);
			
			Payparam payparam = new Payparam();
			
			// json2Oject fills the blank Payparam from the stored fields, and its result replaces
			// the local reference.
			payparam = ResponseParser.json2Oject(payparam, jsonObject);
			
			return payparam;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
