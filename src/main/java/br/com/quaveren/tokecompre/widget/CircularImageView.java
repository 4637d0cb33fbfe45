/*
 * Draws the view's drawable clipped to a circle, optionally ringed by an outer border or, while
 * pressed, by an inner stroke with a color tint over the image. Every invalidate call turns the
 * current drawable into a bitmap and, once a size is known, rebuilds a square BitmapShader from
 * it. onDraw takes the smaller canvas side as the diameter and rebuilds the shader when that side
 * changes. Touch events set the pressed flag that onDraw and isSelected read, and each event
 * triggers a redraw.
 */
package br.com.quaveren.tokecompre.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import br.com.ntk.shoppingntk.demo.R;

/**
 * setLayerType, used for the shadow option, exists from API 11 on.
 */
@TargetApi(11)
public class CircularImageView extends ImageView {

    /**
     * Ring thickness in pixels, and also the inset of the image circle when the outer border
     * shows.
     */
    private int outerBorderWidth;
    private Paint outerBorderPaint;

    private int innerBorderWidth;
    private Paint innerBorderPaint;
    private ColorFilter colorFilter;

    private boolean hasOuterBorder;
    private boolean hasInnerBorder;

    /**
     * True from ACTION_DOWN until up, cancel, outside or scroll; other actions such as moves leave
     * it unchanged.
     */
    private boolean isPressed;

    private Bitmap sourceBitmap;

    private BitmapShader shader;

    private Paint imagePaint = new Paint();

    /**
     * Side of the drawn square, the smaller of the canvas width and height at the last onDraw;
     * zero until the first draw.
     */
    private int viewSize;

    public CircularImageView(Context context, AttributeSet attributes) {
        this(context, attributes, R.attr.circularImageViewStyle);
    }

