package br.com.quaveren.tokecompre.fragment;

import br.com.quaveren.tokecompre.model.Banner;

import java.util.Comparator;

/**
 * Sorts banners in ascending order of getPosition(); equal positions compare as 0.
 */
final class BannerPositionComparator implements Comparator<Banner> {

    final LoadBannersTask task;

    BannerPositionComparator (LoadBannersTask task) {
        this.task = task;
    }

    @Override
    public final int compare (Banner lhs, Banner rhs) {

        // Uses explicit comparisons instead of subtraction, so large positions cannot overflow the
        // result.
        return (lhs.getPosition() < rhs.getPosition() ? -1 : (lhs.getPosition() > rhs.getPosition() ? 1 : 0));
    }
}
