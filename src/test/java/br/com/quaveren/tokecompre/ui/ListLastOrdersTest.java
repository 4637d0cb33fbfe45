/*
 * Robolectric test of the customer's past orders, reached from the branch list's menu. It sends
 * two orders to the stub server with a synchronous Retrofit call, one for delivery and one for
 * pickup with a coupon. It then checks that the list shows them by confirmation time, newest
 * first, and that each detail view shows the order's own lines and totals rather than the cart's.
 * A last check drops a non-order entry when orders are stored.
 */
package br.com.quaveren.tokecompre.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collections;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.Await;
import br.com.quaveren.tokecompre.api.RetrofitFactory;
import br.com.quaveren.tokecompre.api.models.order.Address;
import br.com.quaveren.tokecompre.api.models.order.Item;
import br.com.quaveren.tokecompre.api.models.order.Order;
import br.com.quaveren.tokecompre.api.models.order.OrderRequest;
import br.com.quaveren.tokecompre.api.models.order.OrderService;
import br.com.quaveren.tokecompre.api.models.order.PaymentMethod;
import br.com.quaveren.tokecompre.merchant.OrderStorage;
import br.com.quaveren.tokecompre.model.Customer;
import br.com.quaveren.tokecompre.model.ItenOrder;
import br.com.quaveren.tokecompre.util.Cart;

@RunWith(RobolectricTestRunner.class)
public class ListLastOrdersTest {

	/** Opens "my orders" from the branch list's menu, as the customer does. */
	private ListLastOrdersActivity openOrders() throws Exception {
		Activity filiais = Robolectric.buildActivity(ListFiliaisActivity.class).setup().get();
		shadowOf(filiais).clickMenuItem(R.id.menu_orders);
		Intent next = shadowOf(filiais).getNextStartedActivity();
		ListLastOrdersActivity orders = Robolectric.buildActivity(ListLastOrdersActivity.class, next).setup().get();
		Await.until(() -> orders.orders != null);
		return orders;
	}

	/** Sends an order of X-Burgers paid in cash to branch 2, for delivery or pickup (this one with the coupon BEMVINDO10), as the app's send path does. */
	private String sendOrder(int amount, boolean balcao) throws Exception {
		Item item = new Item();
		item.setId(101);
		item.setQtd(amount);
		item.setComplements(new ArrayList<>());
		PaymentMethod cash = new PaymentMethod();
		cash.setId(1);
		Address address = new Address();
		address.setStreet("Avenida Paulista");
		address.setNumber("1000");
		address.setComplement("");
		address.setNeighborhood("Bela Vista");
		address.setCity("São Paulo");
		address.setSiglaEstado("SP");
		Order order = new Order();
		order.setMerchantId("2");
		order.setCustomerId(Customer.getInstance().getId());
		order.setItems(Collections.singletonList(item));
		order.setPaymentMethod(cash);
		order.setAddress(address);
		// Pickup orders carry coupon id 1 and delivery orders 0, so only the pickup total reflects
		// a coupon.
		order.setBalcao(balcao);
		order.setCouponId(balcao ? 1 : 0);
		OrderRequest request = new OrderRequest();
		request.setOrder(order);
		return RetrofitFactory.createBasicRetrofit("https://orders-api.example/").create(OrderService.class)
				.createOrderSync(request, "2", "android", "1.0.1").execute().body().getOrderNumber();
	}

	private static String number(ListView list, int row) {
		// Builds a fresh row from the adapter instead of reading a child view, so the check does
		// not depend on the ListView having laid out.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.txt_order)).getText().toString();
	}

	@Test
	public void listsOrdersNewestFirstAndOpensOne() throws Exception {
		Await.server();
		Await.session(RuntimeEnvironment.getApplication());
		// The cart is cleared so items left by other tests do not show up.
		Cart.clearItems();

		ListLastOrdersActivity empty = openOrders();
		assertEquals(View.VISIBLE, empty.emptyList.getVisibility());

		// orders confirmed 0.1 s after they are sent: the list is sorted by the confirmation time
		System.setProperty("stub.order.step", "100");
		String first, second;
		try {
			// With a step of 100 ms the first order is confirmed at about 100 ms; the second, sent
			// at about 50 ms, is confirmed at about 150 ms, and the 150 ms sleep lets that pass.
			// The second order is therefore the newer one and goes to row 0.
			first = sendOrder(2, false);
			Thread.sleep(50);
			second = sendOrder(1, true);
			Thread.sleep(150);
		} finally {
			// Cleared in finally so later tests get the stub's default timing even if a send
			// throws.
			System.clearProperty("stub.order.step");
		}
		ListLastOrdersActivity orders = openOrders();
		ListView list = orders.listLastOrders;
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(second, number(list, 0));
		assertEquals(first, number(list, 1));

		// the order shows its own totals, whatever the cart holds (2 x R$ 12.00)
		ItenOrder line = new ItenOrder();
		line.setItem(new br.com.quaveren.tokecompre.model.Item());
		// The cart now holds 2 x 1200 cents, R$ 24.00, which differs from the order's R$ 44.00
		// subtotal, so a detail built from the cart would fail the check below.
		line.getItem().setPriceCents(1200);
		line.setAmount(2);
		Cart.getItems().add(line);
		// Row 1 is the first, delivery order of two X-Burgers; its total is R$ 5.00 above its
		// subtotal.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Await.until(() -> list.getVisibility() == View.GONE);
		String detail = Await.screenText(orders.getWindow().getDecorView());
		assertTrue(detail, detail.contains("2 x X-Burger") && detail.contains("Subtotal\nR$ 44.00") && detail.contains("Total\nR$ 49.00") && detail.contains("Avenida Paulista, 1000"));
		orders.onBackPressed();
		Await.until(() -> list.getVisibility() == View.VISIBLE);
		// Row 0 is the pickup order sent with the coupon.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Await.until(() -> list.getVisibility() == View.GONE);
		detail = Await.screenText(orders.getWindow().getDecorView());
		assertTrue(detail, detail.contains("Retirar no balcão") && detail.contains("Total\nR$ 19.80"));

		// an entry of the server's list that is not an order is left out
		OrderStorage.saveLastOrders(orders, new JSONArray("[null, {\"id\": \"9\", \"customer_id\": \"1\", \"merchant_id\": \"2\"}]"));
		// Of the two saved entries, only the object is loaded; the null is dropped.
		assertEquals(1, OrderStorage.loadLastOrders(orders).size());
	}
}
