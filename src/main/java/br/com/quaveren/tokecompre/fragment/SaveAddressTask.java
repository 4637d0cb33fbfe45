/*
 * Saves the address form on a background thread and makes a successful answer the customer's
 * current address. onPreExecute shows progress, and doInBackground posts the JSON body passed to
 * execute. onPostExecute first clears the fragment's task reference. It then either shows an
 * error, or copies the saved id, the coordinates and the form fields onto Customer.getInstance(),
 * saves the session and notifies the fragment.
 */
package br.com.quaveren.tokecompre.fragment;

import android.os.AsyncTask;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.http.JsonHttpClient;
import br.com.quaveren.tokecompre.merchant.CustomerSession;
import br.com.quaveren.tokecompre.model.Customer;
import br.com.quaveren.tokecompre.util2.ApiParams;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Posts the address form to ws/addresses.json. The answer {"address": {"id", "latitude",
 * "longitude", ...}} makes it the customer's address in use, saved with the session; any other
 * answer shows its "message".
 */
final class SaveAddressTask extends AsyncTask<JSONObject, Void, JSONObject> {
    final AddressFragment fragment;

    SaveAddressTask(final AddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final void onPreExecute() {
        AddressFragment.showProgress(fragment);
    }

    @Override
    protected final JSONObject doInBackground(final JSONObject... params) {
        try {
            // ApiParams adds the common query string. An IOException becomes null, so
            // onPostExecute can tell a failed request from an answer the server rejected.
            return JsonHttpClient.postJsonUnescaped(fragment.getResources().getString(R.string.url_ws)
                    + "ws/addresses.json" + ApiParams.buildQueryString(fragment.getActivity()), params[0]);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected final void onPostExecute(final JSONObject result) {
        // Runs first, on both the error path and the success path.
        AddressFragment.clearSaveTask(fragment);
        final JSONObject saved = result == null ? null : result.optJSONObject("address");
        if (saved == null) {
            // A null result means the request failed, so the generic communication message is
            // shown. An answer without "address" shows the server's "message", which is "" when
            // that key is absent.
            AddressFragment.showError(fragment, result == null
                    ? fragment.getString(R.string.message_error_comunication) : result.optString("message"));
            return;
        }
        final Customer customer = Customer.getInstance();
        // The id and coordinates come from the server's answer, and everything else comes from the
        // form, so the session keeps what was typed.
        customer.setAddressId(saved.optString("id"));
        customer.setAddressLatitude(saved.optDouble("latitude", 0));
        customer.setAddressLongitude(saved.optDouble("longitude", 0));
        customer.setRua(fragment.formAddress.getStreet());
        customer.setNumero(fragment.formAddress.getNumber());
        customer.setBairro(fragment.formAddress.getNeighborhood());
        customer.setComplemento(fragment.formAddress.getComplement());
        customer.setReferencia(fragment.formAddress.getReference());
        customer.setCep(fragment.formAddress.getZipcode());
        customer.setCidade(fragment.formAddress.getCity());
        customer.setEstado(fragment.formAddress.getState());
        // Saved only after every field is set, so the stored session holds the complete address.
        CustomerSession.saveToPrefs(fragment.getActivity());
        AddressFragment.onAddressSaved(fragment);
    }
}