    public CircularImageView(Context context, AttributeSet attributes, int defaultStyle) {
        super(context, attributes, defaultStyle);

        imagePaint.setAntiAlias(true);

        outerBorderPaint = new Paint();
        outerBorderPaint.setAntiAlias(true);

        innerBorderPaint = new Paint();
        innerBorderPaint.setAntiAlias(true);

        TypedArray array = context.obtainStyledAttributes(attributes, R.styleable.CircularImageView, defaultStyle, 0);

        hasOuterBorder = array.getBoolean(R.styleable.CircularImageView_border, false);
        hasInnerBorder = array.getBoolean(R.styleable.CircularImageView_selector, false);

        if(hasOuterBorder) {
            // Default thickness is 2dp rounded to pixels, e.g. density 1.5 gives 3.5, truncated to
            // 3, and density 2 gives 4.
            int border = (int) (2 * context.getResources().getDisplayMetrics().density + 0.5f);
            outerBorderWidth = array.getDimensionPixelOffset(R.styleable.CircularImageView_border_width, border);

            requestLayout();
            invalidate();

            int outerBorderColor = array.getColor(R.styleable.CircularImageView_border_color, Color.WHITE);
            if (outerBorderPaint != null)
                outerBorderPaint.setColor(outerBorderColor);

            invalidate();
        }

        if(hasInnerBorder) {
            int border = (int) (2 * context.getResources().getDisplayMetrics().density + 0.5f);

            int coverColor = array.getColor(R.styleable.CircularImageView_selector_color, Color.TRANSPARENT);

            // SRC_ATOP paints the cover color only over the image's own pixels, so the transparent
            // default leaves the image unchanged.
            colorFilter = new PorterDuffColorFilter(coverColor, PorterDuff.Mode.SRC_ATOP);
            invalidate();

            innerBorderWidth = array.getDimensionPixelOffset(R.styleable.CircularImageView_selector_stroke_width, border);

            requestLayout();
            invalidate();

            int innerBorderColor = array.getColor(R.styleable.CircularImageView_selector_stroke_color, Color.BLUE);
            if (innerBorderPaint != null)
                innerBorderPaint.setColor(innerBorderColor);

            invalidate();
        }

        boolean shadow = array.getBoolean(R.styleable.CircularImageView_shadow, false);
        if(shadow) {
            // The shadow is set on the border paint, so it shows only around a drawn border; a
            // software layer is used because setShadowLayer on shapes other than text is not drawn
            // with hardware acceleration before API 28.
            setLayerType(LAYER_TYPE_SOFTWARE, outerBorderPaint);
            outerBorderPaint.setShadowLayer(4.0f, 0.0f, 2.0f, Color.BLACK);
        }

        array.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(this.sourceBitmap == null || this.sourceBitmap.getHeight() == 0 || this.sourceBitmap.getWidth() == 0)
            return;

        int previousSize = viewSize;
        viewSize = canvas.getWidth();
        if(canvas.getHeight() < viewSize)
            viewSize = canvas.getHeight();

        if(previousSize != viewSize)
            updateShader();

        imagePaint.setShader(shader);

        int circleCenter = viewSize / 2;
        int margin = 0;

        // The pressed inner stroke takes precedence over the outer border, and the color filter is
        // set only here, so the tint shows only while pressed.
        if(hasInnerBorder && isPressed) {
            margin = innerBorderWidth;
            circleCenter = (viewSize - (margin * 2)) / 2;

            imagePaint.setColorFilter(colorFilter);
            // With side S and margin m the center is (S - 2m) / 2 + m and the ring radius is (S -
            // 2m) / 2 + m - 4, e.g. S = 100 and m = 4 give center 50 and radius 46; the image
            // circle below gets radius 42, leaving a 4px ring.
            canvas.drawCircle(circleCenter + margin, circleCenter + margin, ((viewSize - (margin * 2)) / 2) + margin - 4.0f, innerBorderPaint);
        }
        else if(hasOuterBorder) {
            margin = outerBorderWidth;
            circleCenter = (viewSize - (margin * 2)) / 2;

            imagePaint.setColorFilter(null);
            canvas.drawCircle(circleCenter + margin, circleCenter + margin, ((viewSize - (margin * 2)) / 2) + margin - 4.0f, outerBorderPaint);
        }
        else {
            imagePaint.setColorFilter(null);
        }

        // With no border the margin is 0, so the image radius is S / 2 - 4; the shader's bitmap is
        // scaled to S by S, so its corners fall outside the circle.
        canvas.drawCircle(circleCenter + margin, circleCenter + margin, ((viewSize - (margin * 2)) / 2) - 4.0f, imagePaint);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A non-clickable view keeps the pressed flag cleared and so never shows the inner stroke.
        if(!isClickable()) {
            isPressed = false;
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isPressed = true;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_SCROLL:
                isPressed = false;
                break;
        }
        // Redraws on every event, and through the invalidate override this also rebuilds the
        // bitmap and shader each time.
        invalidate();
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean isSelected() {
        // Reports the touch press state rather than the framework's selected state.
        return isPressed;
    }

    @Override
    public void invalidate(Rect dirty) {
        super.invalidate(dirty);

        // The drawable is re-read on every invalidate, so an image set through any ImageView
        // setter is picked up on the next redraw; the shader is rebuilt only once a shader or a
        // drawn size exists, so the constructor's calls, made at size 0, skip it.
        sourceBitmap = drawableToBitmap(getDrawable());

        if(shader != null || viewSize > 0) {
            updateShader();
        }
    }

    @Override
    public void invalidate(int l, int t, int r, int b) {
        super.invalidate(l,t,r,b);

        sourceBitmap = drawableToBitmap(getDrawable());

        if(shader != null || viewSize > 0) {
            updateShader();
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();

        sourceBitmap = drawableToBitmap(getDrawable());

        if(shader != null || viewSize > 0) {
            updateShader();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact or maximum size, fall back to the last drawn size
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // UNSPECIFIED mode falls back to viewSize, which is 0 before the first draw.
        if (widthMode != MeasureSpec.EXACTLY && widthMode != MeasureSpec.AT_MOST) {
            widthSize = viewSize;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY && heightMode != MeasureSpec.AT_MOST) {
            heightSize = viewSize;
        }

        // The height always gets 2 extra pixels beyond the resolved size.
        heightSize += 2;

        setMeasuredDimension(widthSize, heightSize);
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        if(drawable == null) {
            return null;
        }
        else if(drawable instanceof BitmapDrawable) {
            // Returns the drawable's own bitmap rather than rendering a new one.
            return ((BitmapDrawable)drawable).getBitmap();
        }

        // Other drawables are rendered at their intrinsic size; one that reports no intrinsic size
        // (-1) makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    private void updateShader() {
        if(this.sourceBitmap == null) {
            return;
        }

        // Scales to a viewSize square without filtering and without keeping the aspect ratio, e.g.
        // a 200x100 bitmap becomes 80x80 for an 80px view.
        Bitmap sourceCopy = Bitmap.createScaledBitmap(sourceBitmap, viewSize, viewSize, false);

        shader = new BitmapShader(sourceCopy, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }

}
