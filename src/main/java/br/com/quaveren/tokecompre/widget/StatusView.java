/*
 * A colored status banner with one icon and one label: the constructors inflate the layout into
 * this view, and each show method sets the background color, icon, label text and label color for
 * one state. showLoading starts a continuous spin on the icon, which showDoneAll and showError
 * clear; the other show methods leave the icon's animation as it is. The views are looked up once
 * in init, which both constructors call, so every show method relies on it having run.
 */
package br.com.quaveren.tokecompre.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;

public class StatusView extends RelativeLayout {

    ImageView icon;
    TextView label;
    View container;

    /**
     * Backgrounds use the success, error, neutral and warning colors; labels use the light color
     * on colored backgrounds and the dark one on the neutral background.
     */
    private int
            colorSuccess = Color.parseColor("#71D375"),
            colorError   = Color.parseColor("#FF7362"),
            colorNeutral = Color.parseColor("#BDBDBD"),
            colorWarning = Color.parseColor("#FFCC5A"),
            colorLight   = Color.parseColor("#FFFFFF"),
            colorDark    = Color.parseColor("#757575");

    /**
     * Created on the first showLoading call and kept afterwards.
     */
    RotateAnimation spinAnimation;

    public StatusView(Context context) {
        super(context);
        init(context);
    }

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

        // dpToPx truncates, e.g. 5dp at density 1.5 is 7.5, giving 7px.
        int dp5  = dpToPx(context, 5),
            dp10 = dpToPx(context, 10);

        // inflate with this as root attaches the layout to this view and returns this view itself,
        // so the margins, the padding and the background colors set by the show methods all apply
        // to the StatusView.
        container = inflate(context, R.layout.status_view, this);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(dp5, dp5, dp5, dp5);
        container.setLayoutParams(params);

        container.setPadding(dp10, dp10, dp10, dp10);

        // Looked up once here and reused by every show method.
        icon = container.findViewById(R.id.img_label);
        label = container.findViewById(R.id.txt_description_label);
    }

    public final void showDone(String labelText) {

        container.setBackgroundColor(colorSuccess);
        icon.setImageResource(R.drawable.ic_done_white_24dp);
        label.setText(labelText);
        label.setTextColor(colorLight);
    }

    public final void showDoneAll(String labelText) {

        container.setBackgroundColor(colorSuccess);
        // Clearing the animation stops the spin that showLoading may have started.
        icon.setAnimation(null);
        icon.setImageResource(R.drawable.ic_done_all_white_24dp);
        label.setText(labelText);
        label.setTextColor(colorLight);
    }

    public final void showLoading(String labelText) {

        container.setBackgroundColor(colorWarning);
        icon.setImageResource(R.drawable.ic_loop_white_24dp);
        label.setText(labelText);
        label.setTextColor(colorLight);

        // The spin is built and started only on the first call; later calls change only the
        // colors, the icon and the text.
        if (spinAnimation == null) {

            // Going from 360 to 0 degrees turns counter-clockwise around the icon's center. The
            // animation makes one linear turn per second, and an infinite repeat count repeats it
            // forever.
            spinAnimation = new RotateAnimation(360f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                                                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            spinAnimation.setInterpolator(new LinearInterpolator());
            spinAnimation.setRepeatCount(Animation.INFINITE);
            spinAnimation.setDuration(1000);

            icon.startAnimation(spinAnimation);
        }
    }

    public final void showError(String labelText) {

        container.setBackgroundColor(colorError);
        icon.setAnimation(null);
        icon.setImageResource(R.drawable.ic_clear_white_24dp);
        label.setText(labelText);
        label.setTextColor(colorLight);
    }

    public final void showUnavailable(String labelText) {

        container.setBackgroundColor(colorNeutral);
        icon.setImageResource(R.drawable.ic_motorcycle_gray_24dp);
        label.setText(labelText);
        label.setTextColor(colorDark);
    }

    public final void showMotorcycle(String labelText) {

        container.setBackgroundColor(colorSuccess);
        icon.setImageResource(R.drawable.ic_motorcycle_white_24dp);
        label.setText(labelText);
        label.setTextColor(colorLight);
    }

    public final void showNeutral(String labelText) {

        container.setBackgroundColor(colorNeutral);
        label.setText(labelText);
        label.setTextColor(colorDark);

        Drawable neutral;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The theme-aware getDrawable overload exists from Lollipop on; older versions use the
            // overload without a theme.
            neutral = getResources().getDrawable(R.drawable.ic_sentiment_neutral_white_24dp, getContext().getTheme());
        }
        else {
            neutral = getResources().getDrawable(R.drawable.ic_sentiment_neutral_white_24dp);
        }

        // SRC_ATOP tints the white icon's pixels in the dark gray, to match the neutral label
        // color.
        neutral.setColorFilter(colorDark, PorterDuff.Mode.SRC_ATOP);

        icon.setImageDrawable(neutral);
    }

    public final void showVerySatisfied(String labelText) {

        container.setBackgroundColor(colorSuccess);
        // Clearing first drops the previous drawable, such as the tinted one from showNeutral,
        // before the resource is loaded.
        icon.setImageDrawable(null);
        icon.setImageResource(R.drawable.ic_sentiment_very_satisfied_white_24dp);
        label.setText(labelText);
        label.setTextColor(colorLight);
    }

    private static int dpToPx(Context context, int dp) {

        // Converts density-independent pixels with the display density; the float result is
        // truncated, not rounded.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

}
