package br.com.quaveren.tokecompre.fragment;

import android.view.View;

import br.com.quaveren.tokecompre.util2.Dialogs;

/**
 * Opens a dialog listing the store hours built by the about fragment.
 */
final class StoreHoursClickListener implements View.OnClickListener {
    final AboutFragment fragment;



    StoreHoursClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The dialog content view is rebuilt on every click.
        Dialogs.showViewDialog(fragment.getContext(), "Horários de funcionamento", "Fechar", AboutFragment.buildOpeningHoursView(fragment));
    }
}
