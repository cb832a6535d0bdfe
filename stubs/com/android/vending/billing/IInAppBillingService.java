// Stand-in for the Google Play in-app billing service's interface (v3, IInAppBillingService.aidl),
// without the binder plumbing: IabHelper calls the stand-in InAppBillingService directly.
package com.android.vending.billing;

import android.os.Bundle;
import android.os.RemoteException;

public interface IInAppBillingService
{
	int isBillingSupported( int apiVersion, String packageName, String type ) throws RemoteException;
	
	// skusBundle: "ITEM_ID_LIST". Answers "RESPONSE_CODE" and "DETAILS_LIST" (SKU details JSON).
	Bundle getSkuDetails( int apiVersion, String packageName, String type, Bundle skusBundle ) throws RemoteException;
	
	// Answers "RESPONSE_CODE" and "BUY_INTENT" (a PendingIntent for the purchase screen).
	Bundle getBuyIntent( int apiVersion, String packageName, String sku, String type, String developerPayload ) throws RemoteException;
	
	// Answers "RESPONSE_CODE", "INAPP_PURCHASE_ITEM_LIST", "INAPP_PURCHASE_DATA_LIST",
	// "INAPP_DATA_SIGNATURE_LIST" and "INAPP_CONTINUATION_TOKEN".
	Bundle getPurchases( int apiVersion, String packageName, String type, String continuationToken ) throws RemoteException;
	
	int consumePurchase( int apiVersion, String packageName, String purchaseToken ) throws RemoteException;
}
