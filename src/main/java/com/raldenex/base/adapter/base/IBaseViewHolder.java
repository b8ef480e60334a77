package com.raldenex.base.adapter.base;

import android.view.View;

/**
 * One list row: its content (a layout id or a View), the lookup of its views, and the filling of
 * those views with an item and that item's position in the data list.
 */
public interface IBaseViewHolder<T> {

    Object getContentView();

    void bindViews(View itemView);

    void handleData(T item, int position);
}
