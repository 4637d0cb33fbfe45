/*
 * Robolectric tests of OneSignal push use in the app. The first test finalizes an order and checks
 * the branch tags set on OneSignal and the channel the sent order carries on the server. The
 * second opens notifications and checks which screen is started, depending on whether an activity
 * of the app is on screen.
 */
package br.com.quaveren.tokecompre.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.Await;
import br.com.quaveren.tokecompre.http.JsonHttpClient;
import br.com.quaveren.tokecompre.model.Order;
import br.com.quaveren.tokecompre.model.User;
import br.com.quaveren.tokecompre.ui.ListFiliaisActivity;
import br.com.quaveren.tokecompre.ui.QProDeliveryFragmentActivity;
import br.com.quaveren.tokecompre.ui.StartActivity;

import com.onesignal.OneSignal;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {
	@Before
	public void setUp() throws Exception {
		Await.server();
	}

	@Test
	public void finalizingAnOrderTagsTheBranchAndTheOrderCarriesTheChannel() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The "channel" tag is set before any store is opened: "customer_" followed by OneSignal's
		// user id.
		String channel = OneSignal.getTags().getString("channel");
		assertEquals("customer_" + OneSignal.userId, channel);
		// Removing the tag first means the later assertion shows that finalizing set it.
		OneSignal.getTags().remove("merchant_id");
		// cliente@example.com logged in, delivering to Avenida Paulista, with an X-Burger in the cart of branch 2
		User user = Await.logIn(app, "cliente@example.com", "segredo123");
		QProDeliveryFragmentActivity store = Await.store("2", 101, 1);
		// Tab 2 holds the cart; the wait ends when its fee progress bar exists and is gone, after
		// the fee has loaded.
		store.getTabLayout().getTabAt(2).select();
		Await.until(() -> store.findViewById(R.id.progress_bar_taxa) != null && store.findViewById(R.id.progress_bar_taxa).getVisibility() == View.GONE);
		// Finalizing opens the payment screen; by then the branch's id and name are on OneSignal's
		// tags.
		store.findViewById(R.id.fragment_order_btn_finalizar).performClick();
		Await.until(() -> store.findViewById(R.id.fragment_payment_btn_continue) != null);
		assertEquals("2", OneSignal.getTags().getString("merchant_id"));
		assertEquals("Pizzaria Exemplo - Paulista", OneSignal.getTags().getString("merchant"));

		store.findViewById(R.id.frag_payment_radio_group).findViewWithTag("Cartão de débito").performClick();
		store.findViewById(R.id.fragment_payment_btn_continue).performClick();
		Await.until(() -> store.findViewById(R.id.fragment_close_btn_continue) != null);
		store.findViewById(R.id.fragment_close_btn_continue).performClick();
		Await.until(() -> Order.getInstance().getId() != null);
		// Finds this order in the customer's order list by id and reads the channel it was sent
		// with; null remains if the id is absent.
		JSONArray orders = JsonHttpClient.getJsonArray(app.getString(R.string.url_ws) + "ws/customers/" + user.getCustomer().getId() + "/orders.json");
		String sentChannel = null;
		for (int i = 0; i < orders.length(); i++)
			if (orders.getJSONObject(i).getString("id").equals(Order.getInstance().getId()))
				sentChannel = orders.getJSONObject(i).getString("parse_channel");
		assertEquals(channel, sentChannel);
	}

	@Test
	public void openingANotificationBringsTheBranchListOnlyWhenTheAppIsHidden() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// With no activity of the app built yet, opening a notification starts the branch list. It
		// does so with FLAG_ACTIVITY_NEW_TASK, since it is started from the application rather
		// than from an activity.
		OneSignal.openNotification(new JSONObject().put("order", "1001"), null);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(ListFiliaisActivity.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// A started StartActivity stands for the app being on screen.
		Robolectric.buildActivity(StartActivity.class).setup();
		OneSignal.openNotification(new JSONObject(), "ver");
		// With the app on screen, opening a notification starts nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
