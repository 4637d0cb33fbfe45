/*
 * Handles the Pedir button of PizzaDetailFragment. It rebuilds the fragment's requiredGroups and
 * selectedComplements from f.groups and the adapter's selected complement ids. If no required
 * group is left without a selection, it saves the item through saveOrder, clears any stored
 * current order and leaves the screen. Otherwise it shows a toast naming the required groups that
 * still have no selection.
 */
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
	final PizzaDetailFragment f;

	PizzaAddToOrderClickListener(PizzaDetailFragment f) {
		this.f = f;
	}

	@Override
	public void onClick(View v) {
		// Each group is checked against the adapter's selected ids; required groups with no
		// selection are collected, afresh on each attempt.
		f.requiredGroups.clear();
		f.selectedComplements.clear();
		for (int i = 0; i < f.groups.size(); i++) {
			if (f.groups.get(i).isRequired())
				f.requiredGroups.add(f.groups.get(i));
			if (!f.adapter.getSelectedIds().isEmpty()) {
				for (int j = 0; j < f.groups.get(i).getComplements().size(); j++) {
					for (int k = 0; k < f.adapter.getSelectedIds().size(); k++) {
						if (f.adapter.getSelectedIds().get(k) == f.groups.get(i).getComplements().get(j).getId()) {
							// sets the complements
							f.selectedComplements.add(f.groups.get(i).getComplements().get(j));
							// A match removes its group from requiredGroups. E.g. with required
							// group A holding complements 5 and 6, required group B holding 7, and
							// selected ids [5], A is added then removed, while B remains and
							// blocks the save.
							f.requiredGroups.remove(f.groups.get(i));
						}

					}

				}
			}

		}

		if (f.requiredGroups.isEmpty()) {
			// An amount of 0 is saved as quantity 1.
			f.saveOrder(f.amount == 0 ? 1 : f.amount);

			if (OrderStorage.restoreCurrentOrder(f.getActivity()) != null)
				OrderStorage.clearCurrentOrder(f.getActivity());

			final FragmentManager fm = f
					.getActivity().getSupportFragmentManager();
			// A new item ordered through the QR-code flow closes the activity; other cases return
			// to the previous fragment.
			if (f.action.equals("novo") && f.getActivity().getIntent().getBooleanExtra("ORDER_BY_QRCODE", false)){
				f.getActivity().finish();
			} else {
			fm.popBackStack();

			}

		} else {
			String message = "";
			for (int i = 0; i < f.requiredGroups.size(); i++) {
				if (i == 0) {
					message += f.requiredGroups.get(i).getName();
					continue;
				} else {
					if (i < f.requiredGroups.size()) {
						message += f.requiredGroups.get(i).getName();
						continue;
					} else {
						message += f.requiredGroups.get(i).getName() + " / ";

					}
					continue;

				}

			}
			Toast.makeText(
					f.getActivity(),
					f.getString(R.string.message_group_complement_obrigatorio) + "(" + message + ") " + f
							.getString(R.string.message_group_complement_obrigatorio_2),
					Toast.LENGTH_SHORT).show();

		}

	}
}
