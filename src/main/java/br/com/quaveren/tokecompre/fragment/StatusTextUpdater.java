/*
 * Runnable that sets the status text and, once the Order singleton has a confirmation time above
 * 0, shows that time as well; showStatus posts it with runOnUiThread so it runs on the main
 * thread.
 */
package br.com.quaveren.tokecompre.fragment;

import br.com.quaveren.tokecompre.formatting.FormatUtils;
import br.com.quaveren.tokecompre.model.Order;

final class StatusTextUpdater implements Runnable {

    final OrderConfirmationFragment outer;
    final String status;

    StatusTextUpdater(OrderConfirmationFragment fragment, String status) {
        outer = fragment;
        this.status = status;
    }

    @Override
    public final void run() {
        outer.confirmationText.setText(status);
        if (Order.getInstance().getDateConfirmationOrder() > 0) {
           outer.confirmationDateText.setText(FormatUtils.formatDate(Order.getInstance().getDateConfirmationOrder(), "' às 'HH:mm"));
        }
    }
}
