package br.com.quaveren.tokecompre.ui;

import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.adapter.GeocoderPagerAdapter;
import br.com.quaveren.tokecompre.model.Address;

import java.util.ArrayList;

/**
 * Lets the customer pick one of the addresses found near the device, or type one.
 */
public class NewLocationActivity extends BaseToolbarActivity {
	GeocoderPagerAdapter addressChooser;
	/**
	 * Latitude and longitude of the last search.
	 */
	String latitude;
	String longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_location);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		ArrayList<Address> addresses = getIntent().getParcelableArrayListExtra("RESULT_ADDRESS");
		latitude = getIntent().getStringExtra("RESULT_LAT");
		longitude = getIntent().getStringExtra("RESULT_LNG");

		addressChooser = new GeocoderPagerAdapter(getSupportFragmentManager(), this, addresses, latitude, longitude);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(addressChooser);
		((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_new_location, menu);
		return true;
	}

	/**
	 * Locates the device again; without a fresh location the last search is repeated.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.menu_relocate)
			return super.onOptionsItemSelected(item);

		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		String provider = locationManager.getBestProvider(new Criteria(), true);
		Location location = provider == null ? null : locationManager.getLastKnownLocation(provider);
		if (location != null) {
			latitude = String.valueOf(location.getLatitude());
			longitude = String.valueOf(location.getLongitude());
		}
		// The task casts its parameters to String[], so they are passed as one.
		new RefreshNearbyAddressesTask(this, (byte) 0).execute((Object[]) new String[] {latitude, longitude});
		return true;
	}
}
