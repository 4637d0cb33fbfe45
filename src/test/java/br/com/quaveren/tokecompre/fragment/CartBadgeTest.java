/*
 * Checks the cart tab's badge against the cart's total quantity as lines are added, edited and
 * deleted, and checks that a two-digit count leaves the tab label enough room. Each test starts
 * from `Await.server()` and a session set up for the application. It drives the store screen
 * through the `StoreScreen` helpers and reads the badge from the `BadgeHolder` singleton. The
 * badge count is the sum of line quantities, not the number of lines, so three cans and one pizza
 * read 4.
 */
package br.com.quaveren.tokecompre.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.Await;
import br.com.quaveren.tokecompre.ui.QProDeliveryFragmentActivity;
import br.com.quaveren.tokecompre.util.BadgeHolder;
import br.com.quaveren.tokecompre.widget.BadgeView;

/**
 * The h2000dp qualifier gives the screen a 2000 dp height, so the lists lay out more rows for
 * `StoreScreen` to find and tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CartBadgeTest {
	@Before
	public void setUp() throws Exception {
		Await.server();
		Await.session(RuntimeEnvironment.getApplication());
	}

	/** The cart tab's badge: its count, or "hidden". */
	private static String badge() {
		BadgeView badge = BadgeHolder.getInstance().getBadge();
		// `isShown()` also requires every ancestor to be visible, so a badge marked VISIBLE inside
		// a hidden parent still reads "hidden".
		return badge.getVisibility() == View.VISIBLE && badge.isShown() ? badge.getText().toString() : "hidden";
	}

	@Test
	public void badgeCountsTheCartsQuantityThroughAddsEditsAndDeletes() throws Exception {
		// The store opens with an empty cart, and an empty cart must not show a badge reading 0.
		QProDeliveryFragmentActivity store = Await.store("2");
		assertEquals("hidden", badge());

		// 3 x a plain item, then a pizza
		StoreScreen.tap(store, "Cardápio");
		StoreScreen.waitFor(store, "Bebidas");
		StoreScreen.tap(store, "Bebidas");
		StoreScreen.waitFor(store, "Refrigerante lata");
		StoreScreen.tap(store, "Refrigerante lata");
		StoreScreen.waitFor(store, "Pedir");
		// The quantity starts at 1, so two taps on "+" make 3 cans, and the badge reads 3 once
		// "Pedir" adds them.
		StoreScreen.tap(store, "+");
		StoreScreen.tap(store, "+");
		StoreScreen.tap(store, "Pedir");
		StoreScreen.waitFor(store, "Pizzas");
		assertEquals("3", badge());
		StoreScreen.openMediumPizza(store, "Calabresa", "Pizza Calabresa (Média)");
		// The pizza screen's order button is clicked by its id rather than found by its label.
		store.findViewById(R.id.fragment_detail_pizza_btn_pedir).performClick();
		StoreScreen.waitFor(store, "Continuar");
		assertEquals("4", badge());

		// the pizza edited with a crust, then deleted from its menu
		StoreScreen.tap(store, "Carrinho");
		StoreScreen.waitFor(store, "Finalizar pedido");
		StoreScreen.openLine(store, 1);
		StoreScreen.waitFor(store, "Cheddar");
		StoreScreen.tap(store, "Cheddar");
		store.findViewById(R.id.fragment_detail_pizza_btn_pedir).performClick();
		StoreScreen.waitFor(store, "+ Cheddar");
		// Saving an edited line replaces it rather than adding one, so the count stays at 4.
		assertEquals("4", badge());
		StoreScreen.openLine(store, 1);
		StoreScreen.waitFor(store, "Cheddar");
		// The delete action lives in the options menu as an action view, so it is reached through
		// the shadow's menu and clicked directly.
		shadowOf(store).getOptionsMenu().findItem(R.id.delete).getActionView().performClick();
		StoreScreen.waitFor(store, "Subtotal");
		assertEquals("3", badge());

		// the plain item down to 2, then deleted
		StoreScreen.openLine(store, 0);
		StoreScreen.waitFor(store, "Excluir");
		// Lowers the line from 3 to 2 before saving, so the badge must follow the new quantity
		// rather than count lines.
		StoreScreen.tap(store, "-");
		StoreScreen.tap(store, "Pedir");
		StoreScreen.waitFor(store, "Subtotal");
		assertEquals("2", badge());
		StoreScreen.openLine(store, 0);
		StoreScreen.waitFor(store, "Excluir");
		StoreScreen.tap(store, "Excluir");
		StoreScreen.waitFor(store, "Nenhum item no pedido");
		assertEquals("hidden", badge());
		assertFalse(BadgeHolder.getInstance().getBadge().isShown());
	}

	@Test
	public void aTwoDigitCountSitsBesideTheCartLabel() throws Exception {
		QProDeliveryFragmentActivity store = Await.store("2", 111, 12);
		assertEquals("12", badge());
		// the label's right keeps clear the badge's corner, which two digits need about 34 dp of (Robolectric's
		// legacy graphics measure no real text, so the room is checked rather than the drawn widths)
		TextView label = (TextView) ((ViewGroup) BadgeHolder.getInstance().getBadge().getParent()).getChildAt(0);
		// The minimum scales with density: at a density of 2.0 the label needs at least 68 px of
		// right padding.
		assertTrue(label.getPaddingRight() >= 34 * store.getResources().getDisplayMetrics().density);
	}
}
