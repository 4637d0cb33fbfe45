/*
 * Validates a card entry form and, when it passes, saves the card to local preferences. submitCard
 * reports each problem through the attached CardFormView, so attachView must be called first,
 * because view is used without a null check. A valid card is stored with its digits and a masked
 * copy of the number.
 */
package br.com.quaveren.tokecompre.presenter.card;

import android.content.Context;

import br.com.quaveren.tokecompre.model.CardInfo;
import br.com.quaveren.tokecompre.model.Customer;
import br.com.quaveren.tokecompre.presenter.BasePresenter;
import br.com.quaveren.tokecompre.storage.CardPreferences;
import br.com.quaveren.tokecompre.util.PaymentKeyManager;

import java.util.Calendar;

public final class CardFormPresenter extends BasePresenter<CardFormView> {
    private final CardInfo cardInfo = new CardInfo();

    /**
     * Returns true only when the card was stored. If a field is missing or the number is short,
     * all three fields are checked together. Otherwise brand and then expiry are checked, and the
     * first failure stops the check.
     */
    public final boolean submitCard(String cardNumber, String holderName, String expiry, String cvv, String cardBrand, Context context) {
        PaymentKeyManager.getInstance().getKey();
        boolean flag = false;
        if (cardNumber.length() >= 12 && !holderName.isEmpty() && !expiry.isEmpty()) {
            if (cardBrand.isEmpty()) {
                view.showBrandChooser();
            } else if (!expiry.matches("\\d+/\\d+")) {
                view.showExpiryError(true, "Data inválida");
            } else {
                // The year part is compared with the full calendar year, so it must be written
                // with four digits, e.g. 12/2030; a year written as 30 is below the current year
                // and is rejected.
                int j = Integer.parseInt(expiry.split("/")[0]);
                int i = Integer.parseInt(expiry.split("/")[1]);
                Calendar localCalendar = Calendar.getInstance();
                int k = localCalendar.get(Calendar.YEAR);
                int l = localCalendar.get(Calendar.MONTH);
                // j is the card's month (1-12), l the calendar's (0-11)
                if ((i < k) || ((i <= k) && (j <= l))) {
                    view.showExpiryError(true, "Data inválida");
                } else {
                    view.showExpiryError(false, "");
                    flag = true;
                }
            }
        } else {
            // Each field's error is set or cleared on its own here, so every problem shows at
            // once.
            if (cardNumber.isEmpty()) {
                view.showNumberError(true, "*Campo Obrigatório");
            } else if (cardNumber.length() < 12) {
                view.showNumberError(true, "*Número inválido");
            }else {
                view.showNumberError(false, "");
            }

            if (holderName.isEmpty()) {
                view.showHolderError(true, "*Campo Obrigatório");
            }else {
                view.showHolderError(false, "");
            }

            if (expiry.isEmpty()) {
                view.showExpiryError(true, "*Campo Obrigatório");
            }
            else {
                view.showExpiryError(false, "");
            }
        }
        if (flag) {
            // Dashes are removed only now; the 12-character minimum above counted them.
            String cardNumberDigits = cardNumber.replace("-", "");
            cardInfo.setNumber(cardNumberDigits);

            // mask all but the last four digits
            StringBuilder maskedNumber = new StringBuilder();
            // Only positions after length minus five stay visible, i.e. the last four. For 16
            // digits, indices 12 to 15 are kept and 0 to 11 become asterisks.
            for (int j = 0; j < cardNumberDigits.length(); j++) {
                if (j > (cardNumberDigits.length() - 5)) {
                    maskedNumber.append(cardNumberDigits.charAt(j));
                } else
                    maskedNumber.append("*");
            }

            cardInfo.setNumberTruncate(maskedNumber.toString());
            cardInfo.setCustomerId(Customer.getInstance().getId());
            cardInfo.setExpirationMonth(expiry.split("/")[0]);
            cardInfo.setExpirationYear(expiry.split("/")[1]);
            cardInfo.setHolderName(holderName);
            cardInfo.setBrand(cardBrand);
            // The same CardInfo object held by this presenter is refilled on each successful
            // submit before it is passed to addCard.
            new CardPreferences("PREF_CARDS", context).addCard(cardInfo);
            return true;
        }

        return false;
    }
}
