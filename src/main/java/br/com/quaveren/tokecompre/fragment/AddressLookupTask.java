/*
 * Looks up full address details for a street and a coordinate pair on a background thread, then
 * opens the address screen with the result. onPreExecute shows a progress dialog. doInBackground
 * turns the three string parameters into a query and posts it to the web service's address_details
 * endpoint. onPostExecute dismisses the dialog, copies any returned address fields over the task's
 * own fields and builds an Address from them. The fields carry state from the background step to
 * the UI step, so the values parsed from the parameters are used when the response has no address.
 */
package br.com.quaveren.tokecompre.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.http.JsonHttpClient;
import br.com.quaveren.tokecompre.model.Address;
import br.com.quaveren.tokecompre.ui.AddressActivity;
import br.com.quaveren.tokecompre.util.ActivityTransitions;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

final class AddressLookupTask extends AsyncTask<String, Object, JSONObject> {
    /**
     * Created in onPreExecute and dismissed in onPostExecute, so it stays null until the task is
     * executed.
     */
    ProgressDialog progressDialog;
    String street = "";
    String neighborhood = "";
    String city = "";
    String state = "";
    double latitude = 0.0D;
    double longitude = 0.0D;
    final ResultGeocoderFragment fragment;

    private AddressLookupTask(ResultGeocoderFragment resultGeocoderFragment) {
        this.fragment = resultGeocoderFragment;
    }

    /**
     * Package-visible entry point; the byte argument is ignored and construction goes through the
     * private constructor.
     */
    AddressLookupTask(ResultGeocoderFragment resultGeocoderFragment, byte b) {
        this(resultGeocoderFragment);
    }

    @Override
    protected final JSONObject doInBackground(String... params) {
        return fetchAddressDetails(params);
    }

    /**
     * Expects params as street, latitude and longitude strings; fewer than three throws
     * ArrayIndexOutOfBoundsException, and a non-numeric coordinate throws NumberFormatException
     * from parseDouble.
     */
    private JSONObject fetchAddressDetails(String... params) {
        StringBuilder queryBuilder = new StringBuilder("");
        queryBuilder.append("?street=");
        this.street = params[0];
        this.latitude = Double.parseDouble(params[1]);
        this.longitude = Double.parseDouble(params[2]);
        try {
            // Spaces become plus signs, so street "Rua A" with lat -23.5 and lng -46.6 yields
            // ?street=Rua+A&lat=-23.5&lng=-46.6.
            queryBuilder.append(URLEncoder.encode(this.street, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        queryBuilder.append("&lat=").append(this.latitude).append("&lng=").append(this.longitude);
        JSONObject addressJson = null;
        try {
            addressJson = JsonHttpClient.postForJson(this.fragment.getString(R.string.url_ws) + "ws/address_details" + queryBuilder.toString());
        } catch (NullPointerException | IOException e) {
            // a failed request leaves the result null
        }
        return addressJson;
    }

    @Override
    protected final void onPostExecute(JSONObject response) {
        this.progressDialog.dismiss();
        // With no address object, the fields keep the parsed parameters and empty neighborhood,
        // city and state. If a key is missing part-way, the earlier fields are already overwritten
        // and the later ones keep their old values.
        if (response != null && response.has("address")) {
            try {
                this.street = response.getJSONObject("address").getString("street");
                this.neighborhood = response.getJSONObject("address").getString("neighborhood");
                this.city = response.getJSONObject("address").getString("city");
                this.state = response.getJSONObject("address").getString("sigla_estado");
                this.latitude = response.getJSONObject("address").getDouble("latitude");
                this.longitude = response.getJSONObject("address").getDouble("longitude");
            } catch (JSONException e) {
                com.crashlytics.android.Crashlytics.log(Log.INFO, ResultGeocoderFragment.TAG, "jsonAddress -> " + response.toString());
                e.printStackTrace();
            }
        }
        Address address = new Address();
        address.setStreet(this.street);
        address.setNeighborhood(this.neighborhood);
        address.setCity(this.city);
        address.setState(this.state);
        address.setLatitude(this.latitude);
        address.setLongitude(this.longitude);
        // The address screen is opened whether or not the lookup succeeded.
        this.fragment.startActivity(AddressActivity.newIntent(this.fragment.getContext(), address));
        ActivityTransitions.slideBackward(this.fragment.getActivity());
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = new ProgressDialog(this.fragment.getActivity());
        this.progressDialog.setTitle("Aguarde...");
        this.progressDialog.show();
    }
}
