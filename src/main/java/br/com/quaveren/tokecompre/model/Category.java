/*
 * Serializable category record with pizza, event and game flags, item sizes and complement groups.
 * setMobileImageUrlLow rewrites the given URL to its 3g variant instead of storing it as passed,
 * and sortByPosition orders a list by the position field.
 */
package br.com.quaveren.tokecompre.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Category implements Serializable {

	private static final long serialVersionUID = 238492851299444050L;
	
	private int id;
	private String name, mobileImageUrl, mobileImageUrlLow;
	private int user_id, order, position;
	private boolean enabled;
	private boolean hasPizzas, hasEvents, hasGames;
	/**
	 * Both lists stay null until set, and the getters return the stored list itself.
	 */
	private ArrayList<ItenSize> sizes;
	private ArrayList<GroupComplement> groupComplements;
	
	public Category() {
	}
	
	/**
	 * Leaves mobileImageUrlLow, the three has flags and both lists at their defaults of null or
	 * false.
	 */
	public Category(int id, String name, int order, int user_id, String mobileImageUrl, boolean enabled, int position) {
		super();
		this.id = id;
		this.name = name;
		this.order = order;
		this.user_id = user_id;
		this.mobileImageUrl = mobileImageUrl;
		this.enabled = enabled;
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

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getMobileImageUrl() {
		return mobileImageUrl;
	}

	public void setMobileImageUrl(String mobileImageUrl) {
		this.mobileImageUrl = mobileImageUrl;
	}
	
	public String getMobileImageUrlLow() {
		return mobileImageUrlLow;
	}

	public void setMobileImageUrlLow(String mobileImageUrlLow) {
		// Rewrites each "/mobile_high_" occurrence, so .../img/mobile_high_a.png becomes
		// .../img/mobile_high_3g_a.png. A URL without that text is stored unchanged, and the text
		// "null" gets no special case.
		this.mobileImageUrlLow = mobileImageUrlLow.replace("/mobile_high_", "/mobile_high_3g_");
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	@Override
	public String toString() {
		return name;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
	
	public boolean hasPizzas() {
		return hasPizzas;
	}

	public void setHasPizzas(boolean hasPizzas) {
		this.hasPizzas = hasPizzas;
	}

	public boolean hasEvents() {
		return hasEvents;
	}

	public void setHasEvents(boolean hasEvents) {
		this.hasEvents = hasEvents;
	}

	public boolean hasGames() {
		return hasGames;
	}

	public void setHasGames(boolean hasGames) {
		this.hasGames = hasGames;
	}

	public ArrayList<ItenSize> getSizes() {
		return sizes;
	}

	public void setSizes(ArrayList<ItenSize> sizes) {
		this.sizes = sizes;
	}

	public ArrayList<GroupComplement> getGroupComplements() {
		return groupComplements;
	}

	public void setGroupComplements(ArrayList<GroupComplement> groupComplements) {
		this.groupComplements = groupComplements;
	}
	
	/**
	 * Sorts the given list in place by ascending position and returns the same list.
	 * Collections.sort is stable, so categories sharing a position keep their relative order;
	 * positions 3, 1, 3 come out as 1, 3, 3.
	 */
	public static List<Category> sortByPosition(List<Category> list){
		Collections.sort(list, new Comparator<Object>() {
			public int compare(Object o1, Object o2) {
				Integer pos1 = ((Category) o1).getPosition();
				Integer pos2 = ((Category) o2).getPosition();
				// Compares the unboxed values with < and > instead of subtracting, so positions of
				// opposite sign and large size cannot overflow.
				return pos1 < pos2 ? -1 : pos1 > pos2 ? +1 : 0;
	       }
		});
		return list;
	}
}
