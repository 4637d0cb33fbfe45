/*
 * Checks logging in by e-mail and password from two entry points, the start screen and the store's
 * checkout, and checks how failed logins are handled. The two static helpers bring an activity to
 * the screen that has the fragment_login_signup_btn_logar button. One goes through the start
 * screen's login button; the other places AuthOptionsFragment in the store's fragment container.
 * Outcomes are read from started activities, field errors, screen text and the Customer and User
 * singletons. The failure test calls LoginResponseCallback and StoreSelectTask directly and uses
 * StubServer.setFails to make one request fail, resetting it in finally.
 */
package br.com.quaveren.tokecompre.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.Await;
import br.com.quaveren.tokecompre.merchant.CustomerSession;
import br.com.quaveren.tokecompre.model.Customer;
import br.com.quaveren.tokecompre.model.User;
import br.com.quaveren.tokecompre.ui.ListAddressActivity;
import br.com.quaveren.tokecompre.ui.QProDeliveryFragmentActivity;
import br.com.quaveren.tokecompre.ui.StartActivity;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Before
	public void setUp() throws Exception {
		Await.server();
	}

	/** The start screen of a new guest, showing the way in (its "Entrar" button). */
	static Activity startScreenAuth() throws Exception {
		final Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// The start screen's login button is clicked only after CustomerSession reports a session
		// for this activity.
		Await.until(() -> CustomerSession.isLoggedIn(start));
		start.findViewById(R.id.btnLogin).performClick();
		// Returns once the auth options fragment's login button is in the view tree.
		Await.until(() -> start.findViewById(R.id.fragment_login_signup_btn_logar) != null);
		return start;
	}

	/** The store (branch "2") of a guest with an address, where the checkout asks to log in or sign up (as VerifyOrderTask opens it). */
	static QProDeliveryFragmentActivity checkoutAuth() throws Exception {
		Await.session(RuntimeEnvironment.getApplication());
		final QProDeliveryFragmentActivity store = Await.store("2");
		// Added to the back stack, so the onBackPressed in logInAtCheckout comes back to this
		// screen.
		store.getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, AuthOptionsFragment.newInstance(R.id.fragment_container, true), "LoginFragment")
				.addToBackStack(null).commit();
		Await.until(() -> store.findViewById(R.id.fragment_login_signup_btn_logar) != null);
		return store;
	}

	/** From the start screen's "Entrar": empty fields, a wrong password, then the address list. */
	@Test
	public void logInFromStartScreen() throws Exception {
		final Activity start = startScreenAuth();
		start.findViewById(R.id.fragment_login_signup_btn_logar).performClick();
		Await.until(() -> start.findViewById(R.id.fragment_login_btn_logar) != null);
		EditText email = (EditText) start.findViewById(R.id.fragment_login_edt_login);
		EditText password = (EditText) start.findViewById(R.id.fragment_login_edt_senha);
		// Validation goes field by field: first the empty e-mail, then, once an e-mail is typed,
		// the empty password.
		start.findViewById(R.id.fragment_login_btn_logar).performClick();
		assertEquals("E-mail não informado!", String.valueOf(email.getError()));
		email.setText("cliente@example.com");
		start.findViewById(R.id.fragment_login_btn_logar).performClick();
		assertEquals("Senha não informado!", String.valueOf(password.getError()));
		password.setText("errada");
		start.findViewById(R.id.fragment_login_btn_logar).performClick();
		// A wrong password ends with the invalid-credentials message somewhere in the activity's
		// views, not as a field error.
		Await.until(() -> Await.screenText(start.getWindow().getDecorView()).contains("E-mail ou senha inválidos"));

		password.setText("segredo123");
		start.findViewById(R.id.fragment_login_btn_logar).performClick();
		// Success starts ListAddressActivity; peek is polled so the intent stays queued for
		// getNextStartedActivity on the next line.
		Await.until(() -> shadowOf(start).peekNextStartedActivity() != null);
		assertEquals(ListAddressActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertEquals("101", Customer.getInstance().getId());
		// Reloading from preferences and then finding the e-mail shows that the login stored it
		// there.
		CustomerSession.loadFromPrefs(start);
		assertEquals("cliente@example.com", Customer.getInstance().getEmail());
	}

	/** A guest at the store's checkout logs in and goes on to payment; back on the login screen, it knows the session. */
	@Test
	public void logInAtCheckout() throws Exception {
		final QProDeliveryFragmentActivity store = checkoutAuth();
		store.findViewById(R.id.fragment_login_signup_btn_logar).performClick();
		Await.until(() -> store.findViewById(R.id.fragment_login_btn_logar) != null);
		((EditText) store.findViewById(R.id.fragment_login_edt_login)).setText("cliente@example.com");
		((EditText) store.findViewById(R.id.fragment_login_edt_senha)).setText("segredo123");
		store.findViewById(R.id.fragment_login_btn_logar).performClick();
		// At checkout, a successful login replaces the login screen with PaymentFragment instead
		// of starting an activity.
		Await.until(() -> store.getSupportFragmentManager().findFragmentByTag(PaymentFragment.class.getSimpleName()) != null);
		assertEquals("cliente@example.com", User.getInstance().getEmail());
		assertEquals("101", Customer.getInstance().getId());

		store.onBackPressed();
		// Back returns to the back-stacked auth screen; its hidden authButton shows that it saw
		// the logged-in session.
		Await.until(() -> store.findViewById(R.id.authButton) != null);
		assertEquals(View.GONE, store.findViewById(R.id.authButton).getVisibility());
	}

	/** A failed login answered with a gateway's page or an empty body shows the default message; a seller whose store fails to load stays here. */
	@Test
	public void loginFailuresKeepTheLoginScreen() throws Exception {
		final Activity start = startScreenAuth();
		start.findViewById(R.id.fragment_login_signup_btn_logar).performClick();
		Await.until(() -> start.findViewById(R.id.fragment_login_btn_logar) != null);
		// The fragment is looked up by its tag so its callback and task can be driven directly.
		LoginFragment login = (LoginFragment) ((FragmentActivity) start).getSupportFragmentManager().findFragmentByTag("LoginFragment");
		// Two bodies that are not a user's JSON, an HTML gateway page and an empty string; each
		// must close the progress dialog passed to the callback.
		for (String body : new String[] {"<html><body>502 Bad Gateway</body></html>", ""}) {
			ProgressDialog dialog = new ProgressDialog(start);
			dialog.show();
			// onResponse gets a null Call, so the callback has to handle an error response without
			// touching the call.
			new LoginResponseCallback(login, dialog).onResponse(null, Response.<User>error(502, ResponseBody.create(MediaType.parse("text/html"), body)));
			assertFalse(dialog.isShowing());
		}
		// Either failure shows the generic error message.
		Await.until(() -> Await.screenText(start.getWindow().getDecorView()).contains("Ocorreu um erro!"));

		// A store id of "999" finishes without starting any activity.
		final StoreSelectTask task = new StoreSelectTask(login, (byte) 0);
		task.execute("999");
		Await.until(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		assertNull(shadowOf(start).getNextStartedActivity());
		// a reply that is no list, as from a server in trouble
		StubServer.setFails("GET /ws/merchants/2\\.json");
		try {
			final StoreSelectTask failing = new StoreSelectTask(login, (byte) 0);
			failing.execute("2");
			Await.until(() -> failing.getStatus() == AsyncTask.Status.FINISHED);
			assertNull(shadowOf(start).getNextStartedActivity());
			// The failing load must also close its progress dialog.
			Await.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		} finally {
			StubServer.setFails(null);
		}
	}
}
