/*
 * Shows one menu entry as an icon and a title and, on tap, navigates with ARouter to the route
 * built from the entry's path.
 */
package com.telrafen.android.xapp.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrafen.android.R;
import com.raldenex.base.adapter.base.IBaseViewHolder;
import com.raldenex.imageloader.ImageCache;
import com.raldenex.user.SysMenus;
import com.raldenex.utils.ToastUtils;

public class ImageTxtViewHolder implements IBaseViewHolder<SysMenus>, View.OnClickListener {
    private TextView tv_title;
    private ImageView iv_cover;
    private SysMenus menu;
    private Activity mActivity;

    public ImageTxtViewHolder(Activity activity) {
        mActivity = activity;
    }

    @Override
    public Object getContentView() {
        return R.layout.item_image_txt;
    }

    @Override
    public void bindViews(View item) {
        tv_title = item.findViewById(R.id.tv_title);
        iv_cover = item.findViewById(R.id.iv_cover);
        item.setOnClickListener(this);

    }

    @Override
    public void handleData(SysMenus t, int position) {
        if (t == null) {
            return;
        }
        // Kept so that onClick can build the route from this entry.
        menu = t;
        tv_title.setText(t.name);

        // logoUrl is loaded with icon_delivery as the placeholder.
        ImageCache.display(t.logoUrl, iv_cover, R.drawable.icon_delivery);
    }

    @Override
    public void onClick(View v) {
        try {
            // The route is "/" plus the path, e.g. a path of "shop/list" gives "/shop/list".
            ARouter.getInstance().build("/" + menu.path).navigation();

        } catch (Exception e) {
            ToastUtils.show(e.getMessage());
        }
    }
}
