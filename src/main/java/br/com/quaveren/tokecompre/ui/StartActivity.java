/*
 * First screen for a visitor. onCreate sends the clicks of its three buttons to onClick and starts
 * a StartSyncTask. The location path runs locateMe, the permission check, the best enabled
 * provider, then either the last known fix or a single update, and finally onLocationChanged.
 * onLocationChanged passes the coordinates to a ReverseGeocodeTask while a progress dialog is
 * showing. stopped follows onStart and onStop, and locationScreenOpened is cleared before each
 * search.
 */
package br.com.quaveren.tokecompre.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.fragment.AuthOptionsFragment;
import br.com.quaveren.tokecompre.util2.PermissionHelper;

/**
 * First screen for a visitor: find the delivery address from the device's location or type it,
 * or log in.
 */
public class StartActivity extends AppCompatActivity implements View.OnClickListener, LocationListener {
	static final String TAG = StartActivity.class.getSimpleName();

	Context context;
	/**
	 * true between onStop and the next onStart, and false while the screen is started.
	 */
	boolean stopped = false;
	ProgressDialog progressDialog;
	/**
	 * Set by ReverseGeocodeTask once it has opened an address screen for this search.
	 */
	boolean locationScreenOpened = false;
	PermissionHelper permissionHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		context = this;
		permissionHelper = new PermissionHelper(this, this);

		findViewById(R.id.btnLocation).setOnClickListener(this);
		findViewById(R.id.btnAddAddress).setOnClickListener(this);
		findViewById(R.id.btnLogin).setOnClickListener(this);

		new StartSyncTask(this, (byte) 0).execute();
	}

	@Override
	protected void onStart() {
		super.onStart();
		stopped = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopped = true;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.btnLocation) {
			locateMe();
		} else if (v.getId() == R.id.btnAddAddress) {
			addAddressManual(v);
		} else {
			// Logged in from here, LoginCallback goes on to the address list.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_container, AuthOptionsFragment.newInstance(R.id.fragment_container, false))
					.addToBackStack(null)
					.commit();
		}
	}

	final void addAddressManual(View view) {
		startActivity(AddressActivity.newIntent(this, null));
	}

	/**
	 * Asks for the location permission first; without a location source, offers to type the address.
	 */
	final void locateMe() {
		// If the permission is not granted yet, the method stops here. The answer comes back in
		// onRequestPermissionsResult, which calls locateMe again once fine location is granted.
		if (!permissionHelper.requestLocationPermissions())
			return;

		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		// The true argument limits the choice to enabled providers, so the result is null when
		// location is switched off. That case offers the manual address form instead.
		String provider = locationManager.getBestProvider(new Criteria(), true);
		if (provider == null) {
			View view = findViewById(R.id.btnAddAddress);
			new AlertDialog.Builder(this)
					.setMessage("Não foi possível obter sua localização. Deseja informar o endereço?")
					.setPositiveButton("Informar", new AddAddressClickListener(this, view))
					.setNegativeButton("Cancelar", new StartDialogListener(this))
					.show();
			return;
		}

		// Cleared before each search, so a value from an earlier search does not carry over into
		// this one.
		locationScreenOpened = false;
		// The dialog is indeterminate and the user can cancel it with the back key.
		progressDialog = ProgressDialog.show(this, "Aguarde...", "Localizando você!", true, true);
		// A cached fix is used at once. Otherwise a single update is requested, and the null
		// looper makes it arrive on the looper of the calling thread.
		Location location = locationManager.getLastKnownLocation(provider);
		if (location != null)
			onLocationChanged(location);
		else
			locationManager.requestSingleUpdate(provider, this, null);
	}

	@Override
	public final void onLocationChanged(Location location) {
		// Latitude and longitude go to the task as strings, in that order.
		new ReverseGeocodeTask(this, (byte) 0).execute(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// This is checked for any request code. When the permission is denied nothing more
		// happens, so the user has to tap the button again.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
			locateMe();
	}
}
