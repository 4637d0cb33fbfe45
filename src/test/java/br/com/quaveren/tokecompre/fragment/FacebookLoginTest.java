/*
 * Checks the Facebook path of the login screen. A profile that matches a customer logs in and
 * moves on to the address list, while an unknown profile is refused and offered sign-up. The test
 * opens the login screen through `LoginTest.startScreenAuth`. It feeds `LoginManager.signIn` a
 * token and a profile object as the login result, then waits on the started activity, the session
 * and the dialogs.
 */
package br.com.quaveren.tokecompre.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.facebook.login.LoginManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.Await;
import br.com.quaveren.tokecompre.model.Customer;
import br.com.quaveren.tokecompre.session.SessionManager;
import br.com.quaveren.tokecompre.ui.ListAddressActivity;

@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {
	@Before
	public void setUp() throws Exception {
		Await.server();
	}

	/** A known Facebook user is logged in and goes to the address list; an unknown one is offered sign-up. */
	@Test
	public void logInWithFacebook() throws Exception {
		// Tapping the log-in button shows the login form, whose Facebook button is `authButton`.
		final Activity start = LoginTest.startScreenAuth();
		start.findViewById(R.id.fragment_login_signup_btn_logar).performClick();
		Await.until(() -> start.findViewById(R.id.authButton) != null);
		// The Facebook profile id 1001 resolves to customer id "101", which shows the app stores
		// its own customer id rather than the Facebook one.
		LoginManager.signIn("fb-token-1001", new JSONObject().put("id", "1001").put("name", "Cliente Exemplo").put("email", "cliente@example.com"));
		// The next activity starts asynchronously after the login call returns, so the test polls
		// `peekNextStartedActivity` and only then takes it.
		Await.until(() -> shadowOf(start).peekNextStartedActivity() != null);
		assertEquals(ListAddressActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertEquals("101", Customer.getInstance().getId());
		assertTrue(new SessionManager(start).isLoggedIn());

		LoginManager.signIn("fb-token-unknown", new JSONObject().put("id", "9").put("name", "Pessoa Nova").put("email", "pessoa.nova@example.com"));
		// `ProgressDialog` is itself an `AlertDialog`, so it is excluded; otherwise the wait could
		// stop on the loading dialog instead of the offer.
		Await.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("Cadastro não encontrado. Cadastre-se com o Facebook.", String.valueOf(shadowOf((AlertDialog) offer).getMessage()));
		// The refused login must leave no session behind.
		assertFalse(new SessionManager(start).isLoggedIn());
		((AlertDialog) offer).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button leads to the sign-up form, recognised by its `btn_cadastrar` view.
		Await.until(() -> start.findViewById(R.id.btn_cadastrar) != null);
	}
}
