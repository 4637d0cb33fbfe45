/*
 * Robolectric tests of online card payment in the cart of branch "2", run against StubServer. The
 * first test goes from the summary through a card change and then four sends with a CVV. The sends
 * cover a card that no longer decrypts, a gateway refusal, a failed capture and finally a success,
 * and the test checks the toast and the order status at the server each time. The second test
 * checks that a seller with no delivery place chosen gets an alert instead of the CVV dialog.
 * setUp restarts the server before each test, and tearDown resets its switches afterwards.
 */
package br.com.quaveren.tokecompre.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.Await;
import br.com.quaveren.tokecompre.merchant.CustomerSession;
import br.com.quaveren.tokecompre.model.Customer;
import br.com.quaveren.tokecompre.model.Order;
import br.com.quaveren.tokecompre.ui.ListCardsActivity;
import br.com.quaveren.tokecompre.ui.ListCardsTest;
import br.com.quaveren.tokecompre.ui.QProDeliveryFragmentActivity;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CardPaymentTest {
	/**
	 * The same toast appears both when the card data cannot be decrypted and when the capture
	 * fails.
	 */
	private static final String PAYMENT_ERROR = "Erro ao processar o pagamento favor verificar com o estabelecimento!";

	@Before
	public void setUp() throws Exception {
		Await.server();
	}

	@After
	public void tearDown() {
		// These StubServer switches are static, so leaving them set would change the next test.
		// The default is a gateway that refuses and no forced failures.
		StubServer.setGatewayApproves(false);
		StubServer.setFails(null);
	}

	@Test
	public void paysOrderByCardOnline() throws Exception {
		// a signed-in customer with two "Misto quente" in the cart of branch "2"
		Application app = RuntimeEnvironment.getApplication();
		Await.logIn(app, "cliente@example.com", "segredo123");
		// The neighbourhood and CEP are set on the logged-in customer and saved to prefs before
		// the store and its summary are built.
		Customer.getInstance().setBairro("Bela Vista");
		Customer.getInstance().setCep("01310-100");
		CustomerSession.saveToPrefs(app);
		QProDeliveryFragmentActivity store = cardSummary();

		// the summary shows the chosen card, and another one chosen through "change card"
		String summary = StoreScreen.text(store);
		assertTrue(summary, summary.contains("************1111\nCLIENTE EXEMPLO\n"));
		store.findViewById(R.id.btn_change_card).performClick();
		// "Change card" opens ListCardsActivity for a result. The test builds that screen from the
		// captured intent and passes its result back to the store by hand.
		ShadowActivity.IntentForResult cards = shadowOf(store).getNextStartedActivityForResult();
		Activity list = Robolectric.buildActivity(ListCardsActivity.class, cards.intent).setup().get();
		ListCardsTest.addCard(list, "5555555555554444", 1);
		((RecyclerView) list.findViewById(R.id.recyclerViewCards)).getChildAt(1).performClick();
		shadowOf(store).receiveResult(cards.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		summary = StoreScreen.text(store);
		assertTrue(summary, summary.contains("************4444\nCLIENTE EXEMPLO\n"));

		// card data that no longer decrypts is not sent: the app says the payment failed
		String card = Order.getInstance().getCardCrypt();
		// The order's card data is swapped for a value that does not decrypt. The real value is
		// put back right after the send, so the later sends use the chosen card.
		Order.getInstance().setCardCrypt("AAAAAAA=");
		sendWithCvv(store);
		Await.until(() -> PAYMENT_ERROR.equals(ShadowToast.getTextOfLatestToast()));
		Order.getInstance().setCardCrypt(card);

		// the gateway refuses by default: the app says so and stays on the summary
		sendWithCvv(store);
		Await.until(() -> "Pagamento negado, verifique o cartão informado!".equals(ShadowToast.getTextOfLatestToast()));
		// 3 is cancelled: a refused payment leaves the order cancelled at the server.
		assertEquals(3, serverStatus(Order.getInstance().getId()));

		// approved but the capture fails: no success is shown
		StubServer.setGatewayApproves(true);
		// The pattern matches the method and path whatever the transaction id is, so every capture
		// call fails.
		StubServer.setFails("PUT /v1/transactions/[\\w-]+/capture");
		sendWithCvv(store);
		Await.until(() -> PAYMENT_ERROR.equals(ShadowToast.getTextOfLatestToast()));
		// With no confirmation view present, the summary did not move on to a success screen.
		assertNull(store.findViewById(R.id.confirm_order_status));
		// Cleared so that the next send with the gateway approving succeeds.
		StubServer.setFails(null);

		// approved: the payment is captured and the confirmation shows
		sendWithCvv(store);
		Await.until(() -> store.findViewById(R.id.confirm_order_status) != null);
		// The id is read once into a final local, so the polling below keeps asking about this
		// order.
		String paid = Order.getInstance().getId();
		// Waits until the order is no longer waiting for payment (4), then checks that it was not
		// cancelled (3).
		Await.until(() -> serverStatus(paid) != 4);
		assertNotEquals(3, serverStatus(paid));
	}

	@Test
	public void sellerWithoutDeliveryPlaceIsNotAskedForTheCvv() throws Exception {
		Await.logIn(RuntimeEnvironment.getApplication(), "vendedor@example.com", "segredo123");
		QProDeliveryFragmentActivity store = cardSummary();
		Spinner places = (Spinner) store.findViewById(R.id.spn_label_delivery);
		// Waits until the delivery places have loaded. With none selected, continuing shows the
		// alert instead of the CVV dialog.
		Await.until(() -> places.getAdapter() != null);
		store.findViewById(R.id.fragment_close_btn_continue).performClick();
		assertEquals("É preciso selecionar um local de entrega", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** Branch "2"'s cart with two "Misto quente", paid by the online card with a new card chosen from the saved-card list, up to the summary. */
	private static QProDeliveryFragmentActivity cardSummary() throws Exception {
		// Pairs of item id and amount: two of item 103, which the item lookup finds in category
		// 10.
		QProDeliveryFragmentActivity store = Await.store("2", 103, 2);
		// The third tab holds the order views that the next wait looks for.
		store.getTabLayout().getTabAt(2).select();
		// Finalizing only after the fee text is filled, or the fee row is hidden, keeps the
		// delivery fee from still loading when the payment step opens.
		Await.until(() -> store.findViewById(R.id.fragment_order_txt_taxa) != null && (((TextView) store.findViewById(R.id.fragment_order_txt_taxa)).getText().length() > 0
				|| store.findViewById(R.id.llayout_value_tax).getVisibility() == View.GONE));
		store.findViewById(R.id.fragment_order_btn_finalizar).performClick();
		Await.until(() -> store.findViewById(R.id.fragment_payment_btn_continue) != null);
		// The credit-card option is found by its tag, which is the credit_card string.
		store.findViewById(R.id.frag_payment_radio_group).findViewWithTag(store.getString(R.string.credit_card)).performClick();
		store.findViewById(R.id.fragment_payment_btn_continue).performClick();
		// Runs the main looper so that the card list request has been started before it is read.
		Await.until(() -> true);
		ShadowActivity.IntentForResult cards = shadowOf(store).getNextStartedActivityForResult();
		assertEquals(ListCardsActivity.class.getName(), cards.intent.getComponent().getClassName());
		Activity list = Robolectric.buildActivity(ListCardsActivity.class, cards.intent).setup().get();
		ListCardsTest.addCard(list, "4111111111111111", 0);
		((RecyclerView) list.findViewById(R.id.recyclerViewCards)).getChildAt(0).performClick();
		shadowOf(store).receiveResult(cards.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		// The summary is ready once the closing fragment's continue button exists.
		Await.until(() -> store.findViewById(R.id.fragment_close_btn_continue) != null);
		return store;
	}

	/**
	 * The message must name the card ending in 4444, so this only works after the card change in
	 * the first test has selected that card.
	 */
	private static void sendWithCvv(Activity store) throws Exception {
		store.findViewById(R.id.fragment_close_btn_continue).performClick();
		AlertDialog cvv = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Cartão: MASTERCARD ************4444", shadowOf(cvv).getMessage().toString());
		((EditText) cvv.findViewById(R.id.cvv)).setText("123");
		cvv.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The order's status at the server: 3 cancelled, 4 waiting for payment, 0 open and on from there. */
	private static int serverStatus(String orderId) throws Exception {
		URL url = new URL("https://orders-api.example/api/v5/orders/" + orderId + "/status");
		JsonObject status = JsonParser.parseReader(new InputStreamReader(url.openStream(), "UTF-8")).getAsJsonObject();
		// Returns the "status" field of the JSON object returned by the orders API.
		return status.get("status").getAsInt();
	}
}
