/*
 * Dialog button listener that keeps the start activity and a view from construction, and on any
 * button passes that view, not the dialog, to the activity's manual address entry.
 */
package br.com.quaveren.tokecompre.ui;

import android.content.DialogInterface;
import android.view.View;

/**
 *	Dialog button listener that opens the manual address entry
 */
final class AddAddressClickListener implements DialogInterface.OnClickListener {
	final StartActivity activity;
	final View view;
	
	AddAddressClickListener(final StartActivity activity, final View v) {
		this.activity = activity;
		this.view = v;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.addAddressManual(view);
	}
}
