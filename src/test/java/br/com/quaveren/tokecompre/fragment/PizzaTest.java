package br.com.quaveren.tokecompre.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.Await;
import br.com.quaveren.tokecompre.model.ItenOrder;
import br.com.quaveren.tokecompre.ui.QProDeliveryFragmentActivity;
import br.com.quaveren.tokecompre.util.Cart;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PizzaTest {
	@Before
	public void setUp() throws Exception {
		Await.server();
	}

	@Test
	public void halfAndHalfPizzaOfASizeWithCrustGoesToTheCart() throws Exception {
		QProDeliveryFragmentActivity store = Await.store("2");
		StoreScreen.tap(store, "Cardápio");
		StoreScreen.waitFor(store, "Pizzas");
		StoreScreen.tap(store, "Pizzas");
		StoreScreen.waitFor(store, "2 sabores");
		StoreScreen.tap(store, "2 sabores");
		assertEquals("Favor selecionar um tamanho", ShadowToast.getTextOfLatestToast());

		// flavours of the large size at half price each, Margherita with its large-size discount
		((Spinner) store.findViewById(R.id.fragment_select_pizza_spnSize)).setSelection(2);
		StoreScreen.tap(store, "2 sabores");
		StoreScreen.waitFor(store, "Continuar");
		assertEquals("Calabresa\nCalabresa fatiada e cebola\nR$ 24.00\nMargherita\nMussarela, tomate e manjericão\nR$ 21.25\n"
				+ "Mussarela\nMolho, mussarela e orégano\nR$ 22.50\nContinuar\n", StoreScreen.text(store));
		StoreScreen.tap(store, "Mussarela");
		StoreScreen.tap(store, "Continuar");
		assertEquals("Escolha dois sabores.", ShadowToast.getTextOfLatestToast());
		StoreScreen.tap(store, "Margherita");
		StoreScreen.tap(store, "Calabresa");
		assertEquals("Só é possível escolher dois sabores.", ShadowToast.getTextOfLatestToast());
		StoreScreen.tap(store, "Continuar");

		// the detail charges the dearer flavour, plus the crust chosen
		StoreScreen.waitFor(store, "Meia Pizza");
		assertTrue(StoreScreen.text(store).startsWith("Meia Pizza Mussarela \\ Margherita (Grande)\nBorda recheada\n"));
		assertTrue(StoreScreen.text(store).endsWith("R$ 50.00\nPedir\n"));
		StoreScreen.tap(store, "Catupiry");
		assertTrue(StoreScreen.text(store).endsWith("R$ 58.00\nPedir\n"));
		store.findViewById(R.id.fragment_detail_pizza_btn_pedir).performClick();
		StoreScreen.waitFor(store, "Continuar");
		ItenOrder line = Cart.getItems().get(0);
		assertEquals("1 x Mussarela / Margherita Grande + Catupiry = R$ 58.00", line.getAmount() + " x " + line.getItem().getName() + " "
				+ line.getNameSize() + " + " + line.getComplements().get(0).getName() + " = " + br.com.quaveren.tokecompre.formatting.FormatUtils.formatCurrency(line.getTotalItenOrder()));

		// from the cart, the crust is taken off, then another is chosen
		StoreScreen.tap(store, "Carrinho");
		StoreScreen.waitFor(store, "Finalizar pedido");
		StoreScreen.openLine(store, 0);
		StoreScreen.waitFor(store, "Borda recheada");
		StoreScreen.tap(store, "Catupiry");
		assertTrue(StoreScreen.text(store).endsWith("R$ 50.00\nPedir\n"));
		store.findViewById(R.id.fragment_detail_pizza_btn_pedir).performClick();
		StoreScreen.waitFor(store, "Finalizar pedido");
		assertEquals("[] R$ 50.00", line.getComplements() + " " + br.com.quaveren.tokecompre.formatting.FormatUtils.formatCurrency(line.getTotalItenOrder()));
		StoreScreen.openLine(store, 0);
		StoreScreen.waitFor(store, "Borda recheada");
		StoreScreen.tap(store, "Cheddar");
		assertTrue(StoreScreen.text(store).endsWith("R$ 58.00\nPedir\n"));
		store.findViewById(R.id.fragment_detail_pizza_btn_pedir).performClick();
		StoreScreen.waitFor(store, "Finalizar pedido");
		assertEquals("Cheddar R$ 58.00", line.getComplements().get(0).getName() + " " + br.com.quaveren.tokecompre.formatting.FormatUtils.formatCurrency(line.getTotalItenOrder()));
	}
}
