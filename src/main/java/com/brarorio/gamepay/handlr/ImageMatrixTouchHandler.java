/*
 * Touch events arrive in onTouch, which first fits the picture if the view or drawable has
 * changed, then passes every event to a pinch detector and a tap detector, and then tracks one
 * finger for panning. Pinches and double taps change the shared matrix through zoomBy, and drags
 * change it through postTranslate. Both paths end in applyMatrix, which corrects the position and
 * hands the matrix to the view. fitCenter resets the matrix and sets minScale, which every later
 * zoom uses as its floor.
 */
package com.brarorio.gamepay.handlr;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Pinch-to-zoom, pan and double-tap zoom for an ImageView, done by changing its image matrix.
 * Set it with imageView.setOnTouchListener(new ImageMatrixTouchHandler(context)). On the first touch
 * the view is switched to ScaleType.MATRIX, starting from the picture fitted and centred. The zoom
 * stays between the fitted size and MAX_ZOOM times it, and the picture is kept from sliding off
 * the view.
 */
public class ImageMatrixTouchHandler implements View.OnTouchListener {

    /**
     * Relative to the fitted scale, not absolute: with minScale 0.5 the largest scale is 2.0.
     */
    private static final float MAX_ZOOM = 4f;
    /**
     * Multiplies the current scale and is then clamped by zoomBy, so it can land below 2.5 times
     * the fitted size.
     */
    private static final float DOUBLE_TAP_ZOOM = 2.5f;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private final Matrix matrix = new Matrix();
    /**
     * Scratch array reused by currentScale so that no array is allocated on each touch event.
     */
    private final float[] values = new float[9];

    private ImageView imageView;
    /**
     * The drawable the matrix was last fitted for, compared by identity in onTouch.
     */
    private Drawable initializedFor;
    /**
     * Scale at which the whole picture fits the view, set only by fitCenter.
     */
    private float minScale = 1f;
    private float lastX;
    private float lastY;
    /**
     * The finger whose movement pans the picture, or INVALID_POINTER_ID between gestures.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    public ImageMatrixTouchHandler(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (imageView == null) {
                    return false;
                }
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (imageView == null) {
                    return false;
                }
                float scale = currentScale();
                // A 5% margin counts a pinch back to nearly the fitted size as fitted. With
                // minScale 0.5, a scale above 0.525 snaps back to fit, and anything below it zooms
                // by 2.5 around the tap.
                if (scale > minScale * 1.05f) {
                    fitCenter();
                } else {
                    zoomBy(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!(view instanceof ImageView)) {
            return false;
        }
        ImageView iv = (ImageView) view;
        Drawable drawable = iv.getDrawable();
        // An undrawn view or a sizeless picture is left alone, because fitCenter divides by the
        // picture size and needs the view size.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || iv.getWidth() == 0 || iv.getHeight() == 0) {
            return false;
        }
        if (imageView != iv || initializedFor != drawable) {
            // A new view or a new picture (e.g. the placeholder replaced by the loaded image).
            imageView = iv;
            initializedFor = drawable;
            iv.setScaleType(ImageView.ScaleType.MATRIX);
            fitCenter();
        }

        // The scale detector runs before the switch so that isInProgress already reflects this
        // event when ACTION_MOVE reads it.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                break;
            // When the panning finger lifts, another remaining finger, index 1 or 0, takes over
            // from its own position, so the picture does not jump.
            case MotionEvent.ACTION_POINTER_UP: {
                int upIndex = event.getActionIndex();
                if (event.getPointerId(upIndex) == activePointerId) {
                    int newIndex = upIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newIndex);
                    lastX = event.getX(newIndex);
                    lastY = event.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Gives -1 when the tracked pointer is not in this event.
                int index = event.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                // Panning pauses while a pinch runs, but lastX and lastY still follow the finger,
                // so the first drag after the pinch moves from where the finger is.
                if (!scaleDetector.isInProgress()) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    applyMatrix();
                }
                lastX = x;
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            default:
                break;
        }
        if (view.getParent() != null) {
            // While zoomed more than 1% past fit, or with several fingers down, the parent may not
            // take the gesture. At fit with one finger the parent can still handle swipes.
            view.getParent().requestDisallowInterceptTouchEvent(currentScale() > minScale * 1.01f || event.getPointerCount() > 1);
        }
        return true;
    }

    private void fitCenter() {
        Drawable drawable = imageView.getDrawable();
        float viewWidth = viewWidth();
        float viewHeight = viewHeight();
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // The smaller ratio fits both sides. For a 1000x500 view and a 2000x2000 picture this is
        // min(0.5, 0.25) = 0.25: a 500x500 picture, shifted 250 right and 0 down.
        minScale = Math.min(viewWidth / dw, viewHeight / dh);
        matrix.reset();
        matrix.postScale(minScale, minScale);
        matrix.postTranslate((viewWidth - dw * minScale) / 2f + imageView.getPaddingLeft(),
                (viewHeight - dh * minScale) / 2f + imageView.getPaddingTop());
        imageView.setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = currentScale();
        // With scale 1, minScale 0.5 and factor 2.5, the target is min(2.5, 2.0) = 2.0, so the
        // applied factor is 2.0. Shrinking below fit gives an applied factor of minScale/scale
        // instead.
        float target = Math.max(minScale, Math.min(scale * factor, minScale * MAX_ZOOM));
        float applied = target / scale;
        // Scaling about the focus point keeps the spot under the fingers or the tap in place.
        matrix.postScale(applied, applied, focusX, focusY);
        applyMatrix();
    }

    private float currentScale() {
        // The matrix only ever gets uniform scales and translations, so the X scale alone gives
        // the zoom.
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Keeps the picture centred when it is smaller than the view, and its edges at the view's edges otherwise. */
    private void applyMatrix() {
        Drawable drawable = imageView.getDrawable();
        // The picture's bounds, mapped through the matrix, give where it now sits on screen.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        float left = imageView.getPaddingLeft();
        float top = imageView.getPaddingTop();
        float viewWidth = viewWidth();
        float viewHeight = viewHeight();
        float dx = 0;
        float dy = 0;
        // For a view 1000 wide with no padding and a picture 1500 wide with its left edge at 50,
        // the third branch is skipped and dx is -50, which closes the gap on the left.
        if (rect.width() <= viewWidth) {
            dx = left + (viewWidth - rect.width()) / 2f - rect.left;
        } else if (rect.left > left) {
            dx = left - rect.left;
        } else if (rect.right < left + viewWidth) {
            dx = left + viewWidth - rect.right;
        }
        if (rect.height() <= viewHeight) {
            dy = top + (viewHeight - rect.height()) / 2f - rect.top;
        } else if (rect.top > top) {
            dy = top - rect.top;
        } else if (rect.bottom < top + viewHeight) {
            dy = top + viewHeight - rect.bottom;
        }
        // Applied after the zoom or pan so that the correction acts in screen coordinates.
        matrix.postTranslate(dx, dy);
        imageView.setImageMatrix(matrix);
    }

    private float viewWidth() {
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private float viewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }
}
