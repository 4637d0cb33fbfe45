package br.com.quaveren.tokecompre.animation;

import android.view.View;

/**
 * Fades a view in or out over the system's short animation time; the visibility changes when the
 * fade ends.
 */
public final class VisibilityAnimations {

    /**
     * Each view has one animator, so a show started during a hide replaces the hide's end
     * listener.
     */
    public static void show(final View view) {
        view.animate().alpha(1f)
                .setDuration(view.getResources().getInteger(android.R.integer.config_shortAnimTime))
                .setListener(new ShowOnAnimationEnd(view));
    }

    public static void hide(final View view) {
        view.animate().alpha(0f)
                .setDuration(view.getResources().getInteger(android.R.integer.config_shortAnimTime))
                .setListener(new HideOnAnimationEnd(view));
    }
}
