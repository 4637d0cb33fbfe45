package br.com.quaveren.tokecompre.model;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A merchant category of the home grid. Local entries carry drawable resources (drawleft, cover);
 * server entries carry an icon URL.
 */
public class CategoryMerchant {

	private int id;
	private String name;
	private String icon;
	private int drawleft;
	private int cover;
	private int position;

	/**
	 * Server entries are filled through the setters, so drawleft and cover stay 0.
	 */
	public CategoryMerchant() {
	}

	/**
	 * Local entries are built here, so icon stays null and cover stays 0.
	 */
	public CategoryMerchant(int id, String name, int drawleft, int position) {
		this.id = id;
		this.name = name;
		this.drawleft = drawleft;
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

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getDrawleft() {
		return drawleft;
	}

	public int getCover() {
		return cover;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Sorts the given list in place by ascending position.
	 */
	public static void sortByPosition(List<CategoryMerchant> list) {
		Collections.sort(list, new Comparator<CategoryMerchant>() {
			public int compare(CategoryMerchant c1, CategoryMerchant c2) {
				// Positions are compared rather than subtracted, so positions far apart cannot
				// overflow the result.
				return c1.position < c2.position ? -1 : c1.position > c2.position ? 1 : 0;
			}
		});
	}
}
