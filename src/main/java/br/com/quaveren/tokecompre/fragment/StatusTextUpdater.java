package br.com.quaveren.tokecompre.fragment;

import br.com.quaveren.tokecompre.formatting.FormatUtils;
import br.com.quaveren.tokecompre.model.Order;

/**
 * Sets the status text and, once a confirmation time exists (greater than 0), also shows that
 * time.
 */
final class StatusTextUpdater implements Runnable {

    final OrderConfirmationFragment fragment;
    final String status;

    StatusTextUpdater(OrderConfirmationFragment fragment, String status) {
        this.fragment = fragment;
        this.status = status;
    }

    @Override
    public final void run() {
        fragment.confirmationText.setText(status);
        if (Order.getInstance().getDateConfirmationOrder() > 0) {
           fragment.confirmationDateText.setText(FormatUtils.formatDate(Order.getInstance().getDateConfirmationOrder(), "' às 'HH:mm"));
        }
    }
}
