/*
 * Records every finger stroke into one path and redraws it in red on each touch event; the path
 * grows until clear resets it. The view owns one SketchActionProvider, which it hands to the
 * listener as soon as the listener is set and attaches to the clear menu item. A touch that goes
 * down and up without moving becomes a click for the view's click listener.
 */
package com.teltetix.ezdisplay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.teltetix.ezdisplay.R;
import com.teltetix.ezdisplay.activity.SketchActionProvider;
import com.teltetix.ezdisplay.activity.SketchListener;

/**
 * A transparent layer that draws the strokes of a finger. A tap, a touch that does not move,
 * is a click.
 */
public class SketchView extends View {
    /**
     * All strokes share this path; each down starts a new subpath, so separate strokes are not
     * joined.
     */
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SketchActionProvider actionProvider;
    private SketchListener sketchListener;
    /**
     * Reset on each down and set by any move, so even a small drag is not a click.
     */
    private boolean moved;

    public SketchView(Context context) {
        super(context);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        // Made once, so the listener and the menu item share the same provider.
        actionProvider = new SketchActionProvider(context, this);
    }

    public void setSketchListener(SketchListener sketchListener) {
        this.sketchListener = sketchListener;
        sketchListener.onActionProvider(actionProvider);
    }

    /**
     * Adds the "clear sketch" item, carrying this view's provider, to an options menu.
     */
    public void addClearAction(Menu menu) {
        menu.add(R.string.action_clear_sketch).setActionProvider(actionProvider)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    public void clear() {
        path.reset();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            path.moveTo(event.getX(), event.getY());
            moved = false;
            break;
        case MotionEvent.ACTION_MOVE:
            path.lineTo(event.getX(), event.getY());
            moved = true;
            break;
        case MotionEvent.ACTION_UP:
            if (!moved) {
                performClick();
            }
            break;
        default:
            break;
        }
        invalidate();
        // Returning true keeps the following move and up events coming to this view.
        return true;
    }
}
