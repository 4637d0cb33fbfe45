package br.com.quaveren.tokecompre.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class AdapterViewHolder extends RecyclerView.ViewHolder {

    private int position;

    public AdapterViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The position is stored and the row cleared before the subclass fills it, so it is current
     * during binding.
     */
    public void bind(int position) {
        this.position = position;
        clear();
    }

    protected abstract void clear();
}
