/*
 * Gson mapping of the card itself, with value equality over its identifying data. equals and
 * hashCode use the same five fields: number, numberTruncate, expirationMonth, expirationYear and
 * brand. Two instances that differ only in customerId, holderName or cvv are therefore equal and
 * hash alike.
 */
package br.com.quaveren.tokecompre.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Classe responsável pelo mapeamento do cartão.
 */
public class CardInfo {
    @SerializedName("customerId")
    private String customerId;

    @Expose
    @SerializedName("number")
    private String number;

    @SerializedName("numberTruncate")
    private String numberTruncate;

    @Expose
    @SerializedName("expirationMonth")
    private String expirationMonth;

    @Expose
    @SerializedName("expirationYear")
    private String expirationYear;

    @Expose
    @SerializedName("brand")
    private String brand;

    @Expose
    @SerializedName("holderName")
    private String holderName;

    @Expose
    @SerializedName("cvv")
    private String cvv;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(final String customerId) {
        this.customerId = customerId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(final String number) {
        this.number = number;
    }

    public String getNumberTruncate() {
        return numberTruncate;
    }

    public void setNumberTruncate(final String numberTruncate) {
        this.numberTruncate = numberTruncate;
    }

    public String getExpirationMonth() {
        return expirationMonth;
    }

    public void setExpirationMonth(final String expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    public String getExpirationYear() {
        return expirationYear;
    }

    public void setExpirationYear(final String expirationYear) {
        this.expirationYear = expirationYear;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(final String brand) {
        this.brand = brand;
    }

    public String getHolderName() {
        return holderName;
    }

    public void setHolderName(final String holderName) {
        this.holderName = holderName;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(final String cvv) {
        this.cvv = cvv;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Compares with getClass rather than instanceof, so a subclass instance never equals a
        // plain CardInfo.
        if (o == null || getClass() != o.getClass())
            return false;

        final CardInfo cardInfo = (CardInfo) o;

        // Each check treats two nulls as equal, and a null against a value as different.
        if (number != null ? !number.equals(cardInfo.number)
                : cardInfo.number != null)
            return false;
        if (numberTruncate != null ? !numberTruncate
                .equals(cardInfo.numberTruncate) : cardInfo.numberTruncate != null)
            return false;
        if (expirationMonth != null ? !expirationMonth
                .equals(cardInfo.expirationMonth)
                : cardInfo.expirationMonth != null)
            return false;
        if (expirationYear != null ? !expirationYear
                .equals(cardInfo.expirationYear) : cardInfo.expirationYear != null)
            return false;
        if (brand != null ? !brand.equals(cardInfo.brand)
                : cardInfo.brand != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals with a multiplier of 31 and 0 for null, so equal
        // objects get equal hashes. With only brand set to "x", the result is "x".hashCode(),
        // since each earlier step multiplies 0 by 31.
        int result = number != null ? number.hashCode() : 0;
        result = 31 * result + (numberTruncate != null ? numberTruncate.hashCode() : 0);
        result = 31 * result + (expirationMonth != null ? expirationMonth.hashCode() : 0);
        result = 31 * result + (expirationYear != null ? expirationYear.hashCode() : 0);
        result = 31 * result + (brand != null ? brand.hashCode() : 0);

        return result;
    }

    @Override
    public String toString() {
        // Lists all eight fields as stored, while equals reads only five.
        return "CardInfo{" +
                "customerId='" + customerId + '\'' +
                ", number='" + number + '\'' +
                ", numberTruncate='" + numberTruncate + '\'' +
                ", expirationMonth='" + expirationMonth + '\'' +
                ", expirationYear='" + expirationYear + '\'' +
                ", brand='" + brand + '\'' +
                ", holderName='" + holderName + '\'' +
                ", cvv='" + cvv + '\'' +
                '}';
    }
}
