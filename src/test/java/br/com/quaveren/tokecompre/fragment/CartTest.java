/*
 * Checks how the cart tab shows its lines, delivery fee and totals, and when the order may be
 * finished. Each test opens branch 2 with a preset cart through `Await.store` and selects tab 2,
 * the cart. It then waits for the fee's progress bar to go from the screen before reading any
 * totals, since the fee arrives after the tab opens. Expected texts come from `Await.screenText`,
 * which joins each text shown in a view with a newline.
 */
package br.com.quaveren.tokecompre.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.Await;
import br.com.quaveren.tokecompre.ui.QProDeliveryFragmentActivity;

@RunWith(RobolectricTestRunner.class)
public class CartTest {
	@Before
	public void setUp() throws Exception {
		Await.server();
		Await.session(RuntimeEnvironment.getApplication());
	}

	@Test
	public void cartShowsLinesFeeAndTotalThenContinuesShopping() throws Exception {
		// 2 x Misto quente (R$ 12.00) and 1 x Suco natural (R$ 9.00 - 20%), delivered inside branch 2's radius (fee R$ 5.00)
		final QProDeliveryFragmentActivity store = Await.store("2", 103, 2, 112, 1);
		store.getTabLayout().getTabAt(2).select();
		// The fee comes from a background check, and totals are only final once its progress bar
		// is GONE; the null check covers the moment before the cart layout exists.
		Await.until(() -> store.findViewById(R.id.progress_bar_taxa) != null && store.findViewById(R.id.progress_bar_taxa).getVisibility() == View.GONE);
		ListView lines = (ListView) store.findViewById(R.id.fragment_order_lv_itens_order);
		// Each line shows its unit price: two hot sandwiches at R$ 12.00 each still show R$ 12.00.
		assertEquals("2 x Misto quente\nR$ 12.00\n", Await.screenText(lines.getAdapter().getView(0, null, lines)));
		// The juice's R$ 9.00 less 20% gives R$ 7.20.
		assertEquals("1 x Suco natural\nR$ 7.20\n", Await.screenText(lines.getAdapter().getView(1, null, lines)));
		// Subtotal is 2 × 12.00 + 7.20 = 31.20, and adding the 5.00 fee gives the 36.20 total.
		assertEquals("Subtotal\nR$ 31.20\nTaxa de entrega\nR$ 5.00\nTotal\nR$ 36.20\nContinuar comprando\nFinalizar pedido\n",
				Await.screenText(store.findViewById(R.id.fragment_order_ll_footer_list_itens)));

		store.findViewById(R.id.btn_continue_shopping).performClick();
		// Waits until the cart's finish button has left the screen, which shows the cart was
		// replaced.
		Await.until(() -> store.findViewById(R.id.fragment_order_btn_finalizar) == null);
		// Continuing to shop lands on tab 1, the menu.
		assertEquals(1, store.getTabLayout().getSelectedTabPosition());
	}

	@Test
	public void belowTheMinimumOrEmptyTheCartCannotBeFinished() throws Exception {
		final QProDeliveryFragmentActivity store = Await.store("2", 111, 1);
		store.getTabLayout().getTabAt(2).select();
		Await.until(() -> store.findViewById(R.id.progress_bar_taxa) != null && store.findViewById(R.id.progress_bar_taxa).getVisibility() == View.GONE);
		// One unit of item 111 costs R$ 11.00, below the R$ 20.00 minimum, so the notice shows and
		// the finish button is hidden.
		assertEquals("Pedido mínimo de R$ 20.00", ((TextView) store.findViewById(R.id.txt_minumum_value)).getText().toString());
		assertEquals(View.GONE, store.findViewById(R.id.fragment_order_btn_finalizar).getVisibility());
		assertEquals("R$ 11.00", ((TextView) store.findViewById(R.id.fragment_order_txt_total)).getText().toString());

		// A second store with an empty cart shows the no-items text. Its footer is INVISIBLE
		// rather than GONE, so it keeps its space, and the finish button stays present but
		// disabled.
		final QProDeliveryFragmentActivity empty = Await.store("2");
		empty.getTabLayout().getTabAt(2).select();
		Await.until(() -> empty.findViewById(R.id.fragment_order_btn_finalizar) != null);
		assertEquals(View.VISIBLE, empty.findViewById(R.id.fragment_order_txt_no_itens).getVisibility());
		assertEquals(View.INVISIBLE, empty.findViewById(R.id.fragment_order_ll_footer_list_itens).getVisibility());
		assertFalse(empty.findViewById(R.id.fragment_order_btn_finalizar).isEnabled());
	}
}
