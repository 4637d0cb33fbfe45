/*
 * Handles a tap on a complement row. It reads the quantity, toggles the checkbox and counts how
 * many of the group's complements were already selected. It then records the selection within the
 * group's limits, or removes it, keeping the adapter's selectedIds, selectedComplements and price
 * sums in step through the adapter's static price helpers. When the merchant has a calendar, the
 * number of selections drives which group is expanded and whether the employee layout shows. The
 * listener ends by refreshing the list and writing the total.
 */
package br.com.quaveren.tokecompre.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.Toast;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.fragment.ItemDetailWithComplementsFragment;
import br.com.quaveren.tokecompre.model.Complement;
import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.formatting.FormatUtils;

import java.util.ArrayList;

final class ComplementClickListener implements View.OnClickListener {
	
	final ComplementExpandableAdapter adapter;
	final int groupPosition, childPosition, priceCents, complementId;
	final ComplementViewHolder holder;
	final ViewGroup parent;

	ComplementClickListener(ComplementExpandableAdapter _adapter, int _groupPosition,
			int _childPosition, int _priceCents, int _complementId,
			ComplementViewHolder _holder, ViewGroup _parent) {
		adapter = _adapter;
		groupPosition = _groupPosition;
		childPosition = _childPosition;
		priceCents = _priceCents;
		complementId = _complementId;
		holder = _holder;
		parent = _parent;

	}

