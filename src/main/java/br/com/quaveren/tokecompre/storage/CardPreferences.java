package br.com.quaveren.tokecompre.storage;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.quaveren.tokecompre.util2.AesCrypto;
import br.com.quaveren.tokecompre.model.CardInfo;
import br.com.quaveren.tokecompre.ui.QProRetailApplication;
import br.com.quaveren.tokecompre.util.PaymentKeyManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Cards are kept in a preferences file named after the user, as a JSON array of strings. Each
 * string is one CardInfo in JSON, encrypted with getKey1() + getKey().
 */
public final class CardPreferences {

    private static final String PREF_KEY_CARDS = "PREF_KEY_CARDS";

    private final SharedPreferences prefs;
    private final Gson gson;

    public CardPreferences(String user, Context context) {
        prefs = context.getSharedPreferences(user, Context.MODE_PRIVATE);
        gson = new GsonBuilder().create();
    }

    /**
     * Rewrites the whole list with the new card appended last; getLastCard relies on that order. A
     * card that fails to encrypt is dropped from storage, with no error to the caller.
     */
    public void addCard(CardInfo card) {

        // adiciona todos os cards
        List<CardInfo> cards = new LinkedList<>();
        if (!getCards().isEmpty()) {
            cards.addAll(getCards());
        }

        // adiciona o novo card
        cards.add(card);

        // limpa as preferences para nova insercao
        clearCards();

        /* adiciona a lista que contem todo os conteudo antigo + o novo
        passando pela lista de cards para ser encriptografado */
        List<String> validsAfterEncrypt = new ArrayList<>();
        for (CardInfo storedCard : cards) {
            String cardJson = gson.toJson(storedCard, CardInfo.class);
            try {
                String encryptedData = AesCrypto.encrypt(cardJson, QProRetailApplication.getInstance().getKey1() + PaymentKeyManager.getInstance().getKey());
                validsAfterEncrypt.add(encryptedData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // salva a nova lista encriptografada
        String cardsJson = gson.toJson(validsAfterEncrypt);

        prefs.edit().putString(PREF_KEY_CARDS, cardsJson).apply();
    }

    public List<CardInfo> getCards() {
        String cards = prefs.getString(PREF_KEY_CARDS, "");

        // obtem todos os itens encriptografados
        List<String> encryptedCards = gson.fromJson(cards,
                new CardIdsTypeToken().getType());

        List<CardInfo> cardInfoList = new ArrayList<>();

        if (encryptedCards != null) {
            for (String encryptedCard : encryptedCards) {
                try {
                    // An entry that cannot be decrypted or parsed is skipped, so the list may hold
                    // fewer cards than were stored.
                    String decryptedData = AesCrypto.decrypt(encryptedCard, QProRetailApplication.getInstance().getKey1() + PaymentKeyManager.getInstance().getKey());
                    CardInfo cardInfo = gson.fromJson(decryptedData, CardInfo.class);
                    cardInfoList.add(cardInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return cardInfoList;
    }

    public void clearCards() {
        prefs.edit().putString(PREF_KEY_CARDS, "").apply();
    }

    /**
     * Removes matches by CardInfo.equals; the iterator also drops any remaining duplicates. Always
     * returns true, whether or not a card matched.
     */
    public boolean removeCard(CardInfo cardToRemove) {

        List<CardInfo> cards = new ArrayList<>();
        cards.addAll(getCards());

        // limpa as preferences para atualizar os itens de forma correta
        clearCards();

        // remove o item
        cards.remove(cardToRemove);

        // lista para armazenar os dados encriptografados em string
        List<String> validsAfterEncrypt = new ArrayList<>();

        for (Iterator<CardInfo> iterator = cards.iterator(); iterator.hasNext();) {
            CardInfo storedCard = iterator.next();
            if (storedCard.equals(cardToRemove)) {
                iterator.remove(); // remove o item
            } else {
                String cardJson = gson.toJson(storedCard, CardInfo.class);
                try {
                    String encryptedData = AesCrypto.encrypt(cardJson, QProRetailApplication.getInstance().getKey1() + PaymentKeyManager.getInstance().getKey());
                    validsAfterEncrypt.add(encryptedData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        // converte a lista de cartoes em uma string json para salvar nas preferences
        String cardsJson = gson.toJson(validsAfterEncrypt);

        prefs.edit().putString(PREF_KEY_CARDS, cardsJson).apply();

        return true;
    }

    /**
     * Returns the most recently added card, encrypted again with the same key pair. Returns null
     * when there are no cards or encryption fails.
     */
    public String getLastCard() {

        List<CardInfo> cards = new ArrayList<>();
        cards.addAll(getCards());

        String encryptedCard = null;

        if (!cards.isEmpty()) {
            int index = cards.size()-1;
            CardInfo lastCard = cards.get(index);
            String cardJson = gson.toJson(lastCard, CardInfo.class);
            try {
                encryptedCard = AesCrypto.encrypt(cardJson, QProRetailApplication.getInstance().getKey1()
                        + PaymentKeyManager.getInstance().getKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return encryptedCard;
    }
}
