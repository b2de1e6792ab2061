/*
 * Turns touches on a view into moves, scaling and rotation of that view, working from copies of
 * the events mapped into the parent's coordinates. A down event marks the view's layer as current.
 * A second finger starts a pinch, measured against its starting spacing and angle. Each move then
 * applies either the pinch or a one-finger drag from the previous event's position.
 */
package com.zenvitra.MyTouch;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.zenvitra.activities.EditingActivity;
import com.zenvitra.parser.Utils;

/**
 * Moves its view with one finger and scales and rotates it with two. It keeps the photo that
 * Utils.bitmap held when it was made, the source of its layer: a touch makes that layer the one
 * the sliders act on, setting EditingActivity.ID_IMAGE to the view's id and b to that photo.
 */
public class MultiTouchListener implements View.OnTouchListener {

    /**
     * Source photo of the layer touched last; the edge-blur slider blurs it again.
     */
    public static Bitmap b;

    /**
     * Read from Utils.bitmap once, in the constructor, so later assignments to Utils.bitmap don't
     * change this layer's source.
     */
    private final Bitmap source;
    private float lastX, lastY;
    private float startSpacing, startAngle, startScale, startRotation;
    private boolean twoFingers;

    public MultiTouchListener() {
        source = Utils.bitmap;
    }

    @Override
    public boolean onTouch(View view, MotionEvent touch) {
        // In the parent's coordinates, which the view's own moves, scaling and rotation leave alone.
        MotionEvent event = MotionEvent.obtain(touch);
        event.transform(view.getMatrix());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                EditingActivity.ID_IMAGE = view.getId();
                b = source;
                // Stays true after the second finger lifts, until the next first-finger down, so a
                // leftover finger neither drags nor pinches.
                twoFingers = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                twoFingers = true;
                startSpacing = spacing(event);
                startAngle = angle(event);
                startScale = view.getScaleX();
                // Start values are taken at the second finger's down, and every move computes from
                // them rather than from the previous move, so rounding errors don't build up.
                startRotation = view.getRotation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (twoFingers && event.getPointerCount() > 1) {
                    // A zero starting spacing, with both fingers on one point, skips scaling so
                    // there is no division by zero.
                    if (startSpacing > 0) {
                        // Example: fingers 100 px apart at start and 150 px now, with a start
                        // scale of 1.2, give 1.2 × 150 / 100 = 1.8 on both axes.
                        float scale = startScale * spacing(event) / startSpacing;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    view.setRotation(startRotation + angle(event) - startAngle);
                } else if (!twoFingers) {
                    view.setTranslationX(view.getTranslationX() + event.getX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getY() - lastY);
                }
                break;
        }
        // Updated for every event, including down, so the first drag move measures from the
        // touch-down point; getX() reads pointer index 0.
        lastX = event.getX();
        lastY = event.getY();
        // The copy from obtain goes back to the pool, and the original touch event is left as it
        // was.
        event.recycle();
        return true;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
