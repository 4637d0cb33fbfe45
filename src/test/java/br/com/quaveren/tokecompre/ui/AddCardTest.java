/*
 * Robolectric tests of the add-card form for a store with online payment. The static setup and
 * submit helpers are shared with the card-list tests: setup signs a customer in, loads branch "2"
 * and waits for the server's payment key, and submit fills the form and saves it. The tests check
 * the required-field errors and the brand dialog that opens when no brand is picked. They also
 * check the stored card, which is decrypted with the device's unique key joined to the branch key,
 * the brand detected from the digits, in-place editing of the masked expiry, and the rejection of
 * a short number or a bad expiry.
 */
package br.com.quaveren.tokecompre.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.Await;
import br.com.quaveren.tokecompre.merchant.MerchantLoader;
import br.com.quaveren.tokecompre.storage.AppPreferences;
import br.com.quaveren.tokecompre.util.PaymentKeyManager;
import br.com.quaveren.tokecompre.util2.AesCrypto;
import br.com.quaveren.tokecompre.widget.CreditCardEditText;
import br.com.selvetro.TextMaskWatcher;

@RunWith(RobolectricTestRunner.class)
public class AddCardTest {
	/** The payment key the server keeps for branch "2" (stubs/server/data.json). */
	public static final String BRANCH_KEY = "k-paulista-4f2a9e";

	/** What the payment screen of branch "2" leaves behind: a customer, the store and the server's payment key. */
	public static void enterStoreWithOnlinePayment() throws Exception {
		Await.server();
		Await.session(RuntimeEnvironment.getApplication());
		MerchantLoader.loadMerchant(RuntimeEnvironment.getApplication(), "2");
		// Clearing the key first means the wait below ends only once this fetch has stored a key;
		// a key left by an earlier test would otherwise satisfy it at once.
		PaymentKeyManager.getInstance().setKey(null);
		PaymentKeyManager.getInstance().fetchKey();
		Await.until(() -> PaymentKeyManager.getInstance().getKey() != null);
	}

	/** Types a card into the form and clicks save; brand is an index of the brand dialog, or -1 to pick none. */
	public static void submit(Activity form, String number, String holder, String expiry, int brand) throws Exception {
		((EditText) form.findViewById(R.id.edtCardNumber)).setText(number);
		((EditText) form.findViewById(R.id.edtHolderName)).setText(holder);
		((EditText) form.findViewById(R.id.edtExpiry)).setText("");
		((EditText) form.findViewById(R.id.edtExpiry)).setText(expiry);
		((EditText) form.findViewById(R.id.edtCvv)).setText("123");
		// With brand -1 no dialog is touched, so saving runs with whatever brand the form already
		// has, which is none on a fresh form.
		if (brand >= 0) {
			form.findViewById(R.id.btnBrand).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(brand);
		}
		form.findViewById(R.id.btnAddCard).performClick();
		// A condition that holds from the start: Await.until is used here only as a settle step
		// after the click, before the caller asserts.
		Await.until(() -> true);
	}

	/**
	 * Gives the field's error as a String so it compares with literals, or null when the field
	 * shows no error.
	 */
	static String error(Activity form, int id) {
		CharSequence error = ((EditText) form.findViewById(id)).getError();
		return error == null ? null : error.toString();
	}

	@Before
	public void setUp() throws Exception {
		enterStoreWithOnlinePayment();
	}

