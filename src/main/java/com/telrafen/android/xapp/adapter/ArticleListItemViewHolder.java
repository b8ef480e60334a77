/*
 * Binds one article to a list row and opens it in BaseWebActivity when the row is tapped.
 * handleData stores the item in articleBean and fills the cover, title and read count. onClick
 * reads that stored bean to pass the HTML content, share URL and title.
 */
package com.telrafen.android.xapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrafen.android.R;
import com.telrafen.android.xapp.bean.ArticleBean;
import com.raldenex.base.activity.BaseWebActivity;
import com.raldenex.base.adapter.base.IBaseViewHolder;
import com.raldenex.imageloader.ImageCache;

public class ArticleListItemViewHolder implements IBaseViewHolder<ArticleBean>, View.OnClickListener {


    private Context context;
    public ImageView iv_cover;
    private TextView tv_title;
    public ArticleBean articleBean;
    private TextView tv_read_num;

    @Override
    public Object getContentView() {
        return R.layout.list_item_article;
    }

    @Override
    public void bindViews(View itemView) {
        if (context == null) {
            context = itemView.getContext();
        }

        iv_cover = itemView.findViewById(R.id.iv_cover);
        tv_title = itemView.findViewById(R.id.tv_title);
        tv_read_num = itemView.findViewById(R.id.tv_read_num);
        itemView.setOnClickListener(this);

    }

    @Override
    public void handleData(ArticleBean t, int position) {

        // A null item returns before articleBean is updated, so a tap still opens the article
        // bound before it.
        if (t == null) {
            return;
        }
        articleBean = t;

        // A null or empty URL shows only the placeholder.
        if (!TextUtils.isEmpty(t.img)) {
            ImageCache.display(t.img, iv_cover, R.drawable.icon_zhanwei);
        } else {
            ImageCache.display(null, iv_cover, R.drawable.icon_zhanwei);
        }
        tv_title.setText(t.title);
        // The read count is prefixed with 阅读量 ("reads"), e.g. a clickDesc of 120 shows as "阅读量
        // 120".
        tv_read_num.setText("阅读量 " + t.clickDesc);
    }

    @Override
    public void onClick(View v) {


        Intent intent = new Intent(context, BaseWebActivity.class);
        intent.putExtra("h5", articleBean.content);
        intent.putExtra("shareUrl", articleBean.shareUrl);
        intent.putExtra("title", articleBean.title);
        context.startActivity(intent);

    }
}
