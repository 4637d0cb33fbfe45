/*
 * Background task that downloads a customer's orders, saves them through OrderStorage, then lists
 * them newest first on the last-orders screen. A progress dialog built in the constructor is shown
 * before the request and dismissed afterwards. The list is filled from what OrderStorage loads
 * after the request, not from the request's result, so a failed download still shows previously
 * saved orders.
 */
package br.com.quaveren.tokecompre.ui;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.View;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.adapter.LastOrderAdapter;
import br.com.quaveren.tokecompre.http.JsonHttpClient;
import br.com.quaveren.tokecompre.merchant.OrderStorage;

import java.io.IOException;
import java.util.Collections;

final class LoadOrdersTask extends AsyncTask<String, Void, Boolean> {
    final ListLastOrdersActivity activity;
    ProgressDialog progressDialog;

    private LoadOrdersTask(ListLastOrdersActivity listLastOrdersActivity) {
        this.activity = listLastOrdersActivity;
        this.progressDialog = new ProgressDialog(listLastOrdersActivity);
    }

    /**
     * The byte argument is ignored; it only picks this package-visible constructor over the
     * private one.
     */
    LoadOrdersTask(ListLastOrdersActivity listLastOrdersActivity, byte unused) {
        this(listLastOrdersActivity);
    }

    @Override
    protected final Boolean doInBackground(String... customerId) {
        return requestCustomerOrders(customerId);
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        this.progressDialog.dismiss();
        // Stored orders are read even when the download failed, so earlier saved data still
        // appears.
        this.activity.orders = OrderStorage.loadLastOrders(this.activity);
        if (this.activity.orders.isEmpty()) {
            this.activity.emptyList.setVisibility(View.VISIBLE);
            return;
        }
        // Sorted by confirmation date, newest first, before the adapter is built.
        Collections.sort(this.activity.orders, new OrderDateComparator(this));
        this.activity.adapter = new LastOrderAdapter(this.activity, this.activity.orders);
        this.activity.listLastOrders.setAdapter(this.activity.adapter);
        // The activity itself handles taps on rows.
        this.activity.listLastOrders.setOnItemClickListener(this.activity);
    }

    @Override
    protected final void onPreExecute() {
        this.progressDialog.setMessage("Carregando...");
        this.progressDialog.show();
        super.onPreExecute();
    }

    private Boolean requestCustomerOrders(String... customerId) {
        try {
            // customerId[0] goes into the path; for example, id 42 gives
            // ws/customers/42/orders.json under the url_ws base. The array is saved only if the
            // fetch throws nothing.
            OrderStorage.saveLastOrders(this.activity.getApplicationContext(), JsonHttpClient.getJsonArray(this.activity.getApplicationContext().getResources().getString(R.string.url_ws) + "ws/customers/" + customerId[0] + "/orders.json"));
            return true;
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
