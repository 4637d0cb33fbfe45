package br.com.quaveren.tokecompre.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.adapter.CardItemAdapter;
import br.com.quaveren.tokecompre.presenter.cards.CardsPresenter;

/**
 * The saved cards; CardsPresenter returns the chosen one to the caller.
 */
public class ListCardsActivity extends BaseToolbarActivity {
	CardsPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_cards);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		presenter = new CardsPresenter(this);
		CardItemAdapter adapter = new CardItemAdapter(this, presenter.getCards(), presenter);
		presenter.setAdapter(adapter);
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerViewCards);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);
		findViewById(R.id.btnAddCard).setOnClickListener(new OpenAddCardListener(this));
	}

	/**
	 * A card added in AddCardActivity shows up in the list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == AddCardActivity.REQUEST_CODE)
			presenter.onCardsChanged(this);
	}
}
