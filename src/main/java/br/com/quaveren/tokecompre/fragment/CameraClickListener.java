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
        // Duration -1 is Snackbar.LENGTH_SHORT. The message is shown before the fragment's camera
        // action runs.
        Snackbar.make(fragment.getActivity().findViewById(android.R.id.content), "Open Camera", -1).show();
        CloseOrderFragment.startQrScan(fragment);
    }
}
