/*
 * Builds an About screen with two tabs, "Estabelecimento" and "App". Selecting a tab swaps an
 * AboutFragment or AboutAppFragment into the child container. onCreateView detaches any earlier
 * view from its parent, inflates a new one, binds tabLayout, rebuilds the tabs from scratch and
 * registers this fragment as the tab listener. It then selects the second tab and then the first,
 * so the first child ends up shown each time the view is created.
 */
package br.com.quaveren.tokecompre.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.ntk.shoppingntk.demo.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Tab host whose view is kept in a field, so a new view of the same instance can fall back on the
 * last inflated one.
 */
public class TabAboutFragment extends Fragment implements TabLayout.OnTabSelectedListener {

    private View cachedView;

    public static TabAboutFragment newInstance() {

        Bundle args = new Bundle();
        TabAboutFragment fragment = new TabAboutFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @BindView(R.id.tabs)
    TabLayout tabLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view can have only one parent, so the earlier view is detached before it might be
        // returned or bound again.
        if (cachedView != null) {
            ViewGroup parentViewGroup = (ViewGroup) cachedView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeView(cachedView);
            }
        }

        try {
            cachedView = inflater.inflate(R.layout.fragment_tab_about, container, false);
        } catch (InflateException e) {
            // When inflation fails, cachedView still holds this instance's earlier view, and
            // binding then uses that view.
            container.removeView(cachedView);
        }


        ButterKnife.bind(this, cachedView);

        // newTab only creates a tab; it is not in the layout until addTab below.
        TabLayout.Tab tabEstabelecimento = tabLayout.newTab();
        tabEstabelecimento.setText("Estabelecimento");
        TabLayout.Tab tabAplicativo = tabLayout.newTab();
        tabAplicativo.setText("App");
        // Clearing tabs and listeners first means a reused view does not collect duplicate tabs or
        // extra callbacks.
        tabLayout.removeAllTabs();
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addTab(tabEstabelecimento);
        tabLayout.addTab(tabAplicativo);
        tabLayout.addOnTabSelectedListener(TabAboutFragment.this);

        // Selecting App first makes the following select a real change, so onTabSelected runs for
        // position 0 and AboutFragment is what stays in the container. The App selection commits
        // its own transaction just before that.
        tabAplicativo.select();
        tabEstabelecimento.select();

        return cachedView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }


    @Override
    public void onStart() {
        super.onStart();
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

    /**
     * Position 0 shows AboutFragment and any other position shows AboutAppFragment, each tagged
     * with its class name.
     */
    @Override
    public final void onTabSelected(TabLayout.Tab tab) {

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment newFragment = null;

        if (tab.getPosition() == 0) {
            newFragment = AboutFragment.newInstance();
            transaction.replace(R.id.container, newFragment, AboutFragment.class.getName());
        } else {
            newFragment = AboutAppFragment.newInstance();
            transaction.replace(R.id.container, newFragment, AboutAppFragment.class.getName());
        }


        // Every switch is recorded on the child fragment manager's back stack; transition 0 means
        // no animation.
        transaction.addToBackStack(null);
        transaction.setTransition(0);
        transaction.commit();

    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {

    }



}
