/*
 * Gson mapping of a card transaction: payment options plus a nested CardInfo under "cardInfo".
 * Every field carries @Expose, so each is kept even when Gson is configured to skip fields without
 * that annotation.
 */
package br.com.quaveren.tokecompre.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Classe responsável pelo mapeamento da transação.
 */
public class Card {
    /**
     * Boxed types let an unset option stay null, and Gson leaves null fields out of its output
     * unless serializeNulls is enabled.
     */
    @Expose
    @SerializedName("capture")
    private Boolean capture;
    @Expose
    @SerializedName("installments")
    private Integer installments;
    @Expose
    @SerializedName("interestType")
    private Integer interestType;
    @Expose
    @SerializedName("authenticate")
    private Integer authenticate;
    @Expose
    @SerializedName("softDescriptor")
    private String softDescriptor;
    @Expose
    @SerializedName("saveCard")
    private Boolean saveCard;
    @Expose
    @SerializedName("cardInfo")
    private CardInfo cardInfo;

    /**
     * Being primitive, this defaults to 0 and is never null, so Gson writes it even when unset,
     * unlike the boxed fields.
     */
    @Expose
    @SerializedName("type")
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Boolean getCapture() {
        return capture;
    }

    public void setCapture(Boolean capture) {
        this.capture = capture;
    }

    public Integer getInstallments() {
        return installments;
    }

    public void setInstallments(Integer installments) {
        this.installments = installments;
    }

    public Integer getInterestType() {
        return interestType;
    }

    public void setInterestType(Integer interestType) {
        this.interestType = interestType;
    }

    public Integer getAuthenticate() {
        return authenticate;
    }

    public void setAuthenticate(Integer authenticate) {
        this.authenticate = authenticate;
    }

    public String getSoftDescriptor() {
        return softDescriptor;
    }

    public void setSoftDescriptor(String softDescriptor) {
        this.softDescriptor = softDescriptor;
    }

    public Boolean getSaveCard() {
        return saveCard;
    }

    public void setSaveCard(Boolean saveCard) {
        this.saveCard = saveCard;
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }
}
