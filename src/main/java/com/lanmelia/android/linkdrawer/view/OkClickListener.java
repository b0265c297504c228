/*
 * Dismisses the given AlertView when the view it is attached to is clicked.
 */
package com.lanmelia.android.linkdrawer.view;

import android.view.View;

final class OkClickListener implements View.OnClickListener
{
	OkClickListener(AlertView alert)
	{
		this.alert = alert;
	}

	@Override
	public final void onClick(View v)
	{
		alert.dismiss();
	}
	
	final AlertView alert;
}
