/*
 * Robolectric tests of "locate me" on the start screen. The GPS last known location is set on the
 * location manager's shadow, the location button is clicked, and the tests follow the screen the
 * result starts. One address opens the address form already filled in. Several addresses open a
 * choice screen that can re-locate from the action bar, keeps its results when recreated, and
 * opens the filled form for the row tapped. Location permissions are granted up front, so no
 * permission request interrupts the flow.
 */
package br.com.quaveren.tokecompre.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.Window;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.Await;

@RunWith(RobolectricTestRunner.class)
public class LocateMeTest {
	@Before
	public void setUp() throws Exception {
		Await.server();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	@Test
	public void oneAddressOpensTheFilledForm() throws Exception {
		// A point that yields a single address goes straight to the address form.
		Intent next = locateMe(-22.9711, -43.1822);
		assertEquals(AddressActivity.class.getName(), next.getComponent().getClassName());
		assertForm(next, "Avenida Atlântica", "Copacabana", "Rio de Janeiro", "RJ");
	}

	@Test
	public void severalAddressesAreOfferedThenLookedUp() throws Exception {
		// between Avenida Paulista and Alameda Santos
		Intent next = locateMe(-23.5648, -46.6535);
		// Two addresses lead to the choice screen instead of the form.
		assertEquals(NewLocationActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<NewLocationActivity> screen = Robolectric.buildActivity(NewLocationActivity.class, next).setup();
		final NewLocationActivity choice = screen.get();
		final RecyclerView rows = (RecyclerView) choice.findViewById(R.id.recycler_view_address);
		Await.until(() -> rows.getChildCount() == 2);
		// the geocoder gives no numbers
		assertEquals("Avenida Paulista\nBela Vista, São Paulo - SP\nAlameda Santos\nJardim Paulista, São Paulo - SP\n", Await.screenText(rows));

		// re-locate from the action bar (the address page off screen adds no menu), now at Rua Oscar Freire only
		setLocation(-23.5629, -46.6702);
		// A fresh RoboMenu filled through onCreatePanelMenu shows whether the relocate item is
		// added while the address page is off screen.
		Menu menu = new RoboMenu(choice);
		choice.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		assertNotNull(menu.findItem(R.id.menu_relocate));
		shadowOf(choice).clickMenuItem(R.id.menu_relocate);
		Await.until(() -> rows.getChildCount() == 1);

		// turned, the screen keeps the new results
		final NewLocationActivity turned = screen.recreate().get();
		final RecyclerView shown = (RecyclerView) turned.findViewById(R.id.recycler_view_address);
		Await.until(() -> shown.getChildCount() > 0);
		assertEquals("Rua Oscar Freire\nJardim Paulista, São Paulo - SP\n", Await.screenText(shown));
		shown.getChildAt(0).performClick();
		// The form is started asynchronously after the tap, so the test peeks until an intent
		// appears.
		Await.until(() -> shadowOf(turned).peekNextStartedActivity() != null);
		assertForm(shadowOf(turned).getNextStartedActivity(), "Rua Oscar Freire", "Jardim Paulista", "São Paulo", "SP");
	}

	private static void setLocation(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		// The fix is stamped with the current time.
		location.setTime(System.currentTimeMillis());
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The shadow returns this as the GPS last known location, replacing any earlier one, which
		// is how a test moves the device.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	private static Intent locateMe(double lat, double lng) throws Exception {
		setLocation(lat, lng);
		final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		start.findViewById(R.id.btnLocation).performClick();
		// peekNextStartedActivity waits without consuming the intent; getNextStartedActivity then
		// takes it.
		Await.until(() -> shadowOf(start).peekNextStartedActivity() != null);
		return shadowOf(start).getNextStartedActivity();
	}

	private static void assertForm(Intent intent, String street, String neighborhood, String city, String state) {
		// Builds the address form from the given intent and compares its four fields with the
		// expected text.
		Activity form = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
		assertEquals(street, ((EditText) form.findViewById(R.id.edt_endereco)).getText().toString());
		assertEquals(neighborhood, ((EditText) form.findViewById(R.id.edt_bairro)).getText().toString());
		assertEquals(city, ((EditText) form.findViewById(R.id.edt_cidade)).getText().toString());
		assertEquals(state, ((EditText) form.findViewById(R.id.edt_estado)).getText().toString());
	}
}
