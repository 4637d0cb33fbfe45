/*
 * Returning true consumes every group click, so the groups that ComplementLoadTask expands cannot
 * be collapsed by tapping their headers.
 */
package br.com.quaveren.tokecompre.fragment;

import android.view.View;
import android.widget.ExpandableListView;

final class GroupClickListener implements ExpandableListView.OnGroupClickListener {

 	final ComplementLoadTask task;
    GroupClickListener(ComplementLoadTask task) {
    	this.task = task;
    }

    @Override 
    public boolean onGroupClick(ExpandableListView listView, final View v, final int groupPosition, long id) {

    return true;

    }
}
