package br.com.quaveren.tokecompre.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.com.quaveren.tokecompre.adapter.ComplementExpandableAdapter;
import br.com.quaveren.tokecompre.util.Cart;
import br.com.quaveren.tokecompre.model.GroupComplement;

import java.util.ArrayList;

/**
	 * Loads the complement groups in the background and fills the complement list.
	 *
	 */
	final class ComplementLoadTask  extends AsyncTask<String, Integer, ArrayList<GroupComplement>> {
    	private ProgressDialog progressDialog;
		final PizzaDetailFragment fragment;

		ComplementLoadTask(PizzaDetailFragment fragment) {
			this.fragment = fragment;
			// Replaced in onPreExecute by the dialog that is actually shown.
			progressDialog = new ProgressDialog(fragment.getActivity());
		}

		@Override
		protected ArrayList<GroupComplement> doInBackground(String... params) {
			// New pizzas take groups from the pizza; edited items take them from the cart entry.
			if (fragment.action.equals("novo"))
				fragment.groups = fragment.pizza.getGroupComplements();
			else 
				fragment.groups = Cart.getItems().get(fragment.itemPosition).getItem().getGroupComplements();
			return fragment.groups;
		}
		

		@Override
		protected void onPostExecute(ArrayList<GroupComplement> result) {
			super.onPostExecute(result);
			// A fragment detached while loading (its activity destroyed, e.g. on rotation) has lost
			// its window and dialog; the recreated fragment loads again.
			if (fragment.getActivity() == null)
				return;
        	// The edit path seeds the adapter with the cart item's total and its position, and with a
        	// copy of its complements per group, so that only Pedir changes the cart item.
        	if (fragment.action.equals("novo"))
				fragment.adapter = new ComplementExpandableAdapter(fragment, fragment.getActivity(), "Pizza", result,  fragment.complementsByGroup, fragment.totalView, fragment.pizza.getPriceCents(),null, fragment.pizza);
        	else {
				fragment.complementsByGroup = Cart.getItems().get(fragment.itemPosition).copyGroupWithComplements();
				fragment.adapter = new ComplementExpandableAdapter(fragment, fragment.getActivity(), "Pizza", result,  fragment.complementsByGroup, fragment.totalView, Cart.getItems().get(fragment.itemPosition).getTotalItenOrder(),fragment.itemPosition,null, fragment.pizza);
        	}

			// Header and footer must be added before setAdapter.
			fragment.listView.addHeaderView(fragment.headerView);
			fragment.listView.addFooterView(fragment.footerView);
			fragment.listView.setAdapter(fragment.adapter);
	        
			fragment.listView.setGroupIndicator(null);
	        
	        // Every group starts expanded.
	        for (int i = 0; i < result.size(); i++) {
	            fragment.listView.expandGroup(i);
	        }
	        
	        if (!fragment.action.equals("novo")){
	        	for (int i = 0; i < Cart.getItems().get(fragment.itemPosition).getComplements().size(); i++) {
				}
	        }
			// The listener consumes group clicks, so groups cannot be collapsed.
			fragment.listView.setOnGroupClickListener(new GroupClickListener(this));

			//dismiss the progress dialog
			progressDialog.dismiss();
		}


		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(fragment.getActivity(), "", "Carregando...", true, false);
		}
	}
