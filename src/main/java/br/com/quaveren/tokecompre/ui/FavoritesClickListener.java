package br.com.quaveren.tokecompre.ui;

import android.view.View;

/**
 *	OnClickListener that starts loading the categories when no load is pending
 */
final class FavoritesClickListener implements View.OnClickListener {
	final QProMainFavoritesActivity activity;
	FavoritesClickListener(final QProMainFavoritesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// categoriesTask is reset to null right after execute, so this guard never blocks a second
		// click while a load is running.
		if (activity.categoriesTask == null) {
			activity.categoriesTask = new CategoriesTask(activity, (byte) 0);
			activity.categoriesTask.execute();
			activity.categoriesTask = null;
		}
	}
}
