/*
 * Read-only Gson model of the order-status answer; nothing in it converts or checks the values,
 * and the getters return them as received.
 */
package br.com.quaveren.tokecompre.api.models.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the order-status call, read by presenter.order.OrderStatusTracker: the Order status
 * code (Order.STATUS_*) and the time of each step, named as OrderStorage stores them.
 */
public class OrderStatusResponse {

    /**
     * Compared against the Order.STATUS_* codes. When the key is absent, the int keeps its default
     * of 0.
     */
    @Expose
    @SerializedName("status")
    private int status;

    /**
     * Step times stay as the server's strings and are not parsed here. An absent key leaves the
     * getter returning null.
     */
    @Expose
    @SerializedName("sent_at")
    private String sentAt;

    @Expose
    @SerializedName("confirmed_at")
    private String confirmedAt;

    @Expose
    @SerializedName("shipped_at")
    private String shippedAt;

    @Expose
    @SerializedName("delivered_at")
    private String deliveredAt;

    @Expose
    @SerializedName("cancelled_at")
    private String cancelledAt;

    /**
     * Free text from the server, returned as is; null when the key is absent.
     */
    @Expose
    @SerializedName("cancellation_reason")
    private String cancellationReason;

    public int getStatus() {
        return status;
    }

    public String getSentAt() {
        return sentAt;
    }

    public String getConfirmedAt() {
        return confirmedAt;
    }

    public String getShippedAt() {
        return shippedAt;
    }

    public String getDeliveredAt() {
        return deliveredAt;
    }

    public String getCancelledAt() {
        return cancelledAt;
    }

    public String getCancellationReason() {
        return cancellationReason;
    }
}
