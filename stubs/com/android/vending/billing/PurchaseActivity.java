// Stand-in for Google Play's purchase screen (the BUY_INTENT of the billing service stand-in).
// Nobody pays here: the screen ends at once as if the user had cancelled it.
package com.android.vending.billing;

import android.app.Activity;
import android.os.Bundle;

public class PurchaseActivity extends Activity
{
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setResult( RESULT_CANCELED );
		finish();
	}
}
