/*
 * Scroll listener that loads the next merchant page when two things hold: the list is scrolled to
 * its last row, and the activity reports more merchants than the list holds.
 */
package br.com.quaveren.tokecompre.ui;

import android.widget.AbsListView;

final class MerchantScrollListener implements AbsListView.OnScrollListener {
    final ListMerchantActivity activity;

    MerchantScrollListener(ListMerchantActivity listMerchantActivity) {
        this.activity = listMerchantActivity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int startFromPosition, int visibleCount, int totalCount) {
        boolean checkIfScrollReachTheEnd;
        boolean hasMore = false;
        // End check example: first visible row 10 plus 5 visible rows equals 15 in total, and the
        // bottom of the last visible child lies within the list's height.
        if (startFromPosition + visibleCount == totalCount && this.activity.lvMerchants.getChildAt(visibleCount - 1) != null && this.activity.lvMerchants.getChildAt(visibleCount - 1).getBottom() <= this.activity.lvMerchants.getHeight()) {
            checkIfScrollReachTheEnd = true;
        } else {
            checkIfScrollReachTheEnd = false;
        }
        if (this.activity.lvMerchants.getCount() < this.activity.totalMerchants) {
            hasMore = true;
        }
        // loadingPage blocks repeat triggers while a page is pending. The footer view is added and
        // currentPage moves up by one before the task starts.
        if (hasMore && checkIfScrollReachTheEnd && !this.activity.loadingPage) {
            this.activity.loadingPage = true;
            this.activity.lvMerchants.addFooterView(this.activity.footerView, null, false);
            this.activity.currentPage = this.activity.currentPage + 1;
            if (this.activity.pageTask == null) {
                this.activity.pageTask = new MerchantPageTask(this.activity);
                this.activity.pageTask.execute("&page");
            }
        }
    }
}
