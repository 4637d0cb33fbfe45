/*
 * Animator listener that sets its view to GONE when the animation it is attached to ends, so the
 * view leaves the layout once the animation finishes.
 */
package br.com.quaveren.tokecompre.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideOnAnimationEnd extends AnimatorListenerAdapter {

    final View view;

    HideOnAnimationEnd(final View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        super.onAnimationEnd(animator);
        // GONE rather than INVISIBLE, so the view also gives up its layout space.
        view.setVisibility(View.GONE);
    }
}
