/*
 * Lists geocoded addresses in a vertical RecyclerView. Tapping one starts an AddressLookupTask
 * with that address's lowercased street and the stored latitude and longitude. The list and
 * coordinates live in the fragment arguments: newInstance writes them, onCreateView reads them
 * back, and updateResults overwrites both the arguments and the adapter data. A recreated view
 * therefore shows the latest results rather than the first ones.
 */
package br.com.quaveren.tokecompre.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.adapter.AddressAdapter;
import br.com.quaveren.tokecompre.adapter.OnItemEventListener;
import br.com.quaveren.tokecompre.model.Address;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class ResultGeocoderFragment extends Fragment implements OnItemEventListener {

    static final String TAG = ResultGeocoderFragment.class.getSimpleName();
    /**
     * Replaced in onCreateView by the list from the arguments, which is null if the
     * "result_address" key is absent.
     */
    ArrayList<Address> addresses = new ArrayList<>();

    /**
     * Kept as the strings passed in; nothing here parses them.
     */
    public String latitude;
    public String longitude;
    private AddressAdapter adapter;

    @BindView(R.id.recycler_view_address)
    RecyclerView mRecyclerView;

    public ResultGeocoderFragment(){

    }

    /**
     * The keys "result_address", "lat" and "lon" must match those read in onCreateView and
     * rewritten in updateResults.
     */
    public static ResultGeocoderFragment newInstance(ArrayList<Address> result,String lat, String lon) {

        Bundle args = new Bundle();
        ResultGeocoderFragment fragment = new ResultGeocoderFragment();

        args.putParcelableArrayList("result_address",result);
        args.putString("lat",lat);
        args.putString("lon",lon);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.activity_list_result_address,container,false);
        ButterKnife.bind(this,view);

        // The fields are read again from the arguments on every view creation; updateResults
        // keeps its values there.
        addresses = getArguments().getParcelableArrayList("result_address");
        latitude = getArguments().getString("lat");
        longitude = getArguments().getString("lon");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Vertical orientation gives one address per row, top to bottom.
        mRecyclerView.setLayoutManager(layoutManager);

        // Passes this fragment, which implements OnItemEventListener, together with the list just
        // read from the arguments.
        adapter = new AddressAdapter(this,getContext(),addresses);
        mRecyclerView.setAdapter(adapter);



        return view;

    }

    /**
     * Call only after onCreateView; before that, adapter is null and the adapter calls throw
     * NullPointerException.
     */
    public final void updateResults(ArrayList<Address> result,String lat, String lon){

        latitude = lat;
        longitude = lon;
        // Writing into the arguments means a later onCreateView rebuilds from these results
        // instead of the ones given to newInstance.
        getArguments().putParcelableArrayList("result_address", result);
        getArguments().putString("lat", lat);
        getArguments().putString("lon", lon);
        this.adapter.setAddresses(result);
        this.adapter.notifyDataSetChanged();

    }

    /**
     * Returns 0 instead of failing when the adapter is not yet created (the NullPointerException
     * is caught) or when getItemCount throws.
     */
    public final int getAddressCount(){

        int count = 0;
        try
        {
            count = this.adapter.getItemCount();
        }
        catch (Exception e){
            count = 0;
        }

        return count;
    }


    @Override
    public final void onItemClicked(int position) {

        // Lowercases with the default locale; a null street would throw here.
        String street = adapter.getItem(position).getStreet().toLowerCase();
        AddressLookupTask addressLookupTask = new AddressLookupTask(this, (byte) 0);
        // The task receives street, latitude and longitude in that order, all as strings.
        addressLookupTask.execute(street,latitude,longitude);
    }

    @Override
    public final void onItemLongClicked(int position) {

    }
}
