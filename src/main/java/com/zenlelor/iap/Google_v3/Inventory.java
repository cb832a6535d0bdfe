/*
 * Collects what one query found: code in the same package fills it through addSkuDetails and
 * addPurchase, and callers read details by SKU or take a copy of the purchase list.
 */
package com.zenlelor.iap.Google_v3;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What a query found: SKU details by SKU, and the owned purchases.
 */
public class Inventory
{
	/**
	 * A second details entry for the same SKU replaces the first, and an unknown SKU gives null.
	 */
	private final Map<String, SkuDetails> mSkuMap = new LinkedHashMap<String, SkuDetails>();
	private final List<Purchase> mPurchases = new ArrayList<Purchase>();
	
	public SkuDetails getSkuDetails( String sku )
	{
		return mSkuMap.get( sku );
	}
	
	public List<Purchase> getAllPurchases()
	{
		return new ArrayList<Purchase>( mPurchases );
	}
	
	void addSkuDetails( SkuDetails details )
	{
		mSkuMap.put( details.getSku(), details );
	}
	
	void addPurchase( Purchase purchase )
	{
		mPurchases.add( purchase );
	}
}
