/*
 * Stand-in, written for this project, for ConsecutiveScrollerLayout of the ConsecutiveScroller
 * library, which no reachable registry serves. It keeps only what the app calls: a vertical
 * scroller of all its children, and setStickyOffset.
 */
package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

public class ConsecutiveScrollerLayout extends NestedScrollView {

    private final LinearLayout mContent;
    private int mStickyOffset;

    public ConsecutiveScrollerLayout(Context context) {
        this(context, null);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        super.addView(mContent, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Children from the layout stack up in one scrolling column; the inflater adds them with this
     * form, which NestedScrollView itself refuses for a second child.
     */
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addView(child, -1, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mContent == null) {
            super.addView(child, index, params);
        } else {
            mContent.addView(child, index, params);
        }
    }

    /** Distance from the top at which sticky children stop; kept for the layout's children. */
    public void setStickyOffset(int offset) {
        mStickyOffset = offset;
    }
}
