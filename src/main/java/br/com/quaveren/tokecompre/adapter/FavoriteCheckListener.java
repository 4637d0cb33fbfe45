/*
 * Toggles one merchant row's favorite state when its checkbox changes, keeping four records in
 * step: the merchant's own flag, the adapter's checkedPositions, the adapter's favoriteMerchants
 * and the Customer singleton's favorites. Each toggle also starts a FavoriteTask to send the
 * change to the server, with action 1 for add and 2 for remove. It ends by saving
 * favoriteMerchants through FavoritesService.
 */
package br.com.quaveren.tokecompre.adapter;

import android.widget.CompoundButton;

import br.com.quaveren.tokecompre.merchant.FavoritesService;
import br.com.quaveren.tokecompre.model.Customer;
import br.com.quaveren.tokecompre.model.Merchant;

final class FavoriteCheckListener implements CompoundButton.OnCheckedChangeListener
    {
        final MerchantAdapter adapter;
        /**
         * Row position captured when MerchantAdapter bound the row; it indexes adapter.merchants.
         */
        final int position;
        final MerchantViewHolder holder;

        FavoriteCheckListener(MerchantAdapter adapter, int position, MerchantViewHolder holder)
        {
            this.adapter = adapter;
            this.position = position;
            this.holder = holder;
        }

        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            if (isChecked)
            {
                adapter.merchants.get(position).setIsFavorite(true);
                // The button's tag is the Integer position set in getView and serves as the
                // checkedPositions key, so getView restores this state when the row is bound
                // again.
                adapter.checkedPositions.append((Integer) buttonView.getTag(), true);
                adapter.favoriteMerchants.add(adapter.merchants.get(position));

                if (adapter.favoriteTask == null)
                {
                    adapter.favoriteTask = new FavoriteTask(adapter,
                            holder.progressBar, adapter.merchants.get(position).getId());
                    adapter.favoriteTask.execute(new Integer[] {
                        1
                    });
                }
                adapter.favoriteTask = null;
                try
                {
                    // A failure updating the Customer singleton is only printed; the merchant flag
                    // and adapter lists above are already changed by then.
                    Customer.getInstance().addListFavorites(adapter.merchants.get(position));
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
            } else
            {
                adapter.merchants.get(position).setIsFavorite(false);
                adapter.checkedPositions.append((Integer) buttonView.getTag(), false);
                adapter.favoriteMerchants.remove(adapter.merchants.get(position));

                if (adapter.favoriteTask == null)
                {
                    adapter.favoriteTask = new FavoriteTask(adapter,
                            holder.progressBar, adapter.merchants.get(position).getId());
                    adapter.favoriteTask.execute(new Integer[] {
                        2
                    });
                }
                adapter.favoriteTask = null;
                try
                {
                    Customer.getInstance().removeFavorites(adapter.merchants.get(position));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                }
            }
            // Saves only what favoriteMerchants holds, which starts empty for each adapter and
            // changes only through this listener.
            FavoritesService.saveFavorites(adapter.getContext(), adapter.favoriteMerchants);
        }



    }
