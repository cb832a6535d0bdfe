// Stand-in for the Google Play licensing library (LVL, com.google.android.vending.licensing):
// the AES obfuscator, which is the one in com.android.vending.licensing.
package com.google.android.vending.licensing;

public class AESObfuscator extends com.android.vending.licensing.AESObfuscator implements Obfuscator
{
	public AESObfuscator( byte[] salt, String applicationId, String deviceId )
	{
		super( salt, applicationId, deviceId );
	}
}
