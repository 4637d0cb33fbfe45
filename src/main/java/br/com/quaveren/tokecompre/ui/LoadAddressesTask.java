/*
 * Background task that fetches the address list from the given URL. It shows the list in the
 * address screen, or shows the empty-list view when the list comes back empty.
 */
package br.com.quaveren.tokecompre.ui;

import android.os.AsyncTask;
import android.view.View;

import br.com.quaveren.tokecompre.model.Address;
import br.com.quaveren.tokecompre.util.AddressParser;

import java.util.List;

final class LoadAddressesTask extends AsyncTask<String, Void, List<Address>> {
    final ListAddressActivity activity;

    private LoadAddressesTask(ListAddressActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    LoadAddressesTask(ListAddressActivity activity, byte unused) {
        this(activity);
    }

    @Override
    protected final List<Address> doInBackground(String... url) {
        return AddressParser.parseAddresses(url[0]);
    }

    @Override
    protected final void onPostExecute(List<Address> result) {
        // For an empty result, shows the empty message and hides both the spinner and the list.
        if (result.isEmpty()) {
            this.activity.emptyAddresesList.setVisibility(View.VISIBLE);
            this.activity.progressBar.setVisibility(View.GONE);
            this.activity.mRecyclerView.setVisibility(View.GONE);
            return;
        }
        super.onPostExecute(result);
        this.activity.emptyAddresesList.setVisibility(View.GONE);
        this.activity.progressBar.setVisibility(View.GONE);
        // Replaces the adapter's data and redraws every row at once.
        this.activity.adapter.setAddresses(result);
        this.activity.adapter.notifyDataSetChanged();
    }
}
