/*
 * Background task, started repeatedly by PollFiliaisTask, that reloads the filiais list for the
 * configured merchant. It builds the request the same way as LoadFiliaisTask and stores the list
 * in the activity's merchants field, but it shows no spinner. onPostExecute always clears the
 * activity's refreshTask, which is what lets the next poll start a refresh.
 */
package br.com.quaveren.tokecompre.ui;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.View;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.util2.ApiParams;
import br.com.quaveren.tokecompre.util2.NetworkUtils;
import br.com.quaveren.tokecompre.merchant.MerchantLoader;
import br.com.quaveren.tokecompre.model.Customer;
import br.com.quaveren.tokecompre.model.Merchant;

import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;

public final class RefreshFiliaisTask extends AsyncTask<String, Void, List<Merchant>> {
    final ListFiliaisActivity activity;

    public RefreshFiliaisTask(ListFiliaisActivity listFiliaisActivity) {
        this.activity = listFiliaisActivity;
    }

    @Override
    protected final List<Merchant> doInBackground(String... params) {
        return fetchFiliais();
    }

    @Override
    protected final void onPostExecute(List<Merchant> result) {
        // Null means no network or a host failure; the views are left alone, so the current list
        // keeps showing.
        if (result != null) {
            this.activity.lLayoutTryConnectionView.setVisibility(View.GONE);
            // Chooses between the list and the empty message by the number of entries.
            if (result.size() > 0) {
                this.activity.llEmpty.setVisibility(View.GONE);
                this.activity.lvFiliais.setVisibility(View.VISIBLE);
            } else {
                this.activity.llEmpty.setVisibility(View.VISIBLE);
                this.activity.lvFiliais.setVisibility(View.GONE);
            }
            // The first non-null result builds the list through showFiliais; later results go to
            // the existing adapter.
            if (this.activity.adapter == null) {
                this.activity.showFiliais(result);
            } else {
                this.activity.adapter.updateMerchants(result);
            }
        }
        // Cleared on every outcome; without this, PollFiliaisTask would never start another
        // refresh.
        this.activity.refreshTask = null;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    private List<Merchant> fetchFiliais() {
        // Without a connection, merchants is set to null and null is returned.
        if (NetworkUtils.isNetworkAvailable(this.activity.getApplicationContext())) {
            try {
                if (!isCancelled()) {
                    StringBuilder strMerchant = new StringBuilder("");
                    // Example: latLng "1.5,2.5" and address id 7 give "&ll=1.5,2.5&address_id=7"
                    // after ApiParams' query string.
                    if (!this.activity.latLng.isEmpty()) {
                        strMerchant.append("&ll=");
                        strMerchant.append(this.activity.latLng);
                    }
                    strMerchant.append("&" + "address_id" + "=" + Customer.getInstance().getAddressId());
                    this.activity.merchants = MerchantLoader.loadMerchants(this.activity, this.activity.getResources().getString(R.string.url_ws) + "ws/" + "merchants" + "/" + this.activity.getString(R.string.merchant_id) + "/filiais.json" + ApiParams.buildQueryString(this.activity) + strMerchant.toString());
                }
            } catch (HttpHostConnectException e) {
                // A refused connection sets merchants to null. The later catches return merchants
                // unchanged, except an unknown host, which also sets it to null.
                e.printStackTrace();
                this.activity.merchants = null;
            } catch (JSONException | Resources.NotFoundException e) {
                e.printStackTrace();
                return this.activity.merchants;
            } catch (UnknownHostException e) {
                this.activity.merchants = null;
                e.printStackTrace();
                return this.activity.merchants;
            } catch (Exception e) {
                // The catch-all comes last because it would otherwise take the more specific cases
                // above.
                e.printStackTrace();
                return this.activity.merchants;
            }
            return this.activity.merchants;
        }
        this.activity.merchants = null;
        return this.activity.merchants;
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
    }
}
