/*
 * Binds article search results to ListView rows: each row shows an image loaded from the article's
 * url, the title and the content. Rows reuse convertView, and a ViewHolder kept in the view's tag
 * holds the three views so they are looked up once.
 */
package com.lanranor.dongkang.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.SearchAllInfo;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

public class SearchAllArticleAdapter extends BaseAdapter {
    public List<SearchAllInfo.ArticleBean> article;
    /**
     * Keeps the caller's list itself, not a copy, so changes to that list appear after
     * notifyDataSetChanged.
     */
    public SearchAllArticleAdapter(List<SearchAllInfo.ArticleBean> lists) {
        article = lists;
    }
    @Override
    public int getCount() {
        // A null list shows no rows, so getItem and getView, which index the list directly, are
        // not called for it.
        return article == null ? 0 : article.size();
    }

    @Override
    public Object getItem(int position) {
        return article.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchAllInfo.ArticleBean articleBean = article.get(position);
        if (convertView == null) {
            convertView = View.inflate(App.getContext(),
                    R.layout.activity_search_all_item_article, null);
        }
        ViewHolder viewHolder = ViewHolder.getViewHolder(convertView);
        // Every field is set on every call, so a recycled row keeps nothing from the article it
        // showed before.
        ImageUtil.show1(viewHolder.im_goods,articleBean.url);
        viewHolder.tv_name.setText(articleBean.title);
        viewHolder.tv_msg.setText(articleBean.content);
        return convertView;
    }
    public static class ViewHolder {
        ImageView im_goods;
        TextView tv_name;
        TextView tv_msg;
        private ViewHolder(View converView) {
            im_goods = (ImageView) converView.findViewById(R.id.im_goods);
            tv_name = (TextView) converView.findViewById(R.id.tv_name);
            tv_msg = (TextView) converView.findViewById(R.id.tv_msg);

        }
        /**
         * Creates and tags the holder only when the view has no tag yet; later calls for the same
         * view reuse it.
         */
        public static SearchAllArticleAdapter.ViewHolder getViewHolder(View convertView) {
            SearchAllArticleAdapter.ViewHolder viewHolder = (SearchAllArticleAdapter.ViewHolder) convertView.getTag();
            if (viewHolder == null) {
                viewHolder = new SearchAllArticleAdapter.ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            return viewHolder;
        }
    }
}
