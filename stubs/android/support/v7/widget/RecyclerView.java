// Stands in for the Android support library (v7): RecyclerView. A framework ViewGroup that makes a ViewHolder
// for each of its adapter's items, binds it and lays the rows out one after another (down, or across for a
// horizontal LinearLayoutManager), with the room its item decorations ask for; it binds them again on notify*,
// and scrolls by touch.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Every item gets its own ViewHolder and child view at once, and none is recycled. The support
 * RecyclerView makes only the rows on screen and reuses their holders as rows scroll out.
 */
public class RecyclerView extends ViewGroup {

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) recyclerView.bindRows();
        }

        /**
         * This and notifyItemRangeChanged rebind every row without item animation, as
         * notifyDataSetChanged does. The support library updates and animates only the positions
         * named.
         */
        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;
        int viewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent) {
        }

        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public abstract static class LayoutManager {
        int orientation = LinearLayoutManager.VERTICAL;
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    private Adapter adapter;
    private LayoutManager layout;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final Rect offsets = new Rect();
    private final int touchSlop;
    private int contentLength;
    private float lastTouch;
    private boolean dragging;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.recyclerView = null;
        removeAllViews();
        holders.clear();
        this.adapter = adapter;
        if (adapter != null) adapter.recyclerView = this;
        bindRows();
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        requestLayout();
    }

    /**
     * The argument is ignored. The support library uses it to skip a full layout request when the
     * adapter's contents change.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    @SuppressWarnings("unchecked")
    void bindRows() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            ViewHolder holder = i < holders.size() ? holders.get(i) : null;
            if (holder == null || holder.viewType != type) {
                if (holder != null) {
                    holder.position = -1;
                    removeViewAt(i);
                    holders.remove(i);
                }
                holder = adapter.onCreateViewHolder(this, type);
                holder.viewType = type;
                holders.add(i, holder);
                addView(holder.itemView, i);
            }
            holder.position = i;
            adapter.onBindViewHolder(holder, i);
        }
        while (holders.size() > count) {
            holders.remove(count).position = -1;
            removeViewAt(count);
        }
        requestLayout();
    }

    private boolean vertical() {
        return layout == null || layout.orientation == LinearLayoutManager.VERTICAL;
    }

    private void offsetsOf(int position) {
        Rect all = new Rect();
        for (ItemDecoration decoration : decorations) {
            decoration.getItemOffsets(offsets, position, this);
            all.left += offsets.left;
            all.top += offsets.top;
            all.right += offsets.right;
            all.bottom += offsets.bottom;
        }
        offsets.set(all);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean vertical = vertical();
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int length = 0;
        int breadth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            offsetsOf(i);
            int across = offsets.left + offsets.right + lp.leftMargin + lp.rightMargin + getPaddingLeft() + getPaddingRight();
            int down = offsets.top + offsets.bottom + lp.topMargin + lp.bottomMargin + getPaddingTop() + getPaddingBottom();
            child.measure(getChildMeasureSpec(vertical ? widthSpec : free, across, lp.width),
                    getChildMeasureSpec(vertical ? free : heightSpec, down, lp.height));
            length += vertical ? child.getMeasuredHeight() + down - getPaddingTop() - getPaddingBottom()
                    : child.getMeasuredWidth() + across - getPaddingLeft() - getPaddingRight();
            breadth = Math.max(breadth, vertical ? child.getMeasuredWidth() + across : child.getMeasuredHeight() + down);
        }
        contentLength = length;
        setMeasuredDimension(
                resolveSize(vertical ? breadth : length + getPaddingLeft() + getPaddingRight(), widthSpec),
                resolveSize(vertical ? length + getPaddingTop() + getPaddingBottom() : breadth, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vertical = vertical();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            offsetsOf(i);
            int left = x + offsets.left + lp.leftMargin;
            int top = y + offsets.top + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            if (vertical) y = child.getBottom() + lp.bottomMargin + offsets.bottom;
            else x = child.getRight() + lp.rightMargin + offsets.right;
        }
        scrollBy(0, 0);
    }

    @Override
    public void scrollBy(int dx, int dy) {
        boolean vertical = vertical();
        int viewport = vertical ? getHeight() - getPaddingTop() - getPaddingBottom() : getWidth() - getPaddingLeft() - getPaddingRight();
        int max = Math.max(0, contentLength - viewport);
        int at = Math.max(0, Math.min(max, (vertical ? getScrollY() + dy : getScrollX() + dx)));
        scrollTo(vertical ? 0 : at, vertical ? at : 0);
    }

    @Override
    protected void onDraw(Canvas c) {
        for (ItemDecoration decoration : decorations) decoration.onDraw(c, this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return drag(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        drag(e);
        return true;
    }

    /**
     * Scrolling follows the finger only while it moves, and there is no fling when it lifts. The
     * support RecyclerView keeps scrolling at the gesture's speed after the finger lifts.
     */
    private boolean drag(MotionEvent e) {
        float at = vertical() ? e.getY() : e.getX();
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragging = dragging || Math.abs(at - lastTouch) > touchSlop;
            if (!dragging) return false;
            int by = (int) (lastTouch - at);
            scrollBy(by, by);
        }
        lastTouch = at;
        return dragging;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }
}
