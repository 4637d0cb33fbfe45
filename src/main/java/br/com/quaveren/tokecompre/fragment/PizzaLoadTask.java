/*
 * Fetches the pizzas for PizzaListFragment's category and size off the main thread and writes them
 * straight into the fragment's pizzas list. It then sorts them and builds the list adapter on the
 * main thread, with a progress dialog shown meanwhile.
 */
package br.com.quaveren.tokecompre.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.com.quaveren.tokecompre.merchant.ItemLoader;
import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.model.Pizza;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpException;
import org.apache.http.conn.HttpHostConnectException;

final class PizzaLoadTask extends AsyncTask<Object, Void, ArrayList<Pizza>> {
    final PizzaListFragment fragment;
    private ProgressDialog progressDialog;

    PizzaLoadTask(PizzaListFragment pizzaListFragment) {
        this.fragment = pizzaListFragment;
        progressDialog = new ProgressDialog(fragment.getActivity());
    }

    protected final ArrayList<Pizza> doInBackground(Object[] arg) {
        return this.fetchPizzas();
    }

    protected final void onPostExecute(ArrayList<Pizza> result) {
        super.onPostExecute(result);
        if (!isCancelled()) {
            // fetchPizzas returns fragment.pizzas itself, so the list sorted here is the one
            // setupAdapter hands to the adapter.
            Pizza.sortByName(result);
            fragment.setupAdapter();
            progressDialog.dismiss();
        }
    }

    @Override
    protected final void onPreExecute() {
        progressDialog.setMessage("Carregando...");
        progressDialog.show();
    }

    private ArrayList<Pizza> fetchPizzas(){
        if (!isCancelled()) {
            try {
                // A category id of 0 is sent as 1; any other id, such as 7, is sent unchanged.
                int categoryId = fragment.category.getId() == 0 ? 1 : fragment.category.getId();
                fragment.pizzas = ItemLoader.loadItems(fragment.getActivity(), categoryId, fragment.sizeId,  false, Merchant.getInstance().getId().toString());
            } catch (HttpHostConnectException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fragment.pizzas;
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        this.cancel(true);
        // A cancelled task gets onCancelled instead of onPostExecute, so the dialog is closed
        // here.
        progressDialog.cancel();
    }
}
