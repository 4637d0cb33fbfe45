package br.com.quaveren.tokecompre.api.models.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payment choice inside an order; both fields are boxed so unset values are null.
 */
public class PaymentMethod {
    @Expose
    @SerializedName("troco")
    private Integer troco;

    @Expose
    @SerializedName("id")
    private Integer id;

    /**
     *
     * @return
     * The id
     */
    public Integer getId() {
        return id;
    }

    /**
     *
     * @param id
     * The id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return
     * The troco
     */
    public Integer getTroco() {
        return troco;
    }

    /**
     * @param troco
     * The troco
     */
    public void setTroco(Integer troco) {
        this.troco = troco;
    }
}
