/*
 * Maps the coupon JSON from the validation endpoint and computes the discount it grants on a
 * total. applyDiscount takes the discount type from this coupon, but reads the amount from the
 * coupon held by the app's Order singleton, so that coupon must be set before the call. The fields
 * have no @Expose, so they are filled by Gson setups that do not filter on that annotation.
 */
package br.com.quaveren.tokecompre.api.models.coupon;

import br.com.quaveren.tokecompre.model.Order;

import com.google.gson.annotations.SerializedName;

public class Coupon {

    /**
     * How this number is read depends on typeDiscount: it is a percentage for type 1 and an
     * absolute amount for type 2.
     */
    @SerializedName("value_discount")
    private int valueDiscount;

    @SerializedName("code")
    private String code;

    @SerializedName("expires_at")
    private String expiresAt;

    @SerializedName("expired")
    private boolean expired;

    @SerializedName("id")
    private int id;

    @SerializedName("merchant_id")
    private int merchantId;

    /**
     * Selects the branch in applyDiscount; any value other than 1 or 2 gives no discount.
     */
    @SerializedName("type_discount")
    private int typeDiscount;

    public void setValueDiscount(int valueDiscount) {
        this.valueDiscount = valueDiscount;
    }

    public int getValueDiscount() {
        return valueDiscount;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setExpiresAt(String expiresAt) {
        this.expiresAt = expiresAt;
    }

    public String getExpiresAt() {
        return expiresAt;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setTypeDiscount(int typeDiscount) {
        this.typeDiscount = typeDiscount;
    }

    public int getTypeDiscount() {
        return typeDiscount;
    }

    // Type 1 is a percentage of the total, type 2 a fixed value
    public int applyDiscount(int total){
        // Returns the amount to subtract from total, not the reduced total, and 0 for an unknown
        // type.
        int discount = 0;
        switch (this.typeDiscount) {
            case 1:
                // The cast truncates toward zero. For example, a value of 10 on a total of 2500
                // gives 0.1 * 2500 = 250, and a value of 15 on 999 gives 149.85, which becomes
                // 149.
                discount = (int)(Order.getInstance().getCoupon().getValueDiscount()/100f * total);
                break;
            case 2:
                // The amount is returned as it is, even when it is larger than total.
                discount = Order.getInstance().getCoupon().getValueDiscount();
                break;
            default: 
                break;
        }
        return discount;
    }

    @Override
    public String toString(){
        return 
                "Coupon{" + 
                "value_discount = '" + valueDiscount + '\'' + 
                ",code = '" + code + '\'' + 
                ",expires_at = '" + expiresAt + '\'' + 
                ",expired = '" + expired + '\'' + 
                ",id = '" + id + '\'' + 
                ",merchant_id = '" + merchantId + '\'' + 
                ",type_discount = '" + typeDiscount + '\'' + 
                "}";
    }
}
