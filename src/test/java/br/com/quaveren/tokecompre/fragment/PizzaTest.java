/*
 * Drives pizza ordering at branch "2" on a 2000dp-tall screen. It covers choosing a size and one
 * or two flavours, the detail with crust complements, the cart line this makes, and editing that
 * line. Other tests recreate the activity while complements load, insert an entry of an unknown
 * "Combo" type, and add a required complement group. Each of these alters the served data with
 * Await.serve and restores it with Await.serveOwnData in finally. Prices are read from screen text
 * and from the Cart's ItenOrder, formatted with FormatUtils.formatCurrency.
 */
package br.com.quaveren.tokecompre.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.Await;
import br.com.quaveren.tokecompre.merchant.MerchantLoader;
import br.com.quaveren.tokecompre.merchant.ItemLoader;
import br.com.quaveren.tokecompre.model.Complement;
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
		// Picking a flavour count before a size is refused with a toast.
		assertEquals("Favor selecionar um tamanho", ShadowToast.getTextOfLatestToast());

		// flavours of the large size at half price each, Margherita with its large-size discount
		((Spinner) store.findViewById(R.id.fragment_select_pizza_spnSize)).setSelection(2);
		// Index 2 of the size spinner is the large size, as the "(Grande)" in the later title
		// shows.
		StoreScreen.tap(store, "2 sabores");
		StoreScreen.waitFor(store, "Continuar");
		assertEquals("Calabresa\nCalabresa fatiada e cebola\nR$ 24.00\nMargherita\nMussarela, tomate e manjericão\nR$ 21.25\n"
				+ "Mussarela\nMolho, mussarela e orégano\nR$ 22.50\nContinuar\n", StoreScreen.text(store));
		StoreScreen.tap(store, "Mussarela");
		StoreScreen.tap(store, "Continuar");
		// One flavour is not enough for a two-flavour pizza.
		assertEquals("Escolha dois sabores.", ShadowToast.getTextOfLatestToast());
		StoreScreen.tap(store, "Margherita");
		StoreScreen.tap(store, "Calabresa");
		// A third pick is refused and not kept: the detail below names only Mussarela and
		// Margherita, in the order tapped.
		assertEquals("Só é possível escolher dois sabores.", ShadowToast.getTextOfLatestToast());
		StoreScreen.tap(store, "Continuar");

		// the detail charges the dearer flavour, plus the crust chosen
		StoreScreen.waitFor(store, "Meia Pizza");
		assertTrue(StoreScreen.text(store).startsWith("Meia Pizza Mussarela \\ Margherita (Grande)\nBorda recheada\n"));
		// The crust group starts with nothing ticked, so 50.00 is the pizza alone.
		assertTrue(StoreScreen.text(store).endsWith("R$ 50.00\nPedir\n"));
		StoreScreen.tap(store, "Catupiry");
		// Ticking Catupiry adds 8.00: 50.00 + 8.00 = 58.00.
		assertTrue(StoreScreen.text(store).endsWith("R$ 58.00\nPedir\n"));
		store.findViewById(R.id.fragment_detail_pizza_btn_pedir).performClick();
		StoreScreen.waitFor(store, "Continuar");
		ItenOrder line = Cart.getItems().get(0);
		// The cart line joins the flavours with "/" and keeps the size name, with the crust as its
		// one complement.
		assertEquals("1 x Mussarela / Margherita Grande + Catupiry = R$ 58.00", line.getAmount() + " x " + line.getItem().getName() + " "
				+ line.getNameSize() + " + " + line.getComplements().get(0).getName() + " = " + br.com.quaveren.tokecompre.formatting.FormatUtils.formatCurrency(line.getTotalItenOrder()));

		// from the cart, the crust is taken off, then another is chosen
		StoreScreen.tap(store, "Carrinho");
		StoreScreen.waitFor(store, "Finalizar pedido");
		// The reopened detail has the crust ticked, so tapping Catupiry unticks it.
		StoreScreen.openLine(store, 0);
		StoreScreen.waitFor(store, "Borda recheada");
		StoreScreen.tap(store, "Catupiry");
		assertTrue(StoreScreen.text(store).endsWith("R$ 50.00\nPedir\n"));
		store.findViewById(R.id.fragment_detail_pizza_btn_pedir).performClick();
		StoreScreen.waitFor(store, "Finalizar pedido");
		// The line object read before the edit now shows no complements and 50.00, so saving
		// changes the existing ItenOrder in place.
		assertEquals("[] R$ 50.00", line.getComplements() + " " + br.com.quaveren.tokecompre.formatting.FormatUtils.formatCurrency(line.getTotalItenOrder()));
		StoreScreen.openLine(store, 0);
		StoreScreen.waitFor(store, "Borda recheada");
		StoreScreen.tap(store, "Cheddar");
		// Cheddar also adds 8.00.
		assertTrue(StoreScreen.text(store).endsWith("R$ 58.00\nPedir\n"));
		store.findViewById(R.id.fragment_detail_pizza_btn_pedir).performClick();
		StoreScreen.waitFor(store, "Finalizar pedido");
		assertEquals("Cheddar R$ 58.00", line.getComplements().get(0).getName() + " " + br.com.quaveren.tokecompre.formatting.FormatUtils.formatCurrency(line.getTotalItenOrder()));

		// an edit left with Back leaves the line as it was; reopened, its crust unticks
		StoreScreen.openLine(store, 0);
		StoreScreen.waitFor(store, "Borda recheada");
		StoreScreen.tap(store, "Cheddar");
		// Back leaves without saving; the untick is lost and the line still has Cheddar.
		store.onBackPressed();
		StoreScreen.waitFor(store, "Finalizar pedido");
		assertEquals("Cheddar R$ 58.00", line.getComplements().get(0).getName() + " " + br.com.quaveren.tokecompre.formatting.FormatUtils.formatCurrency(line.getTotalItenOrder()));
		StoreScreen.openLine(store, 0);
		StoreScreen.waitFor(store, "Borda recheada");
		StoreScreen.tap(store, "Cheddar");
		// Reopened once more, Cheddar starts ticked, and unticking drops the total back to 50.00.
		assertTrue(StoreScreen.text(store).endsWith("R$ 50.00\nPedir\n"));
	}

	@Test
	public void aPizzaTurnedWhileItsComplementsLoadOpensOnTheTurnedScreen() throws Exception {
		MerchantLoader.loadMerchant(RuntimeEnvironment.getApplication(), "2");
		Cart.clearItems();
		// Built by hand so the controller can recreate the activity while loading.
		ActivityController<QProDeliveryFragmentActivity> screen = Robolectric.buildActivity(QProDeliveryFragmentActivity.class).setup();
		QProDeliveryFragmentActivity store = screen.get();
		StoreScreen.tap(store, "Cardápio");
		StoreScreen.waitFor(store, "Pizzas");
		StoreScreen.tap(store, "Pizzas");
		StoreScreen.waitFor(store, "1 sabor");
		((Spinner) store.findViewById(R.id.fragment_select_pizza_spnSize)).setSelection(1);
		StoreScreen.tap(store, "1 sabor");
		StoreScreen.waitFor(store, "Calabresa");
		StoreScreen.tap(store, "Calabresa");
		// turnWhileLoading returns the new activity; the detail must open there.
		QProDeliveryFragmentActivity turned = StoreScreen.turnWhileLoading(screen, "Continuar");
		StoreScreen.waitFor(turned, "Borda recheada");
		assertTrue(StoreScreen.text(turned).startsWith("Pizza Calabresa (Média)\nBorda recheada\n"));
	}

	@Test
	public void anEntryOfATypeTheAppDoesNotKnowIsLeftOut() throws Exception {
		// the stand-in's data with a combo, a type the app does not know, after the pizzas and after the snacks
		String combo = "\"type\": \"Combo\", \"name\": \"Combo\", \"description\": \"\", \"price_cents\": 4200}]}";
		// Each pair replaces the end of a list with itself plus a Combo entry: id 124 after the
		// pizzas and id 104 after the snacks.
		Await.serve("\"_groups\": [\"borda\"]}]}", "\"_groups\": [\"borda\"]}, {\"id\": 124, " + combo,
				"\"price_cents\": 1200}]}", "\"price_cents\": 1200}, {\"id\": 104, " + combo);
		try {
			QProDeliveryFragmentActivity store = Await.store("2");
			StoreScreen.tap(store, "Cardápio");
			StoreScreen.waitFor(store, "Pizzas");
			// The pizza path still opens normally with the Combo among the served entries.
			StoreScreen.openMediumPizza(store, "Calabresa", "Borda recheada");
			// Loading these items directly gives 3 entries, so the Combo is not among them.
			assertEquals(3, ItemLoader.loadItems(store, 10, 0, false, "2").size());
		} finally {
			Await.serveOwnData();
		}
	}

	@Test
	public void aPizzasRequiredGroupChosenAfterTheRuleMessageTakesThePizzaInWithEachComplementOnce() throws Exception {
		// the stand-in's data with a required group "massa" given to the pizzas, and Calabresa without description (read as "null", as org.json reads a null)
		Await.serve("Calabresa fatiada e cebola", "null",
				"\"_groups\": [\"borda\"]", "\"_groups\": [\"borda\", \"massa\"]",
				"\"groups\": {", "\"groups\": {\"massa\": {\"name\": \"massa\", \"name_on_app\": \"Massa\", \"position\": 2, \"min\": 1, \"max\": 1, \"multiple_choice\": false, \"required\": true, "
						+ "\"divide_price_between_complements\": false, \"price_division_rule\": 0, \"complements\": [{\"id\": 511, \"name\": \"Fina\", \"description\": \"\", \"position\": 1, \"enabled\": true}]},");
		try {
			QProDeliveryFragmentActivity store = Await.store("2");
			StoreScreen.tap(store, "Cardápio");
			StoreScreen.waitFor(store, "Pizzas");
			StoreScreen.openMediumPizza(store, "Calabresa", "Fina");
			store.findViewById(R.id.fragment_detail_pizza_btn_pedir).performClick();
			// Without the required "massa" choice, ordering is refused with a toast naming the
			// group.
			assertEquals("Escolha os complementos obrigatórios(massa) para continuar.", ShadowToast.getTextOfLatestToast());
			StoreScreen.tap(store, "Catupiry");
			// The crust alone is still not enough; the order goes through only after Fina is
			// ticked.
			store.findViewById(R.id.fragment_detail_pizza_btn_pedir).performClick();
			StoreScreen.tap(store, "Fina");
			store.findViewById(R.id.fragment_detail_pizza_btn_pedir).performClick();
			StoreScreen.waitFor(store, "Continuar");
			java.util.List<Complement> chosen = Cart.getItems().get(0).getComplements();
			// The line holds each complement once, crust first, although Pedir was pressed twice
			// before Fina was chosen.
			assertEquals("2 Catupiry Fina", chosen.size() + " " + chosen.get(0).getName() + " " + chosen.get(1).getName());

			// Calabresa's row, reused for a flavour with a description, shows that
			ListView flavours = (ListView) store.findViewById(R.id.fragment_list_pizza_lv_itens);
			// Row 0 is Calabresa with the "null" description; passing it as the convert view for
			// row 2 checks that a reused row shows Mussarela's own description.
			View row = flavours.getAdapter().getView(0, null, flavours);
			assertEquals("Mussarela\nMolho, mussarela e orégano\nR$ 35.00\n", Await.screenText(flavours.getAdapter().getView(2, row, flavours)));
		} finally {
			Await.serveOwnData();
		}
	}
}
