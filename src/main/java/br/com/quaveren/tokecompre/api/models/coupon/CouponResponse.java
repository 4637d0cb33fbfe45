/*
 * Wraps the coupon validation reply, which holds the coupon object and a message string. Gson
 * leaves either field null when its key is missing from the JSON, so callers check coupon before
 * using it.
 */
package br.com.quaveren.tokecompre.api.models.coupon;

import com.google.gson.annotations.SerializedName;

public class CouponResponse {

    @SerializedName("coupon")
    private Coupon coupon;

    @SerializedName("message")
    private String message;

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString(){
        return 
                "CouponResponse{" + 
                "coupon = '" + coupon + '\'' + 
                ",message = '" + message + '\'' + 
                "}";
    }
}
