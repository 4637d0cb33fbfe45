/*
 * Walks through the "Esqueci minha senha" form from the login screen. An empty e-mail is refused
 * at once, an unknown e-mail gets the app's not-found message, and a known one is sent before the
 * screen returns to login. The server answers arrive asynchronously, so those outcomes are awaited
 * on the latest toast text. The return to the login form happens after a delay, so the test runs
 * the main looper's clock forward to reach it.
 */
package br.com.quaveren.tokecompre.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.Await;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
	@Before
	public void setUp() throws Exception {
		Await.server();
	}

	/** From the login's "Esqueci minha senha": an empty e-mail is refused, an unknown one fails, a known one is sent and the screen goes back. */
	@Test
	public void sendForgotPassword() throws Exception {
		final Activity start = LoginTest.startScreenAuth();
		start.findViewById(R.id.fragment_login_signup_btn_logar).performClick();
		Await.until(() -> start.findViewById(R.id.fragment_login_lnk_forgot) != null);
		start.findViewById(R.id.fragment_login_lnk_forgot).performClick();
		Await.until(() -> start.findViewById(R.id.fragment_forgot_btn_logar) != null);
		start.findViewById(R.id.fragment_forgot_btn_logar).performClick();
		// The empty check happens before any request is made, so its toast can be read right after
		// the click.
		assertEquals("Por favor, informe um e-mail!", ShadowToast.getTextOfLatestToast());

		EditText email = (EditText) start.findViewById(R.id.fragment_forgot_edt_login);
		email.setText("ninguem@example.com");
		start.findViewById(R.id.fragment_forgot_btn_logar).performClick();
		// The unknown e-mail's message comes from the `message_email_forgot` string resource
		// rather than a literal.
		Await.until(() -> start.getString(R.string.message_email_forgot).equals(ShadowToast.getTextOfLatestToast()));

		email.setText("cliente@example.com");
		start.findViewById(R.id.fragment_forgot_btn_logar).performClick();
		Await.until(() -> "E-mail enviado com sucesso!".equals(ShadowToast.getTextOfLatestToast()));
		// Runs two seconds of main-looper time, which lets the delayed return to the login form
		// take place.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The forgot form is gone and the login form's button is back.
		assertNull(start.findViewById(R.id.fragment_forgot_btn_logar));
		assertNotNull(start.findViewById(R.id.fragment_login_btn_logar));
	}
}
