/*
 * Orders payment methods by ascending id, returning -1, 1 or 0 from explicit comparisons. Any
 * object that is not a PaymentMethod fails the cast with ClassCastException.
 */
package br.com.quaveren.tokecompre.fragment;

import br.com.quaveren.tokecompre.model.PaymentMethod;

import java.util.Comparator;

final class PaymentMethodIdComparator implements Comparator<Object> {
    final MerchantHeaderTask task;

    PaymentMethodIdComparator(MerchantHeaderTask task) {
        this.task = task;
    }

    @Override
    public final int compare(Object first, Object second) {
        PaymentMethod firstMethod = (PaymentMethod) first;
        PaymentMethod secondMethod = (PaymentMethod) second;
        return firstMethod.getId() < secondMethod.getId() ? -1 : firstMethod.getId() > secondMethod.getId() ? 1 : 0;
    }
}
