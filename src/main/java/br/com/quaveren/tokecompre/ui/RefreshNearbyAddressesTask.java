/*
 * Background task that asks the web service's reverse geocoder for street addresses near a
 * latitude and longitude and feeds them to the activity's address chooser. A progress dialog is
 * created in onPreExecute and dismissed in onPostExecute, so the task must run through execute for
 * the dialog to exist.
 */
package br.com.quaveren.tokecompre.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.http.JsonHttpClient;
import br.com.quaveren.tokecompre.model.Address;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RefreshNearbyAddressesTask extends AsyncTask {
	final NewLocationActivity activity;
	ProgressDialog progressDialog;
	
	private RefreshNearbyAddressesTask(NewLocationActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is not read; it only selects this package-visible constructor over the
	 * private one.
	 */
	RefreshNearbyAddressesTask(NewLocationActivity activity, byte ignored) {
		this(activity);
	}

	protected final Object doInBackground(Object params[]) {
		// params must be passed as a String array of latitude then longitude; for "-23.5" and
		// "-46.6" the URL ends in "ws/reverse_geocoder?lat=-23.5&lng=-46.6".
		String latitude = ((String[]) params)[0];
		String longitude = ((String[]) params)[1];
		return JsonHttpClient.getJsonQuietly((new StringBuilder(
				String.valueOf(activity.getString(R.string.url_ws)))).append(
				"ws/reverse_geocoder").append("?lat=").append(latitude).append("&")
				.append("lng=").append(longitude).toString());
	}

	protected final void onPostExecute(Object obj) {
		JSONObject response = (JSONObject) obj;
		JSONArray addressesJson = null;
		progressDialog.dismiss();
		ArrayList<Address> addresses = new ArrayList<Address>();

		// A null response, or one without an "addresses" array, leaves addressesJson null, which
		// shows the error toast.
		if (response != null)
			try {
				addressesJson = response.getJSONArray("addresses");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		if (addressesJson != null) {
			for (int i = 0; i < addressesJson.length(); i++) {
				// If an entry can't be read, this empty object makes every field fall back to ""
				// or 0.0.
				JSONObject addressJson = new JSONObject();
				try {
					addressJson = (JSONObject) addressesJson.get(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				Address address = new Address();
				// Null or missing fields become "" or 0.0. A value that can't be read as the
				// needed type stops filling this address, but the address is still added with the
				// fields set so far.
				try {
					address.setStreet(addressJson.isNull("street") ? ""
							: addressJson.getString("street"));
					address.setNeighborhood(addressJson.isNull("neighborhood") ? ""
							: addressJson.getString("neighborhood"));
					address.setCity(addressJson.isNull("city") ? "" : addressJson
							.getString("city"));
					address.setState(addressJson.isNull("sigla_estado") ? ""
							: addressJson.getString("sigla_estado"));
					address.setLatitude(addressJson.isNull("latitude") ? 0.0 : addressJson
							.getDouble("latitude"));
					address.setLongitude(addressJson.isNull("longitude") ? 0.0 : addressJson
							.getDouble("longitude"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				addresses.add(address);
			}
			// An empty array still reaches here and updates the chooser with no addresses.
			activity.addressChooser.updateAddresses(addresses, activity.latitude, activity.longitude);
		} else {
			Toast.makeText(
					activity,
					"Ocorreu um problema na listagem dos endereços :( Tente novamente!",
					Toast.LENGTH_LONG).show();
		}
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setTitle("Aguarde...");
		progressDialog.setMessage("Localizando ruas perto de você!");
		progressDialog.show();
	}
}
