/*
 * Animator listener that makes its view VISIBLE when the animation it is attached to ends, so the
 * view appears only after the animation finishes.
 */
package br.com.quaveren.tokecompre.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ShowOnAnimationEnd extends AnimatorListenerAdapter {

    final View view;

    ShowOnAnimationEnd(final View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        super.onAnimationEnd(animator);
        // Called after super, once the animation has finished, never when it starts.
        view.setVisibility(View.VISIBLE);
    }
}
