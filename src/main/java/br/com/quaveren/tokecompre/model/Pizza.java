/*
 * An Item subclass that adds a list of sizes and two Pizza flavour references, with helpers to
 * look up a size name by id and to sort pizzas by name.
 */
package br.com.quaveren.tokecompre.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Pizza extends Item implements Serializable {

	private static final long serialVersionUID = 5800492170349762266L;
	private List<ItenSize> sizes;
	private Pizza flavorOne;
	private Pizza flavorTwo;

	public List<ItenSize> getSizes() {
		return sizes;
	}

	public void setSizes(List<ItenSize> sizes) {
		this.sizes = sizes;
	}

	public Pizza getFlavorOne() {
		return flavorOne;
	}

	public void setFlavorOne(Pizza flavorOne) {
		this.flavorOne = flavorOne;
	}

	public Pizza getFlavorTwo() {
		return flavorTwo;
	}

	public void setFlavorTwo(Pizza flavorTwo) {
		this.flavorTwo = flavorTwo;
	}

	/**
	 * Reads the sizes of the pizza passed in, not of this object, and returns the name of the
	 * first size whose id equals idSize. With null sizes or no match it returns an empty string.
	 */
	public String getNamePizza(Pizza pizza, int idSize) {
		String namePizza = "";
		if (pizza.getSizes() != null) {
			for (ItenSize itenSize : pizza.getSizes()) {
				if (itenSize.getId() == idSize) {
					namePizza = itenSize.getName();
					break;
				}
			}
		}
		return namePizza;

	}

	/**
	 * Sorts the given list in place by getName and returns that same list. Every name must be
	 * non-null, or compare throws NullPointerException.
	 */
	public static ArrayList<Pizza> sortByName(ArrayList<Pizza> pizzas) {
		final Comparator<Pizza> nameComparator = new Comparator<Pizza>() {
			@Override
			public final int compare(final Pizza item1, final Pizza item2) {
				return item1.getName().compareTo(item2.getName());
			}
		};

		Collections.sort(pizzas, nameComparator);

		return pizzas;
	}

}
