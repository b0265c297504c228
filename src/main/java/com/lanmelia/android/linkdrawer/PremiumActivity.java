/*
 * An abstract billing activity that fixes the product id and shows a thank-you toast once a
 * purchase is recorded.
 */
package com.lanmelia.android.linkdrawer;

import android.widget.Toast;
import com.lanmelia.android.billing.BillingManager;

public abstract class PremiumActivity extends BillingManager
{
	@Override
	public final String getProductId()
	{
		return "premium_remove_ads";
	}

	@Override
	protected void showThanks()
	{
		// purchased is inherited from BillingManager; when it is false, showThanks does nothing.
		if (purchased)
			Toast.makeText(this, R.string.premium_thanks_you, Toast.LENGTH_LONG).show();
	}
}
