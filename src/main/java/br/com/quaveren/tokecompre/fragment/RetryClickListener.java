/*
 * Retry button handler. It resubmits the order through CloseOrderFragment.submitOrder when a
 * network is available, and otherwise shows the communication-error toast.
 */
package br.com.quaveren.tokecompre.fragment;

import android.view.View;
import android.widget.Toast;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.util2.NetworkUtils;

final class RetryClickListener implements View.OnClickListener {
    final CloseOrderFragment fragment;

    RetryClickListener(CloseOrderFragment closeOrderFragment) {
        fragment = closeOrderFragment;
    }

    @Override
    public final void onClick(View view) {
        // Connectivity is checked at click time, so each tap tests the network again.
        if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            CloseOrderFragment.submitOrder(fragment);
        } else {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.message_error_comunication), Toast.LENGTH_SHORT).show();
        }
    }
}
