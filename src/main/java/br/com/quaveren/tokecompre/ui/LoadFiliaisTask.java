/*
 * Background task that loads the filiais list for the configured merchant and switches the screen
 * between its spinner, empty, list and retry views. onPreExecute hides the retry view and shows
 * the spinner. The background step builds the request URL and stores the loaded list in the
 * activity's merchants field, then returns that field. onPostExecute uses the returned list to
 * pick which view to show.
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

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;

public final class LoadFiliaisTask extends AsyncTask<String, Void, List<Merchant>> {
    final ListFiliaisActivity activity;

    public LoadFiliaisTask(ListFiliaisActivity listFiliaisActivity) {
        this.activity = listFiliaisActivity;
    }

    @Override
    protected final List<Merchant> doInBackground(String... params) {
        return fetchFiliais();
    }

    @Override
    protected final void onPostExecute(List<Merchant> result) {
        super.onPostExecute(result);
        // A null result comes from no network or a host failure, so the retry view replaces the
        // list. An empty list shows the empty message. Otherwise the activity renders the entries.
        if (result != null) {
            if (result.isEmpty()) {
                this.activity.llEmpty.setVisibility(View.VISIBLE);
                this.activity.progress.setVisibility(View.GONE);
            } else {
                this.activity.progress.setVisibility(View.GONE);
                this.activity.showFiliais(result);
            }
        } else {
            this.activity.lvFiliais.setVisibility(View.GONE);
            this.activity.progress.setVisibility(View.GONE);
            this.activity.lLayoutTryConnectionView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.activity.lLayoutTryConnectionView.setVisibility(View.GONE);
        this.activity.progress.setVisibility(View.VISIBLE);
    }

    private List<Merchant> fetchFiliais() {
        // Without a network connection no request is made and merchants is set to null, which
        // onPostExecute turns into the retry view.
        if (NetworkUtils.isNetworkAvailable(this.activity.getApplicationContext())) {
            try {
                // If the task is cancelled, no request is made and whatever merchants already
                // holds is returned.
                if (!isCancelled()) {
                    StringBuilder strMerchant = new StringBuilder("");
                    // Example: latLng "1.5,2.5" and address id 7 give the suffix
                    // "&ll=1.5,2.5&address_id=7", which goes after ApiParams' query string.
                    if (!this.activity.latLng.isEmpty()) {
                        strMerchant.append("&ll=");
                        strMerchant.append(this.activity.latLng);
                    }
                    strMerchant.append("&" + "address_id" + "=" + Customer.getInstance().getAddressId());
                    this.activity.merchants = MerchantLoader.loadMerchants(this.activity, this.activity.getResources().getString(R.string.url_ws) + "ws/" + "merchants" + "/" + this.activity.getString(R.string.merchant_id) + "/filiais.json" + ApiParams.buildQueryString(this.activity) + strMerchant.toString());
                }
            } catch (HttpHostConnectException e) {
                // HttpHostConnectException must be caught ahead of IOException, which it extends,
                // or the later catch would not compile. A refused connection sets merchants to
                // null.
                e.printStackTrace();
                this.activity.merchants = null;
            } catch (JSONException e) {
                // JSON, resource, I/O and other failures return merchants unchanged, so a list
                // loaded by an earlier call can be returned instead of null.
                e.printStackTrace();
                return this.activity.merchants;
            } catch (UnknownHostException e) {
                // An unknown host also sets merchants to null, which leads to the retry view just
                // as a network outage does.
                this.activity.merchants = null;
                e.printStackTrace();
                return this.activity.merchants;
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                return this.activity.merchants;
            } catch (IOException e) {
                e.printStackTrace();
                return this.activity.merchants;
            } catch (Exception e) {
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
