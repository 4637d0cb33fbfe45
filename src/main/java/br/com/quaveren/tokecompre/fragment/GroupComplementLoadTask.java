/*
 * Loads the complement groups of the item shown in ItemDetailWithComplementsFragment and builds
 * its expandable list. onPreExecute shows a blocking progress dialog. doInBackground takes the
 * groups from the item itself when action is "novo", and from the cart entry at position
 * otherwise. onPostExecute sorts them, builds the adapter, attaches header, footer and adapter,
 * sets the initial expansion and dismisses the dialog.
 */
package br.com.quaveren.tokecompre.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.com.quaveren.tokecompre.adapter.ComplementExpandableAdapter;
import br.com.quaveren.tokecompre.model.GroupComplement;
import br.com.quaveren.tokecompre.util.Cart;

import java.util.ArrayList;

final class GroupComplementLoadTask extends AsyncTask<Object, Void, Object> {
    final ItemDetailWithComplementsFragment fragment;
    private ProgressDialog progressDialog;

    GroupComplementLoadTask(ItemDetailWithComplementsFragment complementsFragment){
        fragment = complementsFragment;
        // This dialog is replaced in onPreExecute by the one ProgressDialog.show returns; the
        // fragment must already be attached here, since getActivity is used.
        progressDialog = new ProgressDialog(fragment.getActivity());
    }

    @Override
    protected final Object doInBackground(final Object[] objects){
        if(fragment.action.equals("novo")) {
            fragment.groups = fragment.item.getGroupComplements();
        }
        else{
            fragment.groups = Cart.getItems().get(fragment.position).getItem().getGroupComplements();
        }

        // The groups are returned as well as stored, so onPostExecute receives them as its
        // argument.
        return fragment.groups;
    }

    @Override
    protected final void onPostExecute(final Object o){
        ArrayList<GroupComplement> groupComplement = (ArrayList<GroupComplement>) o;
        super.onPostExecute(groupComplement);
        // A fragment detached while loading (its activity destroyed, e.g. on rotation) has lost its
        // window and dialog; the recreated fragment loads again.
        if(fragment.getActivity() == null)
            return;

        // Sorting before both the adapter and the expansion loop keeps the group indices the same
        // in each.
        GroupComplement.sortByPosition(groupComplement);
        if(fragment.action.equals("novo")){
            fragment.complementAdapter = new ComplementExpandableAdapter(
                fragment,
                fragment.getActivity(),
                fragment.item.getType(),
                groupComplement,
                fragment.groupComplements,
                fragment.totalText,
                fragment.item.currentValue(),
                fragment.quantityPicker,
                fragment.item);
        }
        else{
            // When editing, the adapter starts from a copy of the cart entry's selected complements
            // (only Pedir changes the entry) and its stored total, not the bare item price.
            fragment.groupComplements = Cart.getItems().get(fragment.position).copyGroupWithComplements();
            fragment.complementAdapter = new ComplementExpandableAdapter(
                fragment,
                fragment.getActivity(),
                fragment.item.getType(),
                groupComplement,
                fragment.groupComplements,
                fragment.totalText,
                Cart.getItems().get(fragment.position).getTotalItenOrder(),
                fragment.position,
                fragment.quantityPicker,
                fragment.item);
        }
        // Header and footer are added before setAdapter, which older ListView versions require.
        fragment.complementList.addHeaderView(fragment.headerView);
        fragment.complementList.addFooterView(fragment.footerView);
        fragment.complementList.setAdapter(fragment.complementAdapter);
        fragment.complementList.setGroupIndicator(null);


        // Groups named "funcionario" start collapsed and all others start expanded; because group
        // clicks are consumed below, these states stay as set.
        for(int i = 0; i < groupComplement.size(); i++){
            if(groupComplement.get(i).getName().equals("funcionario")) {
                fragment.complementList.collapseGroup(i);
            }
            else{
                fragment.complementList.expandGroup(i);
            }
        }

        fragment.complementList.setOnGroupClickListener(new NoGroupCollapseListener(this));

        progressDialog.dismiss();
    }

    @Override
    protected final void onPreExecute() {
        // The dialog has an empty title, is indeterminate and is not cancelable, so Back cannot
        // dismiss it while loading.
        progressDialog = ProgressDialog.show(fragment.getActivity(), "", "Carregando...", true,false);

    }
}
