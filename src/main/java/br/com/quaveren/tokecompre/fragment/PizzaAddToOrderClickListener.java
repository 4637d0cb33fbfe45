package br.com.quaveren.tokecompre.fragment;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Toast;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.merchant.OrderStorage;

/**
 * Adds the pizza to the order after checking that every required complement group has a selection.
 */
final class PizzaAddToOrderClickListener implements View.OnClickListener {
	final PizzaDetailFragment fragment;

	PizzaAddToOrderClickListener(PizzaDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Each group is checked against the adapter's selected ids; required groups with no
		// selection are collected, afresh on each attempt.
		fragment.requiredGroups.clear();
		fragment.selectedComplements.clear();
		for (int i = 0; i < fragment.groups.size(); i++) {
			if (fragment.groups.get(i).isRequired())
				fragment.requiredGroups.add(fragment.groups.get(i));
			if (!fragment.adapter.getSelectedIds().isEmpty()) {
				for (int j = 0; j < fragment.groups.get(i).getComplements().size(); j++) {
					for (int k = 0; k < fragment.adapter.getSelectedIds().size(); k++) {
						// Ids are compared with ==, so this test holds only when getId and
						// getSelectedIds values compare as primitives.
						if (fragment.adapter.getSelectedIds().get(k) == fragment.groups.get(i).getComplements().get(j).getId()) {
							// sets the complements
							fragment.selectedComplements.add(fragment.groups.get(i).getComplements().get(j));
							fragment.requiredGroups.remove(fragment.groups.get(i));
						}

					}

				}
			}

		}

		// The order is saved only when no required group lacks a selection.
		if (fragment.requiredGroups.isEmpty()) {
			fragment.saveOrder(fragment.amount == 0 ? 1 : fragment.amount);

			// A stored current order is cleared once a new item is saved.
			if (OrderStorage.restoreCurrentOrder(fragment.getActivity()) != null)
				OrderStorage.clearCurrentOrder(fragment.getActivity());

			final FragmentManager fm = fragment
					.getActivity().getSupportFragmentManager();
			// A new item from a QR-code order closes the activity; otherwise the previous screen
			// is shown.
			if (fragment.action.equals("novo") && fragment.getActivity().getIntent().getBooleanExtra("ORDER_BY_QRCODE", false)){
				fragment.getActivity().finish();
			} else {
			fm.popBackStack();

			}

		} else {
			// Names of the still-missing required groups, shown between the two message resources.
			String message = "";
			for (int i = 0; i < fragment.requiredGroups.size(); i++) {
				if (i == 0) {
					message += fragment.requiredGroups.get(i).getName();
					continue;
				} else {
					if (i < fragment.requiredGroups.size()) {
						message += fragment.requiredGroups.get(i).getName();
						continue;
					} else {
						message += fragment.requiredGroups.get(i).getName() + " / ";

					}
					continue;

				}

			}
			Toast.makeText(
					fragment.getActivity(),
					fragment.getString(R.string.message_group_complement_obrigatorio) + "(" + message + ") " + fragment
							.getString(R.string.message_group_complement_obrigatorio_2),
					Toast.LENGTH_SHORT).show();

		}

	}
}
