/*
 * Write-only Gson model of the delivery address sent inside a create-order body. Callers fill it
 * through the setters, and each field is written under its @SerializedName key. Every field
 * carries @Expose, so a Gson that writes only exposed fields still writes all of them.
 */
package br.com.quaveren.tokecompre.api.models.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Delivery address in the create-order body.
 */
public class Address {

    @Expose
    @SerializedName("street")
    private String street;

    @Expose
    @SerializedName("neighborhood")
    private String neighborhood;

    /**
     * A String here, unlike the int number of model.Address, so any conversion between the two
     * happens where this body is filled.
     */
    @Expose
    @SerializedName("number")
    private String number;

    @Expose
    @SerializedName("complement")
    private String complement;

    @Expose
    @SerializedName("reference")
    private String reference;

    @Expose
    @SerializedName("city")
    private String city;

    /**
     * Written under the key sigla_estado, the two-letter state code, not under the field's own
     * name.
     */
    @Expose
    @SerializedName("sigla_estado")
    private String siglaEstado;

    /**
     * Kept as a String, so a CEP with leading zeros is sent unchanged.
     */
    @Expose
    @SerializedName("zipcode")
    private String zipcode;

    public void setStreet(String street) {
        this.street = street;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setComplement(String complement) {
        this.complement = complement;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setSiglaEstado(String siglaEstado) {
        this.siglaEstado = siglaEstado;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
