/*
 * Background task that deletes one listed address on the web service and, if that succeeds,
 * removes it from the list adapter. RemoveAddressListener supplies the row position and the item
 * count. The background step only sends the delete request; the list and the toasts are updated
 * afterwards on the UI thread.
 */
package br.com.quaveren.tokecompre.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.util.AddressParser;

public final class DeleteAddressTask extends AsyncTask<Integer, Void, Boolean> {
    final ListAddressActivity activity;
    int itemCount = 0;
    int position = 0;

    protected DeleteAddressTask(ListAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Boolean doInBackground(Integer... params) {
        // params[0] is the row position and params[1] the adapter's item count, in the order
        // RemoveAddressListener packs them.
        this.position = params[0];
        this.itemCount = params[1];
        return AddressParser.deleteAddress(this.activity.getResources().getString(R.string.url_ws) + "ws/addresses/" + this.activity.adapter.getAddresses().get(this.position).getId());
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            this.activity.adapter.getAddresses().remove(this.position);
            this.activity.adapter.notifyItemRemoved(this.position);
            // Redraws the rows from the removed position onward, so each row is bound to its
            // shifted position.
            this.activity.adapter.notifyItemRangeChanged(this.position, this.itemCount);
            Toast.makeText(this.activity, "Endereço removido com sucesso!", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this.activity, "Endereço nao removido !", Toast.LENGTH_SHORT).show();
    }
}
