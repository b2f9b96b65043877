/*
 * Binds question search results to rows, one row per entry in the caller's list, showing the
 * avatar, name, question text, answerer title and listen and like counts. getView reads the entry
 * at the row's position, inflates a row only when no recycled view is passed in, and then gets a
 * ViewHolder from the view's tag. The ViewHolder looks up the child views once per inflated row
 * and stores itself as the tag, so later binds of a recycled row skip the lookups.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SearchResultInfo;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;

import java.util.List;

public class SearchQuestionItemAdaper extends BaseAdapter{

    /**
     * The caller's list is stored as passed, not copied, so getCount and getItem read its current
     * contents on each call.
     */
    List<SearchResultInfo.Objs> objsList;
    Activity mActivity;
    public SearchQuestionItemAdaper(Activity activity, List<SearchResultInfo.Objs> objsList) {
        super();
        // The size call here means the list must not be null, or construction fails.
        LogUtil.e("问题大小==", objsList.size()+"");
        this.mActivity=activity;
        this.objsList =objsList;
    }
    @Override
    public int getCount() {
        return objsList.size();
    }

    @Override
    public Object getItem(int position) {
        return objsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow positions rather than the items.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SearchResultInfo.Objs objs = objsList.get(position);
        if (convertView == null) {
            // A new row is inflated with the application context and no parent; recycled rows
            // reuse their views.
            convertView = View.inflate(App.getContext(), R.layout.activity_all_search_item_question, null);
        }
        ViewHolder viewHolder=ViewHolder.getViewHolder(convertView);
        //头像
        ImageUtil.showCircle(viewHolder.im_touxiang, objs.userImg);
        //名字
        viewHolder.tv_name.setText(objs.a_trueName);
        //问题
        viewHolder.tv_question.setText(objs.question);
        //答题头
        viewHolder.tv_title.setText(objs.a_title);
        //多少人听过
        viewHolder.tv_listen_num.setText(objs.listen+"人听过");
        //多少人赞过
        viewHolder.tv_agree_num.setText(objs.zan+"人赞过");
        return convertView;
    }
    /**
     * Holds the row's child views so the findViewById lookups run once per inflated row.
     */
    public static class ViewHolder {
        private ImageView im_touxiang;
        private TextView tv_name;
        private TextView tv_question;
        private TextView tv_title;
        private TextView tv_listen_num;
        private TextView tv_agree_num;
        private ImageView iv_agree;
        private ViewHolder(View convertView) {
            //问题
            this.tv_question = (TextView) convertView.findViewById(R.id.tv_question);
            //姓名
            this.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            //头像
            this.im_touxiang = (ImageView) convertView.findViewById(R.id.iv_expert_touxiang);
            //答题人头衔
            this.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            //多少人听完
            this.tv_listen_num = (TextView) convertView.findViewById(R.id.tv_listen_num);
            //多少人赞过
            this.tv_agree_num = (TextView) convertView.findViewById(R.id.tv_agree_num);
            //赞
            this.iv_agree = (ImageView) convertView.findViewById(R.id.iv_agree);

        }
        /**
         * Returns the holder stored in the view's tag, creating and storing one on first use; the
         * tag must be null or a ViewHolder, or the cast fails.
         */
        public static ViewHolder getViewHolder(View convertView) {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            return viewHolder;
        }
    }

}
