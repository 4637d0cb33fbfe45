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
		final PizzaDetailFragment f;

		ComplementLoadTask(PizzaDetailFragment f) {
			this.f = f;
			// Replaced in onPreExecute by the dialog that is actually shown.
			progressDialog = new ProgressDialog(f.getActivity());
		}

		@Override
		protected ArrayList<GroupComplement> doInBackground(String... params) {
			// New pizzas take groups from the pizza; edited items take them from the cart entry.
			if (f.action.equals("novo"))
				f.groups = f.pizza.getGroupComplements();
			else 
				f.groups = Cart.getItems().get(f.itemPosition).getItem().getGroupComplements();
			return f.groups;
		}
		

		@Override
		protected void onPostExecute(ArrayList<GroupComplement> result) {
			super.onPostExecute(result);
			// A fragment detached while loading (its activity destroyed, e.g. on rotation) has lost
			// its window and dialog; the recreated fragment loads again.
			if (f.getActivity() == null)
				return;
        	// The edit path seeds the adapter with the cart item's total and its position, and with a
        	// copy of its complements per group, so that only Pedir changes the cart item.
        	if (f.action.equals("novo"))
				f.adapter = new ComplementExpandableAdapter(f, f.getActivity(), "Pizza", result,  f.complementsByGroup, f.totalView, f.pizza.getPriceCents(),null, f.pizza);
        	else {
				f.complementsByGroup = Cart.getItems().get(f.itemPosition).copyGroupWithComplements();
				f.adapter = new ComplementExpandableAdapter(f, f.getActivity(), "Pizza", result,  f.complementsByGroup, f.totalView, Cart.getItems().get(f.itemPosition).getTotalItenOrder(),f.itemPosition,null, f.pizza);
        	}

			// Header and footer must be added before setAdapter.
			f.listView.addHeaderView(f.headerView);
			f.listView.addFooterView(f.footerView);
			f.listView.setAdapter(f.adapter);
	        
			f.listView.setGroupIndicator(null);
	        
	        // Every group starts expanded.
	        for (int i = 0; i < result.size(); i++) {
	            f.listView.expandGroup(i);
	        }
	        
	        if (!f.action.equals("novo")){
	        	for (int i = 0; i < Cart.getItems().get(f.itemPosition).getComplements().size(); i++) {
				}
	        }
			// The listener consumes group clicks, so groups cannot be collapsed.
			f.listView.setOnGroupClickListener(new GroupClickListener(this));

			//dismiss the progress dialog
			progressDialog.dismiss();
		}


		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(f.getActivity(), "", "Carregando...", true, false);
		}
	}
