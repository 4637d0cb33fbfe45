/*
 * Checks the store's menu tab: the category list, the items of a category, the pizza size step,
 * the messages for an empty menu or category, rows redrawn offline, and a menu reloaded with the
 * server stopped. For the empty cases the served data is altered with Await.serve text
 * replacements and restored with Await.serveOwnData in finally. Screens are compared as
 * newline-joined text from StoreScreen.text.
 */
package br.com.quaveren.tokecompre.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.Await;
import br.com.quaveren.tokecompre.ui.QProDeliveryFragmentActivity;
import br.com.quaveren.tokecompre.util2.NetworkUtils;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MenuTest {
	@Before
	public void setUp() throws Exception {
		Await.server();
	}

	@Test
	public void categoriesOpenTheirItemsOrThePizzaSizes() throws Exception {
		QProDeliveryFragmentActivity store = Await.store("2");
		StoreScreen.tap(store, "Cardápio");
		StoreScreen.waitFor(store, "Pizzas");
		assertEquals("Lanches\nBebidas\nPizzas\n", StoreScreen.text(store));

		StoreScreen.tap(store, "Bebidas");
		StoreScreen.waitFor(store, "Suco natural");
		// Each item row gives name, description and price; the juice shows its offer price of
		// 7.20, not 9.00.
		assertEquals("Refrigerante lata\n350 ml\nR$ 6.00\nSuco natural\nLaranja, 500 ml\nR$ 7.20\n", StoreScreen.text(store));

		store.onBackPressed();
		StoreScreen.waitFor(store, "Pizzas");
		StoreScreen.tap(store, "Pizzas");
		StoreScreen.waitFor(store, "2 sabores");
		// Pizzas lead to a size question with one- and two-flavour choices instead of an item
		// list.
		assertEquals("Escolha o tamanho\n1 sabor\n2 sabores\n", StoreScreen.text(store));
	}

	@Test
	public void aMenuOrACategoryWithNothingInItShowsItsMessageAndATapOnThatOpensNothing() throws Exception {
		try {
			// the stand-in's data with no categories, then with no drinks
			Await.serve("\"menu\": [", "\"menu\": [], \"_menu\": [");
			QProDeliveryFragmentActivity store = Await.store("2");
			StoreScreen.tap(store, "Cardápio");
			StoreScreen.waitFor(store, "Não existem categoria(a) cadastrada(s)!");
			// Tapping the empty message must not open anything: the text is unchanged afterwards.
			store.findViewById(R.id.empty_message).performClick();
			assertEquals("Não existem categoria(a) cadastrada(s)!\n", StoreScreen.text(store));

			// The same renaming is applied only to the drinks category's items, so the menu still
			// lists Bebidas.
			Await.serve("\"name\": \"Bebidas\", \"position\": 2, \"has_pizzas\": false, \"items\": [", "\"name\": \"Bebidas\", \"position\": 2, \"has_pizzas\": false, \"items\": [], \"_items\": [");
			// A fresh store activity is opened so the altered data is fetched again.
			store = Await.store("2");
			StoreScreen.tap(store, "Cardápio");
			StoreScreen.waitFor(store, "Bebidas");
			StoreScreen.tap(store, "Bebidas");
			StoreScreen.waitFor(store, "Não existem item(s) cadastrado(s)!");
			store.findViewById(R.id.empty_message).performClick();
			assertEquals("Não existem item(s) cadastrado(s)!\n", StoreScreen.text(store));
		} finally {
			Await.serveOwnData();
		}
	}

	@Test
	public void menuRowsDrawnOfflineAndAMenuLoadedWithTheServerDown() throws Exception {
		QProDeliveryFragmentActivity store = Await.store("2");
		// Kept so the active network can be restored before the server part of the test.
		NetworkInfo online = Await.network();
		StoreScreen.tap(store, "Cardápio");
		StoreScreen.waitFor(store, "Pizzas");
		// rows drawn again with no network keep their names; a wifi-only tablet on wifi counts as connecting
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) store.getSystemService(Context.CONNECTIVITY_SERVICE));
		network.setActiveNetworkInfo(null);
		((RecyclerView.Adapter<?>) ReflectionHelpers.getField(store.findViewById(R.id.recycler_view_categories), "adapter")).notifyDataSetChanged();
		assertEquals("Lanches\nBebidas\nPizzas\n", StoreScreen.text(store));
		network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// With no mobile network and wifi connected, isNetworkConnecting must still report true.
		assertTrue(NetworkUtils.isNetworkConnecting(store));
		network.setActiveNetworkInfo(online);

		// back to the menu while the server is down: it shows no categories
		StoreScreen.tap(store, "Bebidas");
		StoreScreen.waitFor(store, "Suco natural");
		// Stopping the server after the drinks are shown makes the menu's reload on Back fail.
		StubServer.stop();
		store.onBackPressed();
		// A failed reload shows the same empty-categories message as an empty menu.
		StoreScreen.waitFor(store, "Não existem categoria(a) cadastrada(s)!");
	}

	@Test
	public void afterAddingAnItemTheMenuShowsOnceAndBackAsksToLeave() throws Exception {
		QProDeliveryFragmentActivity store = Await.store("2");
		StoreScreen.openItem(store, "Lanches", "Misto quente", "Pedir");
		StoreScreen.tap(store, "Pedir");
		StoreScreen.waitFor(store, "Pizzas");
		// The checks that the menu appears once and that Back asks to leave are done inside
		// StoreScreen.backFromMenuAfterAdding.
		StoreScreen.backFromMenuAfterAdding(store);
	}
}
