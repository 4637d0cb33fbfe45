/*
 * Builds the home promotions screen: a list of promoted items under a header that holds an
 * auto-scrolling banner pager. Once the activity is ready and the network is up, it starts one
 * background task for banners and one for items, and both write straight into this fragment's
 * package-visible fields; with no network only a no-connection dialog appears. The banner task
 * installs the pager adapter and a BannerAutoScroll that re-posts itself on the shared handler.
 * The lifecycle callbacks stop that loop on pause and drop the handler when the view or the
 * fragment is destroyed.
 */
package br.com.quaveren.tokecompre.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.adapter.BannerPagerAdapter;
import br.com.quaveren.tokecompre.util2.NetworkUtils;
import br.com.quaveren.tokecompre.util2.Dialogs;
import br.com.quaveren.tokecompre.merchant.CustomerSession;
import br.com.quaveren.tokecompre.model.Banner;
import br.com.quaveren.tokecompre.model.Customer;
import br.com.quaveren.tokecompre.ui.QProRetailApplication;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HomePromoFragment extends Fragment {

    private static final String TAG = HomePromoFragment.class.getSimpleName();

    ActionBar actionBar;

    /**
     * Null until LoadBannersTask's onPostExecute calls createBannerScroller once the banners have
     * arrived.
     */
    Runnable bannerScroller;
    BannerPagerAdapter bannerAdapter;
    CirclePageIndicator bannerIndicator;
    ProgressBar bannerProgress;
    ViewPager bannerPager;
    LoadBannersTask loadBannersTask;
    LoadItemsTask loadItemsTask;

    View headerView;

    CustomerSession customerSession;

    DisplayMetrics displayMetrics;
    ListView homeList;
    LinearLayout waitingLayout;
    TextView waitingMessage;

    View rootView;


    /**
     * Set to null in onDestroyView and onDestroy; the posts here and in LoadBannersTask check for
     * null first, so a banner load that ends after the view is gone does not start the scroll.
     */
    Handler handler = new Handler();

    /**
     * LoadBannersTask fills this from the loader; if loading fails the task returns whatever the
     * list already holds, at first this empty list.
     */
    List<Banner> banners = new ArrayList<>();

    /**
     * Page index the auto-scroll last moved to; BannerAutoScroll wraps it back to 0 after the last
     * page.
     */
    int currentBanner = 0;

    public static HomePromoFragment newInstance() {
        HomePromoFragment fragment = new HomePromoFragment();

        return fragment;
    }

    public HomePromoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_newhome, container, false);

        customerSession = new CustomerSession(getActivity());
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        waitingLayout = (LinearLayout) rootView.findViewById(R.id.home_waiting);
        waitingMessage = (TextView) rootView.findViewById(R.id.home_waiting_message);

        homeList = (ListView) rootView.findViewById(R.id.list_home);

        // Inflated against homeList for its layout params but not attached; LoadBannersTask adds
        // it as a list header.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header_home, homeList, false);

        bannerPager = (ViewPager) headerView.findViewById(R.id.pager);
        bannerIndicator = (CirclePageIndicator) headerView.findViewById(R.id.indicator);
        bannerProgress = (ProgressBar) headerView.findViewById(R.id.progress_bar_banner);

        return rootView;
    }

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // execute runs each task's onPreExecute at once, so the banner header is added to the list
        // before the item task can set an adapter.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            loadBannersTask = new LoadBannersTask(this, (byte) 0);
            loadBannersTask.execute();

            loadItemsTask = new LoadItemsTask(this, (byte) 0);
            loadItemsTask.execute();
        } else {
            Dialogs.showNoConnectionDialog(getActivity(), getActivity());
        }

        // The customer singleton is restored from preferences when nothing is in memory, with or
        // without a network.
        if (Customer.getInstance() == null)
            CustomerSession.loadFromPrefs(getActivity());
    }

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
    public void onStart() {
        super.onStart();

        if (handler != null)
            handler.postAtTime(bannerScroller, 2000);
    }

	@Override
    public void onResume() {
        QProRetailApplication.getInstance().analytics.setCurrentScreen(getActivity(), "Home/Promo\u00e7\u00f5es", null);
        super.onResume();
    }

    @Override
    public void onDetach() {

        // Only the item task is cancelled here; the banner task is cancelled in onDestroyView and
        // onDestroy, and only while it is running.
        if (loadItemsTask != null)
            loadItemsTask.cancel(true);

        super.onDetach();
    }

	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

	@Override
    public void onPause() {
        super.onPause();

        // Stops the auto-scroll loop while the screen is paused; BannerAutoScroll would otherwise
        // keep re-posting itself.
        if (handler != null)
            handler.removeCallbacks(bannerScroller);
    }

	@Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (loadBannersTask != null && loadBannersTask.getStatus() == AsyncTask.Status.RUNNING)
            loadBannersTask.cancel(true);

        if (handler != null) {
            handler.removeCallbacks(bannerScroller);
            // Nulling the handler makes LoadBannersTask skip starting the scroller if it finishes
            // after this point.
            handler = null;
        }
    }

	@Override
    public void onDestroy() {

        super.onDestroy();

        if (loadBannersTask != null && loadBannersTask.getStatus() == AsyncTask.Status.RUNNING)
            loadBannersTask.cancel(true);

        if (handler != null) {
            handler.removeCallbacks(bannerScroller);
            handler = null;
        }

    }


    public final void createBannerScroller() {
        bannerScroller = new BannerAutoScroll(this);
    }
}
