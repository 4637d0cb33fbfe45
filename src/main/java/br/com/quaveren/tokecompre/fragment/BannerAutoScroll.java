/*
 * Advances the home banner pager one page every five seconds, wrapping from the last page to the
 * first, and re-posts itself on the fragment's handler to keep the cycle going.
 */
package br.com.quaveren.tokecompre.fragment;

final class BannerAutoScroll implements Runnable {

    final HomePromoFragment home;

    BannerAutoScroll (HomePromoFragment homePromoFragment) {
        home = homePromoFragment;
    }

    @Override
    public final void run() {
        // With 3 banners the index steps 0,1,2 and then back to 0.
        if (home.currentBanner >= home.bannerAdapter.getCount() - 1)
            home.currentBanner = 0;
        else
            home.currentBanner = home.currentBanner + 1;

        home.bannerPager.setCurrentItem(home.currentBanner, true);

        home.handler.postDelayed(this, 5000);
    }
}
