package br.com.quaveren.tokecompre.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.model.Schedule;

import java.util.List;

final class ScheduleSelectListener implements AdapterView.OnItemSelectedListener {
    final CloseOrderFragment fragment;

    ScheduleSelectListener(CloseOrderFragment closeOrderFragment) {
        fragment = closeOrderFragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The position is used as an index into the merchant's schedules. This only works while
        // the spinner adapter lists the schedules in that same order.
        List<Schedule> schedules = Merchant.getInstance().getSchecules();
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(fragment.getActivity(), android.R.layout.simple_spinner_item, schedules.get(position).getHours());
        fragment.scheduleHourSpinner.setPrompt("Selecione um horario");
        // Replacing the adapter resets the hour spinner, so any earlier hour choice is dropped.
        fragment.scheduleHourSpinner.setAdapter(arrayAdapter);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
