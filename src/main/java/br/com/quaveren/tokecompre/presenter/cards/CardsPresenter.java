package br.com.quaveren.tokecompre.presenter.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import br.com.quaveren.tokecompre.adapter.CardItemAdapter;
import br.com.quaveren.tokecompre.model.CardInfo;
import br.com.quaveren.tokecompre.storage.CardPreferences;
import br.com.quaveren.tokecompre.ui.QProRetailApplication;
import br.com.quaveren.tokecompre.util.PaymentKeyManager;
import br.com.quaveren.tokecompre.util2.AesCrypto;

import com.google.gson.Gson;

import java.util.List;

/**
 * Listener of the saved-card list (CardItemAdapter). A chosen card goes back to the caller as
 * result 1 with the extra "CARD", encrypted as CardPreferences stores it; a removed card leaves
 * the "PREF_CARDS" store and the list.
 */
public final class CardsPresenter {

    private final Activity activity;
    private CardItemAdapter adapter;

    public CardsPresenter(Activity activity) {
        this.activity = activity;
    }

    public final List<CardInfo> getCards() {
        return new CardPreferences("PREF_CARDS", activity).getCards();
    }

    /**
     * The list this presenter refreshes after a removal.
     */
    public final void setAdapter(CardItemAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The empty row reports 0 or -1 with no card behind it, so only a real row picks a card.
     */
    public final void onCardSelected(int position) {
        // The cards are read again here, so position must follow the same order the adapter shows.
        List<CardInfo> cards = getCards();
        if (position >= 0 && position < cards.size()) {
            onCardSelected(cards.get(position));
        }
    }

    public final void onCardSelected(CardInfo card) {
        try {
            // The key is the two parts joined in this order; whoever reads "CARD" must decrypt
            // with the same joined key.
            String encrypted = AesCrypto.encrypt(new Gson().toJson(card, CardInfo.class),
                    QProRetailApplication.getKey1() + PaymentKeyManager.getInstance().getKey());
            // Result code 1, not RESULT_OK (-1), so the caller must check for 1.
            activity.setResult(1, new Intent().putExtra("CARD", encrypted));
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onRemoveCard(CardInfo card) {
        // The card is removed from the store first and the list then reloads from it, so the list
        // shows only what remains stored.
        onCardRemoved(card);
        onCardsChanged(activity);
    }

    public final void onCardRemoved(CardInfo card) {
        new CardPreferences("PREF_CARDS", activity).removeCard(card);
    }

    public final void onCardsChanged(Context context) {
        // Throws NullPointerException when setAdapter has not been called.
        adapter.setCards(new CardPreferences("PREF_CARDS", context).getCards());
    }
}
