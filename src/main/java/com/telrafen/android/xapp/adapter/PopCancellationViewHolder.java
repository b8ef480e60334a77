/*
 * Binds one row of a popup list of ScheduleWriteOff items, each with a service-number label, a
 * code field and a completion icon. A row with status 3 is locked and shows its stored
 * serialNumber. Any other row is editable only when it is the first row or the row before it has
 * status 3, so codes are entered in order. Typing in an editable field posts a
 * ShowCancellationPopWin.WriteOffEvent on the default EventBus. The bound position indexes the
 * list given to the constructor, so it must be the same list, in the same order, that the adapter
 * binds.
 */
package com.telrafen.android.xapp.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrafen.android.R;
import com.telrafen.android.xapp.custom.ShowCancellationPopWin;
import com.telrafen.android.xapp.network.bean.ScheduleWriteOff;
import com.raldenex.base.adapter.base.IBaseViewHolder;
import com.raldenex.photo.utils.BaseUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PopCancellationViewHolder implements IBaseViewHolder<ScheduleWriteOff> {

    private Context mContext;
    private TextView tvName;
    private EditText edtCode;
    private ImageView ivIsComplete;
    private List<String> explains;
    /**
     * Read only to check the previous row's status, so position - 1 must be a valid index into it.
     */
    private List<ScheduleWriteOff> scheduleWriteOffs;
    /**
     * Kept across binds so the next handleData call can detach it before a fresh one is attached.
     */
    private TextWatcher watcher;

    public PopCancellationViewHolder(List<ScheduleWriteOff> data) {
        this.scheduleWriteOffs = data;
    }

    @Override
    public Object getContentView() {
        return R.layout.popup_item_line_cancellation;
    }

    @Override
    public void bindViews(final View view) {
        mContext = view.getContext();
        tvName = view.findViewById(R.id.tv_name);
        edtCode = view.findViewById(R.id.edit_code);
        ivIsComplete = view.findViewById(R.id.iv_iscomplete);
    }

    @Override
    public void handleData(final ScheduleWriteOff scheduleWriteOff, final int position) {
        if (scheduleWriteOff == null) {
            return;
        }
        // The watcher of the row bound before is removed, so only this row's item posts events.
        edtCode.removeTextChangedListener(watcher);
        tvName.setText(tvName.getContext().getString(R.string.service_number,
               BaseUtils.switchNumber(scheduleWriteOff.sort)));
        if (scheduleWriteOff.status == 3) {
            ivIsComplete.setVisibility(View.VISIBLE);
            edtCode.setBackground(mContext.getDrawable(R.drawable.shape_radius_corner_gray));
            edtCode.setEnabled(false);
            // The text is set while no watcher is attached, so filling the field during binding
            // posts no event.
            edtCode.setText(scheduleWriteOff.serialNumber);
        } else {
            ivIsComplete.setVisibility(View.INVISIBLE);
            edtCode.setBackground(mContext.getDrawable(R.drawable.shape_edit_radius));
            edtCode.setEnabled(true);
            // Example: at position 2, if item 1 has status 1, this field is greyed and disabled.
            // Once item 1 reaches status 3, the field becomes editable on the next bind.
            if (position > 0 && scheduleWriteOffs.get(position - 1) != null && scheduleWriteOffs.get(position - 1).status != 3) {
                edtCode.setBackground(mContext.getDrawable(R.drawable.shape_radius_corner_gray));
                edtCode.setEnabled(false);
            }
        }
        watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                ShowCancellationPopWin.WriteOffEvent writeOffEvent = new ShowCancellationPopWin.WriteOffEvent();
                writeOffEvent.orderId = scheduleWriteOff.orderId;
                writeOffEvent.serialNumber = edtCode.getText().toString();
                // Sort is one-based: position 0 is sent as 1.
                writeOffEvent.sort = position + 1;
                writeOffEvent.correctSerialNumber = scheduleWriteOff.serialNumber;
                EventBus.getDefault().post(writeOffEvent);
            }
        };
        edtCode.addTextChangedListener(watcher);
    }
}
