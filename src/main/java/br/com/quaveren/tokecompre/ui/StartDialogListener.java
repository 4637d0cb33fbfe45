/*
 * Dialog button listener that holds the start activity but does nothing when any button is
 * pressed.
 */
package br.com.quaveren.tokecompre.ui;

import android.content.DialogInterface;

/**
 *	Dialog button listener that does nothing
 */
final class StartDialogListener implements DialogInterface.OnClickListener {
	final StartActivity activity;

	StartDialogListener(final StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {}
}
