/*
 * Robolectric test of the address form. It starts on StartActivity, opens an empty
 * AddressActivity, and checks that the required fields are validated and that nothing is sent. It
 * then searches a CEP, which opens a second, pre-filled form, adds the number and saves it. It
 * expects to end on ListFiliaisActivity, with the Customer singleton holding the street and
 * latitude returned by the server.
 */
package br.com.quaveren.tokecompre.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.Await;
import br.com.quaveren.tokecompre.merchant.CustomerSession;
import br.com.quaveren.tokecompre.model.Customer;
import br.com.quaveren.tokecompre.ui.AddressActivity;
import br.com.quaveren.tokecompre.ui.ListFiliaisActivity;
import br.com.quaveren.tokecompre.ui.StartActivity;

@RunWith(RobolectricTestRunner.class)
public class AddressFormTest {
	@Before
	public void setUp() throws Exception {
		Await.server();
	}

	@Test
	public void cepFillsTheFormThatSavesTheAddress() throws Exception {
		final Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Taps only once CustomerSession reports a session. Until then the screen's background
		// setup is still running.
		Await.until(() -> CustomerSession.isLoggedIn(start));
		start.findViewById(R.id.btnAddAddress).performClick();
		// Robolectric does not launch started activities, so each following screen is built from
		// the intent that was captured.
		final Activity empty = Robolectric.buildActivity(AddressActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();

		// the state comes from the picker; the empty required fields show their error and nothing is sent
		empty.findViewById(R.id.edt_estado).performClick();
		// The test picks the entry at index 24, and the next assert checks that it fills in "SP".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(24);
		assertEquals("SP", text(empty, R.id.edt_estado));
		shadowOf(empty).clickMenuItem(R.id.done);
		assertNotNull(((EditText) empty.findViewById(R.id.edt_endereco)).getError());
		assertNotNull(((EditText) empty.findViewById(R.id.edt_numero)).getError());
		// A state chosen from the picker counts as filled, so only the street and number fields
		// show an error.
		assertNull(((EditText) empty.findViewById(R.id.edt_estado)).getError());
		// The condition is true at once, so this only runs the main looper one time to flush
		// pending work before checking that no screen was started.
		Await.until(() -> true);
		assertNull(shadowOf(empty).getNextStartedActivity());

		// the CEP search opens the form filled in
		EditText cep = (EditText) empty.findViewById(R.id.edt_cep);
		cep.setText("01426001");
		// The search action on the CEP field starts the lookup, whose answer opens a new form
		// screen.
		cep.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Await.until(() -> shadowOf(empty).peekNextStartedActivity() != null);
		final Activity form = Robolectric.buildActivity(AddressActivity.class, shadowOf(empty).getNextStartedActivity()).setup().get();
		// The four fields are joined with "|" so that one assert compares them all.
		assertEquals("Rua Oscar Freire|Jardim Paulista|São Paulo|SP", text(form, R.id.edt_endereco) + "|" + text(form, R.id.edt_bairro)
				+ "|" + text(form, R.id.edt_cidade) + "|" + text(form, R.id.edt_estado));

		((EditText) form.findViewById(R.id.edt_numero)).setText("120");
		shadowOf(form).clickMenuItem(R.id.done);
		Await.until(() -> shadowOf(form).peekNextStartedActivity() != null);
		Intent next = shadowOf(form).getNextStartedActivity();
		assertEquals(ListFiliaisActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(CustomerSession.hasAddress(form));
		assertEquals("Rua Oscar Freire", Customer.getInstance().getRua());
		// The latitude comes from the server's geocoding, so it is compared with a small
		// tolerance.
		assertEquals(-23.5629, Customer.getInstance().getAddressLatitude(), 1e-6);
	}

	private static String text(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}
}
