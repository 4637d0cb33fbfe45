/*
 * Check-change listener set on every complement checkbox by the expandable adapter, holding a
 * reference to that adapter.
 */
package br.com.quaveren.tokecompre.adapter;

import android.widget.CompoundButton;

final class ComplementCheckListener implements
		CompoundButton.OnCheckedChangeListener {

	final ComplementExpandableAdapter adapter;

	ComplementCheckListener(ComplementExpandableAdapter _adapter) {
		adapter = _adapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}
}
