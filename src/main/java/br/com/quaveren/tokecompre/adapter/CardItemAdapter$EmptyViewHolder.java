package br.com.quaveren.tokecompre.adapter;

import android.view.View;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The single row shown when there are no cards; position is not used.
 */
public class CardItemAdapter$EmptyViewHolder extends AdapterViewHolder {

	final CardItemAdapter adapter;

	@BindView(R.id.empty_message)
	TextView txtEmptyMessage;

	CardItemAdapter$EmptyViewHolder(CardItemAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		ButterKnife.bind(this, itemView);
	}

	/**
	 * Nothing to reset, since the message is the same text every time.
	 */
	@Override
	protected void clear() {

	}

	@Override
	public void bind(int position) {
		txtEmptyMessage.setText("Não existem cartões cadastrado!");
	}
}
