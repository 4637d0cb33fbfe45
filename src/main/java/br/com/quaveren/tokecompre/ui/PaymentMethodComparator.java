/*
 * Comparator that orders payment methods by ascending id; an object that is not a PaymentMethod
 * fails the cast with a ClassCastException.
 */
package br.com.quaveren.tokecompre.ui;

import br.com.quaveren.tokecompre.model.PaymentMethod;

import java.util.Comparator;

/**
 * Orders payment methods by ascending id.
 */
public final class PaymentMethodComparator implements Comparator<Object> {
	/**
	 * Kept from construction only; compare never reads it.
	 */
	final SplashReadTask task;
	
	PaymentMethodComparator(final SplashReadTask task) {
		this.task = task;
	}

	/**
	 * For MerchantLoader, which sorts without a task.
	 */
	public PaymentMethodComparator() {
		this(null);
	}

	@Override
	public final int compare(Object o1, Object o2) {
		final PaymentMethod method1 = (PaymentMethod) o1;
		final PaymentMethod method2 = (PaymentMethod) o2;
		
		// Explicit comparisons give -1, 1 or 0; for example ids 1 and 3 give -1, and equal ids
		// give 0.
		if(method1.getId() < method2.getId())
		    return -1;
		if(method1.getId() > method2.getId())
		    return 1;    
		return 0;
	}
}
