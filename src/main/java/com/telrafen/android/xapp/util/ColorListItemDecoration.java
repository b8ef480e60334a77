/*
 * Reserves room after each item but the last in getItemOffsets and paints the divider into that
 * room in onDraw. Both methods use hasDivider, so the reserved space and the painted line stay in
 * step. Sizes are converted from dp once, in the constructor, with the context's density. The
 * orientation argument only separates VERTICAL from anything else, which is treated as horizontal.
 */
package com.telrafen.android.xapp.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telrafen.android.R;

/**
 * Divider between list items in R.color.background_shortcut, dividerDp thick and inset marginDp
 * at both ends; below items in a vertical list, to the right of them in a horizontal one.
 */
public class ColorListItemDecoration extends RecyclerView.ItemDecoration {

    private final boolean vertical;
    private final int size;
    private final int margin;
    private final Paint paint = new Paint();

    public ColorListItemDecoration(Context context, int orientation, float dividerDp, int marginDp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Any value other than RecyclerView.VERTICAL gives horizontal dividers.
        vertical = orientation == RecyclerView.VERTICAL;
        // At least one pixel, so a 0.5dp hairline still shows on low densities.
        size = Math.max(1, Math.round(dividerDp * density));
        // Example: marginDp 16 at density 2.75 gives a 44px inset at each end.
        margin = Math.round(marginDp * density);
        paint.setColor(ContextCompat.getColor(context, R.color.background_shortcut));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (hasDivider(parent, view, state)) {
            if (vertical) {
                outRect.bottom = size;
            } else {
                outRect.right = size;
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent, child, state)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (vertical) {
                // The line starts just past the child's bottom margin and follows translationY, so
                // it moves with items while they animate.
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                // Spans the width inside the list's padding, shortened by margin on both sides;
                // e.g. width 1080 with no padding and margin 44 draws from 44 to 1036.
                c.drawRect(parent.getPaddingLeft() + margin, top,
                        parent.getWidth() - parent.getPaddingRight() - margin, top + size, paint);
            } else {
                // Same as the vertical case, along the x axis with translationX.
                int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, parent.getPaddingTop() + margin,
                        left + size, parent.getHeight() - parent.getPaddingBottom() - margin, paint);
            }
        }
    }

    /** Every item but the last gets a divider. */
    private static boolean hasDivider(RecyclerView parent, View child, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(child);
        // A view with NO_POSITION, which is leaving the adapter, gets no divider.
        // state.getItemCount() gives the item count for the current layout pass.
        return position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1;
    }
}
