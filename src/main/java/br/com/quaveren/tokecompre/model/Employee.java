/*
 * Links an employee to the complement ids he offers. Employees are compared by id alone, so lists
 * and hash sets treat two objects with the same id as one.
 */
package br.com.quaveren.tokecompre.model;

import java.io.Serializable;
import java.util.List;

/**
 * An employee of a calendar merchant and the complement ids he offers. Equal by id.
 */
public class Employee implements Serializable {

	private static final long serialVersionUID = -3032981176433720311L;

	private Integer id;
	private String name;
	private List<Integer> complementsId;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Integer> getComplementsId() {
		return complementsId;
	}

	public void setComplementsId(List<Integer> complementsId) {
		this.complementsId = complementsId;
	}

	@Override
	public int hashCode() {
		// Matches equals: a null id hashes to 0, and it equals any other Employee whose id is also
		// null.
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// Also rejects null, since instanceof is false for null.
		if (!(obj instanceof Employee)) {
			return false;
		}
		Integer otherId = ((Employee) obj).id;
		return id == null ? otherId == null : id.equals(otherId);
	}
}
