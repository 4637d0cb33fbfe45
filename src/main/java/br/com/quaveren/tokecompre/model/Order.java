/*
 * Holds one order's data (items, merchant, customer address, payment, schedule, timestamps, coupon
 * and status) as a serializable bean, and keeps one process-wide current order in a static field.
 * getInstance lazily creates that shared order, setInstance replaces it, and clear drops it so the
 * next getInstance starts from a blank object. Status is an int compared against the STATUS_
 * constants, and getStatusDescription turns it into a Portuguese label. Several getters return
 * defaults instead of null: the timestamp strings fall back to "00:00" and the cancellation reason
 * falls back to a fixed message.
 */
package br.com.quaveren.tokecompre.model;

import br.com.quaveren.tokecompre.api.models.coupon.Coupon;

import java.io.Serializable;
import java.util.ArrayList;

public class Order implements Serializable {

	/**
	 * Fixed stream version. An Order serialized earlier can only be read back while this value
	 * stays the same; changing it makes deserialization throw InvalidClassException.
	 */
	private static final long serialVersionUID = -8300877347254279L;

	/**
	 * These are the values kept in status. They start at -1 rather than 0, so STATUS_SENT is
	 * negative, and getStatusDescription has a case for each of these eight codes.
	 */
	public static final int STATUS_SENT = -1;
	public static final int STATUS_OPEN = 0;
	public static final int STATUS_CONFIRMED = 1;
	public static final int STATUS_CLOSED = 2;
	public static final int STATUS_CANCELED = 3;
	public static final int STATUS_PAYMENT_PENDING = 4;
	public static final int STATUS_CREATED = 5;
	public static final int STATUS_DELIVERED = 6;
	/**
	 * Shared current order behind getInstance. Because it is static, it is never part of an
	 * Order's serialized form, so restoring a serialized Order does not make it current;
	 * setInstance must be called for that.
	 */
	private static Order instance = null;
	private String id;
	private Long referenceId;
	private String numberOrder;
	/**
	 * Null until setListItens is called, since nothing in this class creates the list. Serializing
	 * the order also serializes this list and every element in it.
	 */
	private ArrayList<ItenOrder> listItens;
	/**
	 * Stored independently of totalProducts, total and listItens. No method here computes one
	 * amount from another, so callers must keep them consistent.
	 */
	private int aumontTotal;

	private String merchantId;
	private PaymentMethod payment;
	private String customerId;
	private String address;
	private String neighBorhood;
	private String number;
	private String complement;

	private String zipcode;
	private String reference;
	private String city;

	private String sigla_estado;
	private int troco;
	private String cpfNota;
	private String statusDescription;
	private long dateSendOrder;
	private long dateConfirmationOrder;

	private boolean hasPaymentOnline;
	private String hasSendPaymentToNTK;
	private boolean balcao;

	private String ScheduleDate;
	private String ScheduleHour;
	private long labelDeliveryId;

	private String merchantName;
	private String merchantLogoImageUrl;

	private String cardCrypt;
	private int orderTaxaEntrega;
	private boolean merchantOnlyEvents;

	private boolean hasSchedule;
	private boolean hasQRCode;
	private String qrcode;
	private int feedback;
	private int totalProducts;

	private int total;

	private long dateCancelationOrder;
	private String cancelationReason;

	/**
	 * Holds one of the STATUS_ codes. An int field defaults to 0, so a fresh Order reads as
	 * STATUS_OPEN until setStatus is called.
	 */
	private int status;
	private String confirmedAt;
	private String sentAt;
	private String deliveredAt;
	private String cancelledAt;
	private String shippedAt;
	private int secondsToCancel;
	private long sellerId;
	private boolean fromSeller;
	/**
	 * Serialized along with the order, so its class must be serializable for Order serialization
	 * to succeed.
	 */
	private Coupon coupon;


	/**
	 * Returns the shared order, building an empty one when none is held: on the first call, or
	 * after clear or setInstance(null). It therefore never returns null.
	 */
	public static Order getInstance() {
		if (instance == null)
			instance = new Order();
		return instance;
	}

