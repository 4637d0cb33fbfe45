package br.com.quaveren.tokecompre.presenter.order;

/**
 * Screen that OrderStatusTracker paints: one call per order state.
 */
public interface ConfirmationOrderView
{
	void showWaitingStatus();

	void showWaitingPaymentStatus();

	/**
	 * Puts the submitted, ship and delivery rows back to their base states.
	 */
	void refreshStatus();

	/**
	 * OrderStatusTracker calls this only while no countdown is running.
	 */
	void showCancellationCountdown();

	void showCancelledStatus();

	void showConfirmedStatus();

	void showShippedStatus();

	void showDeliveredStatus();
}
