// Stand-in for the Google Play licensing library (LVL, com.google.android.vending.licensing):
// the licence policy and the reasons a check answers with.
package com.google.android.vending.licensing;

public interface Policy
{
	int NOT_LICENSED = 0x0231;
	int RETRY = 0x0123;
}
