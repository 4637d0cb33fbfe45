/*
 * Builds a two-page pager: page 0 lists geocoding results for a search term and region, and page 1
 * is an address form. The adapter keeps the fragments it creates so updateAddresses and
 * getResultCount can reach the results page; both need getItem(0) to have run first, or
 * geocoderFragment is still null.
 */
package br.com.quaveren.tokecompre.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import br.com.quaveren.tokecompre.fragment.AddressFragment;
import br.com.quaveren.tokecompre.fragment.ResultGeocoderFragment;
import br.com.quaveren.tokecompre.model.Address;

import java.util.ArrayList;

public final class GeocoderPagerAdapter extends FragmentPagerAdapter {
    /**
     * getCount returns this fixed 2, matching the two titles, so getPageTitle stays inside the
     * array.
     */
    final int pageCount = 2;

    private String[] titles = {"Localize-me", "Endereço"};
    ArrayList<Address> addresses = new ArrayList<Address>();

    ResultGeocoderFragment geocoderFragment = null;
    AddressFragment addressFragment = null;

    private Context context;
    String searchTerm;
    String searchRegion;

    public GeocoderPagerAdapter(FragmentManager fm, Context context, ArrayList<Address> addresses,
            String searchTerm, String searchRegion) {
        super(fm);
        this.context = context;
        this.addresses = addresses;
        this.searchTerm = searchTerm;
        this.searchRegion = searchRegion;
    }

    @Override
    public final Fragment getItem(int position) {
        // The results page is built only for its own position, so geocoderFragment stays the page
        // on screen when the address page is built after it.
        if (position == 0)
            geocoderFragment = ResultGeocoderFragment.newInstance(addresses, searchTerm, searchRegion);

        // Rebuilt on every call, so after getItem(1) this field holds the page shown at position
        // 1, and a getItem(0) call also replaces the reference with a new fragment.
        addressFragment = AddressFragment.newInstance(false);

        // Return the fragment to be displayed at the specified position
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = geocoderFragment;
                break;
            case 1:
                fragment = addressFragment;
                break;
            // Positions beyond 1 are not requested while getCount is 2; they fall back to the
            // address page.
            default:
                fragment = addressFragment;
        }
        return fragment;
    }

    @Override
    public final int getCount() {
        return pageCount;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return titles[position];
    }

    public final void updateAddresses(ArrayList<Address> addresses, String searchTerm,
            String searchRegion) {
        this.geocoderFragment.updateResults(addresses, searchTerm, searchRegion);
    }

    public final int getResultCount() {
        return this.geocoderFragment.getAddressCount();
    }
}
