package br.com.quaveren.tokecompre.api.models.user;

import br.com.quaveren.tokecompre.model.Customer;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the Facebook login (ws/customers.json): status "fail" when there is no account.
 */
public class UserResponse {

    /**
     * Compared as text; no enum restricts its values.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    /**
     * Null whenever the body has no "customer" key.
     */
    @SerializedName("customer")
    private Customer customer;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Customer getCustomer() {
        return customer;
    }
}
