/*
 * Holds the order payload sent in an order creation request, with each JSON key set by
 * @SerializedName. Every field carries @Expose, so the body Retrofit's Gson writes all of them.
 * Boxed fields left null are left out of the JSON by Gson's default settings. Primitive fields are
 * always written, as 0 or false when unset.
 */
package br.com.quaveren.tokecompre.api.models.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Order {

    /**
     * Boxed, so it can be omitted from the JSON when it is unset.
     */
    @Expose
    @SerializedName("online_payment")
    private Boolean onlinePayment;

    @Expose
    @SerializedName("items")
    private List<Item> items = null;

    @Expose
    @SerializedName("merchant_id")
    private String merchantId;

    @Expose
    @SerializedName("customer_id")
    private String customerId;

    @Expose
    @SerializedName("payment_method")
    private PaymentMethod paymentMethod;

    @Expose
    @SerializedName("parse_channel")
    private String parseChannel;

    /**
     * Also boxed, so a null value is omitted rather than sent as false.
     */
    @Expose
    @SerializedName("balcao")
    private Boolean balcao;

    @Expose
    @SerializedName("address")
    private Address address;

    /**
     * Sent under the key "taxa_entrega", as a whole number.
     */
    @Expose
    @SerializedName("taxa_entrega")
    private int deliveryFee;

    @Expose
    @SerializedName("cpf")
    private String cpf;

    /**
     * A long that is sent as 0 when no seller is set.
     */
    @Expose
    @SerializedName("seller_id")
    private long sellerId;

    @Expose
    @SerializedName("from_seller")
    private boolean fromSeller;

    /**
     * Also sent as 0 when no label delivery has been chosen.
     */
    @Expose
    @SerializedName("label_delivery_id")
    private long labelDeliveryId;

    /**
     * Sent as 0 when no coupon applies, since an int cannot be null.
     */
    @Expose
    @SerializedName("coupon_id")
    private int couponId;

    public Boolean getOnlinePayment() {
        return onlinePayment;
    }

    public void setOnlinePayment(Boolean onlinePayment) {
        this.onlinePayment = onlinePayment;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * @return
     * The paymentMethod
     */
    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    /**
     * @param paymentMethod
     * The payment_method
     */
    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    /**
     * @return
     * The parseChannel
     */
    public String getParseChannel() {
        return parseChannel;
    }

    /**
     *
     * @param parseChannel
     * The parse_channel
     */
    public void setParseChannel(String parseChannel) {
        this.parseChannel = parseChannel;
    }

    /**
     * @return
     * The balcao
     */
    public Boolean getBalcao() {
        return balcao;
    }

    /**
     * @param balcao
     * The balcao
     */
    public void setBalcao(Boolean balcao) {
        this.balcao = balcao;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    /**
     * @return
     * The deliveryFee
     */
    public int getDeliveryFee() {
        return deliveryFee;
    }

    /**
     * @param deliveryFee
     * The taxa_entrega
     */
    public void setDeliveryFee(int deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    /**
     * @return
     * The cpf
     */
    public String getCpf() {
        return cpf;
    }

    /**
     * @param cpf
     * The cpf
     */
    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    /**
     * @return
     * The sellerId
     */
    public long getSellerId() {
        return sellerId;
    }

    /**
     * @param sellerId
     * The seller_id
     */
    public void setSellerId(long sellerId) {
        this.sellerId = sellerId;
    }

    /**
     * @return
     * The fromSeller
     */
    public boolean isFromSeller() {
        return fromSeller;
    }

    /**
     * @param fromSeller
     * The from_seller
     */
    public void setFromSeller(boolean fromSeller) {
        this.fromSeller = fromSeller;
    }

    /**
     * @return
     * The labelDeliveryId
     */
    public long getLabelDeliveryId() {
        return labelDeliveryId;
    }

    /**
     * @param labelDeliveryId
     * The label_delivery_id
     */
    public void setLabelDeliveryId(long labelDeliveryId) {
        this.labelDeliveryId = labelDeliveryId;
    }

    /**
     * Reads the coupon id that goes under "coupon_id".
     */
    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }
}
