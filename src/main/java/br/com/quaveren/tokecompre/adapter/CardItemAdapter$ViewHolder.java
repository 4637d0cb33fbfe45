package br.com.quaveren.tokecompre.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.model.CardInfo;
import br.com.quaveren.tokecompre.util.CardBrands;

import butterknife.BindView;
import butterknife.ButterKnife;

public class CardItemAdapter$ViewHolder extends AdapterViewHolder {

	final CardItemAdapter adapter;

	@BindView(R.id.number)
	TextView txtNumber;

	@BindView(R.id.holder_name)
	TextView txtHolderName;

	@BindView(R.id.remove_card)
	ImageButton btnRemoveCard;

	@BindView(R.id.brand_image)
	ImageView imgBrand;

	CardItemAdapter$ViewHolder(CardItemAdapter adapter, View itemView) {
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
		// Reads the adapter's current list, so setCards must change the list before rows are
		// rebound.
		final CardInfo card = adapter.cards.get(position);

		txtNumber.setText(card.getNumberTruncate());
		txtHolderName.setText(card.getHolderName());
		// The brand must be a key of brandDrawables(). A missing key gives null, and unboxing it
		// to an int throws.
		imgBrand.setImageResource(CardBrands.brandDrawables().get(card.getBrand()));

		btnRemoveCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the card object captured at bind time, not a position.
				adapter.listener.onRemoveCard(card);
			}
		});
	}
}
