/*
 * Draws the theme's list divider drawable between RecyclerView items. The constructor reads
 * android:listDivider from the context's theme and sets the orientation to vertical.
 * getItemOffsets reserves room below each item, or to its right in horizontal mode, equal to the
 * divider's intrinsic size. onDraw then paints the divider into that gap for every child currently
 * attached to the parent. Both methods branch on the same orientation field.
 */
package br.com.quaveren.tokecompre.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * A single-attribute array, so obtainStyledAttributes returns the divider drawable at index 0.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;

    private int orientation;

    public DividerItemDecoration(final Context context) {
        // The theme must supply listDivider, because onDraw and getItemOffsets call divider
        // methods directly. The TypedArray is recycled right after the read.
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
        orientation = LinearLayoutManager.VERTICAL;
    }

    @Override
    public final void onDraw(final Canvas canvas, final RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Vertical mode: each divider spans the parent's width inside its left and right
            // padding.
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams lp =
                        (RecyclerView.LayoutParams) child.getLayoutParams();
                // Starts just past the child's bottom margin and is one divider height tall. For
                // example, with child bottom 200, margin 8 and divider height 2, the bounds run
                // from top 208 to bottom 210.
                final int top = child.getBottom() + lp.bottomMargin;
                final int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            } // for
        } else {
            // Horizontal mode: each divider spans the parent's height inside its top and bottom
            // padding.
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams lp =
                        (RecyclerView.LayoutParams) child.getLayoutParams();
                // Placed just past the child's right margin.
                final int left = child.getRight() + lp.rightMargin;
                final int right = left + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            } // for
        }
    }

    @Override
    public final void getItemOffsets(final Rect outRect, final int itemPosition,
                                     final RecyclerView parent) {
        // Every item gets the same inset whatever its position, so the last item also gets a
        // trailing gap.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

}
