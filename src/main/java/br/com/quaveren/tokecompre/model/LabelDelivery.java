package br.com.quaveren.tokecompre.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A place a seller's order can be delivered to (table, counter...), from "label_deliveries".
 */
public class LabelDelivery {

	/**
	 * A long id, stored and returned unchanged.
	 */
	@Expose
	@SerializedName("id")
	private long id;

	@Expose
	@SerializedName("label")
	private String label;

	public LabelDelivery(long id, String label) {
		this.id = id;
		this.label = label;
	}

	public long getId() {
		return id;
	}

	/**
	 * The spinner shows the label.
	 */
	@Override
	public String toString() {
		// Returns the label as is, null included.
		return label;
	}
}
