/*
 * Shows a dialog titled "Horários de funcionamento" with a "Fechar" button, whose content is the
 * view AboutFragment.buildOpeningHoursView builds for the outer fragment.
 */
package br.com.quaveren.tokecompre.fragment;

import android.view.View;

import br.com.quaveren.tokecompre.util2.Dialogs;

final class StoreHoursClickListener implements View.OnClickListener {
    final AboutFragment outer;



    StoreHoursClickListener(AboutFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        Dialogs.showViewDialog(outer.getContext(), "Horários de funcionamento", "Fechar", AboutFragment.buildOpeningHoursView(outer));
    }
}
