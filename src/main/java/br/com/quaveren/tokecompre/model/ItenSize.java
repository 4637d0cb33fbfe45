/*
 * Pairs a size's id and name with its price in cents and its display position. Only id and name
 * can be read back; priceCents and position are set through the constructor or setPriceCents and
 * have no getters here.
 */
package br.com.quaveren.tokecompre.model;

import java.io.Serializable;

/**
 * A pizza size with its price in cents.
 */
public class ItenSize implements Serializable {

	private static final long serialVersionUID = 3326470963287000114L;

	private int id;
	private int priceCents;
	private String name;
	private int position;

	public ItenSize() {
	}

	public ItenSize(int id, int priceCents, String name, int position) {
		this.id = id;
		this.priceCents = priceCents;
		this.name = name;
		this.position = position;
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

	public void setPriceCents(int priceCents) {
		this.priceCents = priceCents;
	}
}
