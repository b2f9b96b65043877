/*
 * Binds a list of comment records to rows that show avatar, sender name, text, time, like count,
 * reply count and a like icon, and forwards taps on the like area to a listener the host sets.
 * getView reuses a recycled row when one is passed in and caches that row's child views in a
 * ViewHolder stored as the row's tag, so the lookups run once per inflated row. The list is stored
 * as passed, not copied, so changes the host makes to it appear after notifyDataSetChanged.
 */
package com.lanranor.dongkang.ui.datahealth;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.CommentDetailsPeerInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.adapter.holder.CommentDetailsListPeerHolder;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;

import java.util.List;

public class CommentDetailsListPeerAdapter extends BaseAdapter {
    /**
     * Backing rows, kept by reference. Must be non-null, because both the constructor and getCount
     * call size on it.
     */
    private List<CommentDetailsPeerInfo.ObjsBean> objs;
    /**
     * Receives like taps. It may stay null, in which case taps on the like area do nothing.
     */
    private CommentDetailsListPeerHolder.OnCommentListener onCommentListener;

    public void setOnCommentListener(CommentDetailsListPeerHolder.OnCommentListener onCommentListener) {
        this.onCommentListener = onCommentListener;
    }

    @Override
    public int getCount() {
        return objs.size();
    }

    public CommentDetailsListPeerAdapter(List<CommentDetailsPeerInfo.ObjsBean> objs) {
        this.objs = objs;
        LogUtil.e("objs_size==",objs.size()+"");
    }

    @Override
    public CommentDetailsPeerInfo.ObjsBean getItem(int position) {
        return objs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Captured as final so the click listener below reports this row's item and position as
        // they were at bind time. A recycled row gets a new listener on each bind, which replaces
        // the old one.
        final CommentDetailsPeerInfo.ObjsBean data = objs.get(position);
        if (convertView==null){
            // Inflated with a null parent, so the layout root's own layout params are not applied
            // during inflation.
            convertView = View.inflate(App.getContext(), R.layout.adapter_comment_details_list2_peer,null);
        }
        ViewHolder viewHolder = ViewHolder.getViewHolder(convertView);

        ImageUtil.showCircle(viewHolder.im_avatar,data.sendUserImg);
        viewHolder.tv_name.setText(data.sendUserName);
        viewHolder.tv_info.setText(data.context);
        viewHolder.tv_time.setText(data.addTime);
        // Counts of zero or less show a single space instead of a number. For example, zanNum 0 or
        // -1 shows blank, and 5 shows "5". The reply count below follows the same rule.
        if (data.zanNum<=0){
            viewHolder.tv_zan.setText(" ");
        }else {
            viewHolder.tv_zan.setText(data.zanNum+"");
        }
        if (data.commentNum<=0){
            viewHolder.tv_pinglun.setText(" ");
        }else {
            viewHolder.tv_pinglun.setText(data.commentNum+"");
        }
        // zanStatus 0 picks one icon. Any other value, including negatives, picks the other.
        if (data.zanStatus==0){
            viewHolder.im_zan.setImageResource(R.drawable.xiaozu_zan2x);
        }else {
            viewHolder.im_zan.setImageResource(R.drawable.xiaozu_zan2_2x);
        }

        viewHolder.ll_dianzan.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                // The field is read at click time, so a listener set after binding still takes
                // effect.
                if (onCommentListener!=null){
                    onCommentListener.onZan(data,position);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches a row's child views. The constructor is private, so instances come only through
     * getViewHolder.
     */
    public static class ViewHolder {
        private ImageView im_avatar;
        private TextView tv_name;
        private TextView tv_info;
        private TextView tv_time;
        private TextView tv_zan;
        private TextView tv_pinglun;

        private View ll_dianzan;
        private ImageView im_zan;

        private ViewHolder(View convertView) {
            im_avatar  =  (ImageView) convertView.findViewById(R.id.im_avatar);
            tv_name  = (TextView) convertView.findViewById(R.id.tv_name);
            tv_info  = (TextView) convertView.findViewById(R.id.tv_info);
            tv_time  = (TextView) convertView.findViewById(R.id.tv_time);
            tv_zan  = (TextView) convertView.findViewById(R.id.tv_zan);
            im_zan  = (ImageView) convertView.findViewById(R.id.im_zan);
            tv_pinglun  = (TextView) convertView.findViewById(R.id.tv_pinglun);

            ll_dianzan  = convertView.findViewById(R.id.ll_dianzan);
        }

        public static ViewHolder getViewHolder(View convertView) {
            // The tag is cast without a check, so rows handed in must carry either no tag or a
            // ViewHolder.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
