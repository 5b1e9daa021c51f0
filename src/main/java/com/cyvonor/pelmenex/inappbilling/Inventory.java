/*
 * Collects the results of a store query in three maps keyed by sku: product details, owned
 * purchases, and the item type each purchase was added under. The package-private add methods fill
 * the maps, callers look entries up by sku, and getOwnedSkus filters the skus by the recorded
 * type.
 */
package com.cyvonor.pelmenex.inappbilling;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a store query found: the owned purchases and the product details, by sku.
 */
public class Inventory {
    private final Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
    private final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();
    private final Map<String, String> mPurchaseTypes = new HashMap<String, String>();

    public SkuDetails getSkuDetails(String sku) {
        return mSkuMap.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return mPurchaseMap.containsKey(sku);
    }

    void addSkuDetails(SkuDetails d) {
        mSkuMap.put(d.getSku(), d);
    }

    void addPurchase(String itemType, Purchase p) {
        mPurchaseMap.put(p.getSku(), p);
        // A second purchase with the same sku replaces both the stored purchase and its type.
        mPurchaseTypes.put(p.getSku(), itemType);
    }

    List<String> getOwnedSkus(String itemType) {
        List<String> skus = new ArrayList<String>();
        // The list follows HashMap iteration order, so its order is unspecified; a type no
        // purchase was added under gives an empty list.
        for (Map.Entry<String, String> e : mPurchaseTypes.entrySet()) {
            if (e.getValue().equals(itemType)) {
                skus.add(e.getKey());
            }
        }
        return skus;
    }
}
