/*
 * Checks what happens when "Finalizar pedido" is tapped in the cart. A guest is sent to log in,
 * and an address outside the delivery area or a closed store stops with a toast. A later coverage
 * check that fails leaves the address uncovered. The `finalize` helper builds each store, opens
 * its cart and taps the button. Some tests move the customer's address or set the `stub.now`
 * system property before tapping. The `tearDown` method clears that property again, so a set clock
 * does not carry into other tests.
 */
package br.com.quaveren.tokecompre.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.Await;
import br.com.quaveren.tokecompre.model.Customer;
import br.com.quaveren.tokecompre.ui.QProDeliveryFragmentActivity;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FinalizeOrderTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Await.server();
	}

	@After
	public void tearDown() {
		System.clearProperty("stub.now");
	}

	/** Opens the cart of the store and taps "Finalizar pedido" (once the delivery fee shows, for an address it covers). */
	static QProDeliveryFragmentActivity finalize(String branch, int item, int amount, boolean covered) throws Exception {
		final QProDeliveryFragmentActivity store = Await.store(branch, item, amount);
		store.getTabLayout().getTabAt(2).select();
		Await.until(() -> store.findViewById(R.id.progress_bar_taxa) != null && (!covered || store.findViewById(R.id.progress_bar_taxa).getVisibility() == View.GONE));
		// Clears earlier toasts so the next toast read comes from this tap.
		ShadowToast.reset();
		store.findViewById(R.id.fragment_order_btn_finalizar).performClick();
		return store;
	}

	@Test
	public void guestLogsInFirstWhileClosedStoreOrFarAddressStop() throws Exception {
		Await.session(app);
		final QProDeliveryFragmentActivity store = finalize("2", 103, 2, true);
		// Under `Await.session` without a login, finishing the order opens the login form instead
		// of payment.
		Await.until(() -> store.findViewById(R.id.fragment_login_signup_btn_logar) != null);

		// These coordinates lie outside branch 2's delivery radius, so the coverage check refuses
		// them with a toast and the payment screen never opens.
		Customer.getInstance().setAddressLatitude(-22.9711);
		Customer.getInstance().setAddressLongitude(-43.1822);
		final QProDeliveryFragmentActivity far = finalize("2", 103, 2, false);
		Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Endereço fora de área de cobertura!", ShadowToast.getTextOfLatestToast());
		assertNull(far.findViewById(R.id.fragment_payment_btn_continue));

		// Branch 3 opens 11:00-15:00 and 18:00-23:30: closed on a Tuesday at 9:00.
		System.setProperty("stub.now", "2024-01-02T09:00");
		finalize("3", 103, 3, false);
		Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("O estabelecimento está fechado no momento.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void coverageCheckThatFailsLeavesTheAddressUncovered() throws Exception {
		// A logged-in customer inside the radius reaches the payment screen.
		Await.logIn(app, "cliente@example.com", "segredo123");
		final QProDeliveryFragmentActivity store = finalize("2", 103, 2, true);
		Await.until(() -> store.findViewById(R.id.fragment_payment_btn_continue) != null);

		// back in the cart with a far address and the server down: the earlier answer does not make it covered
		Customer.getInstance().setAddressLatitude(-22.9711);
		Customer.getInstance().setAddressLongitude(-43.1822);
		// With the server stopped, the coverage check that runs on returning to the cart fails.
		// The test checks that the failure counts as uncovered rather than reusing the earlier
		// positive answer.
		StubServer.stop();
		store.onBackPressed();
		Await.until(() -> store.findViewById(R.id.fragment_order_btn_finalizar) != null);
		// The cart fragment is held in a field named `fragment` of the container's fragment and is
		// read by reflection.
		final OrderFragment cart = ReflectionHelpers.getField(store.getFragmentManager().findFragmentById(R.id.fragment_container), "fragment");
		// `coverageTask` goes back to null once the check ends, so `deliveryAllowed` is read only
		// after the failed answer has been applied.
		Await.until(() -> cart.coverageTask == null);
		assertFalse(cart.deliveryAllowed);
	}
}