	/**
	 * Replaces the shared order with no checks. Passing null acts like clear, so the next
	 * getInstance creates a new empty Order.
	 */
	public static void setInstance(Order aInstance) {
		instance = aInstance;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Long getReferenceId() {
		return referenceId;
	}

	public void setReferenceId(Long referenceId) {
		this.referenceId = referenceId;
	}

	public String getNumberOrder() {
		return numberOrder;
	}

	public void setNumberOrder(String numberOrder) {
		this.numberOrder = numberOrder;
	}

	public ArrayList<ItenOrder> getListItens() {
		return listItens;
	}

	/**
	 * Keeps the caller's list itself, not a copy. Later changes to that list show up in this
	 * order, and getListItens returns that same list.
	 */
	public void setListItens(ArrayList<ItenOrder> listItens) {
		this.listItens = listItens;
	}

	public int getAumontTotal() {
		return aumontTotal;
	}

	public void setAumontTotal(int aumontTotal) {
		this.aumontTotal = aumontTotal;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public PaymentMethod getPayment() {
		return payment;
	}

	public void setPayment(PaymentMethod payment) {
		this.payment = payment;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getNeighBorhood() {
		return neighBorhood;
	}

	public void setNeighBorhood(String neighBorhood) {
		this.neighBorhood = neighBorhood;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getComplement() {
		return complement;
	}

	public void setComplement(String complement) {
		this.complement = complement;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSigla_estado() {
		return sigla_estado;
	}

	public void setSigla_estado(String sigla_estado) {
		this.sigla_estado = sigla_estado;
	}

	public int getTroco() {
		return troco;
	}

	public void setTroco(int troco) {
		this.troco = troco;
	}

	public String getCpfNota() {
		return cpfNota;
	}

	public void setCpfNota(String cpfNota) {
		this.cpfNota = cpfNota;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;

	}

	public long getDateSendOrder() {
		return dateSendOrder;
	}

	public void setDateSendOrder(long dateSendOrder) {
		this.dateSendOrder = dateSendOrder;
	}

	public long getDateConfirmationOrder() {
		return dateConfirmationOrder;
	}

	public void setDateConfirmationOrder(long dateConfirmationOrder) {
		this.dateConfirmationOrder = dateConfirmationOrder;
	}

	public boolean isHasPaymentOnline() {
		return hasPaymentOnline;
	}

	public void setHasPaymentOnline(boolean hasPaymentOnline) {
		this.hasPaymentOnline = hasPaymentOnline;
	}

	/**
	 * The raw String, which may be null.
	 */
	public String getHasSendPaymentToNTK() {
		return hasSendPaymentToNTK;
	}

	public void setHasSendPaymentToNTK(String hasSendPaymentToNTK) {
		this.hasSendPaymentToNTK = hasSendPaymentToNTK;
	}

	public boolean isBalcao() {
		return balcao;
	}

	public void setBalcao(boolean balcao) {
		this.balcao = balcao;
	}

	public String getScheduleDate() {
		return ScheduleDate;
	}

	public void setScheduleDate(String scheduleDate) {
		ScheduleDate = scheduleDate;
	}

	public String getScheduleHour() {
		return ScheduleHour;
	}

	public void setScheduleHour(String scheduleHour) {
		ScheduleHour = scheduleHour;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getMerchantLogoImageUrl() {
		return merchantLogoImageUrl;
	}

	public void setMerchantLogoImageUrl(String merchantLogoImageUrl) {
		this.merchantLogoImageUrl = merchantLogoImageUrl;
	}

	public int getOrderTaxaEntrega() {
		return orderTaxaEntrega;
	}

	public void setOrderTaxaEntrega(int orderTaxaEntrega) {
		this.orderTaxaEntrega = orderTaxaEntrega;
	}

	public boolean isMerchantOnlyEvents() {
		return merchantOnlyEvents;
	}

	public void setMerchantOnlyEvents(boolean merchantOnlyEvents) {
		this.merchantOnlyEvents = merchantOnlyEvents;
	}

	public boolean isHasSchedule() {
		return hasSchedule;
	}

	public void setHasSchedule(boolean hasSchedule) {
		this.hasSchedule = hasSchedule;
	}

	public boolean hasQRCode() {
		return hasQRCode;
	}

	public void setHasQRCode(boolean hasQRCode) {
		this.hasQRCode = hasQRCode;
	}

	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}


	/**
	 * Only drops the shared reference. Code still holding the old Order keeps using it unchanged,
	 * while the next getInstance hands out a fresh, empty one.
	 */
	public static void clear() {
		instance = null;
	}

	public int getFeedback() {
		return feedback;
	}

	public void setFeedback(int feedback) {
		this.feedback = feedback;
	}

	public int getTotalProducts() {
		return totalProducts;
	}

	public void setTotalProducts(int totalProducts) {
		this.totalProducts = totalProducts;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public long getDateCancelationOrder() {
		return dateCancelationOrder;
	}

	public void setDateCancelationOrder(long dateCancelationOrder) {
		this.dateCancelationOrder = dateCancelationOrder;
	}

	/**
	 * Falls back to the fixed message when the stored reason is null or empty, so an unset reason
	 * and one set to "" read the same. For example, after setCancelationReason("") this returns
	 * the default text.
	 */
	public String getCancelationReason() {
		return cancelationReason != null && !cancelationReason.isEmpty()
				? cancelationReason
				: "Expirou o tempo de confirmação.";
	}

	/**
	 * Stores the value as given, null and empty included; the default reason is substituted only
	 * on read.
	 */
	public void setCancelationReason(String cancelationReason) {
		this.cancelationReason = cancelationReason;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Accepts any int with no range check. A value outside the STATUS_ constants is only noticed
	 * when getStatusDescription falls through to its default label.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Only null is replaced by "00:00"; an empty string is returned as is, unlike
	 * getCancelationReason, which also replaces empty text. getSentAt, getDeliveredAt,
	 * getCancelledAt and getShippedAt follow the same rule.
	 */
	public String getConfirmedAt() {
		return confirmedAt == null ? "00:00" : confirmedAt;
	}

	public void setConfirmedAt(String confirmedAt) {
		this.confirmedAt = confirmedAt;
	}

	public String getSentAt() {
		return sentAt == null ? "00:00" : sentAt;
	}

	public void setSentAt(String sentAt) {
		this.sentAt = sentAt;
	}

	public String getDeliveredAt() {
		return deliveredAt == null ? "00:00" : deliveredAt;
	}

	public void setDeliveredAt(String deliveredAt) {
		this.deliveredAt = deliveredAt;
	}

	public String getCancelledAt() {
		return cancelledAt == null ? "00:00" : cancelledAt;
	}

	public void setCancelledAt(String cancelledAt) {
		this.cancelledAt = cancelledAt;
	}

	public String getShippedAt() {
		return shippedAt == null ? "00:00" : shippedAt;
	}

	public void setShippedAt(String shippedAt) {
		this.shippedAt = shippedAt;
	}

	public int getSecondsToCancel() {
		return secondsToCancel;
	}

	public void setSecondsToCancel(int secondsToCancel) {
		this.secondsToCancel = secondsToCancel;
	}

	public String getStatusDescription() {
		// Derived from the status only; the stored description is left untouched
		String statusDescription;
		// Maps each of the eight STATUS_ codes to a fixed label. For example, status 2
		// (STATUS_CLOSED) gives "Saiu para entrega".
		switch(this.status) {
			case STATUS_SENT:
				statusDescription = "Enviado";
				break;
			case STATUS_OPEN:
				statusDescription = "Aberto";
				break;
			case STATUS_CONFIRMED:
				statusDescription = "Confirmado";
				break;
			case STATUS_CLOSED:
				statusDescription = "Saiu para entrega";
				break;
			case STATUS_CANCELED:
				statusDescription = "Cancelado";
				break;
			case STATUS_PAYMENT_PENDING:
				statusDescription = "Pagamento pendente";
				break;
			case STATUS_CREATED:
				statusDescription = "Criado";
				break;
			case STATUS_DELIVERED:
				statusDescription = "Entregue";
				break;
			// Every other value, such as 7 or -2, lands here. A new status constant needs its own
			// case, or it will be shown with this label.
			default: statusDescription = "Parcial pendente";
				break;
		}
		return statusDescription;
	}

	public String getCardCrypt() {
		return cardCrypt;
	}

	public void setCardCrypt(String cardCrypt) {
		this.cardCrypt = cardCrypt;
	}

	public long getSellerId() {
		return sellerId;
	}

	public void setSellerId(long sellerId) {
		this.sellerId = sellerId;
	}

	public boolean isFromSeller() {
		return fromSeller;
	}

	public void setFromSeller(boolean fromSeller) {
		this.fromSeller = fromSeller;
	}

	public long getLabelDeliveryId() {
		return labelDeliveryId;
	}

	public void setLabelDeliveryId(long labelDeliveryId) {
		this.labelDeliveryId = labelDeliveryId;
	}

	public Coupon getCoupon() {
		return coupon;
	}

	public void setCoupon(Coupon coupon) {
		this.coupon = coupon;
	}
}
