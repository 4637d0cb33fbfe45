package br.com.quaveren.tokecompre.adapter;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import br.com.quaveren.tokecompre.merchant.FavoritesService;
import br.com.quaveren.tokecompre.model.Customer;

/**
 * Sends a favourite add or remove to the server in the background and hides the row spinner when
 * it finishes.
 */
public final class FavoriteTask extends AsyncTask<Object,Object,Object>{

    @Override protected final Object doInBackground(Object[] obj)
    {
        Integer[] aobj = (Integer[])(Integer[])obj;
        Boolean boolean1 = Boolean.valueOf(false);

        // 1 = adicionar favorito, senao remover
        if(aobj[0] == Integer.valueOf(1).intValue()) {

            boolean1 = FavoritesService.addFavorite(adapter.context, Customer.getInstance().getId(), merchantId);

        } else {

            boolean1 = FavoritesService.removeFavorite(adapter.context, Customer.getInstance().getId(), merchantId);
        }

        // The Boolean result is returned but not used after the call.
        return boolean1;
    }
    @Override
    protected final void onPostExecute(Object obj) {
        super.onPostExecute((Boolean)obj);
        // The spinner is hidden whether the call succeeded or failed; this runs on the UI thread.
        progressBar.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }
    final MerchantAdapter adapter;
    private String merchantId;
    private ProgressBar progressBar;

    public FavoriteTask(MerchantAdapter merchantadapter, ProgressBar progressbar, String id)
    {
        super();
        adapter = merchantadapter;
        merchantId = id;
        progressBar = progressbar;
    }

    @Override
    protected final void onPreExecute()
    {
        // Shows the spinner on the UI thread before the background work starts.
        progressBar.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    @Override
    protected final void onCancelled()
    {
        super.onCancelled();
    }


}
