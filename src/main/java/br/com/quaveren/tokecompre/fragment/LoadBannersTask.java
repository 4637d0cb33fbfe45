/*
 * Loads the home banners in the background and installs them in the fragment's header pager.
 * Before the load it shows the progress bar and adds the header to the list, and the load stores
 * its result in the fragment's banners field. Afterwards the banners are sorted by position and
 * shown in the pager with its indicator, and the auto-scroll is posted five seconds later. Load
 * errors are only printed, so the task still finishes with the fragment's previous list.
 */
package br.com.quaveren.tokecompre.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.adapter.BannerPagerAdapter;
import br.com.quaveren.tokecompre.merchant.MerchantLoader;
import br.com.quaveren.tokecompre.model.Banner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.HttpException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;

final class LoadBannersTask extends AsyncTask <String , String, ArrayList<Banner>> {

    final HomePromoFragment fragment;

    private LoadBannersTask (HomePromoFragment homePromoFragment) {
        this.fragment = homePromoFragment;
    }

    /**
     * The byte argument is ignored; both constructors only keep the fragment.
     */
    LoadBannersTask (HomePromoFragment homePromoFragment, byte ignored) {
        this(homePromoFragment);
    }

    @Override
    protected final ArrayList<Banner> doInBackground (String... strings) {
        return fetchBanners();
    }

    @Override
    protected final void onPostExecute (ArrayList<Banner> banners) {
        super.onPostExecute(banners);

        fragment.bannerProgress.setVisibility(View.INVISIBLE);

        // Any exception while installing the banners is printed, and the rest of the setup after
        // it is skipped.
        if (!isCancelled() && banners != null) {
            try {
                Collections.sort(banners, new BannerPositionComparator(this));

                // An adapter is made only on the first load; a pager that already has one keeps
                // its original banners.
                if (fragment.bannerPager.getAdapter() == null) {
                    fragment.bannerAdapter = new BannerPagerAdapter(fragment.getChildFragmentManager(), banners);
                    fragment.bannerPager.setAdapter(fragment.bannerAdapter);
                }

                fragment.bannerIndicator.setViewPager(fragment.bannerPager);

                // The handler is null once the fragment's view is destroyed, so a late result does
                // not start the scroll.
                if (fragment.handler != null) {
                    fragment.createBannerScroller();
                    fragment.handler.postDelayed(fragment.bannerScroller, 5000);
                }

                fragment.headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) fragment.getResources().getDimension(R.dimen.header_home_merchant_height)));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected final void onProgressUpdate (String[] values) {
        super.onProgressUpdate(values);

    }

    @Override
    protected final void onPreExecute () {
        super.onPreExecute();

        fragment.bannerProgress.setVisibility(View.VISIBLE);
        // onPreExecute runs on the main thread inside execute, before LoadItemsTask is even
        // started, so the header is in the list before any adapter is set.
        fragment.homeList.addHeaderView(fragment.headerView, null, false);

    }

    private  ArrayList<Banner> fetchBanners() {
        if (!isCancelled()) {
            try {
                fragment.banners = MerchantLoader.loadBanners(fragment.getActivity());
            } catch (HttpHostConnectException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // On an error the previous contents are returned, at first the fragment's empty list; the
        // cast needs the loader to return an ArrayList.
        return (ArrayList<Banner>) fragment.banners;
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();

        this.cancel(true);

        fragment.bannerProgress.setVisibility(View.INVISIBLE);
    }
}
