/*
 * Keeps one shared transaction for the app: getInstance creates it on the first call and returns
 * that same object afterwards, so fields set for one payment stay until they are overwritten. The
 * Gson names map the request fields and the two answer fields, transactionId and status.
 */
package br.com.quaveren.tokecompre.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Card transaction sent to and returned by the payment gateway. Status 5 is authorized, 7 denied,
 * 10 pending and 11 a communication failure. Amount is in cents.
 */
public class Transaction {

    private static Transaction instance;

    @Expose
    @SerializedName("customer")
    private Customer customer;
    @Expose
    @SerializedName("amount")
    private Integer amount;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("postBackUrl")
    private String postBackUrl;
    @Expose
    @SerializedName("referenceId")
    private String referenceId;
    @Expose
    @SerializedName("payment")
    private Payment payment;
    // Set by the gateway's answer only, never sent
    @Expose(serialize = false)
    @SerializedName("transactionId")
    private String transactionId;
    @Expose(serialize = false)
    @SerializedName("status")
    private int status;

    public static Transaction getInstance() {
        if (instance == null) {
            instance = new Transaction();
        }
        return instance;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPostBackUrl(String postBackUrl) {
        this.postBackUrl = postBackUrl;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public int getStatus() {
        return status;
    }
}
