/*
 * Robolectric tests of signing up, against the stub server, from the store's checkout and from the
 * start screen with a Facebook sign-in. Both fill the sign-up form one character at a time with
 * type() and confirm the e-mail in an alert dialog through confirm(). The checkout test also opens
 * the terms screen, checks a missing password is flagged, and that the account keeps the guest's
 * customer id. It then pays and sends an order to the address chosen before the sign-up. The
 * Facebook test checks the form is filled from the profile, that the password is hidden, and that
 * the address list opens next.
 */
package br.com.quaveren.tokecompre.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.login.LoginManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.Await;
import br.com.quaveren.tokecompre.merchant.ItemLoader;
import br.com.quaveren.tokecompre.model.Customer;
import br.com.quaveren.tokecompre.model.Item;
import br.com.quaveren.tokecompre.model.ItenOrder;
import br.com.quaveren.tokecompre.ui.ListAddressActivity;
import br.com.quaveren.tokecompre.ui.QProDeliveryFragmentActivity;
import br.com.quaveren.tokecompre.ui.TermsOfServiceActivity;
import br.com.quaveren.tokecompre.util.Cart;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
	@Before
	public void setUp() throws Exception {
		Await.server();
	}

	private static void type(Activity activity, int id, String text) {
		// Appending each character separately lets the field's text watchers react to every
		// keystroke, as the phone field's formatting below shows.
		EditText field = (EditText) activity.findViewById(id);
		for (char c : text.toCharArray())
			field.getText().append(c);
	}

	/** Confirms the e-mail in the sign-up dialog. */
	private static void confirm(Activity activity) {
		// The sign-up button opens a confirmation dialog; its positive button is what submits.
		activity.findViewById(R.id.btn_cadastrar).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** A guest at the store's checkout reads the terms, leaves a field out, then signs up (keeping the guest's id) and goes on to payment. */
	@Test
	public void signUpAtCheckout() throws Exception {
		// The checkout's sign-in screen, with the customer still a guest.
		final QProDeliveryFragmentActivity store = LoginTest.checkoutAuth();
		// Loads store 2's items and puts item 103 in the cart twice, so the order sent at the end
		// has a line.
		for (Object item : ItemLoader.loadItems(store, 10, 0, false, "2"))
			if (((Item) item).getId() == 103) {
				ItenOrder line = new ItenOrder();
				line.setItem((Item) item);
				line.setAmount(2);
				Cart.addItem(line, store);
			}
		// Kept to show that signing up turns the guest into a customer with the same id.
		String guestId = Customer.getInstance().getId();
		store.findViewById(R.id.fragment_login_signup_btn_cadastrar).performClick();
		// The sign-up button appearing means the sign-up form has replaced the sign-in screen.
		Await.until(() -> store.findViewById(R.id.btn_cadastrar) != null);

		store.findViewById(R.id.terms_of_service).performClick();
		Intent terms = shadowOf(store).getNextStartedActivity();
		assertEquals(TermsOfServiceActivity.class.getName(), terms.getComponent().getClassName());
		// The intent is launched by hand, since Robolectric records started activities without
		// creating them.
		Activity termsScreen = Robolectric.buildActivity(TermsOfServiceActivity.class, terms).setup().get();
		WebView page = (WebView) termsScreen.findViewById(R.id.webView);
		assertEquals("http://delivery-api.example/terms", shadowOf(page).getLastLoadedUrl());
		// Robolectric's WebView loads nothing, so the finished-page callback is called directly to
		// make the screen hide its progress bar.
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		assertEquals(View.GONE, termsScreen.findViewById(R.id.progressBar).getVisibility());
		termsScreen.findViewById(R.id.fab).performClick();
		assertTrue(termsScreen.isFinishing());

		// nanoTime makes the e-mail differ on each run.
		String email = "novo" + System.nanoTime() + "@example.com";
		type(store, R.id.fragment_signup_edt_email, email);
		type(store, R.id.fragment_signup_edt_nome, "Novo Cliente");
		type(store, R.id.fragment_signup_edt_telefone, "11987654321");
		// All fields but the passwords are filled, so the tap only marks the password field with
		// an error.
		store.findViewById(R.id.btn_cadastrar).performClick();
		assertEquals("Campo obrigatorio", String.valueOf(((EditText) store.findViewById(R.id.fragment_signup_edt_senha)).getError()));
		// Eleven digits typed one at a time come out formatted as "(11)98765-4321".
		assertEquals("(11)98765-4321", ((EditText) store.findViewById(R.id.fragment_signup_edt_telefone)).getText().toString());

		type(store, R.id.fragment_signup_edt_senha, "segredo1");
		type(store, R.id.fragment_signup_edt_rep_senha, "segredo1");
		confirm(store);
		// The payment fragment, found by its class's simple name as tag, shows that sign-up went
		// on to checkout.
		Await.until(() -> store.getSupportFragmentManager().findFragmentByTag(PaymentFragment.class.getSimpleName()) != null);
		assertEquals(email, Customer.getInstance().getEmail());
		assertEquals(guestId, Customer.getInstance().getId());

		// the address chosen before the sign-up stays in use: the summary shows it and the order is sent
		store.findViewById(R.id.frag_payment_radio_group).findViewWithTag("Dinheiro").performClick();
		store.findViewById(R.id.fragment_payment_btn_continue).performClick();
		Await.until(() -> store.findViewById(R.id.fragment_close_btn_continue) != null);
		// The summary's address starts with the address chosen before the sign-up.
		assertTrue(Await.screenText(store.findViewById(R.id.fragment_close_order_address)).startsWith("Avenida Paulista, 1000"));
		store.findViewById(R.id.fragment_close_btn_continue).performClick();
		Await.until(() -> store.findViewById(R.id.confirm_order_status) != null);
	}

	/** On the start screen's sign-up, a Facebook sign-in fills the form; the sign-up needs no password and goes to the address list. */
	@Test
	public void signUpWithFacebook() throws Exception {
		// The start screen's sign-in screen, with nobody logged in.
		final Activity start = LoginTest.startScreenAuth();
		start.findViewById(R.id.fragment_login_signup_btn_cadastrar).performClick();
		Await.until(() -> start.findViewById(R.id.btn_cadastrar) != null);
		String email = "fb" + System.nanoTime() + "@example.com";
		// Signs in with a token and a profile object whose id, name and e-mail the form should
		// pick up.
		LoginManager.signIn("fb-token-" + email, new JSONObject().put("id", "7").put("name", "Pessoa Facebook").put("email", email));
		// The e-mail field filling up shows the sign-in's profile has reached the form.
		Await.until(() -> ((TextView) start.findViewById(R.id.fragment_signup_edt_email)).getText().toString().equals(email));
		assertEquals("Pessoa Facebook", ((TextView) start.findViewById(R.id.fragment_signup_edt_nome)).getText().toString());
		// A Facebook sign-up hides the password input, so only the phone is left to type.
		assertEquals(View.GONE, start.findViewById(R.id.input_signup_edt_senha).getVisibility());

		type(start, R.id.fragment_signup_edt_telefone, "11912345678");
		confirm(start);
		// peek waits without consuming the intent; the get below then takes it for the check.
		Await.until(() -> shadowOf(start).peekNextStartedActivity() != null);
		assertEquals(ListAddressActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertEquals(email, Customer.getInstance().getEmail());
	}
}
