/*
 * Checks how an item's complement groups drive the price shown on the detail screen and what the
 * cart line keeps. This covers required and single-choice groups, quantity, editing from the cart,
 * leaving an edit with Back, and rotation during load. It also covers a calendar branch's
 * services, employees and event dates, and groups that divide their price by a rule. Tests open
 * items through `StoreScreen` and read the detail total with `total`. They read cart lines from
 * the static `Cart`, using `complements` to print a line's quantity and its complement names in
 * sorted order. The last test swaps the served data with `Await.serve` and restores it in
 * `finally`.
 */
package br.com.quaveren.tokecompre.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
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
import br.com.quaveren.tokecompre.model.Complement;
import br.com.quaveren.tokecompre.model.ItenOrder;
import br.com.quaveren.tokecompre.ui.QProDeliveryFragmentActivity;
import br.com.quaveren.tokecompre.util.Cart;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ItemComplementsTest {
	@Before
	public void setUp() throws Exception {
		Await.server();
		Await.session(RuntimeEnvironment.getApplication());
	}

	private static String total(QProDeliveryFragmentActivity store) {
		return ((android.widget.TextView) store.findViewById(R.id.fragment_detail_item_complement_total)).getText().toString();
	}

	/** The line's quantity and complements, by name. */
	private static String complements(ItenOrder line) {
		java.util.List<String> names = new java.util.ArrayList<>();
		for (Complement complement : line.getComplements())
			names.add(complement.getName());
		java.util.Collections.sort(names);
		// For example, two units with bacon and the "Ao ponto" doneness print as "2 x [Ao ponto,
		// Bacon]".
		return line.getAmount() + " x " + names;
	}

	@Test
	public void complementsFollowTheirGroupsRulesIntoTheTotalAndTheLine() throws Exception {
		QProDeliveryFragmentActivity store = Await.store("2");
		StoreScreen.openItem(store, "Lanches", "X-Salada", "Ponto da carne");
		assertEquals("R$ 18.00", total(store));

		// the required group must be chosen
		StoreScreen.tap(store, "Pedir");
		// Ordering before the required doneness group is chosen is refused, and nothing reaches
		// the cart.
		assertEquals("Grupo ponto é obrigatório!", ShadowToast.getTextOfLatestToast());
		assertTrue(Cart.getItems().isEmpty());

		// each chosen complement adds its price once; a single-choice group takes one; the quantity multiplies
		StoreScreen.tap(store, "Bacon");
		StoreScreen.tap(store, "Queijo extra");
		StoreScreen.tap(store, "Ovo");
		// From 18.00, three extras bring the total to 27.00. Removing the egg drops it to 25.00,
		// so the egg costs 2.00 and bacon with extra cheese costs 7.00.
		assertEquals("R$ 27.00", total(store));
		StoreScreen.tap(store, "Ovo");
		StoreScreen.tap(store, "Ao ponto");
		StoreScreen.tap(store, "Bem passado");
		// A second choice in the single-choice doneness group is refused with a toast. The total
		// stays at 25.00, so "Ao ponto" stays the choice and adds nothing.
		assertEquals("Por favor, escolha somente um item para esse grupo!", ShadowToast.getTextOfLatestToast());
		assertEquals("R$ 25.00", total(store));
		StoreScreen.tap(store, "+");
		// The quantity multiplies the unit total: 2 × 25.00 = 50.00.
		assertEquals("R$ 50.00", total(store));
		StoreScreen.tap(store, "Pedir");
		StoreScreen.waitFor(store, "Pizzas");
		assertEquals("2 x [Ao ponto, Bacon, Queijo extra]", complements(Cart.getItems().get(0)));

		// the line opens from the cart with its choices; one more complement updates it, quantity kept
		StoreScreen.tap(store, "Carrinho");
		StoreScreen.waitFor(store, "+ Ao ponto");
		ListView lines = (ListView) store.findViewById(R.id.fragment_order_lv_itens_order);
		// The line is opened by a click on its list row, which restores its choices and quantity.
		lines.performItemClick(lines.getChildAt(0), 0, 0);
		StoreScreen.waitFor(store, "Excluir");
		assertTrue(StoreScreen.text(store).startsWith("X-Salada\nPão, hambúrguer, queijo, alface e tomate\nDe: R$ 20.00\nPor: R$ 18.00\n"));
		assertEquals("R$ 50.00", total(store));
		StoreScreen.tap(store, "Ovo");
		// Adding the egg makes the unit 27.00, and two units give 54.00.
		assertEquals("R$ 54.00", total(store));
		StoreScreen.tap(store, "Pedir");
		StoreScreen.waitFor(store, "+ Ovo");
		// Saving the edit replaces the line rather than adding a second one.
		assertEquals(1, Cart.getItems().size());
		assertEquals("2 x [Ao ponto, Bacon, Ovo, Queijo extra]", complements(Cart.getItems().get(0)));

		// an edit left with Back leaves the line as it was
		StoreScreen.openLine(store, 0);
		StoreScreen.waitFor(store, "Excluir");
		StoreScreen.tap(store, "Bacon");
		StoreScreen.tap(store, "Ovo");
		// Back drops the pending changes: the line still holds the egg and bacon.
		store.onBackPressed();
		StoreScreen.waitFor(store, "+ Ovo");
		// `getTotalItenOrder` gives the unit price in cents: 1800 + 700 for bacon and cheese + 200
		// for the egg = 2700, while the quantity stays 2.
		assertEquals("2 x [Ao ponto, Bacon, Ovo, Queijo extra] 2700", complements(Cart.getItems().get(0)) + " " + Cart.getItems().get(0).getTotalItenOrder());
	}

	@Test
	public void anItemTurnedWhileItsComplementsLoadOpensOnTheTurnedScreen() throws Exception {
		// Built through an `ActivityController` rather than `Await.store`, so the screen can be
		// rotated. `Cart.clearItems()` empties any line left from earlier.
		MerchantLoader.loadMerchant(RuntimeEnvironment.getApplication(), "2");
		Cart.clearItems();
		ActivityController<QProDeliveryFragmentActivity> screen = Robolectric.buildActivity(QProDeliveryFragmentActivity.class).setup();
		StoreScreen.tap(screen.get(), "Cardápio");
		StoreScreen.waitFor(screen.get(), "Lanches");
		StoreScreen.tap(screen.get(), "Lanches");
		StoreScreen.waitFor(screen.get(), "X-Salada");
		// `turnWhileLoading` rotates the screen while X-Salada's complements are loading. The
		// rotated screen must still show the groups and the base 18.00.
		QProDeliveryFragmentActivity turned = StoreScreen.turnWhileLoading(screen, "X-Salada");
		StoreScreen.waitFor(turned, "Ponto da carne");
		assertEquals("R$ 18.00", total(turned));
	}

	@Test
	public void aRequiredGroupChosenAfterFailedOrdersTakesTheItemInWithEachComplementOnce() throws Exception {
		QProDeliveryFragmentActivity store = Await.store("2");
		StoreScreen.openItem(store, "Lanches", "X-Burger", "Ponto da carne");
		StoreScreen.tap(store, "Bacon");
		// Three refused orders with bacon ticked must not leave bacon or any repeated complement
		// behind. Once bacon is cleared and the doneness chosen, the line holds only "Ao ponto".
		for (int i = 0; i < 3; i++)
			StoreScreen.tap(store, "Pedir");
		assertEquals("Grupo ponto é obrigatório!", ShadowToast.getTextOfLatestToast());
		StoreScreen.tap(store, "Bacon");
		StoreScreen.tap(store, "Ao ponto");
		StoreScreen.tap(store, "Pedir");
		StoreScreen.waitFor(store, "Pizzas");
		assertEquals("1 x [Ao ponto]", complements(Cart.getItems().get(0)));
		StoreScreen.backFromMenuAfterAdding(store);
	}

	@Test
	public void aBurgersGroupOnACalendarBranchTakesItsChoiceIntoTheLine() throws Exception {
		QProDeliveryFragmentActivity store = Await.store("3");
		StoreScreen.openItem(store, "Lanches", "X-Burger", "Ponto da carne");
		StoreScreen.tap(store, "Ao ponto");
		StoreScreen.tap(store, "Pedir");
		// Branch 3's menu lists an "Agenda" category, so its menu is recognised by that label once
		// the item is added.
		StoreScreen.waitFor(store, "Agenda");
		assertEquals("1 x [Ao ponto]", complements(Cart.getItems().get(0)));
	}

	@Test
	public void aCalendarBranchOffersTheServicesEmployeesAndAnEventTakesItsDate() throws Exception {
		QProDeliveryFragmentActivity store = Await.store("3");
		StoreScreen.tap(store, "Cardápio");
		StoreScreen.waitFor(store, "Agenda");
		StoreScreen.tap(store, "Agenda");
		StoreScreen.waitFor(store, "Aula de pizza");
		StoreScreen.tap(store, "Aula de pizza");
		StoreScreen.waitFor(store, "Recheios");

		// the chosen service lists the employees who offer it (Carla offers only Massa); one is chosen into the line
		StoreScreen.tap(store, "Recheios");
		StoreScreen.waitFor(store, "Diego");
		// Only the employees who offer the chosen service are listed.
		assertTrue(StoreScreen.text(store).contains("Aula\nMassa\nRecheios\nR$ 10.00\nDiego\n-\n"));
		StoreScreen.tap(store, "Diego");
		// The chosen service and employee bring the total to R$ 90.00, and both names go into the
		// line as complements.
		assertEquals("R$ 90.00", total(store));
		StoreScreen.tap(store, "Pedir");
		StoreScreen.waitFor(store, "Agenda");
		assertEquals("1 x [Diego, Recheios]", complements(Cart.getItems().get(0)));

		// an event's date must be chosen, and goes into its line
		StoreScreen.tap(store, "Agenda");
		StoreScreen.waitFor(store, "Noite da pizza");
		StoreScreen.tap(store, "Noite da pizza");
		StoreScreen.waitFor(store, "Salão do Itaim");
		StoreScreen.tap(store, "Pedir");
		// An event cannot be ordered until a date is selected in the spinner.
		assertEquals("Favor selecionar uma data !", ShadowToast.getTextOfLatestToast());
		((Spinner) store.findViewById(R.id.header_detail_iten_category_spn_date_event)).setSelection(2);
		StoreScreen.tap(store, "Pedir");
		StoreScreen.waitFor(store, "Agenda");
		// The event is the second line in the cart, after the service, and it carries the date
		// chosen in the spinner.
		assertEquals("17/08/2024", Cart.getItems().get(1).getSelectedDataEvento());
	}

	@Test
	public void dividedGroupsChargeByTheirRulesInAnyOrderAndTheLineKeepsTheShownTotal() throws Exception {
		// the stand-in's data with a Combo whose sauces split their price by the group's max of 2 (rule 0)
		// and whose fries charge only the dearest chosen (rule 1); Mostarda has no description (read as "null", as org.json reads a null)
		Await.serve("\"price_cents\": 1200}", "\"price_cents\": 1200}, {\"id\": 104, \"name\": \"Combo\", \"description\": \"Com molhos e fritas\", \"price_cents\": 3000, \"_groups\": [\"molhos\", \"fritas\"]}",
				"\"groups\": {", "\"groups\": {\"molhos\": {\"name\": \"molhos\", \"name_on_app\": \"Molhos\", \"position\": 1, \"min\": 1, \"max\": 2, \"multiple_choice\": true, \"required\": false, "
						+ "\"divide_price_between_complements\": true, \"price_division_rule\": 0, \"complements\": [{\"id\": 521, \"name\": \"Barbecue\", \"description\": \"Defumado\", \"position\": 1, \"price_cents\": 600, \"enabled\": true}, "
						+ "{\"id\": 522, \"name\": \"Mostarda\", \"description\": \"null\", \"position\": 2, \"price_cents\": 400, \"enabled\": true}]}, "
						+ "\"fritas\": {\"name\": \"fritas\", \"name_on_app\": \"Fritas\", \"position\": 2, \"min\": 0, \"max\": 2, \"multiple_choice\": true, \"required\": false, "
						+ "\"divide_price_between_complements\": true, \"price_division_rule\": 1, \"complements\": [{\"id\": 523, \"name\": \"Fritas pequena\", \"description\": \"\", \"position\": 1, \"price_cents\": 500, \"enabled\": true}, "
						+ "{\"id\": 524, \"name\": \"Fritas grande\", \"description\": \"\", \"position\": 2, \"price_cents\": 900, \"enabled\": true}]},");
		try {
			QProDeliveryFragmentActivity store = Await.store("2");
			StoreScreen.openItem(store, "Lanches", "Combo", "Molhos");
			// Choosing nothing leaves the Combo's base R$ 30.00.
			assertEquals("R$ 30.00", total(store));

			// a sauce's row shows its share; a row without description, reused for one with it, shows it
			ExpandableListView groups = (ExpandableListView) store.findViewById(R.id.fragment_detail_item_complement_expandablelv);
			// Builds the row for the sauce with no description, then reuses that view for
			// Barbecue. Barbecue's description must show again, and its 600 cents are shown split
			// by the group's max of 2 as R$ 3.00.
			View row = groups.getExpandableListAdapter().getChildView(0, 1, false, null, groups);
			row = groups.getExpandableListAdapter().getChildView(0, 0, false, row, groups);
			assertEquals("Barbecue\nDefumado\nR$ 3.00\n", Await.screenText(row));

			// each tap moves the total by its own group's rule, whatever else is chosen
			String totals = "";
			for (String complement : new String[] {"Fritas pequena", "Barbecue", "Fritas grande", "Fritas grande", "Barbecue", "Fritas pequena"}) {
				StoreScreen.tap(store, complement);
				totals += " " + total(store);
			}
			// Each step follows its group's rule. Small fries +5 give 35, Barbecue's share +3
			// gives 38, and large fries replace the small as the dearest, +9 − 5, giving 42.
			// Removing the large fries gives 38, removing Barbecue gives 35, and removing the
			// small fries gives 30.
			assertEquals(" R$ 35.00 R$ 38.00 R$ 42.00 R$ 38.00 R$ 35.00 R$ 30.00", totals);

			// the line costs what was shown, and its edit starts from that
			StoreScreen.tap(store, "Barbecue");
			StoreScreen.tap(store, "Mostarda");
			StoreScreen.tap(store, "Fritas grande");
			// 30 + 3 for Barbecue + 2 for Mostarda (400 / 2) + 9 for the large fries = 44.00.
			assertEquals("R$ 44.00", total(store));
			StoreScreen.tap(store, "Pedir");
			StoreScreen.waitFor(store, "Pizzas");
			// The line keeps 4400 cents, the same as the total shown.
			assertEquals(4400, Cart.getItems().get(0).getTotalItenOrder());
			StoreScreen.tap(store, "Carrinho");
			StoreScreen.waitFor(store, "+ Barbecue");
			StoreScreen.openLine(store, 0);
			StoreScreen.waitFor(store, "Excluir");
			StoreScreen.tap(store, "Fritas pequena");
			// Adding the small fries beside the large ones changes nothing, because only the
			// dearest fries is charged, so the edit starts and stays at 44.00.
			assertEquals("R$ 44.00", total(store));
		} finally {
			// Restores the usual data so later tests are not served the Combo.
			Await.serveOwnData();
		}
	}
}
