/*
 * Dialog confirm handler that deletes the address at a stored row position, unless that address is
 * the customer's current one.
 */
package br.com.quaveren.tokecompre.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import br.com.quaveren.tokecompre.model.Customer;

final class RemoveAddressListener implements DialogInterface.OnClickListener {
    final ListAddressActivity activity;
    final int position;

    RemoveAddressListener(ListAddressActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Deleting the address the customer is currently using is refused with a toast.
        if (this.activity.adapter.getItem(this.position).getId().equals(Customer.getInstance().getAddressId())) {
            Toast.makeText(this.activity, "Este endereço está em uso!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Packs the position and the current item count in the order DeleteAddressTask reads them:
        // position at index 0, count at index 1.
        Integer[] integers = new Integer[2];
        integers[0] = this.position;
        integers[1] = this.activity.adapter.getItemCount();
        this.activity.deleteTask = new DeleteAddressTask(this.activity);
        this.activity.deleteTask.execute(integers);
    }
}
