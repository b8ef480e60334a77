/*
 * Shows an organization's name as a one-line list row, centred horizontally.
 */
package com.telrafen.android.xapp.adapter;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.telrafen.android.R;
import com.raldenex.base.adapter.base.IBaseViewHolder;
import com.raldenex.user.Organization;

public class LineTextViewHolder implements IBaseViewHolder<Organization>,View.OnClickListener {

    private TextView tv_title;

    @Override
    public Object getContentView() {
        return R.layout.item_line_title;
    }

    @Override
    public void bindViews(View convertView) {

        tv_title=convertView.findViewById(R.id.tv_title);

    }

    @Override
    public void handleData(Organization data, int pos) {
        // A null organization leaves the row's previous text as it was.
        if(data==null){return;}
        tv_title.setText(data.organizationName);
        // The gravity is set again on every bind, so it overrides whatever the layout gives
        // tv_title.
        tv_title.setGravity(Gravity.CENTER_HORIZONTAL);
    }




    @Override
    public void onClick(View v) {

    }



}
