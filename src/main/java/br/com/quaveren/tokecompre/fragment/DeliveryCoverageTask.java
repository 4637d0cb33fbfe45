/*
 * Asks the web service, off the main thread, whether the customer's address coordinates fall
 * inside the current merchant's delivery area, then updates the cart screen with the answer.
 * fetchCoverage builds a lat/lng query, posts it, and keeps the JSON reply in the fragment's
 * coverageJson. When the answer is covered, it stores delivery_fee in both the Merchant and the
 * Order singletons. onPostExecute runs on the UI thread: it copies the result into
 * deliveryAllowed, shows the fee and the new total, and clears coverageTask so the fragment may
 * start another check.
 */
package br.com.quaveren.tokecompre.fragment;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.util2.NetworkUtils;
import br.com.quaveren.tokecompre.formatting.FormatUtils;
import br.com.quaveren.tokecompre.http.JsonHttpClient;
import br.com.quaveren.tokecompre.model.Customer;
import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.model.Order;
import br.com.quaveren.tokecompre.util.Cart;

import org.json.JSONException;

final class DeliveryCoverageTask extends AsyncTask<String, Integer, Boolean> {
    private boolean covered;
    final OrderFragment fragment;

    private DeliveryCoverageTask(OrderFragment orderFragment) {
        super();
        this.covered = false;
        this.fragment = orderFragment;
    }

    /**
     * The byte argument only selects this package-visible constructor, and its value is ignored.
     */
    DeliveryCoverageTask(OrderFragment orderFragment, byte unused) {
        this(orderFragment);
    }

    @Override
    protected final Boolean doInBackground(String[] params) {
        return this.fetchCoverage();
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The coverage result is written into the deliveryAllowed flag, so a covered address sets it to
        // true.
        this.fragment.deliveryAllowed = result.booleanValue();
        // When the answer is not covered, the fee text and the total are left as they were.
        if (result.booleanValue()) {
            this.fragment.taxProgress.setVisibility(View.GONE);
            this.fragment.taxText.setText(FormatUtils.formatCurrency(Order.getInstance().getOrderTaxaEntrega()));
            // The total adds the fee that fetchCoverage just stored in Order to the cart total;
            // for example, cart 4000 plus fee 500 displays formatCurrency(4500).
            this.fragment.totalText.setText(FormatUtils.formatCurrency(Cart.getTotal() + Order.getInstance().getOrderTaxaEntrega()));
        }

        // Clearing the reference lets onActivityCreated start a fresh check, because it creates a
        // task only while coverageTask is null.
        this.fragment.coverageTask = null;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    private Boolean fetchCoverage() {
        StringBuilder query = new StringBuilder("");
        // With no network the task reports not covered without sending any request.
        if (NetworkUtils.isNetworkAvailable(this.fragment.getActivity())) {
            if (!this.isCancelled()) {
                try {
                    query.append("lat=");
                    query.append(Customer.getInstance().getAddressLatitude());
                    query.append("&lng=");
                    query.append(Customer.getInstance().getAddressLongitude());
                    this.fragment.coverageJson = JsonHttpClient.postForJson(this.fragment.getResources().getString(R.string.url_ws)
                            + "ws/merchants/" + Merchant.getInstance().getId() + "/address_covered.json?" + query.toString());
                } catch (Exception e) {
                    com.crashlytics.android.Crashlytics.log(Log.ERROR, OrderFragment.TAG, "resultJson -> " + this.fragment.coverageJson + "\nsb -> " + query.toString());
                    e.printStackTrace();
                    this.covered = false;
                    // An earlier call's answer must not decide this address.
                    this.fragment.coverageJson = null;
                }

                // A failed request leaves coverageJson null: the address counts as not covered.
                try {
                    this.covered = this.fragment.coverageJson != null && this.fragment.coverageJson.getBoolean("covered");
                    if (this.covered) {
                        // The same delivery_fee is written to Merchant and to Order, and
                        // onPostExecute reads it back from Order.
                        Merchant.getInstance().setTaxaCents(this.fragment.coverageJson.getInt("delivery_fee"));
                        Order.getInstance().setOrderTaxaEntrega(this.fragment.coverageJson.getInt("delivery_fee"));
                    }
                } catch (JSONException e) {
                    com.crashlytics.android.Crashlytics.log(Log.ERROR, OrderFragment.TAG, "resultJson -> " + this.fragment.coverageJson + "\nsb -> " + query.toString());
                    e.printStackTrace();
                    this.covered = false;
                }

                return this.covered;
            }

            // A task cancelled before the request returns the initial value false.
            return this.covered;
        }

        return false;
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        this.cancel(true);
    }
}
