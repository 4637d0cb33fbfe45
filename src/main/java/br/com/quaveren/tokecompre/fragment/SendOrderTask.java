/*
 * AsyncTask that sends the current order again and reports the outcome on the confirmation
 * fragment. onPreExecute shows a progress dialog; sendOrder runs off the main thread, checks the
 * network and whether the merchant is open, and returns the "status" value of
 * OrderStorage.sendOrder's reply map. onPostExecute closes the dialog and either starts a full
 * countdown on "success" or shows a toast for a closed merchant, an error reply or an unsent
 * order.
 */
package br.com.quaveren.tokecompre.fragment;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.util2.NetworkUtils;
import br.com.quaveren.tokecompre.merchant.MerchantLoader;
import br.com.quaveren.tokecompre.merchant.OrderStorage;
import br.com.quaveren.tokecompre.model.Merchant;

import org.json.JSONException;

final class SendOrderTask extends AsyncTask {

    final OrderConfirmationFragment outer;
    private String result;
    private ProgressDialog progressDialog;

    SendOrderTask(OrderConfirmationFragment fragment) {
        outer = fragment;
        // The dialog is built with the activity when the task is created, so the fragment must be
        // attached at that point.
        progressDialog = new ProgressDialog(outer.getActivity());
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return sendOrder();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // Result is null when there is no network or sending threw: it is told as not sent.
        String status = (String) obj;
        super.onPostExecute(status);

        if ("success".equals(status)) {
            progressDialog.setMessage(outer.getString(R.string.message_order_send_ok));
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            // A full cancellation timeout is started, since the order was just sent, and the
            // spinner replaces the status image while waiting.
            outer.startCountdown(Merchant.getCancellationTimeOutFromSharedPref(outer.getActivity()));
            outer.cooldownProgressBar.setVisibility(View.VISIBLE);
            outer.confirmationImage.setVisibility(View.GONE);

        } else if ("fechado".equals(status)) {
            Toast.makeText(outer.getActivity(), outer.getString(R.string.message_delivery_is_close), Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            cancel(true);
        }else if("error".equals(status)){
             Toast.makeText(outer.getActivity(), outer.responseParams.get("status"), Toast.LENGTH_SHORT).show();
             progressDialog.dismiss();
        } else {
            // Any other value, including null and "fail", is told as not sent.
            Toast.makeText(outer.getActivity(), outer.getString(R.string.message_order_not_send), Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }

    }

    @Override
    protected final void onPreExecute() {
        progressDialog .setMessage(outer.getString(R.string.status_confirmacao_enviando));
        progressDialog .show();
    }

    /**
     * Returns "fechado" when the merchant is closed, the reply's "status" value when sent, "fail"
     * on a JSONException, and result, which is never assigned and so null, when offline or on any
     * other exception.
     */
    private String sendOrder() {
        if (NetworkUtils.isNetworkAvailable(outer.getActivity())) {
            try {
                if (MerchantLoader.isMerchantOpen(outer.getActivity())) {

                    try {
                        // The whole reply map is kept on the fragment, so onPostExecute can read
                        // its entries.
                        outer.responseParams = OrderStorage.sendOrder(outer.getActivity());
                        return outer.responseParams.get("status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // After cancel(true), AsyncTask calls onCancelled instead of
                        // onPostExecute, so "fail" is never shown and the dialog closes there.
                        cancel(true);
                        return "fail";
                    }

                } else {
                    return "fechado";
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return result;
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        progressDialog.dismiss();
    }
}
