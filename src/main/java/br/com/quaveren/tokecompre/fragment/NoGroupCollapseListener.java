/*
 * Consumes every group click by returning true, so the ExpandableListView never expands or
 * collapses a group on tap and the states set by GroupComplementLoadTask remain.
 */
package br.com.quaveren.tokecompre.fragment;

import android.view.View;
import android.widget.ExpandableListView;

final class NoGroupCollapseListener implements ExpandableListView.OnGroupClickListener {
    final GroupComplementLoadTask task;

    NoGroupCollapseListener(final GroupComplementLoadTask groupComplementLoadTask) {
        this.task = groupComplementLoadTask;
    }

    @Override
    public final boolean onGroupClick(final ExpandableListView expandableListView, final View view, int groupPosition, long id) {
        /*
         * The click on the group does nothing
         */
        return true;
    }
}
