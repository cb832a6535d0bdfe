// Stand-in for the Google Play licensing library (LVL, com.google.android.vending.licensing):
// the licence check. There is no licence server here, so every check is refused: the callback
// gets dontAllow( Policy.NOT_LICENSED ) on the main thread.
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker
{
	public LicenseChecker( Context context, Policy policy, String encodedPublicKey )
	{
	}
	
	public void checkAccess( final LicenseCheckerCallback callback )
	{
		new Handler( Looper.getMainLooper() ).post( new Runnable()
		{
			@Override
			public void run()
			{
				callback.dontAllow( Policy.NOT_LICENSED );
			}
		} );
	}
}
