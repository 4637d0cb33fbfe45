/*
 * Turns a latitude and longitude into candidate addresses through the reverse geocoder web
 * service, then opens a screen from the start activity. A single match goes straight to the
 * address form, prefilled; zero or several matches go to the location chooser with the raw
 * coordinates, unless a location screen is already open. Failures show a retry toast and are
 * logged to Crashlytics, and all of this is skipped once the activity reports it has stopped.
 */
package br.com.quaveren.tokecompre.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.http.JsonHttpClient;
import br.com.quaveren.tokecompre.model.Address;
import br.com.quaveren.tokecompre.util.ActivityTransitions;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ReverseGeocodeTask extends AsyncTask<String, String, JSONObject> {
	final StartActivity activity;
	/**
	 * Kept as strings from the task arguments so the same text goes into the request, the log
	 * lines and the chooser extras.
	 */
	String lat = "";
	String lng = "";
	
	private ReverseGeocodeTask(final StartActivity activity) {
		this.activity = activity;
	}

	ReverseGeocodeTask(final StartActivity activity, byte marker) {
		this(activity);
	}
	
	@Override
	protected final JSONObject doInBackground(String... params) {
		lat = params[0];
		lng = params[1];
		// params[0] is the latitude and params[1] the longitude; a null result reaches
		// onPostExecute and is handled there as a failed request.
		return JsonHttpClient.getJsonQuietly(this.activity.getString(R.string.url_ws) + "ws/reverse_geocoder?lat=" + lat + "&lng=" + lng);
	}
	
	@Override
	protected final void onPostExecute(JSONObject response) {
		// Once the activity has stopped, all UI work is skipped, including dismissing the progress
		// dialog.
		if (!activity.stopped) {
			activity.progressDialog.dismiss();
			if (response != null) {
				ArrayList<Address> addresses = new ArrayList<Address>();
				JSONArray addresses_json = null;
				try {
					// A missing or non-array addresses field leaves addresses_json null, which
					// leads to the retry toast further down.
					addresses_json = response.getJSONArray("addresses");
				} catch (JSONException e) {
					com.crashlytics.android.Crashlytics.log(Log.ERROR, StartActivity.TAG, "ws/reverse_geocoder?lat="+lat+"&lng=" + lng +"\naddresses_json -> " + response.toString());
					e.printStackTrace();
				}

				if (response.has("fill_address")) {
					try {
						@SuppressWarnings("unused")
						boolean fillAddress = response.getBoolean("fill_address");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				if (addresses_json != null) {
				for (int i = 0; i < addresses_json.length(); i++) {
					// Starts as an empty object so a failed get still yields an Address with every
					// field defaulted instead of skipping the entry.
					JSONObject json_address = new JSONObject();
					try {
						json_address = (JSONObject) addresses_json.get(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					Address address = new Address();
					try {
						// Null or missing fields become empty strings or 0.0; a JSONException
						// stops at that field, but the address is still added to the list.
						address.setStreet(json_address.isNull("street") ? "" : json_address.getString("street"));
						address.setNeighborhood(json_address.isNull("neighborhood") ? "" : json_address.getString("neighborhood"));
						address.setCity(json_address.isNull("city") ? "" : json_address.getString("city"));
						address.setState(json_address.isNull("sigla_estado") ? "" : json_address.getString("sigla_estado"));
						address.setLatitude(json_address.isNull("latitude") ? 0.0: json_address.getDouble("latitude"));
						address.setLongitude(json_address.isNull("longitude") ? 0.0: json_address.getDouble("longitude"));
				    } catch (JSONException e) {
				    	e.printStackTrace();
				    }
				    addresses.add(address);
				}

				// Exactly one match opens the address form with all fields shown and autocomplete
				// on, then cancels this task.
				if (addresses_json.length() == 1) {
					Intent intent = new Intent(activity.context, AddressActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("address", addresses.get(0));
					intent.putExtra("show_all_fields", true);
					intent.putExtra("autocomplete", true);
					activity.startActivity(intent);
					ActivityTransitions.slideBackward(activity);
					// Marks a location screen as open; the chooser branch checks this flag, so a
					// later result does not open a second chooser.
					activity.locationScreenOpened = true;
					this.cancel(true);
				} else if (!activity.locationScreenOpened){
					Intent intent = new Intent(activity.context, NewLocationActivity.class);
					intent.putParcelableArrayListExtra("RESULT_ADDRESS", addresses);
					intent.putExtra("RESULT_LAT", lat);
					intent.putExtra("RESULT_LNG", lng);
					intent.putExtra("show_all_fields", false);
					activity.startActivity(intent);
					ActivityTransitions.slideBackward(activity);
					activity.locationScreenOpened = true;
				}
				} else {
					Toast.makeText(activity, "Por favor! Tente novamente.", Toast.LENGTH_SHORT).show();
				}
			} else {
				com.crashlytics.android.Crashlytics.log(Log.ERROR, StartActivity.TAG, "ws/reverse_geocoder?lat=" + lat + "&lng=" + lng);
				Toast.makeText(activity, "Por favor! Tente novamente.", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	protected final void onPreExecute() {
	}
}
