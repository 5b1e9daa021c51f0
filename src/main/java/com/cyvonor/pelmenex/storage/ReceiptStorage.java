/*
 * Keeps pending receipts as one JSON list under PayloadList. Each receipt pairs a Purchase, a
 * Payparam, an order ID and an extra string. Adding and removing both read the whole list, change
 * it and write it all back.
 */
package com.cyvonor.pelmenex.storage;

import com.cyvonor.pelmenex.inappbilling.Purchase;
import com.cyvonor.pelmenex.mode.Receipt;
import com.cyvonor.pelmenex.mode.pay.Payparam;
import com.cyvonor.pelmenex.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ReceiptStorage {

	public static void saveReceipt(Purchase purchase, Payparam payparam, String orderID, String extend) {
		List<Receipt> list = getPayloadList();
		Receipt model = new Receipt();
		model.setPurchase(purchase);
		model.setPayparam(payparam);
		model.setOrderId(orderID);
		model.setExtend(extend);
		list.add(model);
		saveReceiptList(list);
	}

	public static void saveReceiptList(List<Receipt> param) {
		Storage.getInstances().putString("PayloadList", JsonUtil.objetcToJson(param));
	}

	public static List<Receipt> getPayloadList() {
		String value = Storage.getInstances().getString("PayloadList");
		if (value != null) {
			// The TypeToken carries the element type so the elements come back as Receipt objects.
			// With nothing stored, an empty, writable list is returned.
			List<Receipt> list = (List<Receipt>) JsonUtil.jsonToList(value, new TypeToken<ArrayList<Receipt>>() {});
			return list;
		} else {
			return new ArrayList<Receipt>();
		}
	}
	
	public static void removeReceipt(String orderId){
		List<Receipt> list = getPayloadList();
		for(int i = 0 ; i < list.size();i++){
			// Only the first receipt with this order ID is removed, and the list is written back
			// only when one is found.
			if(orderId.equals(list.get(i).getOrderId())){
				list.remove(i);
				saveReceiptList(list);
				break;
			}
		}
	}
	
	
}
