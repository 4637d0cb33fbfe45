package br.com.quaveren.tokecompre.api.models.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the create-order call; status is "success" or the message says what failed.
 */
public class OrderResponse {

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Both ids are kept as the strings received.
     */
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("order_number")
    private String orderNumber;

    @Expose
    @SerializedName("qr_code")
    private String qrCode;

    /**
     * Sent to the payment gateway as the transaction's reference.
     */
    @Expose
    @SerializedName("reference_id")
    private Long referenceId;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getQrCode() {
        return qrCode;
    }

    public Long getReferenceId() {
        return referenceId;
    }
}
