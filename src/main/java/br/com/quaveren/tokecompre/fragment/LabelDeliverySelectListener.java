/*
 * Spinner listener that copies the id of the selected LabelDelivery into the shared Order
 * singleton. When nothing is selected, the last stored id stays in place.
 */
package br.com.quaveren.tokecompre.fragment;

import android.view.View;
import android.widget.AdapterView;

import br.com.quaveren.tokecompre.model.LabelDelivery;
import br.com.quaveren.tokecompre.model.Order;

final class LabelDeliverySelectListener implements AdapterView.OnItemSelectedListener {
    final CloseOrderFragment fragment;

    LabelDeliverySelectListener(CloseOrderFragment closeOrderFragment) {
        fragment = closeOrderFragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Every item in the spinner must be a LabelDelivery, or this cast throws
        // ClassCastException.
        LabelDelivery labelDelivery = (LabelDelivery)adapterView.getSelectedItem();
        Order.getInstance().setLabelDeliveryId(labelDelivery.getId());
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
