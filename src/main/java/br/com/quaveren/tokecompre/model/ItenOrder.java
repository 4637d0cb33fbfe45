package br.com.quaveren.tokecompre.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One cart line: an item (or pizza), its amount and the complements chosen, per group and as a
 * flat list. Totals are per unit, in cents.
 */
public class ItenOrder implements Serializable {

	private static final long serialVersionUID = 8712396523841098613L;

	private Item item;
	private int amount;
	private String obs;
	/**
	 * The flat list and the map are not kept in step here; the total uses the map whenever the map
	 * is not empty.
	 */
	private ArrayList<Complement> complements = new ArrayList<Complement>();
	/**
	 * Keys compare by identity: a list must be read back with the same GroupComplement instance
	 * used to store it. A group with the same id from another load is a separate key.
	 */
	private HashMap<GroupComplement, ArrayList<Complement>> groupWithComplements = new HashMap<GroupComplement, ArrayList<Complement>>();
	private Category category;
	private int idCategory;
	private String merchantId;
	private String selectedDataEvento;
	/**
	 * Only getNameSize reads it; the size's price is not part of getTotalItenOrder.
	 */
	private ItenSize sizeSelected;

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getObs() {
		return obs;
	}

	public void setObs(String obs) {
		this.obs = obs;
	}

	public ArrayList<Complement> getComplements() {
		return complements;
	}

	public void setComplements(ArrayList<Complement> complements) {
		this.complements = complements;
	}

	public HashMap<GroupComplement, ArrayList<Complement>> getGroupWithComplements() {
		return groupWithComplements;
	}

	public void setGroupWithComplements(HashMap<GroupComplement, ArrayList<Complement>> groupWithComplements) {
		this.groupWithComplements = groupWithComplements;
	}

	/** A copy of the complements per group, each group's list copied too, for an edit that only Pedir saves. */
	public HashMap<GroupComplement, ArrayList<Complement>> copyGroupWithComplements() {
		// Keys and Complement objects are shared, so changes to a group or to a complement still
		// reach the original.
		HashMap<GroupComplement, ArrayList<Complement>> copy = new HashMap<GroupComplement, ArrayList<Complement>>();
		for (Map.Entry<GroupComplement, ArrayList<Complement>> e : groupWithComplements.entrySet())
			copy.put(e.getKey(), new ArrayList<Complement>(e.getValue()));
		return copy;
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public void setIdCategory(int idCategory) {
		this.idCategory = idCategory;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getSelectedDataEvento() {
		return selectedDataEvento;
	}

	public void setSelectedDataEvento(String selectedDataEvento) {
		this.selectedDataEvento = selectedDataEvento;
	}

	public void setSizeSelected(ItenSize sizeSelected) {
		this.sizeSelected = sizeSelected;
	}

	/**
	 * Name of the selected pizza size, "" when none was selected.
	 */
	public String getNameSize() {
		return sizeSelected == null ? "" : sizeSelected.getName();
	}

	/**
	 * Unit price of the complements, by the rules of ComplementExpandableAdapter: a group that
	 * divides its price (max > 1) charges price / max per complement (rule 0) or only its highest
	 * price (rule 1); other groups charge every price. Without groups (restored orders) the flat
	 * list is summed.
	 */
	public int getTotalComplementItenOrder() {
		int total = 0;

		// With no groups, the flat list is summed at full price and no division rule applies.
		if (groupWithComplements == null || groupWithComplements.isEmpty()) {
			if (complements != null) {
				for (Complement complement : complements) {
					total += complement.getPriceCents();
				}
			}
			return total;
		}

		for (Map.Entry<GroupComplement, ArrayList<Complement>> entry : groupWithComplements.entrySet()) {
			GroupComplement group = entry.getKey();
			// max > 1 also keeps the division below from running with a divisor of 0 or 1.
			boolean divide = group.isDividePriceBetweenComplements() && group.getMax() > 1;
			int highest = 0;

			for (Complement complement : entry.getValue()) {
				if (divide && group.getPriceDivisionRule() == 0) {
					// Integer division truncates each complement: a price of 1000 with max 3 gives
					// 333, so three such complements total 999.
					total += complement.getPriceCents() / group.getMax();
				} else if (divide && group.getPriceDivisionRule() == 1) {
					// Only the highest price counts and is added once after the loop; for example,
					// 500 and 800 charge 800.
					highest = Math.max(highest, complement.getPriceCents());
				} else {
					// This also covers a dividing group whose rule is neither 0 nor 1: every price
					// is charged in full.
					total += complement.getPriceCents();
				}
			}
			// Stays 0 for any group that is not rule 1, so the addition changes nothing for those
			// groups.
			total += highest;
		}
		return total;
	}

	/**
	 * Unit price of the line: the item's current value plus its complements.
	 */
	public int getTotalItenOrder() {
		// Throws NullPointerException when no item is set. amount is not applied; the result is
		// for one unit.
		return item.currentValue() + getTotalComplementItenOrder();
	}
}
