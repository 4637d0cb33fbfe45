/*
 * Wraps the Order in the top-level "order" key of the create-order body; setOrder must be called
 * before the body is serialized.
 */
package br.com.quaveren.tokecompre.api.models.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the create-order call: {"order": {...}}.
 */
public class OrderRequest {

    @Expose
    @SerializedName("order")
    private Order order;

    public void setOrder(Order order) {
        this.order = order;
    }
}
