/*
 * The children are the adapter's rows in order, so a child's index equals its adapter position. A
 * data change only sets a flag and requests layout; onLayout then rebinds the rows, reusing the
 * child at the same index, and places them edge to edge at the view's full height. Scrolling uses
 * the view's own scroll offset, kept between zero and the width by which the rows overrun the
 * view.
 */
package com.zenvitra.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays the adapter's rows out in one row that scrolls sideways by drag. A tap on a row goes to the
 * OnItemClickListener with that row's position, and the rows are bound again when the adapter
 * reports a change.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Set by the observer and cleared by onLayout, so rows are rebound only after a change, not on
     * every layout.
     */
    private boolean mDataChanged;
    private final GestureDetector mGesture;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes the parent send the rest of the gesture to this
                // view.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, which scrolls further right.
                // Example: rows 500 px wide in a 300 px view allow offsets from 0 to 200.
                scrollTo(Math.max(0, Math.min(getScrollX() + (int) distanceX, maxScrollX())), 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Rows sit in content coordinates, so the scroll offset is added to the touch
                // point.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        return performItemClick(child, i, mAdapter.getItemId(i));
                    }
                }
                // A tap past the last row clicks nothing.
                return false;
            }
        });
    }

    private int maxScrollX() {
        return getChildCount() == 0 ? 0 : Math.max(0, getChildAt(getChildCount() - 1).getRight() - getWidth());
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        // A null adapter fails here.
        mAdapter.registerDataSetObserver(mObserver);
        // Calling the observer directly makes the first layout bind the rows.
        mObserver.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        int height = bottom - top;
        int count = mAdapter.getCount();
        if (mDataChanged) {
            mDataChanged = false;
            for (int i = 0; i < count; i++) {
                View old = i < getChildCount() ? getChildAt(i) : null;
                // The current child at this index is offered for reuse; if the adapter returns a
                // different view, that view replaces the old one at the same index.
                View row = mAdapter.getView(i, old, this);
                if (row != old) {
                    if (old != null) {
                        removeViewInLayout(old);
                    }
                    addViewInLayout(row, i, row.getLayoutParams() != null ? row.getLayoutParams() : generateDefaultLayoutParams(), true);
                }
            }
            // Drops the rows left over when the adapter has shrunk; when it hasn't, nothing is
            // removed.
            removeViewsInLayout(count, getChildCount() - count);
        }
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            // Each row chooses its own width and gets exactly the view's height.
            row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            row.layout(x, 0, x + row.getMeasuredWidth(), height);
            x += row.getMeasuredWidth();
        }
        // Pulls the scroll offset back in when the rows now end sooner than before.
        scrollTo(Math.min(getScrollX(), maxScrollX()), 0);
    }

    /**
     * Rows only show; every touch goes to the drag and tap handling.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return mGesture.onTouchEvent(event);
    }
}
