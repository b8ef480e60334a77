/*
 * Shows one appointment of an order as a list row with its sort number, verification date and
 * status text. bindViews looks up the three text views, and handleData fills them from the Appoint
 * wrapped in the bean.
 */
package com.telrafen.android.xapp.adapter;

import android.view.View;
import android.widget.TextView;

import com.telrafen.android.R;
import com.telrafen.android.xapp.bean.WrokMutiacBean;
import com.telrafen.android.xapp.network.bean.VaccineOrder;
import com.raldenex.base.adapter.base.IBaseViewHolder;

public class LineViewHolder implements IBaseViewHolder<WrokMutiacBean<VaccineOrder.Appoint>> {

    private TextView tv_state;
    private TextView tv_name;
    private TextView tv_time;
    @Override
    public Object getContentView() {
        return R.layout.item_line_view;
    }

    @Override
    public void bindViews(View convertView) {
        tv_state = convertView.findViewById(R.id.tv_state);
        tv_name = convertView.findViewById(R.id.tv_name);
        tv_time = convertView.findViewById(R.id.tv_time);

    }

    @Override
    public void handleData(WrokMutiacBean<VaccineOrder.Appoint> data, int pos) {
        // The wrapper itself must be non-null; only the Appoint inside it is checked, and a null
        // one leaves the row's earlier texts.
        VaccineOrder.Appoint  appoint=  data.obj;
        if(appoint==null){return;}

        // appoint.sort is passed as the format argument of the service_number string resource.
        tv_name.setText(tv_name.getContext().getString(R.string.service_number,appoint.sort));

        tv_time.setText(appoint.verificationDate);
        tv_state.setText(appoint.status);
    }

}