	@Override
	public void onClick(View v) {
		if (adapter.quantityPicker != null) {
			// The quantity is re-read on every click so the price helpers multiply by the picker's
			// current value.
			adapter.quantity = adapter.quantityPicker.getValue();
		}
		CheckBox chkBox = (CheckBox) v
				.findViewById(R.id.item_complement_chkbox);
		ArrayList<Integer> allIds = new ArrayList<Integer>();
		// The toggle comes first, so isChecked below reports the state after this tap.
		chkBox.toggle();
		if (adapter.getChildrenCount(groupPosition) > 0) {
			allIds.clear();
			// This collects the ids of every complement in the tapped group, which are used to
			// count the group's current selections.
			for (int i = 0; i < adapter.getChildrenCount(groupPosition); i++) {
				allIds.add(adapter.groups.get(groupPosition).getComplements()
						.get(i).getId());
			}
		}
		// The count is taken before this click's id is added or removed, so for a single-choice
		// group 0 means nothing in the group was chosen yet.
		adapter.groupSelectedCount = ComplementExpandableAdapter
				.countMatching(adapter.selectedIds, allIds);
		int max = adapter.groups.get(groupPosition).getMax();
		int min = adapter.groups.get(groupPosition).getMin();

		if (chkBox.isChecked()) {
			if (adapter.groups.get(groupPosition).isMultipleChoice()) {
				// For example, with max 2 and two of the group's ids already selected, the count 2
				// is not below 2, so the box is unchecked again and a toast names the limit.
				if (ComplementExpandableAdapter
						.countMatching(adapter.getSelectedIds(), allIds) < max) {
					// The map is keyed by group, and its list is created on the group's first
					// selection.
					if (adapter.selectedComplements
							.containsKey(adapter.groups.get(groupPosition))) {
						adapter.selectedComplements.get(
								adapter.groups.get(groupPosition))
								.add(adapter.groups.get(groupPosition)
										.getComplements().get(childPosition));
					} else {
						adapter.selectedComplements.put(adapter.groups
								.get(groupPosition),
								new ArrayList<Complement>());
						adapter.selectedComplements.get(adapter.groups
								.get(groupPosition)).add(adapter.groups
								.get(groupPosition).getComplements()
								.get(childPosition));
					}
					// The complement must already be in its group's list here, because
					// addComplementPrice prices only the clicked group's entry and rule 1 compares
					// against that list.
					ComplementExpandableAdapter.addComplementPrice(adapter,
							priceCents, adapter.groups.get(groupPosition));
					adapter.selectedIds.add(complementId);
					((Complement) adapter.getChild(groupPosition, childPosition))
							.setChecked(true);
				} else {
					holder.checkBox.setChecked(false);
					Toast.makeText(
							adapter.context,
							"Por favor, escolha somente "
									+ max
									+ ((max > 1) ? " itens " : " item ")
									+ "para esse grupo!",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// In a single-choice group, a check is accepted only when no complement of the
				// group was selected before.
				if (adapter.groupSelectedCount == 0) {
					if (adapter.selectedComplements
							.containsKey(adapter.groups.get(groupPosition))) {
						adapter.selectedComplements.get(
								adapter.groups.get(groupPosition))
								.add(adapter.groups.get(groupPosition)
										.getComplements().get(childPosition));
					} else {
						adapter.selectedComplements.put(adapter.groups
								.get(groupPosition),
								new ArrayList<Complement>());
						adapter.selectedComplements.get(adapter.groups
								.get(groupPosition)).add(adapter.groups
								.get(groupPosition).getComplements()
								.get(childPosition));
					}
					adapter.selectedIds.add(complementId);
					ComplementExpandableAdapter.addComplementPrice(adapter,
							priceCents, adapter.groups.get(groupPosition));
					((Complement) adapter.getChild(groupPosition, childPosition))
							.setChecked(true);
				} else if (adapter.groupSelectedCount > 0
						&& holder.checkBox.isChecked()) {
					holder.checkBox.setChecked(false);
					Toast.makeText(
							adapter.context,
							"Por favor, escolha somente um item para esse grupo!",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							adapter.context,
							"Por favor, escolha somente um item para esse grupo!",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			// The cast selects remove(Object), so the id value is removed rather than the element
			// at index complementId.
			adapter.selectedIds.remove((Object) complementId);
			((Complement) adapter.getChild(groupPosition, childPosition))
					.setChecked(false);
			if (!adapter.groups.get(groupPosition).isMultipleChoice()
					&& adapter.groupSelectedCount > 0) {
				if (!holder.checkBox.isChecked()) {
				} else {
				}
			}
			// The helper also takes the complement out of its group's list and drops the group's
			// entry once that list is empty.
			ComplementExpandableAdapter.removeComplementPrice(adapter,
					priceCents, groupPosition, childPosition);
		}

		ExpandableListView expandable = (ExpandableListView) parent;
		if (Merchant.getInstance().hasCalendar()) {
			// The switch counts selected ids across all groups. With none selected, the group
			// after the tapped one collapses. With one, complements are filled into the employee
			// group or the next group, and that group expands. With two, a tap in the employee
			// group shows the employee layout.
			switch (adapter.selectedIds.size()) {
			case 0:
				expandable.collapseGroup(groupPosition + 1);
				break;
			case 1:
				if (adapter.isEmployeeGroup(groupPosition)) {
					expandable.expandGroup(groupPosition);
					ItemDetailWithComplementsFragment.fillComplements(complementId,
							groupPosition, adapter.groups);
					adapter.groupView.setVisibility(View.VISIBLE);
				} else {
					ItemDetailWithComplementsFragment.fillComplements(complementId,
							groupPosition + 1, adapter.groups);
					expandable.expandGroup(groupPosition + 1);
					adapter.groupView.setVisibility(View.VISIBLE);
				}
				// Assumes the adapter was built from an ItemDetailWithComplementsFragment and that groupView was
				// set; otherwise this throws.
				adapter.orderFragment.setEmployeeLayoutVisible(false);
				break;
			case 2:
				if (adapter.isEmployeeGroup(groupPosition)) {
					adapter.orderFragment.setEmployeeLayoutVisible(true);
				}
				break;
			default:
				break;
			}

		}
		// Rebinding the children redraws each checkbox from selectedIds.
		adapter.notifyDataSetChanged();
		// The total is (item value + per-unit complements) × quantity. For example, (2000 + 500) ×
		// 3 = 7500, which is then formatted.
		adapter.totalView.setText(FormatUtils
				.formatCurrency((adapter.item.currentValue() + adapter.complementsCents)
						* adapter.quantity));
	}
}
