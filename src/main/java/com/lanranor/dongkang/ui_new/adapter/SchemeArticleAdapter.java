/*
 * Fills article rows for a scheme page: each row shows the article image, its title and its zy
 * summary text. CommonViewHolder.getHolder supplies the row view for scheme_article_item together
 * with its holder, and getConvertView hands that filled root view back to the list.
 */
package com.lanranor.dongkang.ui_new.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.ProcessSchemeInfo;
import com.lanranor.dongkang.ui_new.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.CommonViewHolder;

import java.util.List;

/**
 * 方案文章适配器
 */
public class SchemeArticleAdapter extends CommonAdapter<ProcessSchemeInfo.ArticlesBean> {
    public SchemeArticleAdapter(Activity context, List<ProcessSchemeInfo.ArticlesBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.scheme_article_item, position);
        ProcessSchemeInfo.ArticlesBean articles = mDatas.get(position);
        holder.showImage(R.id.iv_article, articles.img);
        holder.setText(R.id.tv_article_name, articles.title);
        holder.setText(R.id.tv_article_content, articles.zy);
        return holder.getConvertView();
    }
}
