/*
 * Loads one category's items off the main thread: ItemPresenter passes the category id as a
 * string, doInBackground parses it and asks ItemLoader for the current merchant's items, and
 * onPostExecute sorts them by name before handing them to the view. Any failure during loading
 * yields an empty list.
 */
package br.com.quaveren.tokecompre.loading;

import android.os.AsyncTask;

import br.com.quaveren.tokecompre.merchant.ItemLoader;
import br.com.quaveren.tokecompre.model.Item;
import br.com.quaveren.tokecompre.model.Merchant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.conn.HttpHostConnectException;

/**
 * This task fetch items from API, asynchronous way.
 * When this task is finished will notify the parent with the list of items loaded.
 */
final class ItemLoadTask extends AsyncTask<String, Integer, List<Item>> {
    final ItemPresenter presenter;

    ItemLoadTask(ItemPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected final List<Item> doInBackground(String... params) {
        return fetchItems(params);
    }

    @Override
    protected final void onPostExecute(List<Item> result) {
        super.onPostExecute(result);

        // Items are ordered by name through ItemNameComparator before they reach the view.
        Collections.sort(result, new ItemNameComparator(this));

        if (this.isCancelled()) {
            // A cancelled task shows an empty list
            presenter.view.showItems(new ArrayList<Item>());
        }
        else presenter.view.showItems(result);
    }

    private List<Item> fetchItems(String... params) {
        List<Item> result = new ArrayList<>();
        if(!this.isCancelled()) {
            try {
                // params[0] must hold a numeric category id; a bad value throws
                // NumberFormatException, which the last catch swallows, giving an empty list.
                return ItemLoader.loadItems(presenter.context, Integer.parseInt(params[0]), 0, false, Merchant.getInstance().getId().toString());
            } catch (HttpHostConnectException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (Exception e) {

            }
        }
        return result;
    }

    @Override
    protected final void onCancelled() {
        this.cancel(true);
    }
}
