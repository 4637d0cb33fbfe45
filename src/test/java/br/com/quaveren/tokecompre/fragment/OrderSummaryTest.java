/*
 * Checks the order summary, reached through the cart, payment method and close screens. It covers
 * item rows, subtotal, delivery fee and total, coupons, counter pickup, scheduled orders, and a
 * seller's delivery place chosen by QR code. The summary helper drives each test to that screen;
 * the tests differ in who is logged in, the branch, the items and the payment method. Failures are
 * injected with StubServer.setFails and the clock with the "stub.now" system property, both
 * cleared in tearDown so no later test inherits them. Results are read from the summary's views,
 * toasts, alert dialogs and the Order singleton.
 */
package br.com.quaveren.tokecompre.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.Await;
import br.com.quaveren.tokecompre.model.Customer;
import br.com.quaveren.tokecompre.model.Order;
import br.com.quaveren.tokecompre.ui.QProDeliveryFragmentActivity;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderSummaryTest {
	/**
	 * The Robolectric application, passed as context to Await.logIn.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Await.server();
	}

	@After
	public void tearDown() {
		// Cleared after each test, whether it passed or failed.
		System.clearProperty("stub.now");
		StubServer.setFails(null);
	}

	/** The order summary, reached from the cart with the items (id, amount pairs) and the payment method named. */
	static QProDeliveryFragmentActivity summary(String branch, String method, int... items) throws Exception {
		// Items come as id, amount pairs: 103, 2 puts two of item 103 in the cart.
		final QProDeliveryFragmentActivity store = Await.store(branch, items);
		store.getTabLayout().getTabAt(2).select();
		// Waits until fee loading has ended either way: its progress bar gone, or the fee row
		// hidden. Going on earlier could finalize before the fee is known.
		Await.until(() -> store.findViewById(R.id.progress_bar_taxa) != null && store.findViewById(R.id.fragment_order_txt_taxa).getVisibility() == View.VISIBLE
				&& (store.findViewById(R.id.progress_bar_taxa).getVisibility() == View.GONE || store.findViewById(R.id.llayout_value_tax).getVisibility() == View.GONE));
		store.findViewById(R.id.fragment_order_btn_finalizar).performClick();
		Await.until(() -> store.findViewById(R.id.fragment_payment_btn_continue) != null);
		// Payment methods are found by their tag, which is the method's label.
		store.findViewById(R.id.frag_payment_radio_group).findViewWithTag(method).performClick();
		store.findViewById(R.id.fragment_payment_btn_continue).performClick();
		Await.until(() -> store.findViewById(R.id.fragment_close_btn_continue) != null);
		return store;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void itemsTotalsCouponAndCounterPickup() throws Exception {
		Await.logIn(app, "cliente@example.com", "segredo123");
		final QProDeliveryFragmentActivity store = summary("2", "Cartão de débito", 103, 2);
		ListView list = (ListView) store.findViewById(R.id.fragment_close_order_list_itens);
		// The adapter's row at position 1 is built with no recycled view and read as text.
		assertEquals("2 x Misto quente\nR$ 12.00\n", Await.screenText(list.getAdapter().getView(1, null, list)));
		// Subtotal 24.00 plus fee 5.00 gives a total of 29.00.
		assertEquals("R$ 24.00 R$ 5.00 R$ 29.00", text(store, R.id.fragment_close_order_value_subtotal) + " "
				+ text(store, R.id.fragment_close_order_value_taxa_entrega) + " " + text(store, R.id.fragment_close_order_value_total));

		EditText coupon = (EditText) store.findViewById(R.id.fragment_close_order_edt_coupon);
		// an expired coupon, or a lookup the server fails, applies nothing
		StubServer.setFails("GET /api/v5/coupons/validate");
		for (String code : new String[] {"bemvindo10", "vencido20"}) {
			// Reset so the wait below can end only on this round's toast.
			ShadowToast.reset();
			coupon.setText(code);
			store.findViewById(R.id.fragment_close_order_btn_apply_coupon).performClick();
			Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("Cupom inválido!", ShadowToast.getTextOfLatestToast());
			StubServer.setFails(null);
		}
		coupon.setText("bemvindo10");
		store.findViewById(R.id.fragment_close_order_btn_apply_coupon).performClick();
		Await.until(() -> Order.getInstance().getCoupon() != null);
		// 2.40 is 10% of the 24.00 subtotal, with the fee left out; 29.00 - 2.40 = 26.60.
		assertEquals("R$ 2.40 R$ 26.60", text(store, R.id.fragment_close_order_value_discount) + " " + text(store, R.id.fragment_close_order_value_total));
		// the coupon's discount stays in the total through pickup and back to delivery
		ViewGroup address = (ViewGroup) store.findViewById(R.id.fragment_close_order_address);
		// The delivery-or-pickup choice is the last child of the address block; child 1 is pickup
		// and child 0 is delivery, as the totals that follow show.
		ViewGroup choices = (ViewGroup) address.getChildAt(address.getChildCount() - 1);
		choices.getChildAt(1).performClick();
		// Pickup drops the 5.00 fee but keeps the discount: 24.00 - 2.40 = 21.60.
		assertEquals("R$ 21.60", text(store, R.id.fragment_close_order_value_total));
		choices.getChildAt(0).performClick();
		assertEquals("R$ 26.60", text(store, R.id.fragment_close_order_value_total));
		// Cancelling hides the discount row, re-enables the code field and restores the 29.00
		// total.
		store.findViewById(R.id.fragment_close_order_btn_cancel_coupon).performClick();
		assertEquals(View.GONE, store.findViewById(R.id.llayout_discount).getVisibility());
		assertTrue(coupon.isEnabled());
		assertEquals("R$ 29.00", text(store, R.id.fragment_close_order_value_total));

		// Counter pickup drops the fee; the choice stays when the summary is opened again.
		choices.getChildAt(1).performClick();
		assertEquals(View.GONE, store.findViewById(R.id.fragment_close_order_value_taxa_entrega).getVisibility());
		assertEquals("R$ 24.00", text(store, R.id.fragment_close_order_value_total));
		// Going back to payment and forward again rebuilds the summary; the pickup choice survives
		// on Order.
		store.onBackPressed();
		Await.until(() -> store.findViewById(R.id.fragment_payment_btn_continue) != null);
		store.findViewById(R.id.frag_payment_radio_group).findViewWithTag("Cartão de débito").performClick();
		store.findViewById(R.id.fragment_payment_btn_continue).performClick();
		Await.until(() -> store.findViewById(R.id.fragment_close_btn_continue) != null);
		assertEquals("R$ 24.00", text(store, R.id.fragment_close_order_value_total));
		assertTrue(Order.getInstance().isBalcao());
		// a coupon applied on pickup leaves the fee out
		((EditText) store.findViewById(R.id.fragment_close_order_edt_coupon)).setText("bemvindo10");
		store.findViewById(R.id.fragment_close_order_btn_apply_coupon).performClick();
		Await.until(() -> Order.getInstance().getCoupon() != null);
		// Applied on pickup, the same 2.40 comes off 24.00 with no fee added.
		assertEquals("R$ 21.60", text(store, R.id.fragment_close_order_value_total));
	}

	@Test
	public void scheduledStoreAsksForTheDateAndHour() throws Exception {
		// Branch 3 (open on a Tuesday at noon) schedules its orders; the customer is at Rua Joaquim Floriano, beside it.
		System.setProperty("stub.now", "2024-01-02T12:00");
		Await.logIn(app, "cliente@example.com", "segredo123");
		// Sets the customer's address coordinates after login, so the delivery check uses them.
		Customer.getInstance().setAddressLatitude(-23.5843);
		Customer.getInstance().setAddressLongitude(-46.6758);
		final QProDeliveryFragmentActivity store = summary("3", "Dinheiro", 103, 3);
		// Continuing before a date and an hour are picked shows an alert.
		store.findViewById(R.id.fragment_close_btn_continue).performClick();
		assertEquals("Escolha a data e o horário.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		Spinner date = (Spinner) store.findViewById(R.id.spn_date_schedule_date), hour = (Spinner) store.findViewById(R.id.spn_date_schedule_hour);
		// Choosing date index 2 reloads the hour spinner; the wait needs its three options before
		// index 1 is picked.
		date.setSelection(2);
		Await.until(() -> hour.getAdapter() != null && hour.getAdapter().getCount() == 3);
		hour.setSelection(1);
		store.findViewById(R.id.fragment_close_btn_continue).performClick();
		Await.until(() -> store.findViewById(R.id.confirm_order_status) != null);
		// Those picks are stored on Order as the labels "Amanhã" and "19:00".
		assertEquals("Amanhã - 19:00", Order.getInstance().getScheduleDate() + " - " + Order.getInstance().getScheduleHour());
	}

	@Test
	public void sellerPicksTheDeliveryPlaceByQrCode() throws Exception {
		Await.logIn(app, "vendedor@example.com", "segredo123");
		final QProDeliveryFragmentActivity store = summary("2", "Dinheiro", 103, 2);
		final Spinner places = (Spinner) store.findViewById(R.id.spn_label_delivery);
		Await.until(() -> places.getAdapter() != null);
		// For a seller the address block is hidden; a delivery place from the spinner is required
		// instead.
		assertEquals(View.GONE, store.findViewById(R.id.fragment_close_order_address).getVisibility());
		store.findViewById(R.id.fragment_close_btn_continue).performClick();
		assertEquals("É preciso selecionar um local de entrega", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// a code that is not a place's number finds no place
		store.findViewById(R.id.button_scan).performClick();
		// The scan button starts an activity for result, and the test answers it with a
		// SCAN_RESULT extra.
		Intent scan = shadowOf(store).getNextStartedActivityForResult().intent;
		shadowOf(store).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "Mesa 2"));
		// "Mesa 2" is a place's name, not its number, so nothing is selected and the spinner stays
		// at 0.
		assertEquals(0, places.getSelectedItemPosition());
		store.findViewById(R.id.button_scan).performClick();
		scan = shadowOf(store).getNextStartedActivityForResult().intent;
		// The bare number "2" selects the place named "Mesa 2".
		shadowOf(store).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "2"));
		Await.until(() -> true);
		assertEquals("Mesa 2", places.getSelectedItem().toString());
		store.findViewById(R.id.fragment_close_btn_continue).performClick();
		Await.until(() -> store.findViewById(R.id.confirm_order_status) != null);
		// The chosen place's id, 2, is stored on Order.
		assertEquals(2, Order.getInstance().getLabelDeliveryId());
	}

	@Test
	public void sellerWaitsForAPlaceWhenTheirListFails() throws Exception {
		// The delivery places request fails for any merchant id that \w+ matches.
		StubServer.setFails("GET /api/v5/merchants/\\w+/label_deliveries");
		Await.logIn(app, "vendedor@example.com", "segredo123");
		final QProDeliveryFragmentActivity store = summary("2", "Dinheiro", 103, 2);
		final Spinner places = (Spinner) store.findViewById(R.id.spn_label_delivery);
		Await.until(() -> places.getAdapter() != null);
		// With the list failed, the spinner holds a single entry, and continuing still demands a
		// place, so that entry does not count as a choice.
		assertEquals(1, places.getAdapter().getCount());
		store.findViewById(R.id.fragment_close_btn_continue).performClick();
		assertEquals("É preciso selecionar um local de entrega", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