	@Test
	public void savesCardEncryptedWithServerKey() throws Exception {
		Activity form = Robolectric.buildActivity(AddCardActivity.class).setup().get();
		// Saving an empty form marks the three typed fields as required and keeps the form open.
		form.findViewById(R.id.btnAddCard).performClick();
		assertEquals("*Campo Obrigatório", error(form, R.id.edtCardNumber));
		assertEquals("*Campo Obrigatório", error(form, R.id.edtHolderName));
		assertEquals("*Campo Obrigatório", error(form, R.id.edtExpiry));
		Await.until(() -> true);

		// no brand yet: the brand list opens instead of saving
		submit(form, "4111111111111111", "CLIENTE EXEMPLO", "122099", -1);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(form.isFinishing());
		// Item 0 of the brand list is the brand later read back from storage as VISA.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		form.findViewById(R.id.btnAddCard).performClick();
		Await.until(() -> true);
		assertTrue(form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

		Context app = RuntimeEnvironment.getApplication();
		// Cards are kept as a JSON array of encrypted strings; the empty-string default would fail
		// to parse, so this line also fails if nothing was written.
		JSONArray stored = new JSONArray(app.getSharedPreferences("PREF_CARDS", Context.MODE_PRIVATE).getString("PREF_KEY_CARDS", ""));
		assertEquals(1, stored.length());
		// The key is the device's unique key followed by the branch's payment key, so the stored
		// card decrypts only with the key the server gave this branch.
		JSONObject card = new JSONObject(AesCrypto.decrypt(stored.getString(0), new AppPreferences(app).getUniqueKey() + BRANCH_KEY));
		assertEquals("4111111111111111", card.getString("number"));
		// The truncated number keeps the last four digits behind twelve asterisks.
		assertEquals("************1111", card.getString("numberTruncate"));
		// The typed "122099" is split into month "12" and year "2099".
		assertEquals("12", card.getString("expirationMonth"));
		assertEquals("2099", card.getString("expirationYear"));
		assertEquals("VISA", card.getString("brand"));
		// the CVV is asked at each payment, never kept
		assertFalse(card.has("cvv"));
	}

	@Test
	public void numberShowsItsBrandAndMaskedFieldsEditInPlace() throws Exception {
		Activity form = Robolectric.buildActivity(AddCardActivity.class).setup().get();
		// the brand follows the digits: none once they are cleared, Elo past its six-digit prefix, though it is in Discover's range too
		CreditCardEditText number = (CreditCardEditText) form.findViewById(R.id.edtCardNumber);
		number.setText("4111111111111111");
		assertEquals("VISA", number.getBrand());
		number.setText("");
		assertEquals("", number.getBrand());
		number.setText("6504850000000000");
		assertEquals("ELO", number.getBrand());

		// a digit of the expiry deleted and another typed at the cursor take its place (with either mask watcher)
		EditText other = new EditText(form);
		other.addTextChangedListener(new TextMaskWatcher("##/####", other));
		// The same edit runs on a bare field with its own TextMaskWatcher and on the form's expiry
		// field.
		for (EditText field : new EditText[] {other, (EditText) form.findViewById(R.id.edtExpiry)}) {
			field.setText("122099");
			// Deleting index 3 removes the "2" after the slash in "12/2099", giving "12/099";
			// typing "1" at the cursor gives "12/1099" and leaves the cursor at 4.
			field.getText().delete(3, 4);
			field.getText().insert(field.getSelectionStart(), "1");
			assertEquals("12/1099", field.getText().toString());
			assertEquals(4, field.getSelectionStart());
		}
	}

	@Test
	public void rejectsShortNumberAndPastExpiry() throws Exception {
		Activity form = Robolectric.buildActivity(AddCardActivity.class).setup().get();
		// Four digits with a brand picked still fail the number check, so the form stays open.
		submit(form, "4111", "CLIENTE EXEMPLO", "122099", 0);
		assertEquals("*Número inválido", error(form, R.id.edtCardNumber));
		assertFalse(form.isFinishing());

		Calendar lastMonth = Calendar.getInstance();
		// Calendar rolls the year back too: in January this gives month 12 of the previous year,
		// formatted as "12/<year>".
		lastMonth.add(Calendar.MONTH, -1);
		submit(form, "4111111111111111", "CLIENTE EXEMPLO", String.format("%02d/%d", lastMonth.get(Calendar.MONTH) + 1, lastMonth.get(Calendar.YEAR)), 0);
		assertEquals("Data inválida", error(form, R.id.edtExpiry));
		assertFalse(form.isFinishing());
		// a partial expiry, or letters in it
		for (String expiry : new String[] {"12", "ab2099"}) {
			submit(form, "4111111111111111", "CLIENTE EXEMPLO", expiry, 0);
			assertEquals("Data inválida", error(form, R.id.edtExpiry));
		}
		assertFalse(form.isFinishing());
		// After all the rejected submits the preference still holds its empty default, so no card
		// was written.
		assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("PREF_CARDS", Context.MODE_PRIVATE).getString("PREF_KEY_CARDS", ""));
	}
}
