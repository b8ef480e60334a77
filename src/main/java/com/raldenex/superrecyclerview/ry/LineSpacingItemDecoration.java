package com.raldenex.superrecyclerview.ry;

/**
 * The same vertical list spacing as com.raldenex.widget.nine.LineSpacingItemDecoration, under
 * this package's name.
 */
public class LineSpacingItemDecoration extends com.raldenex.widget.nine.LineSpacingItemDecoration {

    public LineSpacingItemDecoration(int spacingPx) {
        super(spacingPx);
    }
}
