/*
 * Fetches the current order's status once per run and stores the parsed confirmation in the
 * OrderConfirmationFragment. doInBackground posts to the order's status URL when the network is up
 * and cancels itself otherwise. onPostExecute parses the reply into outer.confirmation. A parse
 * failure or a missing status calls onCancelled(), which stops and purges the poll timer captured
 * at construction, ending further polls.
 */
package br.com.quaveren.tokecompre.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.http.JsonHttpClient;
import br.com.quaveren.tokecompre.merchant.OrderStorage;
import br.com.quaveren.tokecompre.model.Order;
import br.com.quaveren.tokecompre.util2.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Timer;

/**
 * Polls the server for the status of the current order.
 */
final class OrderStatusPoller extends AsyncTask<Object, String, JSONObject> {
    boolean hasError = false;
    /**
     * Stays null when the network is down or the request throws, since each task runs once.
     */
    JSONObject response = null;
    final OrderConfirmationFragment outer;
    /**
     * The poll timer current when this poll began; a later timer, started after the screen was
     * re-created, is not stopped by this poll's cancellation.
     */
    final Timer pollTimer;

    OrderStatusPoller(OrderConfirmationFragment outer) {
        this.outer = outer;
        this.pollTimer = outer.pollTimer;
    }

    @Override
    protected JSONObject doInBackground(Object... params) {
        return fetchOrderStatus();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCancelled(JSONObject result) {
        super.onCancelled(result);
        // Runs in place of onPostExecute once the task was cancelled, e.g. by cancel(true) when no
        // network is available.
        if (pollTimer != null) {
            pollTimer.cancel();
        }
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        try {
            outer.confirmation = OrderStorage.parseConfirmation(result);

            // A missing status ends polling, stopping the poll timer as a parse failure does.
            if (outer.confirmation.getOrderStatus() == null) {
                onCancelled();
            }
        } catch (JSONException e) {
            e.printStackTrace();

            onCancelled();
        }
    }

    private JSONObject fetchOrderStatus() {
    	if (NetworkUtils.isNetworkAvailable(outer.getActivity())) {
			try {
				outer.getActivity();
				// For an order id of 42, the URL ends in ws/orders/42/status.json after the url_ws
				// resource.
				response = JsonHttpClient.postForJson(outer.getActivity().getResources()
						.getString(R.string.url_ws)
						+ "ws/orders/"
						+ Order.getInstance().getId()
						+ "/status.json");

				Log.d(OrderConfirmationFragment.TAG, "result polling order -------->>> " + response);

            } catch (Exception e) {
                hasError = true;
            }
        }
        else
            cancel(true);

    	return response;
     }

    @Override
    protected void onCancelled(){
        super.onCancelled();
        this.cancel(true);
        if (pollTimer!=null) {

                // Cancelling discards the timer's scheduled polls; purge clears them from its
                // queue.
                pollTimer.cancel();
            pollTimer.purge();
        }
    }

}
