package br.com.quaveren.tokecompre.fragment;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import br.com.quaveren.tokecompre.Await;
import br.com.quaveren.tokecompre.ui.QProDeliveryFragmentActivity;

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
		assertEquals("Refrigerante lata\n350 ml\nR$ 6.00\nSuco natural\nLaranja, 500 ml\nR$ 7.20\n", StoreScreen.text(store));

		store.onBackPressed();
		StoreScreen.waitFor(store, "Pizzas");
		StoreScreen.tap(store, "Pizzas");
		StoreScreen.waitFor(store, "2 sabores");
		assertEquals("Escolha o tamanho\n1 sabor\n2 sabores\n", StoreScreen.text(store));
	}

	@Test
	public void afterAddingAnItemTheMenuShowsOnceAndBackAsksToLeave() throws Exception {
		QProDeliveryFragmentActivity store = Await.store("2");
		StoreScreen.openItem(store, "Lanches", "Misto quente", "Pedir");
		StoreScreen.tap(store, "Pedir");
		StoreScreen.waitFor(store, "Pizzas");
		StoreScreen.backFromMenuAfterAdding(store);
	}
}
