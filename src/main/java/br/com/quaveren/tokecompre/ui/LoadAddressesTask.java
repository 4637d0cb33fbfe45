package br.com.quaveren.tokecompre.ui;

import android.os.AsyncTask;

import br.com.quaveren.tokecompre.model.Address;
import br.com.quaveren.tokecompre.util.AddressParser;

import java.util.List;

final class LoadAddressesTask extends AsyncTask<String, Void, List<Address>> {
    final ListAddressActivity activity;

    private LoadAddressesTask(ListAddressActivity activity) {
        this.activity = activity;
    }

    LoadAddressesTask(ListAddressActivity activity, byte unused) {
        this(activity);
    }

    @Override
    protected final List<Address> doInBackground(String... url) {
        String content = url[0];
        return AddressParser.parseAddresses(content);
    }

    @Override
    protected final void onPostExecute(List<Address> result) {
        if (result.isEmpty()) {
            this.activity.emptyAddresesList.setVisibility(0);
            this.activity.progressBar.setVisibility(8);
            this.activity.mRecyclerView.setVisibility(8);
            return;
        }
        super.onPostExecute(result);
        this.activity.emptyAddresesList.setVisibility(8);
        this.activity.progressBar.setVisibility(8);
        this.activity.adapter.setAddresses(result);
        this.activity.adapter.notifyDataSetChanged();
    }
}
