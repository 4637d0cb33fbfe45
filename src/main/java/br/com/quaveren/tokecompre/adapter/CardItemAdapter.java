/*
 * Lists saved payment cards in a RecyclerView, or one placeholder row when there are none.
 * getItemCount and getItemViewType together switch between view type 0, an EmptyViewHolder with a
 * fixed message, and type 1, one ViewHolder per card. Both holder kinds read the adapter's cards
 * list directly in bind. Row taps and remove-button taps go to the CardsPresenter. setCards swaps
 * the list and redraws every row.
 */
package br.com.quaveren.tokecompre.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.model.CardInfo;
import br.com.quaveren.tokecompre.presenter.cards.CardsPresenter;
import br.com.quaveren.tokecompre.util.CardBrands;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public final class CardItemAdapter extends RecyclerView.Adapter<AdapterViewHolder> {

    /**
     * Package-visible so the nested holders can read it; it must not be null, because size and
     * isEmpty are called on it without a check.
     */
    List<CardInfo>           cards;
    CardsPresenter listener;
    Context             context;

    public CardItemAdapter(Context context, List<CardInfo> cards, CardsPresenter listener) {
        this.cards = cards;
        this.listener = listener;
		this.context = context;
    }

    /**
     * The type depends only on whether the list is empty, not on position, so with no cards the
     * single row is type 0.
     */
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
				viewHolder = new EmptyViewHolder(this, LayoutInflater.from(context).inflate(R.layout.item_empty_view, parent, false));
				break;
			case 1:
				viewHolder = new ViewHolder(this, LayoutInflater.from(context).inflate(R.layout.listitem_card, parent, false));
				break;
			default:
				viewHolder = new EmptyViewHolder(this, LayoutInflater.from(context).inflate(R.layout.item_empty_view, parent, false));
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
                // getAdapterPosition is read when the tap happens, so it reports the holder's
                // current place rather than the position passed to bind.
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
     * Stores the given list itself, not a copy; notifyDataSetChanged also covers switching to or
     * from the placeholder row.
     */
    public void setCards(List<CardInfo> cards) {
        this.cards = cards;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends AdapterViewHolder {

        final CardItemAdapter adapter;

        @BindView(R.id.number)
        TextView txtNumber;

        @BindView(R.id.holder_name)
        TextView txtHolderName;

        @BindView(R.id.remove_card)
        ImageButton btnRemoveCard;

        @BindView(R.id.brand_image)
        ImageView imgBrand;

        ViewHolder(CardItemAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;

            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void clear() {
            txtNumber.setText("");
            txtHolderName.setText("");
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            final CardInfo card = adapter.cards.get(position);

            txtNumber.setText(card.getNumberTruncate());
            txtHolderName.setText(card.getHolderName());
            // The card's brand is the key into the CardBrands drawable map, which chooses the
            // image resource.
            imgBrand.setImageResource(CardBrands.brandDrawables().get(card.getBrand()));

            btnRemoveCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captures the CardInfo from this bind, so that exact object is handed to the
                    // presenter for removal.
                    adapter.listener.onRemoveCard(card);
                }
            });
        }
    }

    public static class EmptyViewHolder extends AdapterViewHolder {

        final CardItemAdapter adapter;

        @BindView(R.id.empty_message)
        TextView txtEmptyMessage;

        EmptyViewHolder(CardItemAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void clear() {

        }

        @Override
        public void bind(int position) {
            // position is ignored; the message is a fixed string in the code, not read from
            // resources.
            txtEmptyMessage.setText("Não existem cartões cadastrado!");
        }
    }
}
