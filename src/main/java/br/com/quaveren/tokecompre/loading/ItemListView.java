package br.com.quaveren.tokecompre.loading;

import br.com.quaveren.tokecompre.model.Item;

import java.util.List;

/**
 * Screen that lists the items of one category and reacts to a selection.
 */
public interface ItemListView {
    /**
     * Show item on UI.
     */
    void showItems(List<Item> items);

    /**
     * Notify the item that was selected.
     * @param item Selected Item.
     * @param position Position of the item on the list.
     */
    void onItemSelected(Item item, int position);
}
