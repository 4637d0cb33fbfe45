/*
 * Describes one group of options for an item: its selection limits, whether the choice is multiple
 * or required, how its price is split, and the Complement list it holds.
 * ItenOrder.getTotalComplementItenOrder reads dividePriceBetweenComplements, max and
 * priceDivisionRule to price the chosen complements. sortByPosition orders groups by the position
 * field, which only setPosition writes.
 */
package br.com.quaveren.tokecompre.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A group of complements of an item. Used as a HashMap key with identity equality.
 */
public class GroupComplement implements Serializable {

	private static final long serialVersionUID = -1905862217815497125L;

	private int id;
	private String name;
	private String nameOnApp;
	/**
	 * Starts as "" rather than null, so it can be shown without a null check unless setDescription
	 * is given null.
	 */
	private String description = "";
	// A group the server gives no position (the app's own "funcionario" group) sorts after the server's groups
	private int position = Integer.MAX_VALUE;
	/**
	 * Both default to 0. In ItenOrder, a max of 1 or less turns price division off even when
	 * dividePriceBetweenComplements is true.
	 */
	private int min, max;
	private boolean multipleChoice;
	private boolean required;
	private boolean dividePriceBetweenComplements;
	// 0: price / max per complement, 1: only the highest price
	private int priceDivisionRule;
	/**
	 * Starts as an empty list; setComplements stores the given list itself, not a copy.
	 */
	private List<Complement> complements = new ArrayList<Complement>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNameOnApp() {
		return nameOnApp;
	}

	public void setNameOnApp(String nameOnApp) {
		this.nameOnApp = nameOnApp;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public boolean isMultipleChoice() {
		return multipleChoice;
	}

	public void setMultipleChoice(boolean multipleChoice) {
		this.multipleChoice = multipleChoice;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public boolean isDividePriceBetweenComplements() {
		return dividePriceBetweenComplements;
	}

	public void setDividePriceBetweenComplements(boolean dividePriceBetweenComplements) {
		this.dividePriceBetweenComplements = dividePriceBetweenComplements;
	}

	public int getPriceDivisionRule() {
		return priceDivisionRule;
	}

	public void setPriceDivisionRule(int priceDivisionRule) {
		this.priceDivisionRule = priceDivisionRule;
	}

	public List<Complement> getComplements() {
		return complements;
	}

	public void setComplements(List<Complement> complements) {
		this.complements = complements;
	}

	/**
	 * Sorts the given list in place by ascending position.
	 */
	public static void sortByPosition(List<GroupComplement> list) {
		Collections.sort(list, new Comparator<GroupComplement>() {
			public int compare(GroupComplement g1, GroupComplement g2) {
				// Compares with < and > instead of subtracting, because subtracting from the
				// default Integer.MAX_VALUE could overflow. Collections.sort is stable, so groups
				// with equal positions keep their input order.
				return g1.position < g2.position ? -1 : g1.position > g2.position ? 1 : 0;
			}
		});
	}
}
