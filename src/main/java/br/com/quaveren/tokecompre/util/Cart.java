/*
 * Static, process-wide shopping cart: one list of items shared by all callers, with totals
 * computed from it and the current Order's coupon applied. Adding an item while the Order has a
 * positive status first empties the cart and clears the stored order.
 */
package br.com.quaveren.tokecompre.util;

import android.content.Context;

import br.com.quaveren.tokecompre.merchant.OrderStorage;
import br.com.quaveren.tokecompre.model.ItenOrder;
import br.com.quaveren.tokecompre.model.Order;

import java.util.ArrayList;

public final class Cart
{
	private static ArrayList<ItenOrder> items = new ArrayList<>();

	public static ArrayList<ItenOrder> getItems() {
		return items;
	}

	public static int getItemCount() {
		return items.size();
	}

	/**
	 * Sums each item's total times its amount, then applies the coupon. Type 1 takes a percentage
	 * truncated to int, type 2 subtracts a fixed value, and other types change nothing. E.g. 1000
	 * with 15 percent gives 1000 - 150 = 850; a fixed discount larger than the total gives a
	 * negative result.
	 */
	public static int getTotal()
	{
		int total = 0;
		float discount = 0;

		for (ItenOrder iten : items) {
			int price = iten.getTotalItenOrder();
			total += price * iten.getAmount();
		}

		if (Order.getInstance().getCoupon() != null) {
			switch (Order.getInstance().getCoupon().getTypeDiscount()) {
				case 1: //PERCENTUAL
					discount = (Order.getInstance().getCoupon().getValueDiscount() / 100.0f) * total;
					total -= (int) discount;
					break;
				case 2: // R$
					total -= Order.getInstance().getCoupon().getValueDiscount();
					break;
			}
		}

		return total;
	}

	public static int getTotalAmount()
	{
		int totalAmount = 0;
		for (int i = 0; i < items.size(); i++) {
			totalAmount += items.get(i).getAmount();
		}

		return totalAmount;
	}

	public static boolean addItem(ItenOrder item, Context context) {
		if (Order.getInstance().getStatus() > 0) {
			clearItems();
			OrderStorage.clearCurrentOrder(context);
			Order.setInstance(null);
		}
		// contains relies on ItenOrder.equals, so an equal item is not added twice and false is
		// returned.
		if (!items.contains(item)) {
			items.add(item);
			return true;
		}

		return false;
	}

	public static boolean removeItem(ItenOrder item)
	{
		if (items.contains(item)) {
			items.remove(item);
			return true;
		}

		return false;
	}

	public static boolean clearItems()
	{
		try {
			items.clear();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
