/*
 * Drives the item detail screen of branch "2" through Robolectric and checks both the screen text
 * and the Cart's lines. One test adds a discounted item with a raised quantity and a note. It then
 * reopens that cart line to change the note and finally deletes it, checking after each step that
 * the cart holds a single line. The other test recreates the activity while the detail is open and
 * checks that the new instance still shows and orders the same item.
 */
package br.com.quaveren.tokecompre.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.Await;
import br.com.quaveren.tokecompre.merchant.MerchantLoader;
import br.com.quaveren.tokecompre.model.ItenOrder;
import br.com.quaveren.tokecompre.ui.QProDeliveryFragmentActivity;
import br.com.quaveren.tokecompre.util.Cart;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ItemDetailTest {
	@Before
	public void setUp() throws Exception {
		Await.server();
		Await.session(RuntimeEnvironment.getApplication());
	}

	@Test
	public void itemGoesToTheCartWithQuantityAndNoteThenIsEditedAndDeleted() throws Exception {
		QProDeliveryFragmentActivity store = Await.store("2");
		StoreScreen.openItem(store, "Bebidas", "Suco natural", "Pedir");
		// The detail lists the old and the offer price plus the line total for quantity 1; 9.00
		// down to 7.20 is a 20% cut, and the total equals the unit price.
		assertEquals("Suco natural\nDe: R$ 9.00\nPor: R$ 7.20\nLaranja, 500 ml\n-\n1\n+\nR$ 7.20\nPedir\n", StoreScreen.text(store));
		StoreScreen.tap(store, "+");
		// One tap on "+" doubles the line: 2 x 7.20 = 14.40.
		assertTrue(StoreScreen.text(store).endsWith("-\n2\n+\nR$ 14.40\nPedir\n"));
		((TextView) store.findViewById(R.id.fragment_detail_iten_category_txt_obs)).setText("sem gelo");
		StoreScreen.tap(store, "Pedir");
		// Waiting for "Pizzas", a menu category, shows that ordering returns to the menu.
		StoreScreen.waitFor(store, "Pizzas");
		ItenOrder line = Cart.getItems().get(0);
		// The note typed into the observation field travels with the cart line.
		assertEquals("Suco natural 2 sem gelo", line.getItem().getName() + " " + line.getAmount() + " " + line.getObs());

		// from the cart the line opens with its quantity and note; saving another note keeps the quantity
		StoreScreen.tap(store, "Carrinho");
		StoreScreen.waitFor(store, "Obs: sem gelo");
		StoreScreen.openLine(store, 0);
		// Opening a cart line, instead of an item from the menu, gives the detail an "Excluir"
		// button, which this wait relies on.
		StoreScreen.waitFor(store, "Excluir");
		// Reopened, the note, quantity and total come back from the line.
		assertTrue(StoreScreen.text(store).endsWith("sem gelo\n-\n2\n+\nR$ 14.40\nPedir\nExcluir\n"));
		((TextView) store.findViewById(R.id.fragment_detail_iten_category_txt_obs)).setText("com gelo");
		StoreScreen.tap(store, "Pedir");
		StoreScreen.waitFor(store, "Obs: com gelo");
		// Saving from a reopened line updates it in place: still one line, still quantity 2.
		assertEquals(1, Cart.getItems().size());
		assertEquals(2, Cart.getItems().get(0).getAmount());

		StoreScreen.openLine(store, 0);
		StoreScreen.waitFor(store, "Excluir");
		StoreScreen.tap(store, "Excluir");
		// Deleting the only line leaves the cart's empty message.
		StoreScreen.waitFor(store, "Nenhum item no pedido");
		assertTrue(Cart.getItems().isEmpty());
	}

	@Test
	public void aNewItemsScreenTurnedKeepsItsItem() throws Exception {
		// Loads merchant "2" and clears the Cart directly, so the activity can be built by hand
		// and kept as an ActivityController that can recreate it.
		MerchantLoader.loadMerchant(RuntimeEnvironment.getApplication(), "2");
		Cart.clearItems();
		ActivityController<QProDeliveryFragmentActivity> screen = Robolectric.buildActivity(QProDeliveryFragmentActivity.class).setup();
		StoreScreen.openItem(screen.get(), "Bebidas", "Refrigerante lata", "Pedir");
		// recreate() replaces the activity as a configuration change would; every later step must
		// use the new instance.
		QProDeliveryFragmentActivity turned = screen.recreate().get();
		StoreScreen.waitFor(turned, "Pedir");
		// No "De:" or "Por:" lines here, since this item has a single price of 6.00.
		assertEquals("Refrigerante lata\nR$ 6.00\n350 ml\n-\n1\n+\nR$ 6.00\nPedir\n", StoreScreen.text(turned));
		StoreScreen.tap(turned, "Pedir");
		StoreScreen.waitFor(turned, "Pizzas");
		assertEquals("Refrigerante lata", Cart.getItems().get(0).getItem().getName());
	}
}
