/*
 * Wraps the card under the JSON key "card", so Gson nests it inside the transaction's "payment"
 * object.
 */
package br.com.quaveren.tokecompre.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payment part of a gateway transaction.
 */
public class Payment {

    @Expose
    @SerializedName("card")
    private Card card;

    public void setCard(Card card) {
        this.card = card;
    }
}
