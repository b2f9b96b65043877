/*
 * Binds hot articles to items through the base class hooks. initView inflates the item layout, and
 * setData sizes the article container, loads the cover through ScaleImageUtil, and fills the read
 * count, like count and title.
 */
package com.lanranor.dongkang.ui_new.adapter.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.home.HomeLiveInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ScaleImageUtil;

import java.util.List;

/**
 * 描述：热门文章适配器
 */
public class ArticleHotAdapter extends CommonRecyclerViewAdapter<HomeLiveInfo.ArticlesBean> {


    public ArticleHotAdapter(Context mContext, List<HomeLiveInfo.ArticlesBean> mList) {
        super(mContext, mList);
    }

    @Override
    public View initView(int viewType) {
        // The layout is inflated with no parent, so the root gets no layout params from a parent
        // at this point.
        return View.inflate(mContext, R.layout.list_hot_artcle_item, null);
    }

    @Override
    public void setData(CommonRecyclerViewHolder holder, int position) {
        LinearLayout llArticle = (LinearLayout) holder.getView(R.id.id_ll_article);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llArticle.getLayoutParams();
        params.width = DensityUtil.dp2px(mContext, 200);
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // Only the first item gets a 15dp left margin. The else branch resets it to 0 because a
        // reused view may still hold the first item's margin.
        if (position == 0) {
            params.leftMargin = DensityUtil.dp2px(mContext, 15);
        } else {
            params.leftMargin = DensityUtil.dp2px(mContext, 0);
        }
        // Every item has a fixed 200dp width and a 10dp right margin, so the gaps between items
        // come from the right margins alone.
        params.rightMargin = DensityUtil.dp2px(mContext, 10);
        llArticle.setLayoutParams(params);

        HomeLiveInfo.ArticlesBean article = mDatas.get(position);
        ImageView ivArticle = (ImageView) holder.getView(R.id.id_iv_article);
        ScaleImageUtil.showArticleImg(mContext, ivArticle, article.img);
        holder.setText(R.id.id_tv_read_num, article.readNum + "人阅读");
        holder.setText(R.id.id_tv_agree_num, article.zanNum + "人点赞");
        // Concatenating with an empty string turns the title into text, so a null title would show
        // as the word null.
        holder.setText(R.id.id_tv_article_title, "" + article.title);
    }



}
