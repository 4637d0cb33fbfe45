/*
 * Gson model of the api's error body; the one field is filled from the JSON "message" key and read
 * back through getMessage.
 */
package br.com.quaveren.tokecompre.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * Error body of the api: {"message": "..."}.
 */
public class ErrorResponse {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
