package br.com.quaveren.tokecompre.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.model.CardInfo;
import br.com.quaveren.tokecompre.presenter.cards.CardsPresenter;

import java.util.List;

/**
 * An empty card list shows a single empty-message row of view type 0. A non-empty list uses type 1
 * for every row.
 */
public final class CardItemAdapter extends RecyclerView.Adapter<AdapterViewHolder> {

    List<CardInfo>           cards;
    CardsPresenter listener;
    Context             context;

    public CardItemAdapter(Context context, List<CardInfo> cards, CardsPresenter listener) {
        this.cards = cards;
        this.listener = listener;
		this.context = context;
    }

    @Override
    public int getItemViewType(int position) {

		// verifica se ha cartoes para decidir entre inflar o empty viewholder ou normalmente
		if (cards.isEmpty()) {
			return 0;
		} else {
			return 1;
		}
	}

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		final Context context = parent.getContext();
		AdapterViewHolder viewHolder;

        switch (viewType) {
			case 0:
				viewHolder = new CardItemAdapter$EmptyViewHolder(this, LayoutInflater.from(context).inflate(R.layout.item_empty_view, parent, false));
				break;
			case 1:
				viewHolder = new CardItemAdapter$ViewHolder(this, LayoutInflater.from(context).inflate(R.layout.listitem_card, parent, false));
				break;
			default:
				viewHolder = new CardItemAdapter$EmptyViewHolder(this, LayoutInflater.from(context).inflate(R.layout.item_empty_view, parent, false));
				break;
		}

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final AdapterViewHolder holder, int position) {
        holder.bind(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time so the index is current. It is -1 when
                // the holder is detached, and the empty row also reports its click.
                listener.onCardSelected(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
		// retorna o tamanho da lista ou uma linha para o empty view holder
		return cards.size() == 0 ? 1 : cards.size();
	}

    /**
     * Resets every row, because the item count and view type both change between empty and
     * non-empty.
     */
    public void setCards(List<CardInfo> set) {
        cards = set;
        notifyDataSetChanged();
    }
}
