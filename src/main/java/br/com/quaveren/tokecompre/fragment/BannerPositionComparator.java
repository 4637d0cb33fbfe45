package br.com.quaveren.tokecompre.fragment;

import br.com.quaveren.tokecompre.model.Banner;

import java.util.Comparator;

/**
 * Sorts banners in ascending order of getPosition(); equal positions compare as 0. Elements are
 * cast to Banner, so any other type throws ClassCastException.
 */
final class BannerPositionComparator implements Comparator<Object> {

    final LoadBannersTask task;

    BannerPositionComparator (LoadBannersTask task) {
        this.task = task;
    }

    @Override
    public final int compare (Object lhs, Object rhs) {

        // Uses explicit comparisons instead of subtraction, so large positions cannot overflow the
        // result.
        return (((Banner) lhs).getPosition() < ((Banner) rhs).getPosition() ? -1 : (((Banner) lhs).getPosition() > ((Banner) rhs).getPosition() ? 1 : 0));
    }
}
