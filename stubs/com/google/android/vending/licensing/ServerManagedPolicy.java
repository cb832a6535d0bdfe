// Stand-in for the Google Play licensing library (LVL, com.google.android.vending.licensing):
// the server-managed policy. The licence server stand-in answers without asking it.
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy
{
	public ServerManagedPolicy( Context context, Obfuscator obfuscator )
	{
	}
}
