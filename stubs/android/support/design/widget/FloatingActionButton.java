// Stands in for the Android support library (design): FloatingActionButton. Hands on to the framework's
// ImageButton, which it shows and hides, telling its listener when it has hidden.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

    public abstract static class OnVisibilityChangedListener {
        public void onHidden(FloatingActionButton fab) {
        }
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide(OnVisibilityChangedListener listener) {
        // Hides at once; the library animates first.
        setVisibility(GONE);
        listener.onHidden(this);
    }
}
