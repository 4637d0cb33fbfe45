package br.com.quaveren.tokecompre.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class AdapterViewHolder extends RecyclerView.ViewHolder {

    private int position;

    public AdapterViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The position is stored before bindView runs, so it is current during binding.
     */
    public void bindPosition(int position) {
        this.position = position;
        bindView();
    }

    protected abstract void bindView();
}
