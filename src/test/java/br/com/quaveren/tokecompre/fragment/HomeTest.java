/*
 * Checks the store's home tab. The banner carousel turns with its indicator, and the promotions
 * list opens an item. A store that sells only events shows an events panel whose promotions open
 * under the menu tab. The first test drives time with the main looper's clock. The second test
 * prepares the merchant through `MerchantLoader` before building the activity, then feeds a
 * `LoadPromotionsTask` hand-made items to check how promotions with only a regular price are
 * shown.
 */
package br.com.quaveren.tokecompre.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.Await;
import br.com.quaveren.tokecompre.merchant.MerchantLoader;
import br.com.quaveren.tokecompre.model.Item;
import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.ui.QProDeliveryFragmentActivity;

/**
 * The tall-screen qualifier keeps the promotions and detail rows laid out, so their text can be
 * read and tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeTest {
	@Before
	public void setUp() throws Exception {
		Await.server();
	}

	@Test
	public void bannersTurnAndAPromotionOpensItsPizza() throws Exception {
		final QProDeliveryFragmentActivity store = Await.store("2");
		final ViewPager pager = (ViewPager) store.findViewById(R.id.pager);
		// Waits for both the banner adapter and the promotions, since they load separately.
		Await.until(() -> pager.getAdapter() != null && StoreScreen.text(store).contains("Margherita"));
		CirclePageIndicator indicator = (CirclePageIndicator) store.findViewById(R.id.indicator);
		assertEquals(2, pager.getAdapter().getCount());
		// every 5 s the carousel shows the next banner, back to the first after the last; the indicator follows
		int[] pages = new int[4];
		for (int i = 0; i < pages.length; i++) {
			pages[i] = pager.getCurrentItem();
			assertEquals(pages[i], indicator.getCurrentPage());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		}
		assertArrayEquals(new int[] {0, 1, 0, 1}, pages);

		// Each promotion shows its regular price, promotional price and discount: 50.00 less 15%
		// gives Margherita's 42.50.
		assertTrue(StoreScreen.text(store).endsWith("X-Salada\nPão, hambúrguer, queijo, alface e tomate\nR$ 20.00\nR$ 18.00\n10%\n"
				+ "Suco natural\nLaranja, 500 ml\nR$ 9.00\nR$ 7.20\n20%\nMargherita\nMussarela, tomate e manjericão\nR$ 50.00\nR$ 42.50\n15%\n"));
		StoreScreen.tap(store, "Margherita");
		// The promotion opens the large size, at its promotional price.
		StoreScreen.waitFor(store, "Pizza Margherita (Grande)");
		assertTrue(StoreScreen.text(store).endsWith("R$ 42.50\nPedir\n"));
	}

	@Test
	public void eventsPanelShowsTwoPromotionsThatOpenInTheMenu() throws Exception {
		// a store that sells only events, opened as MerchantClickListener opens it
		Context context = RuntimeEnvironment.getApplication();
		// Loads branch 2, marks it events-only and saves it. The activity is then built without
		// `Await.store`, so it opens from the saved merchant.
		MerchantLoader.loadMerchant(context, "2");
		Merchant.getInstance().setOnlyEvents(true);
		MerchantLoader.saveMerchant(context, Merchant.getInstance());
		QProDeliveryFragmentActivity store = Robolectric.buildActivity(QProDeliveryFragmentActivity.class).setup().get();
		StoreScreen.waitFor(store, "Suco natural");
		assertEquals("Eventos\nX-Salada\nR$ 18.00\nSuco natural\nR$ 7.20\n", StoreScreen.text(store));

		// a promotion opens its item under the menu tab; the home tab brings the panel back
		StoreScreen.tap(store, "Suco natural");
		StoreScreen.waitFor(store, "Pedir");
		// Opening a promotion switches the tab bar to position 1, the menu.
		assertEquals(1, store.getTabLayout().getSelectedTabPosition());
		assertTrue(StoreScreen.text(store).startsWith("Suco natural\nDe: R$ 9.00\nPor: R$ 7.20\n"));
		StoreScreen.tap(store, "Início");
		StoreScreen.waitFor(store, "Eventos");
		assertEquals("Eventos\nX-Salada\nR$ 18.00\nSuco natural\nR$ 7.20\n", StoreScreen.text(store));
		// X-Salada's detail shows its complement groups, such as the meat's doneness.
		StoreScreen.tap(store, "X-Salada");
		StoreScreen.waitFor(store, "Ponto da carne");
		assertTrue(StoreScreen.text(store).startsWith("X-Salada\n"));
		StoreScreen.tap(store, "Início");
		StoreScreen.waitFor(store, "Suco natural");
		// a promotion with a regular price only shows that price, beside another or alone
		Item water = new Item();
		water.setName("Água");
		water.setType("Item");
		water.setPriceCents(400);
		water.setPromotionImageUrl("http://delivery-api.example/images/promotion_item_111.png");
		// Builds the task against the fragment held in the container's `fragment` field and calls
		// `onPostExecute` directly, so no request is made.
		LoadPromotionsTask task = new LoadPromotionsTask(ReflectionHelpers.getField(store.getFragmentManager().findFragmentById(R.id.fragment_container), "fragment"), (byte) 0);
		task.items = Arrays.asList(water, water);
		task.onPostExecute(task.items);
		assertEquals("Eventos\nÁgua\nR$ 4.00\nÁgua\nR$ 4.00\n", StoreScreen.text(store));
		task.items = Arrays.asList(water);
		task.onPostExecute(task.items);
		// With one item, its price goes in the left slot.
		assertEquals("R$ 4.00", ((TextView) store.findViewById(R.id.fragment_promotion_value_item_left)).getText().toString());
	}
}
