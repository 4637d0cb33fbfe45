/*
 * Comparator that sorts Order objects by confirmation date, newest first.
 */
package br.com.quaveren.tokecompre.ui;

import br.com.quaveren.tokecompre.model.Order;

import java.util.Comparator;

final class OrderDateComparator implements Comparator {
    final LoadOrdersTask task;

    OrderDateComparator(LoadOrdersTask loadOrdersTask) {
        this.task = loadOrdersTask;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        Order order1 = (Order) o1;
        Order order2 = (Order) o2;
        // Example: dates 200 and 100 give -1, so the order dated 200 comes first. Equal dates give
        // 0 and keep their relative order under a stable sort.
        if (order1.getDateConfirmationOrder() > order2.getDateConfirmationOrder()) {
            return -1;
        }
        if (order1.getDateConfirmationOrder() < order2.getDateConfirmationOrder()) {
            return 1;
        }
        return 0;
    }
}
