/*
 * Robolectric test of the saved-cards list, running on the same store setup as the add-card tests.
 * It adds two cards through the list's add button and the real form, and checks the rows and the
 * removal of one of them. It then taps the remaining card, which finishes the list with result
 * code 1 and the card, encrypted, in the "CARD" extra.
 */
package br.com.quaveren.tokecompre.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.Await;
import br.com.quaveren.tokecompre.storage.AppPreferences;
import br.com.quaveren.tokecompre.util2.AesCrypto;

@RunWith(RobolectricTestRunner.class)
public class ListCardsTest {
	@Before
	public void setUp() throws Exception {
		AddCardTest.enterStoreWithOnlinePayment();
	}

	/** Adds a card through the list's add button and the form, as the user does. */
	public static void addCard(Activity list, String number, int brand) throws Exception {
		list.findViewById(R.id.btnAddCard).performClick();
		// The list opens the form for a result; the started intent is taken from the shadow so the
		// form can be built from exactly that intent.
		ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(AddCardActivity.class.getName(), opened.intent.getComponent().getClassName());
		Activity form = Robolectric.buildActivity(AddCardActivity.class, opened.intent).setup().get();
		AddCardTest.submit(form, number, "CLIENTE EXEMPLO", "122099", brand);
		assertTrue(form.isFinishing());
		// Robolectric does not carry a result between two separately built activities, so the
		// form's result code and intent are handed to the list by hand.
		shadowOf(list).receiveResult(opened.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
	}

	@Test
	public void listsRemovesAndReturnsChosenCard() throws Exception {
		Activity list = Robolectric.buildActivity(ListCardsActivity.class).setup().get();
		RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerViewCards);
		// With nothing saved, the list shows a single message row.
		assertEquals("Não existem cartões cadastrado!\n", Await.screenText(rows));

		addCard(list, "4111111111111111", 0);
		// Brand index 1 of the dialog is the one read back below as MASTERCARD; index 0 gives
		// VISA.
		addCard(list, "5555555555554444", 1);
		assertEquals("************1111\nCLIENTE EXEMPLO\nRemover\n************4444\nCLIENTE EXEMPLO\nRemover\n", Await.screenText(rows));

		((ViewGroup) rows.getChildAt(0)).findViewById(R.id.remove_card).performClick();
		assertEquals("************4444\nCLIENTE EXEMPLO\nRemover\n", Await.screenText(rows));

		rows.getChildAt(0).performClick();
		assertTrue(list.isFinishing());
		// Choosing a card finishes with code 1, not Activity.RESULT_OK.
		assertEquals(1, shadowOf(list).getResultCode());
		String key = new AppPreferences(RuntimeEnvironment.getApplication()).getUniqueKey() + AddCardTest.BRANCH_KEY;
		// The returned card is encrypted with the same device-plus-branch key used for storage.
		JSONObject card = new JSONObject(AesCrypto.decrypt(shadowOf(list).getResultIntent().getStringExtra("CARD"), key));
		assertEquals("5555555555554444", card.getString("number"));
		assertEquals("MASTERCARD", card.getString("brand"));
	}
}
