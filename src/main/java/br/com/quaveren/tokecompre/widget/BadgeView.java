/*
 * Text view drawn as a rounded, colored badge over another view. Given a target, it wraps that
 * view in a new FrameLayout at the same place in its parent, or adds a FrameLayout inside the
 * first tab of a TabWidget, and starts hidden. Without a target, as when inflated from XML, it
 * shows at once. show, hide and toggle change visibility and the visible flag, and increment
 * treats the text as a counter.
 */
package br.com.quaveren.tokecompre.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TabWidget;

import br.com.quaveren.tokecompre.util2.FontLoader;

public class BadgeView extends AppCompatTextView {
	private static final int POSITION_TOP_LEFT = 1;
	private static final int POSITION_TOP_RIGHT = 2;
	private static final int POSITION_BOTTOM_LEFT = 3;
	private static final int POSITION_BOTTOM_RIGHT = 4;
	private static final int POSITION_CENTER = 5;
	private static final int DEFAULT_MARGIN_DIP = 5;
	private static final int DEFAULT_LR_PADDING_DIP = 5;
	private static final int DEFAULT_CORNER_RADIUS_DIP = 10;
	private static final int defaultColor = Color.parseColor("#CCFF0000");

	/**
	 * Static, so every new badge replaces the animations that toggle uses in all badges.
	 */
	private static Animation showAnimation;
	private static Animation hideAnimation;
	private Context context;
	private View target;
	private int badgeColor;
	/**
	 * One of the POSITION constants; init and resetPosition only ever set top-right.
	 */
	private int position;
	private int horizontalMargin;
	private int verticalMargin;
	/**
	 * Which tab of a TabWidget target receives the badge; always 0 here.
	 */
	private int tabIndex;
	/**
	 * Tracks the badge's own shown state, which isShown reports.
	 */
	private boolean visible;
	private ShapeDrawable background;

