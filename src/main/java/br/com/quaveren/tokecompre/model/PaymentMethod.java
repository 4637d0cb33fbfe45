/*
 * Describes one payment option (id, name, icon URL, and an optional second field with its label,
 * visibility flag and int value) as a serializable bean. Equality, hashing and toString use only
 * id and name, so two instances that differ only in the other fields count as the same method.
 */
package br.com.quaveren.tokecompre.model;

import java.io.Serializable;

public class PaymentMethod implements Serializable {

	private int id;
	private String name;
	private String secondFieldLabel;
	private boolean showSecondField;
	private String iconUrl;
	private int secondFieldValue;

	public PaymentMethod() {

	}

	public PaymentMethod(int id, String name) {
		super();
		this.id = id;
		this.name = name;
	}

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

	public String getSecondFieldLabel() {
		return secondFieldLabel;
	}

	public void setSecondFieldLabel(String secondFieldLabel) {
		this.secondFieldLabel = secondFieldLabel;
	}

	public boolean isShowSecondField() {
		return showSecondField;
	}

	public void setShowSecondField(boolean showSecondField) {
		this.showSecondField = showSecondField;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getSecondFieldValue() {
		return secondFieldValue;
	}

	public void setSecondFieldValue(int secondFieldValue) {
		this.secondFieldValue = secondFieldValue;
	}

	/**
	 * Combines id and name the same way equals compares them, so equal objects hash alike. For
	 * example, id 2 with a null name gives 31 * (31 * 1 + 2) + 0 = 1023.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match rather than instanceof, so an instance of a PaymentMethod
		// subclass never equals a plain PaymentMethod.
		if (getClass() != obj.getClass())
			return false;
		PaymentMethod other = (PaymentMethod) obj;
		if (id != other.id)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "TypePayment [id=" + id + ", name=" + name + "]";
	}

}
