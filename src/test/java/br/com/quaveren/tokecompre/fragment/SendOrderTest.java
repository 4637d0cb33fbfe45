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
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
	private static final int DONE = Color.parseColor("#71D375"), CANCELLED = Color.parseColor("#FF7362");

	@Before
	public void setUp() throws Exception {
		Await.server();
		Await.logIn(RuntimeEnvironment.getApplication(), "cliente@example.com", "segredo123");
		// The store takes a step (confirmed, out for delivery, delivered) every 1.5 s: the screen polls every 5 s.
		System.setProperty("stub.order.step", "1500");
	}

	@After
	public void tearDown() {
		System.clearProperty("stub.order.step");
		StubServer.setStoreRefuses(null);
	}

	/** Sends the order from the summary and waits for the confirmation screen. */
	private static String send(final QProDeliveryFragmentActivity store) throws Exception {
		store.findViewById(R.id.fragment_close_btn_continue).performClick();
		Await.until(() -> store.findViewById(R.id.confirm_order_status) != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private static int color(QProDeliveryFragmentActivity store, int row) {
		return ((ColorDrawable) store.findViewById(row).getBackground()).getColor();
	}

	@Test
	public void orderPaidOnDeliveryIsSentAndFollowedToDelivery() throws Exception {
		final QProDeliveryFragmentActivity store = OrderSummaryTest.summary("2", "Dinheiro", 103, 2);
		assertEquals("Pedido criado com sucesso!", send(store));
		assertTrue(StoreScreen.text(store).matches(
				"(?s)Pedido nº \\d+\nPedido enviado às \\d\\d:\\d\\d\nAguardando confirmação.*"));
		assertEquals(View.GONE, store.findViewById(R.id.btn_detail).getVisibility());

		Await.until(() -> Order.getInstance().getStatus() == Order.STATUS_DELIVERED);
		for (int row : new int[] {R.id.submitted_order_status, R.id.confirm_order_status, R.id.ship_order_status, R.id.delivery_order_status})
			assertEquals(DONE, color(store, row));
		assertTrue(Await.screenText(store.findViewById(R.id.delivery_order_status)).matches("Pedido entregue às \\d\\d:\\d\\d\n"));

		// The detail and back again keep the delivered rows; the button beside them dials the store.
		store.findViewById(R.id.btn_detail).performClick();
		Await.until(() -> store.findViewById(R.id.confirm_order_status) == null);
		assertEquals(View.GONE, store.findViewById(R.id.fragment_close_btn_continue).getVisibility());
		store.onBackPressed();
		Await.until(() -> store.findViewById(R.id.confirm_order_status) != null);
		assertEquals(DONE, color(store, R.id.delivery_order_status));
		store.findViewById(R.id.fab).performClick();
		Intent dial = shadowOf(store).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:(11) 3000-2000", dial.getAction() + " " + dial.getData());
	}

	@Test
	public void orderGoesWithItsComplementsAndIsStoredAsSent() throws Exception {
		System.setProperty("stub.order.step", "60000");
		Context app = RuntimeEnvironment.getApplication();
		OrderSummaryTest.summary("2", "Dinheiro", 103, 1, 101, 1);
		Complement bacon = new Complement();
		bacon.setId(501);
		for (ItenOrder line : Cart.getItems())
			if (line.getItem().getId() == 101)
				line.getComplements().add(bacon);
		// sent again as the confirmation screen's retry sends it
		OrderStorage.sendOrder(app);
		Await.until(() -> Order.getInstance().getId() != null);
		String id = Order.getInstance().getId();
		int products = JsonHttpClient.getJsonArray(app.getString(R.string.url_ws) + "ws/customers/" + Customer.getInstance().getId() + "/orders.json")
				.getJSONObject(0).getInt("total_products");

		// after a restart the order comes back as sent, with its QR code; saved again with a half-and-half pizza, every line comes back
		Order.setInstance(null);
		OrderStorage.restoreCurrentOrder(app);
		String restored = Order.getInstance().getStatus() + " " + Order.getInstance().getQrcode();
		Pizza half = new Pizza(), one = new Pizza(), two = new Pizza();
		one.setName("Mussarela");
		two.setName("Margherita");
		half.setName("Mussarela / Margherita");
		half.setFlavorOne(one);
		half.setFlavorTwo(two);
		ItenOrder pizza = new ItenOrder();
		pizza.setItem(half);
		Order.getInstance().getListItens().add(pizza);
		OrderStorage.saveCurrentOrder(app, Order.getInstance(), -1);
		OrderStorage.restoreCurrentOrder(app);
		StringBuilder lines = new StringBuilder();
		for (ItenOrder line : Order.getInstance().getListItens())
			lines.append(line.getItem() instanceof Pizza ? ((Pizza) line.getItem()).getFlavorOne().getName() + "/" + ((Pizza) line.getItem()).getFlavorTwo().getName() : line.getItem().getName()).append(";");
		MerchantLoader.loadMerchant(app, "2");
		assertEquals("fee 500, products 3800, -1 PEDIDO-" + id + ", Misto quente;X-Burger;Mussarela/Margherita;",
				"fee " + Merchant.getInstance().getTaxaCents() + ", products " + products + ", " + restored + ", " + lines);
	}

	@Test
	public void refusedOrderOffersTryingAgainOrGivingUp() throws Exception {
		StubServer.setStoreRefuses("Sem entregador disponível");
		final QProDeliveryFragmentActivity store = OrderSummaryTest.summary("2", "Dinheiro", 103, 2);
		send(store);
		final String first = Order.getInstance().getId();
		Await.until(() -> store.findViewById(R.id.btn_try_again).getVisibility() == View.VISIBLE);
		assertEquals(CANCELLED, color(store, R.id.confirm_order_status));
		assertEquals("O Pedido foi cancelado  pelo seguinte motivo: Sem entregador disponível",
				((TextView) store.findViewById(R.id.text_info_order_flow)).getText().toString());

		store.findViewById(R.id.btn_try_again).performClick();
		Await.until(() -> store.findViewById(R.id.fragment_close_btn_continue) != null);
		assertEquals("Pedido criado com sucesso!", send(store));
		assertNotEquals(first, Order.getInstance().getId());
		Await.until(() -> store.findViewById(R.id.btn_give_up).getVisibility() == View.VISIBLE);
		store.findViewById(R.id.btn_give_up).performClick();
		Await.until(() -> store.findViewById(R.id.confirm_order_status) == null);
		assertEquals(0, store.getTabLayout().getSelectedTabPosition());
		assertTrue(Cart.getItems().isEmpty());
		assertFalse(BadgeHolder.getInstance().getBadge().isShown());
	}
}
