/*
 * Click handler that shows a short "Open Camera" snackbar on the activity's content view and then
 * hands off to CloseOrderFragment.startQrScan for the fragment it was built with.
 */
package br.com.quaveren.tokecompre.fragment;

import android.support.design.widget.Snackbar;
import android.view.View;

final class CameraClickListener implements View.OnClickListener {
    final CloseOrderFragment fragment;

    CameraClickListener(CloseOrderFragment closeOrderFragment) {
        fragment = closeOrderFragment;
    }

    @Override
    public final void onClick(View view) {
        // The message is shown before the fragment's camera action runs.
        Snackbar.make(fragment.getActivity().findViewById(android.R.id.content), "Open Camera", Snackbar.LENGTH_SHORT).show();
        CloseOrderFragment.startQrScan(fragment);
    }
}
