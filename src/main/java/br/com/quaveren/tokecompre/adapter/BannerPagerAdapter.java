/*
 * Supplies a ViewPager with one ImageFragment per Banner in the given list. The
 * FragmentPagerAdapter base calls getItem when a page is first needed, and getCount reads the list
 * size on each call, so changes to the list reach the count while the count field keeps the size
 * seen at construction.
 */
package br.com.quaveren.tokecompre.adapter;

import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import br.com.quaveren.tokecompre.fragment.ImageFragment;
import br.com.quaveren.tokecompre.model.Banner;

import java.util.List;

/**
 * PagerAdapter for a banner ViewPager.
 */
public class BannerPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = BannerPagerAdapter.class.getSimpleName();

    private List<Banner> banners;
    private int count;

    private FragmentManager fragmentManager = null;

    /**
     * Constructor of {@code BannerPagerAdapter}.
     *
     * @param fm A FragmentManager.
     * @param banners List of banners to show.
     */
    public BannerPagerAdapter(FragmentManager fm, List<Banner> banners) {
        super(fm);
        this.banners = banners;
        this.count = banners.size();
        this.fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        // The modulo keeps the index inside the list; with three banners, positions 0 to 2 map to
        // themselves and only a larger position would wrap, for example 4 to 1.
        ImageFragment fragment = ImageFragment.newInstance(banners
                .get(position % banners.size()));
        this.fragmentManager.beginTransaction().commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
