package com.raldenex.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldenex.R;

/**
 * Wraps the title bar (layout_title) included at the top of an activity's layout.
 */
public class LayoutTitle {

    private final View autotitle;
    private final ImageView leftRes;
    private final TextView centerTxt;

    public LayoutTitle(Activity activity) {
        autotitle = activity.findViewById(R.id.autotitle);
        leftRes = autotitle.findViewById(R.id.left_res);
        centerTxt = autotitle.findViewById(R.id.center_txt);
    }

    public LayoutTitle setCenter_txt(String text) {
        centerTxt.setText(text);
        return this;
    }

    /** Sets the left icon and makes it visible. */
    public LayoutTitle setLeft_res(int drawableRes) {
        leftRes.setImageResource(drawableRes);
        leftRes.setVisibility(View.VISIBLE);
        return this;
    }

    public LayoutTitle setLeft_resOnClick(View.OnClickListener l) {
        leftRes.setOnClickListener(l);
        return this;
    }

    /** The bar's root view. */
    public View getAutotitle() {
        return autotitle;
    }
}
