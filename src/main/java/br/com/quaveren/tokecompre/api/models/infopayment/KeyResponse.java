package br.com.quaveren.tokecompre.api.models.infopayment;

import com.google.gson.annotations.SerializedName;

/**
 * Second half of the key that encrypts the stored card data.
 */
public class KeyResponse {

    /**
     * No setter; only Gson fills it, and it is null if the answer lacks "key".
     */
    @SerializedName("key")
    private String key;

    public String getKey() {
        return key;
    }
}
