package br.com.quaveren.tokecompre.api.models.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A complement chosen for an order line, by id.
 */
public class Complement {

    /**
     * If setId is never called, 0 is sent.
     */
    @Expose
    @SerializedName("id")
    private int id;

    public void setId(int id) {
        this.id = id;
    }
}
