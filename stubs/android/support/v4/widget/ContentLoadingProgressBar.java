// Stands in for the Android support library (v4): ContentLoadingProgressBar. Hands on to the framework's
// ProgressBar; hide() takes it away at once.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ContentLoadingProgressBar extends ProgressBar {

    public ContentLoadingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * The support class first keeps a bar it has shown up for a minimum time.
     */
    public void hide() {
        setVisibility(GONE);
    }
}
