package br.com.quaveren.tokecompre.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.Await;
import br.com.quaveren.tokecompre.merchant.CustomerSession;
import br.com.quaveren.tokecompre.model.Customer;
import br.com.quaveren.tokecompre.model.User;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
	@Before
	public void setUp() throws Exception {
		Await.server();
	}

	@Test
	public void launcherRoutesNewUserToStart() throws Exception {
		final Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// peekNextStartedActivity leaves the intent queued, so the next line can still take it.
		Await.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
		// StartActivity is built from the very intent the splash fired, so it gets whatever extras
		// the splash put on it.
		Activity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
		// The README's start command runs this test: it prints the screen the launcher routes to.
		System.out.println("Screen " + start.getTitle() + ":\n" + Await.screenText(start.getWindow().getDecorView()));
		// the new user's guest account is registered on the server and kept as the session
		Await.until(() -> CustomerSession.isLoggedIn(start));
		CustomerSession.loadFromPrefs(start);
		assertTrue(Customer.getInstance().getId() != null && Customer.getInstance().isGuest());
	}

	@Test
	public void launcherRoutesCustomerByAddress() throws Exception {
		// A customer with an id and email but no address id, saved before launch, must be routed
		// to the address list.
		Customer customer = new Customer();
		customer.setId("101");
		customer.setEmail("cliente@example.com");
		Customer.setInstance(customer);
		CustomerSession.saveToPrefs(RuntimeEnvironment.getApplication());
		assertEquals(ListAddressActivity.class.getName(), launch().getComponent().getClassName());

		// Giving the same customer an address id and street and saving again must switch the route
		// to ListFiliaisActivity; launch() builds a fresh splash for each check.
		Customer.getInstance().setAddressId("1");
		Customer.getInstance().setRua("Avenida Paulista");
		CustomerSession.saveToPrefs(RuntimeEnvironment.getApplication());
		assertEquals(ListFiliaisActivity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void loggedInSellerIsRestoredOnRestart() throws Exception {
		Await.logIn(RuntimeEnvironment.getApplication(), "vendedor@example.com", "segredo123");
		// With the in-memory user cleared, isSeller can only be true if the rerun onCreate
		// restores the earlier login.
		User.setInstance(null);
		RuntimeEnvironment.getApplication().onCreate(); // the process starts again
		assertTrue(User.getInstance().isSeller());
	}

	@Test
	public void forcedUpdateAsksToUpdate() throws Exception {
		StubServer.setForceUpdate(true);
		try {
			final Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
			Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(splash.getString(R.string.message_update_app), shadowOf(dialog).getMessage());
			assertNull(shadowOf(splash).getNextStartedActivity());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Await.until(() -> true);
			assertEquals("market://details?id=" + splash.getPackageName(), shadowOf(splash).getNextStartedActivity().getDataString());
		} finally {
			StubServer.setForceUpdate(false);
		}
	}

	/**
	 * Builds a new splash activity, waits until it starts another one, and returns that intent,
	 * consuming it from the queue.
	 */
	private static Intent launch() throws Exception {
		final Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		Await.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
		return shadowOf(splash).getNextStartedActivity();
	}
}
