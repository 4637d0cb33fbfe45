/*
 * Backs an expandable list of complement groups for one item: groups are the headers, and each
 * child complement shows a name, description, price and checkbox. State is shared with
 * ComplementClickListener through package-private fields. These are the selected ids, a map from
 * each group to its chosen complements, the per-unit complement sum, the total and the quantity.
 * Clicks go to that listener, which calls the static add and remove price helpers. The helpers
 * keep the sums in step with each group's pricing: full price, price divided by the group maximum
 * (rule 0), or only the highest selected price counting (rule 1). One constructor seeds the
 * selections from a cart line; the other starts empty.
 */
package br.com.quaveren.tokecompre.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.util.Cart;
import br.com.quaveren.tokecompre.fragment.ItemDetailWithComplementsFragment;
import br.com.quaveren.tokecompre.model.Complement;
import br.com.quaveren.tokecompre.model.GroupComplement;
import br.com.quaveren.tokecompre.model.Item;
import br.com.quaveren.tokecompre.util.CurrencyParser;
import br.com.quaveren.tokecompre.formatting.FormatUtils;

import com.example.novak.picker.NumberPicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ComplementExpandableAdapter extends BaseExpandableListAdapter {

	Context context;
	/**
	 * Group order defines the group positions used by every lookup and listener.
	 */
	List<GroupComplement> groups;
	TextView totalView;
	/**
	 * These are the ids of checked complements across all groups; getChildView reads them to set
	 * each checkbox.
	 */
	ArrayList<Integer> selectedIds;
	private boolean ready = false;
	/**
	 * Whatever the constructor receives here, this is overwritten by parsing the total view's
	 * text.
	 */
	int totalCents = 0;
	private int pendingCount = 0;

	int quantity = 1;
	NumberPicker quantityPicker;
	private String itemType;
	/**
	 * Guarda os grupos que têm complementos selecionados
	 */
	HashMap<GroupComplement, ArrayList<Complement>> selectedComplements = new HashMap<GroupComplement, ArrayList<Complement>>();

	/**
	 * Guarda os valores dos complementos selecionados
	 */
	int complementsCents = 0;
	/**
	 * Set by the click listener to the tapped group's selected count before each selection
	 * decision.
	 */
	int groupSelectedCount;

	/**
	 * This is the employee group's header view, kept hidden by getGroupView until the click
	 * listener makes it visible.
	 */
	View groupView;

	Item item;
	/**
	 * This is null when the fragment passed in is not an ItemDetailWithComplementsFragment.
	 */
	ItemDetailWithComplementsFragment orderFragment;

	/**
	 * Responsável por montar os complementos para a Ocorrência de Evento, ou as
	 * Opções para um item de restaurante, pizza, delivery, etc
	 */
	public ComplementExpandableAdapter(Fragment fragment, Context context,
			String itemType, List<GroupComplement> groups,
			HashMap<GroupComplement, ArrayList<Complement>> selectedComplements,
			TextView txtViewTotal, int totalCents, int position,
			NumberPicker quantityPicker, Item item) {
		// This constructor is for editing a cart line: the line at position must exist in the
		// cart, or the seeding below throws.
		this.context = context;
		this.groups = groups;
		this.totalView = txtViewTotal;
		this.selectedIds = new ArrayList<Integer>();
		this.totalCents = totalCents;
		this.ready = true;
		this.quantityPicker = quantityPicker;
		this.itemType = itemType;
		this.selectedComplements = selectedComplements;
		this.item = item;
		/*
		 * preenche o array de ids com os complemetos já selecionados anterirmente
		 * caso seja um item alterado no carrinho de compras
		 */
		for (int i = 0; i < Cart.getItems().get(position).getComplements().size(); i++) {
			// The ids of the line's complements mark their checkboxes as checked, while the
			// selection map comes in already built by the caller.
			this.selectedIds.add(Cart.getItems().get(position).getComplements()
					.get(i).getId());
		}
		// the line's complements priced by their groups' rules, as the clicks below keep them
		complementsCents = Cart.getItems().get(position).getTotalComplementItenOrder();
		// Without a picker, the quantity stays 1.
		if (quantityPicker != null) {
			quantity = quantityPicker.getValue();
		}
		if (fragment instanceof ItemDetailWithComplementsFragment) {
			orderFragment = (ItemDetailWithComplementsFragment) fragment;
		} else {
			orderFragment = null;
		}
		// The total view must already show the current total, since its text becomes the starting
		// totalCents.
		this.totalCents = CurrencyParser
				.toCents(this.totalView.getText().toString());
		this.item = item;
	}

	/**
	 * Responsável por montar os complementos para a Ocorrência de Evento, ou as
	 * Opções para um item de restaurante, pizza, delivery, etc
	 */
	public ComplementExpandableAdapter(Fragment fragment, Context context,
			String itemType, List<GroupComplement> groups,
			HashMap<GroupComplement, ArrayList<Complement>> selectedComplements,
			TextView txtViewTotal, int totalCents, NumberPicker quantityPicker,
			Item item) {
		// This constructor is for a new item: no selections, a per-unit complement sum of 0, and
		// quantity 1 until the first click reads the picker.
		this.context = context;
		this.groups = groups;
		this.totalView = txtViewTotal;
		this.selectedIds = new ArrayList<Integer>();
		this.totalCents = totalCents;
		this.quantityPicker = quantityPicker;
		this.itemType = itemType;
		this.selectedComplements = selectedComplements;
		if (fragment instanceof ItemDetailWithComplementsFragment) {
			orderFragment = (ItemDetailWithComplementsFragment) fragment;
		} else {
			orderFragment = null;
		}
		this.totalCents = CurrencyParser
				.toCents(this.totalView.getText().toString());
		this.item = item;
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getComplements().get(childPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final ComplementViewHolder holder;
		if (convertView == null) {
			holder = new ComplementViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Pizza items use their own row layout; all other item types share one.
			if (itemType.equals("Pizza"))
				convertView = inflater.inflate(R.layout.pizza_complement, null);
			else
				convertView = inflater.inflate(R.layout.item_complement, null);
			holder.descriptionView = (TextView) convertView
					.findViewById(R.id.item_complement_description);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.item_complement_txtPrice);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.item_complement_txtComplement);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.item_complement_chkbox);
			holder.complementLayout = (LinearLayout) convertView
					.findViewById(R.id.item_complement_ll_Complement);
			convertView.setTag(holder);
		} else {
			holder = (ComplementViewHolder) convertView.getTag();
			// The price is only set when positive, so a recycled row is cleared first, or it would
			// keep the previous complement's price.
			holder.priceView.setText("");
		}

		int complementId = ((Complement) this.getChild(groupPosition,
				childPosition)).getId();
		String complementName = ((Complement) this.getChild(groupPosition,
				childPosition)).getName();
		String complementDescription = ((Complement) this.getChild(
				groupPosition, childPosition)).getDescription();
		final int priceCents = ((Complement) this.getChild(groupPosition,
				childPosition)).getPriceCents();

		holder.nameView.setText(complementName);
		// Descriptions come through as the literal text "null" when absent.
		if (complementDescription.equals("null")) {
			holder.descriptionView.setVisibility(View.GONE);
		} else {
			holder.descriptionView.setText(complementDescription);
			holder.descriptionView.setVisibility(View.VISIBLE);
		}
		// A zero price leaves the price text empty.
		if (priceCents > 0) {
			if (groups.get(groupPosition).isDividePriceBetweenComplements()
					&& groups.get(groupPosition).getMax() > 1) {
				// Rule 0 shows the price split by the group maximum, as the totals charge it, for
				// example 3000 cents with max 2 shows 1500.
				if (groups.get(groupPosition).getPriceDivisionRule() == 0) {
					holder.priceView.setText(FormatUtils
							.formatCurrency((priceCents / groups.get(
									groupPosition).getMax())));
				} else {
					// Rule 1 shows the full price, while the totals charge only the highest price
					// selected in the group.
					holder.priceView
							.setText(FormatUtils.formatCurrency(priceCents));
				}
			} else {
				holder.priceView.setText(FormatUtils
						.formatCurrency(priceCents));
			}
		}
		// The tag, the checked state and both listeners are reset on every bind because a recycled
		// view may belong to another complement.
		holder.checkBox.setTag(complementId);
		if (selectedIds.contains(complementId)) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		/**
		 * Click no complemento.
		 */
		holder.complementLayout
				.setOnClickListener(new ComplementClickListener(this,
						groupPosition, childPosition, priceCents, complementId,
						holder, parent));

		/**
		 * Click no checkbox do complemento.
		 */
		holder.checkBox
				.setOnCheckedChangeListener(new ComplementCheckListener(this));
		// Only non-Pizza rows get a white background.
		if (!itemType.equals("Pizza")) {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.white));
		}
		return convertView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		return this.groups.get(groupPosition).getComplements().size();
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	/**
	 * Conta quantos registros da primeira lista aparecem na segunda lista
	 */
	public static int countMatching(ArrayList<Integer> ids,
			ArrayList<Integer> selectedIds) {
		// For example, ids [4, 7, 9] against [7, 9, 12] gives 2; a duplicate in the first list
		// counts each time it appears.
		int count = 0;
		for (int i = 0; i < ids.size(); i++) {
			if (selectedIds.contains(ids.get(i))) {
				count++;
			}
		}
		return count;
	}

	@Override
	public final int getGroupCount() {
		return this.groups.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (itemType.equals("Pizza"))
				convertView = inflater.inflate(R.layout.pizza_group_complement,
						null);
			else
				convertView = inflater.inflate(R.layout.item_group_complement,
						null);

		}
		TextView txtGroup = (TextView) convertView
				.findViewById(R.id.item_group_complment_id_txtGroup);
		txtGroup.setText(groups.get(groupPosition).getNameOnApp());
		TextView txtDescription = (TextView) convertView
				.findViewById(R.id.item_group_complment_id_txtDescription);
		// A blank group description hides the description line.
		if (groups.get(groupPosition).getDescription().trim().isEmpty()) {
			txtDescription.setVisibility(View.GONE);
		} else {
			txtDescription.setText(groups.get(groupPosition).getDescription());
			txtDescription.setVisibility(View.VISIBLE);
		}
		// The employee group header is hidden, and its view is kept so a later selection can
		// reveal it.
		if (isEmployeeGroup(groupPosition)) {
			convertView.setVisibility(View.GONE);
			groupView = convertView;
		}
		return convertView;
	}

	@Override
	public final boolean hasStableIds() {
		return true;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Retorna uma lista de ids dos complementos selecionados.
	 */
	public final ArrayList<Integer> getSelectedIds() {
		return selectedIds;
	}

	/**
	 * Retorna todos os grupos complementos e complementos selecionados a
	 * partir do hashmap.
	 */
	public final HashMap<GroupComplement, ArrayList<Complement>> getSelectedComplements() {
		return selectedComplements;
	}

	/**
	 * Retorna o valor dos complementos.
	 */
	public final int getComplementsCents() {
		return complementsCents;
	}

	/**
	 * Verifica se o grupo é o grupo funcionario
	 */
	final boolean isEmployeeGroup(int groupPosition) {
		// A group is the employee group only when its name is exactly "funcionario".
		return groups.get(groupPosition).getName().equals("funcionario");
	}

	/**
	 * Remove o valor do complemento no total e no valor dos complementos
	 * quando desmarcado.
	 */
	static void removeComplementPrice(ComplementExpandableAdapter adapter,
			int priceCents, int groupPosition, int childPosition) {
		// The group must already have an entry in selectedComplements, or the removal below
		// throws.
		int selectedPrice = adapter.groups.get(groupPosition).getComplements()
				.get(childPosition).getPriceCents();
		adapter.selectedComplements.get(adapter.groups.get(groupPosition)).remove(
				adapter.groups.get(groupPosition).getComplements().get(childPosition));
		// Dropping the emptied entry keeps the map's size equal to the number of groups that have
		// selections.
		if (adapter.selectedComplements.get(adapter.groups.get(groupPosition)).size() == 0) {
			adapter.selectedComplements.remove(adapter.groups.get(groupPosition));
		}
		if (adapter.selectedComplements.size() > 0) {
			if (adapter.groups.get(groupPosition).isDividePriceBetweenComplements()
					&& adapter.groups.get(groupPosition).getMax() > 1) {
				switch (adapter.groups.get(groupPosition).getPriceDivisionRule()) {
				case 0:
					// For example, with price 3000, max 2 and quantity 2, the total drops by 3000
					// and the per-unit sum by 1500. The integer division truncates, so 1000 with
					// max 3 gives 333.
					adapter.totalCents -= (selectedPrice / adapter.groups.get(groupPosition)
							.getMax()) * adapter.quantity;
					adapter.complementsCents -= selectedPrice / adapter.groups.get(groupPosition).getMax();
					break;
				case 1:
					ArrayList<Integer> complePrices = new ArrayList<Integer>();
					try {
						// If the removed complement was the group's last, its entry is already
						// gone. The lookup then yields null, the loop's exception is caught and
						// maxValue stays 0, so the full price comes off.
						for (Complement complement : adapter.selectedComplements
								.get(adapter.groups.get(groupPosition))) {
							complePrices.add(complement.getPriceCents());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// For example, with 3000 and 2000 selected, removing 3000 leaves max 2000, so
					// 1000 comes off. Removing 2000 instead leaves max 3000, and 0 comes off.
					int maxValue = 0;
					if (complePrices.size() > 0) {
						maxValue = Collections.max(complePrices);
					}
					// o grupo passa a custar o maior complemento restante
					int removedCents = Math.max(0, selectedPrice - maxValue);
					adapter.totalCents -= removedCents * adapter.quantity;
					adapter.complementsCents -= removedCents;
				}
			} else {
				// The total drops by the price times the quantity.
				adapter.totalCents -= adapter.quantity * selectedPrice;
				adapter.complementsCents -= priceCents;
			}
		} else {
			// With no group left holding a selection, the totals reset to the item's value and a
			// complement sum of 0.
			adapter.totalCents = adapter.item.currentValue();
			adapter.complementsCents = 0;
		}
	}

	/**
	 * Adiciona o valor do complemento no total e no valor dos complementos
	 * quando marcado.
	 */
	static void addComplementPrice(ComplementExpandableAdapter adapter,
			int priceCents, GroupComplement clickedGroup) {
		for (Map.Entry<GroupComplement, ArrayList<Complement>> e : adapter.selectedComplements
				.entrySet()) {
			// Groups are compared by identity, so the click listener must pass the same object
			// used as the map key.
			GroupComplement group = e.getKey();
			// only the clicked complement's group prices it
			if (group != clickedGroup) {
				continue;
			}
			ArrayList<Complement> selecteds = e.getValue();
			ArrayList<Integer> complePrices = new ArrayList<Integer>();
			if (group.isDividePriceBetweenComplements()
					&& group.getMax() > 1) {
				switch (group.getPriceDivisionRule()) {
				case 0:
					// For example, 3000 in a group with max 2 adds 1500 per unit.
					adapter.totalCents += priceCents / group.getMax() * adapter.quantity;
					adapter.complementsCents += priceCents / group.getMax();
					break;
				case 1:
					for (Complement complement : selecteds) {
						complePrices.add(complement.getPriceCents());
					}
					// the group's other selections, without the clicked one
					complePrices.remove((Integer) priceCents);
					if (complePrices.size() > 0){
						// Only the group's highest price counts, so the clicked price adds just what
						// it passes the highest of the others by.
						priceCents = Math.max(0, priceCents - Collections.max(complePrices));
					}
					// For example, with 2000 already selected, a tap on 3000 adds 1000 and a tap
					// on 1500 adds 0.
					adapter.totalCents += adapter.quantity * priceCents;
					adapter.complementsCents += priceCents;
					break;
				}
			} else {
				adapter.totalCents += adapter.quantity * priceCents;
				adapter.complementsCents += priceCents;
				// The loop ends once the clicked group has been priced at full price.
				break;
			}
		}
	}

}
