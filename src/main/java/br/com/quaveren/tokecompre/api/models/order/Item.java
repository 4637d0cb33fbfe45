/*
 * One line of the create-order body: product id, quantity, a free-text note and the chosen
 * complements. Callers fill it through the setters, and Gson writes the fields under the short
 * keys id, qtd, obs and complements.
 */
package br.com.quaveren.tokecompre.api.models.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One order line in the create-order body.
 */
public class Item {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("qtd")
    private int qtd;

    @Expose
    @SerializedName("obs")
    private String obs;

    /**
     * Each Complement carries only its id, so a complement is referred to by id alone.
     */
    @Expose
    @SerializedName("complements")
    private List<Complement> complements;

    public void setId(int id) {
        this.id = id;
    }

    public void setQtd(int qtd) {
        this.qtd = qtd;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public void setComplements(List<Complement> complements) {
        this.complements = complements;
    }
}
