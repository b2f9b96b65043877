/*
 * Fills ListView rows for team search results with text and counts from a DataListBean, an
 * overlapping strip of member avatars, and a grid of labels through LableAdapter. Each tap area
 * sends the row position to an optional OnListener; when no listener is set, taps are only logged.
 * Avatar size and spacing are converted from dp once in the constructor, and every row uses them.
 * A ViewHolder stored in each row's tag holds the row's views.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment_new.service_team.LableAdapter;
import com.lanranor.dongkang.info_new.TeamFragmentInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.MyGridView;

import java.util.List;

public class SearchAllServiceAdapter extends BaseAdapter {
    public List<TeamFragmentInfo.DataListBean> dataListBeans;
    OnListener onListener;
    public Activity mActivity;
    public SearchAllServiceAdapter(Activity mActivity, List<TeamFragmentInfo.DataListBean> lists) {
        dataListBeans = lists;
        this.mActivity = mActivity;

        // The step between avatars (20dp) is smaller than an avatar (30dp), so neighbouring
        // avatars overlap by 10dp.
        itemSpacing = DensityUtil.dp2px(mActivity, 20);
        itemTxSize = DensityUtil.dp2px(mActivity, 30);
    }
    @Override
    public int getCount() {
        return dataListBeans == null ? 0 : dataListBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return dataListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TeamFragmentInfo.DataListBean dataList = dataListBeans.get(position);
        if (convertView == null) {
            convertView = View.inflate(App.getContext(),
                    R.layout.fragment_service_team_item, null);
        }
        ViewHolder viewHolder = ViewHolder.getViewHolder(convertView);
        // Every text is set on each call, so a recycled row shows nothing from its previous team.
        viewHolder.tv_name.setText(dataList.adminName);



        viewHolder.tv_label.setText(dataList.adminTitle);//标签显示

        viewHolder.tv_zan_num.setText(dataList.zanNum+"");
        viewHolder.tv_pl_num.setText(dataList.commentNum+"");
        viewHolder.tv_info.setText(dataList.zy);


        viewHolder.tv_team_name.setText(dataList.name);
        viewHolder.tv_title_name.setText(dataList.advertisement);


        //头像布局

        viewHolder.rl_rool_touxiang.removeAllViews();
        // The avatar container is cleared just above, because a recycled row still holds the
        // previous team's avatars. A null or empty adminList hides the name row instead of adding
        // avatars.
        if (dataList.adminList == null || dataList.adminList.size() ==0) {

            ViewUtils.showViews(View.GONE, viewHolder.ll_name);
        }else {
            ViewUtils.showViews(View.VISIBLE, viewHolder.ll_name);
            //头像布局
            for (int i = dataList.adminList.size()- 1; i >=0 ; i--) {
                // Walks the members from last to first, so member 0 is added last and drawn on
                // top. Its left margin is itemSpacing times its index: with 3 members the margins
                // are 40dp, 20dp and 0dp, which puts member 0 at the left edge.
                View view = View.inflate(mActivity,R.layout.eam_item_touxiang, null);
                ImageView im_touxiang =(ImageView) view.findViewById(R.id.im_touxiang);
                ImageView im_v =(ImageView) view.findViewById(R.id.im_v);
                // A member of type 2 shows the badge over its avatar.
                if (dataList.adminList.get(i).type==2) {
                    ViewUtils.showViews(View.VISIBLE, im_v);
                } else {
                    // The badge is hidden but still takes up its space.
                    ViewUtils.showViews(View.INVISIBLE, im_v);
                }

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemTxSize, itemTxSize);
                params.setMargins(itemSpacing*i, 0, 0, 0);
                view.setLayoutParams(params);
                ImageUtil.showCircle(im_touxiang,dataList.adminList.get(i).adminImg);
                viewHolder.rl_rool_touxiang.addView(view);
            }
        }

        // The grid is hidden when there are no labels, but it still receives a new LableAdapter
        // below on every call.
        if (dataList.mdList==null || dataList.mdList.size()==0){
            ViewUtils.showViews(View.GONE, viewHolder.grid_view);
        }else {
            ViewUtils.showViews(View.VISIBLE, viewHolder.grid_view);
        }
        LableAdapter lableAdapter = new LableAdapter(mActivity,dataList.mdList);
        viewHolder.grid_view.setAdapter(lableAdapter);

        // The listeners are attached again on every getView call, so the position they capture
        // always belongs to the row currently shown, even when the row is recycled.
        viewHolder.ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(position+"","点赞");
                if (onListener!=null){
                    onListener.onClickZan(v,position);
                }
            }
        });
        viewHolder.im_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(position+"","分享");
                if (onListener!=null){
                    onListener.onClickShare(v,position);
                }
            }
        });
        viewHolder.tv_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(position+"","加入");
                if (onListener!=null){
                    onListener.onClickJoin(v,position);
                }
            }
        });
        // A tap anywhere on the row goes to onClickJoin, the same callback as the join text.
        viewHolder.ll_service_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(position+"","加入");
                if (onListener!=null){
                    onListener.onClickJoin(v,position);
                }
            }
        });
        viewHolder.tv_xiangqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(position+"","详情");
                if (onListener!=null){
                    onListener.onClickDetails(v,position);
                }
            }
        });
        // The info text calls onlookInfo, while the details text above calls onClickDetails, even
        // though both log the same word.
        viewHolder.tv_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(position+"","详情");
                if (onListener!=null){
                    onListener.onlookInfo(v,position);
                }
            }
        });

        viewHolder.rl_rool_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(position+"","看健管列表");
                if (onListener!=null){
                    onListener.onlookHealthManager(v,position);
                }
            }
        });

        return convertView;
    }

    public void setOnListener(OnListener onListener){
        this.onListener = onListener;
    }
    /**
     * Set once in the constructor in pixels: 20dp between avatars and 30dp for each avatar's width
     * and height.
     */
    int itemSpacing;
    int itemTxSize;
    /**
     * Every callback receives the tapped view and the row's list position.
     */
    public static interface OnListener{
        void onClickZan(View view,int position);
        void onClickShare(View view,int position);
        void onClickJoin(View view,int position);
        void onClickDetails(View view,int position);
        void onlookInfo(View view,int position);
        void onlookHealthManager(View view,int position);
        void onlookLable(View view,int position,int lablePosition);
    }

    public static class ViewHolder {

        LinearLayout ll_service_root;
        LinearLayout ll_name;//名字和标签
        RelativeLayout rl_flz;
        TextView tv_name;
        ImageView im_label;
        TextView tv_label;//标签

        TextView tv_join;
        ImageView im_share;
        LinearLayout ll_zan;
        TextView tv_zan_num;
        TextView tv_pl_num;
        ImageView im_zan;

        MyGridView grid_view;
        TextView tv_info;
        TextView tv_xiangqing;
        RelativeLayout rl_rool_touxiang;
        TextView tv_team_name;
        TextView tv_title_name;


        private ViewHolder(View converView) {
            ll_service_root = (LinearLayout) converView.findViewById(R.id.ll_service_root);
            ll_name = (LinearLayout) converView.findViewById(R.id.ll_name);
            tv_name = (TextView) converView.findViewById(R.id.tv_name);
            im_label = (ImageView) converView.findViewById(R.id.im_label);
            tv_label = (TextView) converView.findViewById(R.id.tv_label);
            tv_join = (TextView) converView.findViewById(R.id.tv_join);
            im_share = (ImageView) converView.findViewById(R.id.im_share);
            ll_zan = (LinearLayout) converView.findViewById(R.id.ll_zan);
            tv_zan_num = (TextView) converView.findViewById(R.id.tv_zan_num);
            tv_pl_num = (TextView) converView.findViewById(R.id.tv_pl_num);
            im_zan = (ImageView) converView.findViewById(R.id.im_zan);
            grid_view = (MyGridView) converView.findViewById(R.id.grid_view);
            tv_info = (TextView) converView.findViewById(R.id.tv_info);
            tv_xiangqing = (TextView) converView.findViewById(R.id.tv_xiangqing);
            rl_rool_touxiang = (RelativeLayout) converView.findViewById(R.id.rl_rool_touxiang);
            tv_team_name = (TextView) converView.findViewById(R.id.tv_team_name);
            tv_title_name = (TextView) converView.findViewById(R.id.tv_title_name);
            rl_flz = (RelativeLayout) converView.findViewById(R.id.rl_flz);
            // Hidden once, when the holder is created. Holders are made once per inflated view, so
            // recycled rows keep it hidden unless other code shows it.
            ViewUtils.showViews(View.GONE, rl_flz);
        }

        /**
         * Creates and tags the holder only when the view has no tag yet, so each inflated row runs
         * its findViewById lookups once.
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
