/*
 * Runs one favorite add or remove request for a merchant off the UI thread. It shows the row's
 * progress bar before the request, then hides it and redraws the adapter afterwards.
 */
package br.com.quaveren.tokecompre.adapter;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import br.com.quaveren.tokecompre.merchant.FavoritesService;
import br.com.quaveren.tokecompre.model.Customer;

public final class FavoriteTask extends AsyncTask<Object,Object,Object>{

    @Override protected final Object doInBackground(Object[] params)
    {
        // execute(new Integer[]{...}) passes that array itself as the varargs, so this cast holds;
        // a 1 adds, and any other value removes.
        Integer[] actions = (Integer[]) params;
        Boolean success = false;

        // 1 = adicionar favorito, senao remover
        if(actions[0] == 1) {

            success = FavoritesService.addFavorite(adapter.context, Customer.getInstance().getId(), merchantId);

        } else {

            success = FavoritesService.removeFavorite(adapter.context, Customer.getInstance().getId(), merchantId);
        }

        return success;
    }
    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        progressBar.setVisibility(View.GONE);
        // The returned Boolean is not inspected; the list is redrawn whatever the outcome.
        adapter.notifyDataSetChanged();
    }
    final MerchantAdapter adapter;
    private String merchantId;
    private ProgressBar progressBar;

    public FavoriteTask(MerchantAdapter adapter, ProgressBar progressBar, String merchantId)
    {
        super();
        this.adapter = adapter;
        this.merchantId = merchantId;
        this.progressBar = progressBar;
    }

    @Override
    protected final void onPreExecute()
    {
        // Runs on the UI thread before doInBackground starts.
        progressBar.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    @Override
    protected final void onCancelled()
    {
        super.onCancelled();
    }


}
