/*
 * bindViews looks up tv_title once per holder, and each handleData call sets its text for the
 * current row.
 */
package com.telrafen.android.xapp.adapter;

import android.view.View;
import android.widget.TextView;

import com.telrafen.android.R;
import com.telrafen.android.xapp.bean.WrokMutiacBean;
import com.raldenex.base.adapter.base.IBaseViewHolder;

/**
 * A title row: shows the row's text in item_line_title.
 */
public class TitleViewHolder implements IBaseViewHolder<WrokMutiacBean> {

    private TextView tv_title;

    @Override
    public Object getContentView() {
        return R.layout.item_line_title;
    }

    @Override
    public void bindViews(View itemView) {
        tv_title = itemView.findViewById(R.id.tv_title);
    }

    @Override
    public void handleData(WrokMutiacBean item, int position) {
        // String.valueOf lets obj be of any type; a null obj shows as an empty string, not "null".
        tv_title.setText(item.obj == null ? "" : String.valueOf(item.obj));
    }
}
