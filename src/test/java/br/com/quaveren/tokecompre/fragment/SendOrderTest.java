/*
 * Robolectric tests of sending an order from the store's summary screen to a stub server, and of
 * following that order on its status and countdown screens. The setUp method logs a customer in,
 * and the tests build a cart and summary through OrderSummaryTest.summary or Await.store. They
 * then tap to send and wait with Await.until while the stub moves the order through its steps at
 * the period set in the "stub.order.step" system property. Static state carries the order between
 * screens and checks: Order.getInstance(), Cart, Customer and StubServer's refusal reason.
 * tearDown resets the step period and the refusal so no test inherits another's stub behaviour.
 * Other tests cover storing and restoring the order, a refused order with retry or give-up, the
 * offline retry, and the countdown screen's poll timers.
 */
package br.com.quaveren.tokecompre.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;
import java.util.TimerTask;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.Await;
import br.com.quaveren.tokecompre.http.JsonHttpClient;
import br.com.quaveren.tokecompre.merchant.MerchantLoader;
import br.com.quaveren.tokecompre.merchant.OrderStorage;
import br.com.quaveren.tokecompre.model.Complement;
import br.com.quaveren.tokecompre.model.Customer;
import br.com.quaveren.tokecompre.model.ItenOrder;
import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.model.Order;
import br.com.quaveren.tokecompre.model.Pizza;
import br.com.quaveren.tokecompre.ui.QProDeliveryFragmentActivity;
import br.com.quaveren.tokecompre.util.BadgeHolder;
import br.com.quaveren.tokecompre.util.Cart;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SendOrderTest {
	/**
	 * Background colours the tests expect on a status row that has been reached (DONE) and on a
	 * cancelled row; color() compares a row's ColorDrawable colour against these ints.
	 */
	private static final int DONE = Color.parseColor("#71D375"), CANCELLED = Color.parseColor("#FF7362");

	@Before
	public void setUp() throws Exception {
		// Await.server() is also called in a finally block after StubServer.stop(), so it brings
		// the stub server back; the log-in that follows runs against it.
		Await.server();
		Await.logIn(RuntimeEnvironment.getApplication(), "cliente@example.com", "segredo123");
		// The store takes a step (confirmed, out for delivery, delivered) every 1.5 s: the screen polls every 5 s.
		System.setProperty("stub.order.step", "1500");
	}

	@After
	public void tearDown() {
		// The step period is set in setUp and raised to 60000 by some tests; clearing it keeps one
		// test's period out of the next.
		System.clearProperty("stub.order.step");
		// A refusal reason set by one test would otherwise make every later order come back
		// refused; null leaves no reason set.
		StubServer.setStoreRefuses(null);
	}

	/** Sends the order from the summary and waits for the confirmation screen. */
	private static String send(final QProDeliveryFragmentActivity store) throws Exception {
		store.findViewById(R.id.fragment_close_btn_continue).performClick();
		// The status row appearing means the summary has been replaced by the status screen, so
		// the latest toast is the one the send produced.
		Await.until(() -> store.findViewById(R.id.confirm_order_status) != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private static int color(QProDeliveryFragmentActivity store, int row) {
		// The cast needs the row's background to be a ColorDrawable; any other drawable makes it
		// throw ClassCastException.
		return ((ColorDrawable) store.findViewById(row).getBackground()).getColor();
	}

	@Test
	public void orderPaidOnDeliveryIsSentAndFollowedToDelivery() throws Exception {
		// Store "2", payment "Dinheiro", and item 103 in an amount of 2, giving a summary ready to
		// send.
		final QProDeliveryFragmentActivity store = OrderSummaryTest.summary("2", "Dinheiro", 103, 2);
		assertEquals("Pedido criado com sucesso!", send(store));
		// (?s) lets .* cross line breaks, so any lines after "Aguardando confirmação" still match.
		assertTrue(StoreScreen.text(store).matches(
				"(?s)Pedido nº \\d+\nPedido enviado às \\d\\d:\\d\\d\nAguardando confirmação.*"));
		assertEquals(View.GONE, store.findViewById(R.id.btn_detail).getVisibility());

		// With a 1500 ms step the stub reaches delivered after three steps, while the screen polls
		// every 5 s, so this wait spans at least one poll.
		Await.until(() -> Order.getInstance().getStatus() == Order.STATUS_DELIVERED);
		// Once the order is delivered, all four rows from sent to delivered must show the DONE
		// colour.
		for (int row : new int[] {R.id.submitted_order_status, R.id.confirm_order_status, R.id.ship_order_status, R.id.delivery_order_status})
			assertEquals(DONE, color(store, row));
		// screenText ends each text with a line break, so the pattern ends in \n.
		assertTrue(Await.screenText(store.findViewById(R.id.delivery_order_status)).matches("Pedido entregue às \\d\\d:\\d\\d\n"));

		// The detail and back again keep the delivered rows; the button beside them dials the store.
		store.findViewById(R.id.btn_detail).performClick();
		// The status rows leaving the view tree shows the detail screen has replaced the status
		// screen.
		Await.until(() -> store.findViewById(R.id.confirm_order_status) == null);
		// The detail shows the summary's layout with its send button present but GONE; a missing
		// button would throw here instead.
		assertEquals(View.GONE, store.findViewById(R.id.fragment_close_btn_continue).getVisibility());
		store.onBackPressed();
		// Back from the detail, the status screen is rebuilt, and its delivery row must still show
		// the delivered colour.
		Await.until(() -> store.findViewById(R.id.confirm_order_status) != null);
		assertEquals(DONE, color(store, R.id.delivery_order_status));
		store.findViewById(R.id.fab).performClick();
		Intent dial = shadowOf(store).getNextStartedActivity();
		// Joining the action and the data checks both in one assertion: a dial intent for the
		// store's number.
		assertEquals(Intent.ACTION_DIAL + " tel:(11) 3000-2000", dial.getAction() + " " + dial.getData());
	}

	@Test
	public void orderGoesWithItsComplementsAndIsStoredAsSent() throws Exception {
		// A one-minute step keeps the order at its first status for the whole test.
		System.setProperty("stub.order.step", "60000");
		Context app = RuntimeEnvironment.getApplication();
		// Two lines, items 103 and 101, one of each; only 101 gets a complement below.
		OrderSummaryTest.summary("2", "Dinheiro", 103, 1, 101, 1);
		// A complement with id 501, added to the cart line of item 101 after the summary was
		// built.
		Complement bacon = new Complement();
		bacon.setId(501);
		for (ItenOrder line : Cart.getItems())
			if (line.getItem().getId() == 101)
				line.getComplements().add(bacon);
		// sent again as the confirmation screen's retry sends it
		OrderStorage.sendOrder(app);
		// The server's reply sets the order id, which the later QR code check is built from.
		Await.until(() -> Order.getInstance().getId() != null);
		String id = Order.getInstance().getId();
		// The first entry of the customer's order list is read as this order; its total_products
		// must be 3800.
		int products = JsonHttpClient.getJsonArray(app.getString(R.string.url_ws) + "ws/customers/" + Customer.getInstance().getId() + "/orders.json")
				.getJSONObject(0).getInt("total_products");

		// after a restart the order comes back as sent, with its QR code; saved again with a half-and-half pizza, every line comes back
		Order.setInstance(null);
		// restoreCurrentOrder rebuilds Order.getInstance() from what the send stored.
		OrderStorage.restoreCurrentOrder(app);
		// Expected "-1 PEDIDO-<id>": the waiting status and a QR code derived from the server's
		// order id.
		String restored = Order.getInstance().getStatus() + " " + Order.getInstance().getQrcode();
		// A half-and-half pizza is two Pizza objects set as flavour one and two on a third, which
		// is the line's item.
		Pizza half = new Pizza(), one = new Pizza(), two = new Pizza();
		one.setName("Mussarela");
		two.setName("Margherita");
		half.setName("Mussarela / Margherita");
		half.setFlavorOne(one);
		half.setFlavorTwo(two);
		ItenOrder pizza = new ItenOrder();
		pizza.setItem(half);
		Order.getInstance().getListItens().add(pizza);
		// The order, now with three lines, is saved and read back to check that pizza flavours
		// survive storage.
		OrderStorage.saveCurrentOrder(app, Order.getInstance(), -1);
		OrderStorage.restoreCurrentOrder(app);
		StringBuilder lines = new StringBuilder();
		for (ItenOrder line : Order.getInstance().getListItens())
			lines.append(line.getItem() instanceof Pizza ? ((Pizza) line.getItem()).getFlavorOne().getName() + "/" + ((Pizza) line.getItem()).getFlavorTwo().getName() : line.getItem().getName()).append(";");
		// Loads branch 2 so Merchant.getInstance() has its delivery fee, expected 500.
		MerchantLoader.loadMerchant(app, "2");
		// Fee, product total, restored status and QR code, and restored lines are joined into one
		// string, so a failure shows every value at once.
		assertEquals("fee 500, products 3800, -1 PEDIDO-" + id + ", Misto quente;X-Burger;Mussarela/Margherita;",
				"fee " + Merchant.getInstance().getTaxaCents() + ", products " + products + ", " + restored + ", " + lines);
	}

	@Test
	public void orderSentFromTheSummaryIsStoredAsWaiting() throws Exception {
		// With a one-minute step the order is still waiting when it is stored and read back.
		System.setProperty("stub.order.step", "60000");
		send(OrderSummaryTest.summary("2", "Dinheiro", 103, 2));
		Order.setInstance(null);
		OrderStorage.restoreCurrentOrder(RuntimeEnvironment.getApplication());
		// -1 is the waiting status the countdown tests also use.
		assertEquals(-1, Order.getInstance().getStatus());
	}

	@Test
	public void refusedOrderOffersTryingAgainOrGivingUp() throws Exception {
		// Every order sent from here on comes back refused with this reason, including the retry
		// below.
		StubServer.setStoreRefuses("Sem entregador disponível");
		final QProDeliveryFragmentActivity store = OrderSummaryTest.summary("2", "Dinheiro", 103, 2);
		ViewGroup address = (ViewGroup) store.findViewById(R.id.fragment_close_order_address);
		((ViewGroup) address.getChildAt(address.getChildCount() - 1)).getChildAt(1).performClick();
		send(store);
		// Kept to prove that the retry creates a new order on the server.
		final String first = Order.getInstance().getId();
		Await.until(() -> store.findViewById(R.id.btn_try_again).getVisibility() == View.VISIBLE);
		// The refusal turns the confirmation row to the cancelled colour and puts the reason into
		// the info text.
		assertEquals(CANCELLED, color(store, R.id.confirm_order_status));
		assertEquals("O Pedido foi cancelado  pelo seguinte motivo: Sem entregador disponível",
				((TextView) store.findViewById(R.id.text_info_order_flow)).getText().toString());

		// Trying again goes back to the summary, whose send button reappears.
		store.findViewById(R.id.btn_try_again).performClick();
		Await.until(() -> store.findViewById(R.id.fragment_close_btn_continue) != null);
		// tried again, the order is still picked up at the counter
		assertTrue(Order.getInstance().isBalcao());
		assertEquals("Pedido criado com sucesso!", send(store));
		// The retry is a new order with its own id; it is refused again, since the refusal reason
		// is still set.
		assertNotEquals(first, Order.getInstance().getId());
		Await.until(() -> store.findViewById(R.id.btn_give_up).getVisibility() == View.VISIBLE);
		// Giving up leaves the status screen for tab 0, empties the cart and hides the cart badge.
		store.findViewById(R.id.btn_give_up).performClick();
		Await.until(() -> store.findViewById(R.id.confirm_order_status) == null);
		assertEquals(0, store.getTabLayout().getSelectedTabPosition());
		assertTrue(Cart.getItems().isEmpty());
		assertFalse(BadgeHolder.getInstance().getBadge().isShown());
	}

	@Test
	public void retryOnTheCountdownScreenWithoutNetworkSaysNotSent() throws Exception {
		final QProDeliveryFragmentActivity store = Await.store("2", 103, 2);
		// With no active network the retry cannot send.
		shadowOf((ConnectivityManager) store.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Opens the confirmation screen directly in the store's container, without sending first.
		store.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new OrderConfirmationFragment()).commit();
		Await.until(() -> store.findViewById(R.id.fragment_confirmation_bt_try_again) != null);
		// Resets the toast so the wait below ends only on a toast the retry shows.
		ShadowToast.reset();
		store.findViewById(R.id.fragment_confirmation_bt_try_again).performClick();
		Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(store.getString(R.string.message_order_not_send), ShadowToast.getTextOfLatestToast());
		// No progress dialog is left showing after the not-sent message.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Opens the countdown confirmation screen in the store for the current order, as the order's status stands now. */
	private static void countdown(QProDeliveryFragmentActivity store, OrderConfirmationFragment screen, int status) throws Exception {
		// The status is set before the screen is attached, so the screen reads it when it starts.
		Order.getInstance().setStatus(status);
		// commitNowAllowingStateLoss attaches the screen at once, so its views exist when this
		// method returns.
		store.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, screen).commitNowAllowingStateLoss();
		Await.until(() -> true);
	}

	/** The threads of the java.util.Timers (poll and countdown) alive now. */
	private static Set<Thread> timers() {
		Set<Thread> timers = new HashSet<>();
		// java.util.Timer names its threads "Timer-" plus a number; any alive thread with that
		// prefix counts, whichever timer owns it.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().startsWith("Timer-") && t.isAlive())
				timers.add(t);
		return timers;
	}

	/** The countdown screen shows a waiting order sent longer ago than the store's cancellation time as cancelled, and stops polling on a failed poll. */
	@Test
	public void countdownScreenCancelsExpiredOrderAndStopsOnFailedPoll() throws Exception {
		// Store "2" with no cart items, leaving the current order waiting.
		final QProDeliveryFragmentActivity store = Await.store("2");
		// waiting (-1) and sent an hour ago, past the store's cancellation time, with the server unreachable
		Order.getInstance().setDateSendOrder(System.currentTimeMillis() - 3600000);
		// With the server stopped, the screen's status poll fails.
		StubServer.stop();
		final OrderConfirmationFragment screen = new OrderConfirmationFragment();
		try {
			// -1 is waiting; with the send time an hour back, the screen shows the order as
			// cancelled without asking the server.
			countdown(store, screen, -1);
			assertEquals(View.VISIBLE, store.findViewById(R.id.fragment_confirmation_ll_try_again).getVisibility());
			assertEquals("Pedido Cancelado", ((TextView) store.findViewById(R.id.fragment_confirmation_txt_confirmation)).getText().toString());
			// the failed status poll (no status) stops the poll timer
			Await.until(() -> {
				try {
					// Timer.schedule throws IllegalStateException once the timer is cancelled, so
					// scheduling a no-op task probes whether the poll has stopped. Returning false
					// keeps the wait going.
					screen.pollTimer.schedule(new TimerTask() {
						public void run() {
						}
					}, 60000);
					return false;
				} catch (IllegalStateException cancelled) {
					return true;
				}
			});
		} finally {
			// In finally, so the server is restored for later tests even if an assertion fails.
			Await.server();
		}
	}

	/** The countdown screen of an order to be verified polls on one timer, and polls again after a rotation. */
	@Test
	public void countdownScreenPollsOnOneTimerAcrossRotation() throws Exception {
		// The refusal is what the poll finds after the rotation, which shows as the try-again row.
		StubServer.setStoreRefuses("Sem entregador disponível");
		final QProDeliveryFragmentActivity store = OrderSummaryTest.summary("2", "Dinheiro", 103, 2);
		send(store);
		// Timer threads alive before the screen opens; the set difference below leaves only the
		// screen's own.
		Set<Thread> before = timers();
		final OrderConfirmationFragment screen = new OrderConfirmationFragment();
		// Status 4 is the one the code calls "to be verified", for which the screen polls.
		countdown(store, screen, 4); // status to be verified
		final Set<Thread> polling = timers();
		// Only threads started while the countdown opened, namely the screen's poll and countdown
		// timers.
		polling.removeAll(before);

		// rotated: the retained screen stops and polls again, finding the store's refusal; its first timers end
		store.recreate();
		// Ends once the screen sits in the new activity and its new poll has shown the refusal's
		// try-again row.
		Await.until(() -> screen.getActivity() != store && screen.getActivity().findViewById(R.id.fragment_confirmation_ll_try_again).getVisibility() == View.VISIBLE);
		// The timers started before the rotation must all end, so the rotation leaves no second
		// poller.
		Await.until(() -> polling.stream().noneMatch(Thread::isAlive));
		// leaving the screen stops its polling and countdown
		screen.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new Fragment()).commitNowAllowingStateLoss();
	}
}
