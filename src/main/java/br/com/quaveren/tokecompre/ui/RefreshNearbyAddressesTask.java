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

/**
 * Asks the web service for the addresses near a coordinate and offers them in the activity's
 * address chooser.
 */
final class RefreshNearbyAddressesTask extends AsyncTask {
	final NewLocationActivity activity;
	ProgressDialog progressDialog;
	
	private RefreshNearbyAddressesTask(NewLocationActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; it only gives the package a visible constructor.
	 */
	RefreshNearbyAddressesTask(NewLocationActivity activity, byte ignored) {
		this(activity);
	}

	protected final Object doInBackground(Object aobj[]) {
		// Expects two strings: latitude, then longitude, put into the query as they are.
		String s = ((String[]) aobj)[0];
		String s1 = ((String[]) aobj)[1];
		return JsonHttpClient.getJsonQuietly((new StringBuilder(
				String.valueOf(activity.getString(R.string.url_ws)))).append(
				"ws/reverse_geocoder").append("?lat=").append(s).append("&")
				.append("lng=").append(s1).toString());
	}

	/**
	 * Relies on onPreExecute having created progressDialog before this runs.
	 */
	protected final void onPostExecute(Object obj) {
		JSONObject jsonobject = (JSONObject) obj;
		JSONArray jsonarray = null;
		progressDialog.dismiss();
		ArrayList<Address> addresses = new ArrayList<Address>();

		if (jsonobject != null)
			try {
				jsonarray = jsonobject.getJSONArray("addresses");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		if (jsonarray != null) {
			for (int i = 0; i < jsonarray.length(); i++) {
				// If an element is not an object, the empty object stays here and an all-blank
				// address is still added.
				JSONObject jsonobject2 = new JSONObject();
				try {
					jsonobject2 = (JSONObject) jsonarray.get(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				Address address = new Address();
				try {
					address.setStreet(jsonobject2.isNull("street") ? ""
							: jsonobject2.getString("street"));
					address.setNeighborhood(jsonobject2.isNull("neighborhood") ? ""
							: jsonobject2.getString("neighborhood"));
					address.setCity(jsonobject2.isNull("city") ? "" : jsonobject2
							.getString("city"));
					address.setState(jsonobject2.isNull("sigla_estado") ? ""
							: jsonobject2.getString("sigla_estado"));
					// Missing coordinates become 0.
					address.setLatitude(jsonobject2.isNull("latitude") ? 0L : jsonobject2
							.getDouble("latitude"));
					address.setLongitude(jsonobject2.isNull("longitude") ? 0L : jsonobject2
							.getDouble("longitude"));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				addresses.add(address);
			}
			activity.addressChooser.updateAddresses(addresses, activity.selectionTarget, activity.selectionCallback);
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
