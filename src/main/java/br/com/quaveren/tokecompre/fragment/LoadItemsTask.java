/*
 * Loads the current merchant's promoted items in the background and shows them in the home list.
 * When the load is done it always hides the waiting layout. A non-empty list goes into a
 * PromotionAdapter, an empty one also gets a placeholder footer sized by dpToPx(200), and a failed
 * load (null) leaves the list without an adapter.
 */
package br.com.quaveren.tokecompre.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.adapter.PromotionAdapter;
import br.com.quaveren.tokecompre.display.DisplayUtils;
import br.com.quaveren.tokecompre.merchant.ItemLoader;
import br.com.quaveren.tokecompre.model.Item;
import br.com.quaveren.tokecompre.model.Merchant;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpException;
import org.apache.http.conn.HttpHostConnectException;

final class LoadItemsTask extends AsyncTask<Void, Void, ArrayList<Item>> {

    final HomePromoFragment fragment;

    private ArrayList<Item> items = new ArrayList<> ();

    private LoadItemsTask (HomePromoFragment homePromoFragment) {
        this.fragment = homePromoFragment;

    }

    /**
     * The byte argument is ignored.
     */
    LoadItemsTask (HomePromoFragment homePromoFragment, byte ignored) {
        this(homePromoFragment);
    }

    @Override
    protected final ArrayList<Item> doInBackground (Void... voids) {
        return fetchItems();
    }

    @Override
    protected final void onPostExecute (ArrayList<Item> items) {
        super.onPostExecute(items);

        fragment.waitingLayout.setVisibility(View.GONE);

        // A null result means the load threw; the waiting layout is still hidden above, so only
        // the banner header remains on screen.
        if(items!=null) {
            try {
                if (items.isEmpty()) {
                    View promoView = fragment.getActivity().getLayoutInflater().inflate(R.layout.empty_promotions, fragment.homeList, false);
                    fragment.homeList.addFooterView(promoView, null, false);
                    promoView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(200, fragment.displayMetrics)));
                }

                PromotionAdapter adapter = new PromotionAdapter(fragment.getActivity(), fragment.getActivity(), fragment, items, fragment.actionBar);
                fragment.homeList.setAdapter(adapter);
                // Moves the selection to the first item after the header views, just below the
                // banner.
                fragment.homeList.setSelectionAfterHeaderView();
                
            } catch (Exception e) {
                // A failure while building the list cancels the task rather than being reported.
                this.cancel(true);
            }
        }
    }

    @Override
    protected final void onPreExecute () {
        super.onPreExecute();


    }

    private ArrayList<Item> fetchItems() {
        if(!isCancelled()) {
            try {
                // A missing merchant singleton throws here and, like any load error, is caught so
                // the task returns null.
                items = ItemLoader.loadItems(fragment.getActivity(), 0, 0, true, Merchant.getInstance().getId().toString());

            } catch (HttpHostConnectException e) {
                items = null;
                e.printStackTrace();
            } catch (IOException e) {
                items = null;
                e.printStackTrace();
            } catch (HttpException e) {
                items = null;
                e.printStackTrace();
            } catch (Exception e) {
                items = null;
                e.printStackTrace();
            }
        }
        else {

            // Cancelled before loading, the task returns an empty list; AsyncTask then calls
            // onCancelled instead of onPostExecute, so nothing is shown.
            items.clear();

        }

        return this.items;
    }
}
