/*
 * Supplies the card brand names and a map from each name to its drawable resource. Each method
 * builds a new collection on every call, so callers may change what they get. The list keeps the
 * order shown, while the HashMap has no defined order.
 */
package br.com.quaveren.tokecompre.util;

import br.com.ntk.shoppingntk.demo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CardBrands
{
	/**
	 * Its keys match the brandNames entries one for one, so any listed name works as a lookup key.
	 */
	public static HashMap<String, Integer> brandDrawables()
	{
		HashMap<String, Integer> map = new HashMap<>();
		map.put("VISA", R.drawable.visa);
		map.put("MASTERCARD", R.drawable.mastercard);
		map.put("AMEX", R.drawable.amex);
		map.put("DINNERS", R.drawable.dinners);
		map.put("DISCOVER", R.drawable.discover);
		map.put("JCB", R.drawable.jcb);
		map.put("ELO", R.drawable.elo);
		map.put("AURA", R.drawable.aura);
		map.put("HIPERCARD", R.drawable.hipercard);
		map.put("HIPER", R.drawable.hiper);
		return map;
	}

	public static List<String> brandNames()
	{
		List<String> list = new ArrayList<>();
		list.add("VISA");
		list.add("MASTERCARD");
		list.add("AMEX");
		list.add("DINNERS");
		list.add("DISCOVER");
		list.add("JCB");
		list.add("ELO");
		list.add("AURA");
		list.add("HIPERCARD");
		list.add("HIPER");
		return list;
	}
}
