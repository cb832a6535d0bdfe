package com.zenlelor.iap;

import java.util.Locale;

/**
 * The billing library's configuration. A setting's value is the string resource named after its
 * ID in lower case (GOOGLE_PUBLIC_KEY -> google_public_key).
 */
public class AppConfig
{
	public static boolean s_bDisableMarket = false;
	
	public static class Setting
	{
		public enum ID
		{
			GOOGLE_PUBLIC_KEY
		}
	}
	
	public static boolean isDebugEnabled()
	{
		return false;
	}
	
	public static boolean isNativeEnabled()
	{
		return true;
	}
	
	/** The setting's string resource, or null when there is none. */
	public static String getSetting( Setting.ID id )
	{
		int resId = IAPManager.getIdentifier( id.name().toLowerCase( Locale.US ), "string" );
		return resId == 0 ? null : IAPManager.s_Activity.getString( resId );
	}
}
