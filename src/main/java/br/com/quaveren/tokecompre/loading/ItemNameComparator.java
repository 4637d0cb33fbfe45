/*
 * Orders items by name with String.compareTo, which is case-sensitive, so "Zebra" sorts before
 * "apple"; a null name throws.
 */
package br.com.quaveren.tokecompre.loading;

import br.com.quaveren.tokecompre.model.Item;

import java.util.Comparator;

final class ItemNameComparator implements Comparator<Item> {
    final ItemLoadTask task;

    ItemNameComparator(ItemLoadTask task) {
        this.task = task;
    }

    @Override
    public final int compare(Item item1, Item item2) {
        return item1.getName().compareTo(item2.getName());
    }

}