	public BadgeView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle, null);
	}

	public BadgeView(Context context, View view) {
		this(context, null, android.R.attr.textViewStyle, view);
	}

	public BadgeView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs, defStyle, null);
	}

	private BadgeView(Context context, AttributeSet attrs, int defStyle, View target) {
		super(context, attrs, defStyle);
		init(context, target);
	}

	private void init(Context context, View target) {
		this.context = context;
		this.target = target;
		tabIndex = 0;
		position = POSITION_TOP_RIGHT;
		// Margins and padding scale with density: at 2.0, 5 dp becomes 10 px.
		horizontalMargin = dpToPx(DEFAULT_MARGIN_DIP);
		verticalMargin = horizontalMargin;
		badgeColor = defaultColor;

		setTypeface(FontLoader.getHelveticaBold(context));

		int paddingPixels = dpToPx(DEFAULT_LR_PADDING_DIP);
		setPadding(paddingPixels, 0, paddingPixels, 0);
		setTextColor(Color.WHITE);

		showAnimation = new AlphaAnimation(0, 1);
		showAnimation.setInterpolator(new DecelerateInterpolator());
		showAnimation.setDuration(200);

		hideAnimation = new AlphaAnimation(1, 0);
		hideAnimation.setInterpolator(new AccelerateInterpolator());
		hideAnimation.setDuration(200);

		visible = false;

		// A badge with a target starts hidden inside its wrapper; a badge without one is shown
		// immediately.
		if (this.target != null) {
			applyTo(this.target);
		} else {
			showBadge(false, null);
		}

	}

	private void applyTo(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		ViewParent targetParent = view.getParent();
		FrameLayout container = new FrameLayout(context);

		// For a TabWidget the badge goes into a FrameLayout added to the chosen tab view, and that
		// tab becomes the target.
		if (view instanceof TabWidget) {
			view = ((TabWidget)view).getChildTabViewAt(tabIndex);
			this.target = view;
			((ViewGroup)view).addView(container, new ViewGroup.LayoutParams(
		            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			this.setVisibility(View.GONE);
			container.addView(this);

		} else {
			// Other targets need a ViewGroup parent. The target is removed and placed in the
			// FrameLayout, filling it, with the badge added after it so the badge draws on top.
			// The FrameLayout then takes the target's old index and layout params.
			ViewGroup group = (ViewGroup) targetParent;
			int index = group.indexOfChild(view);

			group.removeView(view);
			container.addView(view, new ViewGroup.LayoutParams(
		            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			container.addView(this);

			group.addView(container, index, lp);

			this.setVisibility(View.GONE);

			group.invalidate();
		}

	}

	public final void hide() {
		hideBadge(false, null);
	}

	public final void show() {
		showBadge(false, null);
	}

	public final void toggle() {
		applyToggle(showAnimation, hideAnimation);

	}

	public final void toggleWithAnimations(Animation showAnimation, Animation hideAnimation) {
		applyToggle(showAnimation, hideAnimation);

	}

	private void showBadge(boolean animate, Animation anim) {
		// A background set elsewhere, such as from XML, is kept; otherwise one rounded shape is
		// built once and reused.
		if (getBackground() == null) {
			if (background == null) {
				int r = dpToPx(DEFAULT_CORNER_RADIUS_DIP);
				// Eight values, an x and a y radius for each of the four corners, all set to 10
				// dp.
				float[] outerR = new float[] {r, r, r, r, r, r, r, r};
				RoundRectShape rr = new RoundRectShape(outerR, null, null);
				background = new ShapeDrawable(rr);
				background.getPaint().setColor(badgeColor);
			}
			setBackgroundDrawable(background);
		}

		// Fresh FrameLayout params on each show place the badge by position inside its wrapper; an
		// unknown position leaves default gravity and no margins.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

		switch (position) {
			case POSITION_TOP_LEFT:
				lp.gravity = Gravity.LEFT | Gravity.TOP;
				lp.setMargins(horizontalMargin, verticalMargin, 0, 0);
				break;
			case POSITION_TOP_RIGHT:
				lp.gravity = Gravity.RIGHT | Gravity.TOP;
				lp.setMargins(0, verticalMargin, horizontalMargin, 0);
				break;
			case POSITION_BOTTOM_LEFT:
				lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
				lp.setMargins(horizontalMargin, 0, 0, verticalMargin);
				break;
			case POSITION_BOTTOM_RIGHT:
				lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
				lp.setMargins(0, 0, horizontalMargin, verticalMargin);
				break;
			case POSITION_CENTER:
				lp.gravity = Gravity.CENTER;
				lp.setMargins(0, 0, 0, 0);
				break;
			default:
				break;
		}

		setLayoutParams(lp);

		if (animate) {
			this.startAnimation(anim);
		}
		this.setVisibility(View.VISIBLE);
		visible = true;
	}

	private void hideBadge(boolean animate, Animation anim) {
		// Visibility goes to GONE before the hide animation starts.
		this.setVisibility(View.GONE);
		if (animate) {
			this.startAnimation(anim);
		}
		visible = false;
	}

	private void applyToggle(Animation animIn, Animation animOut) {
		// Animates only when the matching animation is non-null.
		if (visible) {
			hideBadge(animOut != null, animOut);
		} else {
			showBadge(animIn != null, animIn);
		}
	}

	/**
	 * Non-numeric or empty text counts as 0: "3" with offset 2 gives 5, and "abc" with offset 1
	 * gives 1. The sum wraps on int overflow.
	 */
	public final int increment(int offset) {
		CharSequence txt = getText();
		int i;
		if (txt != null) {
			try {
				i = Integer.parseInt(txt.toString());
			} catch (NumberFormatException e) {
				i = 0;
			}
		} else {
			i = 0;
		}

		i += offset;
		setText(String.valueOf(i));

		return i;
	}

	@Override
	public boolean isShown() {
		return visible;
	}

	public final void resetPosition() {
		this.position = BadgeView.POSITION_TOP_RIGHT;
	}

	/**
	 * Truncates toward zero: 5 dp at density 1.5 is 7.5, giving 7 px.
	 */
	private int dpToPx(int dp) {
		float scale = getResources().getDisplayMetrics().density;
		return (int) (dp * scale);
	}

}
