/*
 * Checks the payment step for a logged-in customer at branch "2". It covers the methods offered,
 * the need to pick one, the change field shown only for cash, and the CPF mask with its
 * confirmation dialog. It also checks what the order summary then shows. The cart and finalize
 * steps come from FinalizeOrderTest.finalize, and setUp logs the customer in before each test.
 */
package br.com.quaveren.tokecompre.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.Await;
import br.com.quaveren.tokecompre.model.Order;
import br.com.quaveren.tokecompre.ui.QProDeliveryFragmentActivity;

@RunWith(RobolectricTestRunner.class)
public class PaymentMethodTest {
	@Before
	public void setUp() throws Exception {
		Await.server();
		Await.logIn(RuntimeEnvironment.getApplication(), "cliente@example.com", "segredo123");
	}

	@Test
	public void cashWithChangeAndCpfFillTheOrderSummary() throws Exception {
		// Puts two of item 103 in branch 2's cart and finalizes the order.
		final QProDeliveryFragmentActivity store = FinalizeOrderTest.finalize("2", 103, 2, true);
		// A logged-in customer goes from finalize straight on to payment.
		Await.until(() -> store.findViewById(R.id.fragment_payment_btn_continue) != null);
		// No toast was shown on the way to payment.
		assertNull(ShadowToast.getTextOfLatestToast());
		// Branch 2 pays online too: the card comes first, then the methods paid on delivery.
		ViewGroup methods = (ViewGroup) store.findViewById(R.id.frag_payment_radio_group);
		// The credit card appears twice: once as online payment and once among the methods paid on
		// delivery.
		assertEquals("Cartão de crédito\nPagamento na entrega\nDinheiro\nCartão de débito\nCartão de crédito\n", Await.screenText(methods));

		store.findViewById(R.id.fragment_payment_btn_continue).performClick();
		// Continue with no method chosen is refused with a toast.
		assertEquals("Escolha a forma de pagamento.", ShadowToast.getTextOfLatestToast());

		// The change field is found by tag; it is hidden for debit card and shown with its "R$"
		// prefix for cash.
		View change = methods.findViewWithTag("ll_second_field");
		methods.findViewWithTag("Cartão de débito").performClick();
		assertEquals(View.GONE, change.getVisibility());
		methods.findViewWithTag("Dinheiro").performClick();
		assertEquals("R$\n", Await.screenText(change));
		((EditText) methods.findViewWithTag("edtTroco para quanto?")).setText("50");
		EditText cpf = (EditText) store.findViewById(R.id.frag_payment_edt_cpf_nota);
		cpf.setText("12345678901");
		// The CPF field is masked as it is typed: 11 digits become 123.456.789-01.
		assertEquals("123.456.789-01", cpf.getText().toString());

		store.findViewById(R.id.fragment_payment_btn_continue).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Confirma o CPF na nota? CPF: 123.456.789-01", shadowOf(dialog).getMessage().toString());
		// The summary opens only after the CPF is confirmed in the dialog.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Await.until(() -> store.findViewById(R.id.fragment_close_btn_continue) != null);
		// Cash shows the change amount after the method name.
		assertEquals("Dinheiro /  R$ 50", ((TextView) store.findViewById(R.id.fragment_close_order_value_payment_method)).getText().toString());
		// The CPF is kept on Order in its masked form.
		assertEquals("123.456.789-01", Order.getInstance().getCpfNota());
	}
}
