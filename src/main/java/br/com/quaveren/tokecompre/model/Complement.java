package br.com.quaveren.tokecompre.model;

import java.io.Serializable;

/**
 * One option of a complement group; price in cents. Employees offered on a calendar merchant are
 * turned into complements too (originType holds the employee name).
 */
public class Complement implements Serializable {

	/**
	 * The id is fixed, so serialized complements still read back after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 6115296104374390245L;

	private int id;
	private String name;
	// The text "null" when absent, as org.json reads a null description (ComplementExpandableAdapter hides it).
	private String description = "null";
	private int position;
	/**
	 * The price is in cents: 1250 is 12,50 in the currency's units.
	 */
	private int priceCents;
	private boolean enabled;
	private boolean checked;
	private String originType;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPriceCents() {
		return priceCents;
	}

	public void setPriceCents(int priceCents) {
		this.priceCents = priceCents;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setOriginType(String originType) {
		this.originType = originType;
	}
}
