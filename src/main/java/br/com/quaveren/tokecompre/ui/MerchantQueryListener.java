/*
 * Search box listener that runs a merchant search when a query is submitted and no page task is
 * active.
 */
package br.com.quaveren.tokecompre.ui;

import android.support.v7.widget.SearchView;

import br.com.quaveren.tokecompre.util2.KeyboardUtils;

final class MerchantQueryListener implements SearchView.OnQueryTextListener {
    final ListMerchantActivity activity;

    MerchantQueryListener(ListMerchantActivity listMerchantActivity) {
        this.activity = listMerchantActivity;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        if (this.activity.pageTask == null) {
            // Puts the list in search mode before the page task starts with the query text.
            this.activity.listMode = "search";
            this.activity.pageTask = new MerchantPageTask(this.activity);
            this.activity.pageTask.execute(query);
            this.activity.searchView.clearFocus();
            KeyboardUtils.hideKeyboard(this.activity);
        }
        // Returns true to claim the submit even when a task is busy. Text changes return false, so
        // SearchView handles them itself.
        return true;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        return false;
    }
}
