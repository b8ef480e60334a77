/*
 * Adds spacingPx below each list item except the last, which stays flush with the end of the list.
 */
package com.raldenex.widget.nine;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list spacing: a gap below every item but the last.
 */
public class LineSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacingPx;

    public LineSpacingItemDecoration(int spacingPx) {
        this.spacingPx = spacingPx;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION covers views leaving the adapter. With 5 items, positions 0-3 get the gap
        // and position 4 gets none.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.bottom = spacingPx;
        }
    }
}
