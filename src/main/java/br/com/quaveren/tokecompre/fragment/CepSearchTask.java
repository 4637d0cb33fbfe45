/*
 * AsyncTask that runs the CEP lookup off the main thread and, on success, opens AddressActivity
 * with a prefilled model.Address. onPreExecute shows the fragment's progress. doInBackground posts
 * the lookup and keeps the CEP in a field. onPostExecute then either shows an error or builds the
 * address, opens the form and plays a backward slide.
 */
package br.com.quaveren.tokecompre.fragment;

import android.os.AsyncTask;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.http.JsonHttpClient;
import br.com.quaveren.tokecompre.model.Address;
import br.com.quaveren.tokecompre.ui.AddressActivity;
import br.com.quaveren.tokecompre.util.ActivityTransitions;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Looks the CEP up through ws/address_details, the lookup AddressLookupTask uses, and opens the
 * full address form prefilled with the answer {"address": {"street", "neighborhood", "city",
 * "sigla_estado", "latitude", "longitude"}}.
 */
final class CepSearchTask extends AsyncTask<String, Void, JSONObject> {
    final AddressFragment fragment;
    /**
     * Written in doInBackground and read in onPostExecute. AsyncTask makes that write visible on
     * the main thread.
     */
    String cep;

    CepSearchTask(final AddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final void onPreExecute() {
        AddressFragment.showProgress(fragment);
    }

    @Override
    protected final JSONObject doInBackground(final String... params) {
        // Only the first parameter is used, so execute must be given the CEP.
        cep = params[0];
        try {
            return JsonHttpClient.postForJson(fragment.getString(R.string.url_ws) + "ws/address_details?zipcode=" + cep);
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException becomes null, which onPostExecute reports as a CEP that was not
            // found.
            return null;
        }
    }

    @Override
    protected final void onPostExecute(final JSONObject result) {
        // A failed request and an answer without "address" both end in the same not-found branch.
        final JSONObject found = result == null ? null : result.optJSONObject("address");
        if (found == null) {
            AddressFragment.showError(fragment, "CEP não encontrado!");
            return;
        }
        fragment.hideProgress();
        final Address address = new Address();
        // The zipcode is the one that was typed, not one taken from the answer.
        address.setZipcode(cep);
        address.setStreet(found.optString("street"));
        address.setNeighborhood(found.optString("neighborhood"));
        address.setCity(found.optString("city"));
        address.setState(found.optString("sigla_estado"));
        // Missing coordinates default to 0 instead of failing the lookup.
        address.setLatitude(found.optDouble("latitude", 0));
        address.setLongitude(found.optDouble("longitude", 0));
        // Number, complement and reference are left unset (0 or null) for the user to fill in the
        // form.
        fragment.startActivity(AddressActivity.newIntent(fragment.getActivity(), address));
        ActivityTransitions.slideBackward(fragment.getActivity());
    }
}
