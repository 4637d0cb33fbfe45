package br.com.quaveren.tokecompre.loading;

import br.com.quaveren.tokecompre.model.Item;

import java.util.Comparator;

final class ItemNameComparator implements Comparator {
    final ItemLoadTask task;

    ItemNameComparator(ItemLoadTask task) {
        this.task = task;
    }

    @Override
    public final int compare(Object o, Object o2) {
        Item item1 = (Item) o;
        Item item2 = (Item) o2;
        return item1.getName().compareTo(item2.getName());
    }

}
