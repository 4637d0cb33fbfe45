/*
 * Plain holder for an order's status answer, with a getter and a setter for each field and no
 * checks, so a field the answer leaves unset stays null for the strings and 0 for secondsToCancel.
 */
package br.com.quaveren.tokecompre.model;

/**
 * Status of a sent order, from ws/orders/{id}/status.json. orderStatus is "ABERTO", "CONFIRMADO",
 * "CANCELADO" or "PAGAMENTO PENDENTE".
 */
public class Confirmation {

	private String ordeNumber;
	private String status;
	private String orderStatus;
	/**
	 * An int, so a missing value reads as 0 and can't be told apart from an order with no time
	 * left to cancel.
	 */
	private int secondsToCancel;
	private String cancellationReason;

	public String getOrdeNumber() {
		return ordeNumber;
	}

	public void setOrdeNumber(String ordeNumber) {
		this.ordeNumber = ordeNumber;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public int getSecondsToCancel() {
		return secondsToCancel;
	}

	public void setSecondsToCancel(int secondsToCancel) {
		this.secondsToCancel = secondsToCancel;
	}

	public String getCancellationReason() {
		return cancellationReason;
	}

	public void setCancellationReason(String cancellationReason) {
		this.cancellationReason = cancellationReason;
	}
}
