/*
 * Stand-in for com.wang.avi.AVLoadingIndicatorView (the AVLoadingIndicatorView library).
 * Why: no package registry reachable here serves that library, so this small working view takes its place.
 * It has only what the app uses: the constructors a layout inflater calls, show() and hide(). It draws an
 * arc in the theme's accent colour that turns while the view is visible on screen.
 */
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    private static final long FRAME_MS = 16;
    private static final float DEGREES_PER_FRAME = 6f;
    private static final float SWEEP = 270f;
    private static final int DEFAULT_SIZE_DP = 48;

    private Paint paint;
    private final RectF bounds = new RectF();
    private float angle;
    private boolean running;
    private Runnable tick;

    public AVLoadingIndicatorView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Attributes go only to View here: the library's indicator name and colour attributes are not
     * read, so the arc always takes the theme's accent colour, or white when the theme has none.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(accentColor(context));
        tick = new Runnable() {
            @Override
            public void run() {
                angle = (angle + DEGREES_PER_FRAME) % 360f;
                invalidate();
                if (running) {
                    postDelayed(this, FRAME_MS);
                }
            }
        };
    }

    private static int accentColor(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return Color.WHITE;
    }

    /** Makes the indicator visible; it turns for as long as it is shown. */
    public void show() {
        setVisibility(VISIBLE);
    }

    /** Removes the indicator from the layout and stops its animation. */
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /**
     * Draws one turning arc whatever indicator is asked for, where the library draws the chosen
     * indicator animation, a row of pulsing balls by default.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(width, height);
        if (diameter <= 0) {
            return;
        }
        float stroke = diameter / 10f;
        paint.setStrokeWidth(stroke);
        float left = getPaddingLeft() + (width - diameter) / 2f + stroke / 2f;
        float top = getPaddingTop() + (height - diameter) / 2f + stroke / 2f;
        bounds.set(left, top, left + diameter - stroke, top + diameter - stroke);
        canvas.drawArc(bounds, angle, SWEEP, false, paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updateAnimation();
    }

    private void updateAnimation() {
        if (tick == null) {
            return; // called from View's constructor, before init()
        }
        if (isAttachedToWindow() && isShown() && getWindowVisibility() == VISIBLE) {
            if (!running) {
                running = true;
                postDelayed(tick, FRAME_MS);
            }
        } else {
            stopAnimation();
        }
    }

    private void stopAnimation() {
        running = false;
        if (tick != null) {
            removeCallbacks(tick);
        }
    }
}
