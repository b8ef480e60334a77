package com.telrafen.android.xapp.adapter;

import android.view.View;

import com.telrafen.android.R;
import com.raldenex.base.adapter.base.IBaseViewHolder;

/**
 * An empty row, for items of a type that has no holder.
 */
public class EmptyViewHolder<T> implements IBaseViewHolder<T> {

    @Override
    public Object getContentView() {
        return R.layout.item_empty;
    }

    @Override
    public void bindViews(View itemView) {
    }

    @Override
    public void handleData(T item, int position) {
    }
}
