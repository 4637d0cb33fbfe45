/*
 * Builds a 100 ms scale animation that grows a view from 0.7x to 1.1x around its centre. One
 * method starts it on a view right away, and the other returns it for the caller to start.
 */
package br.com.quaveren.tokecompre.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public final class ScaleAnimations {

    public static void startScaleAnimation(final View view) {
        // Pivot 0.5/0.5 relative to self keeps the view centred while it scales. No fill-after is
        // set, so the view returns to normal size when the animation ends.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.7f, 1.1f, 0.7f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(100);
        view.startAnimation(scaleAnimation);
    }

    public static Animation createScaleAnimation() {
        // Same parameters as startScaleAnimation; change both together to keep the effect
        // consistent.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.7f, 1.1f, 0.7f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(100);
        return scaleAnimation;
    }

}
