/*
 * Robolectric test of the address list screen. It registers a customer, posts two addresses for
 * them through JsonHttpClient, marks the first as in use and saves the session to preferences, all
 * before ListAddressActivity is built. Each row is then long-pressed and removal is confirmed in
 * the dialog. The in-use address must be refused with a toast, while the other must leave both the
 * list and the server's address list, and neither press may start an activity. A tap on the
 * remaining row must then open ListFiliaisActivity and store that address's street on the saved
 * customer.
 */
package br.com.quaveren.tokecompre.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.Await;
import br.com.quaveren.tokecompre.http.JsonHttpClient;
import br.com.quaveren.tokecompre.merchant.CustomerSession;
import br.com.quaveren.tokecompre.model.Customer;

@RunWith(RobolectricTestRunner.class)
public class MyAddressesTest {
	/**
	 * Base of both request URLs here: addresses.json to create an address, and
	 * customers/{id}/addresses.json to read back what is left after removal.
	 */
	private static final String WS = "http://delivery-api.example/ws/";

	@Before
	public void setUp() throws Exception {
		Await.server();
	}

	@Test
	public void listRemoveAndChoose() throws Exception {
		// a customer of its own with two addresses, the first in use
		CustomerSession.uploadCustomer(RuntimeEnvironment.getApplication());
		Customer customer = Customer.getInstance();
		String inUse = saveAddress(customer.getId(), "Rua Augusta", "01305-100");
		saveAddress(customer.getId(), "Alameda Santos", "01419-002");
		// The in-use id is set only after both posts return their ids, and it is saved to
		// preferences before the activity is built, so the activity starts from this session.
		customer.setAddressId(inUse);
		CustomerSession.saveToPrefs(RuntimeEnvironment.getApplication());

		final ListAddressActivity list = Robolectric.buildActivity(ListAddressActivity.class).setup().get();
		final RecyclerView rows = (RecyclerView) list.findViewById(R.id.mRecyclerView);
		// The rows may appear later, so the test waits for exactly two; row 0 is then taken to be
		// the in-use Rua Augusta and row 1 Alameda Santos.
		Await.until(() -> rows.getChildCount() == 2);

		// the address in use is refused; a long press chooses nothing
		longPressAndRemove(rows.getChildAt(0));
		assertEquals("Este endereço está em uso!", ShadowToast.getTextOfLatestToast());
		// getNextStartedActivity also removes the intent it returns, so each check sees only what
		// the latest action started.
		assertNull(shadowOf(list).getNextStartedActivity());

		longPressAndRemove(rows.getChildAt(1));
		// The second removal must shrink the list to one row and leave a single address, the
		// in-use one, on the server.
		Await.until(() -> rows.getChildCount() == 1);
		assertEquals(1, JsonHttpClient.getJsonQuietly(WS + "customers/" + customer.getId() + "/addresses.json").getJSONArray("addresses").length());
		assertNull(shadowOf(list).getNextStartedActivity());

		// a tap delivers to that address
		rows.getChildAt(0).performClick();
		assertEquals(ListFiliaisActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		// The session is reloaded from preferences, so the street check proves the tap saved the
		// chosen address and did not only change memory.
		CustomerSession.loadFromPrefs(list);
		assertEquals("Rua Augusta", Customer.getInstance().getRua());
	}

	/**
	 * Posts a new address for the customer and returns the id the server gives it, read from
	 * address.id in the reply; number, neighborhood, city and state are fixed, and only street and
	 * zipcode vary.
	 */
	private static String saveAddress(String customerId, String street, String zipcode) throws Exception {
		JSONObject address = new JSONObject().put("street", street).put("number", 10).put("neighborhood", "Centro")
				.put("zipcode", zipcode).put("city", "São Paulo").put("sigla_estado", "SP");
		JSONObject body = new JSONObject().put("customer_id", customerId).put("address", address);
		return JsonHttpClient.postJsonUnescaped(WS + "addresses.json", body).getJSONObject("address").getString("id");
	}

	/** A finger held on the row past the long-press time, then lifted; then the dialog's "Remover". */
	private static void longPressAndRemove(View row) {
		long down = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Down and up share one downTime so they form one gesture; advancing the main looper's
		// clock by a second in between lets the long-press callback fire before the finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// Clicks the positive button of the latest dialog, the one the long press opened; idling
		// afterwards lets whatever the click queued on the main looper run before the caller
		// checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
