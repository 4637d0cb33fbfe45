/*
 * Shows the promotions screen. onCreateView inflates the layout, takes the support action bar and
 * the title view, and wraps the root view in an AQuery helper. onActivityCreated then styles the
 * title and picks events or promotions wording from a flag in the private "merchant" preferences.
 * It also builds a locale date format and starts a LoadPromotionsTask bound to this fragment.
 * onDestroy cancels that task if it is still running and clears the AQuery cache in the background
 * when the host activity is its task's root.
 */
package br.com.quaveren.tokecompre.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.util2.FontLoader;
import br.com.quaveren.tokecompre.model.Item;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import com.androidquery.AQuery;

public class PromotionFragment extends Fragment {

    private static final String TAG = PromotionFragment.class.getSimpleName();

    ActionBar actionBar;
    TextView titleView;
    LoadPromotionsTask promotionTask;
    View rootView;
    AQuery viewHelper;
    /**
     * Starts as an empty list; nothing in this class adds to it.
     */
    List<Item> items = new ArrayList<>();
    /**
     * Null until onActivityCreated assigns it.
     */
    DateFormat dateFormat;

    public PromotionFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_promotions, container, false);
        // The cast requires the host to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();

        viewHelper = new AQuery(rootView);
        // Must be set here because onActivityCreated, which runs after onCreateView, styles and
        // fills this view.
        titleView = (TextView) rootView.findViewById(R.id.title_promotion_fragment);

        return rootView;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);



        // A missing "only_events" key reads as false, so the promotions title is the default.
        SharedPreferences merchantPrefs = getActivity().getSharedPreferences("merchant",
                    Context.MODE_PRIVATE);

        titleView.setTypeface(FontLoader.getHelveticaBold(getActivity()));
        // Uses the device's locale setting for short dates instead of a fixed pattern.
        dateFormat = android.text.format.DateFormat.getDateFormat(getActivity());
        if (merchantPrefs.getBoolean("only_events",false))
            titleView.setText(getString(R.string.txt_title_home_events));
        else
            titleView.setText(getString(R.string.txt_title_home_promotion));

        // The field keeps only the most recently started task, and that is the one onDestroy can
        // cancel.
        promotionTask = new LoadPromotionsTask(PromotionFragment.this, (byte) 0);
        promotionTask.execute();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);



    }




    @Override
    public void onDestroy() {
        super.onDestroy();


        // Clearing the cache only when this activity is the task root skips the cleanup while
        // other activities of the task remain below it.
        if (getActivity().isTaskRoot())
            com.androidquery.util.AQUtility.cleanCacheAsync(getActivity());


        // Only a task in RUNNING state is cancelled; cancel(true) also allows its worker thread to
        // be interrupted.
        if(promotionTask != null && promotionTask.getStatus() == AsyncTask.Status.RUNNING){
            promotionTask.cancel(true);
        }



    }

    @Override
    public void onPause() {

        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }
}
