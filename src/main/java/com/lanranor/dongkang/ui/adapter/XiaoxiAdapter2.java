/*
 * Renders the user's message list. The sender name and avatar are chosen from each message's
 * logType, and each row also shows the message text, the time and a red unread point. Views come
 * from CommonViewHolder.getHolder, and the holder of the row being built is kept in a field while
 * getView runs.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.MyMessageInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

public class XiaoxiAdapter2<T> extends CommonAdapter<MyMessageInfo.BodyBean.ObjsBean> {
    /**
     * Overwritten on every getView call; it refers only to the row currently being built.
     */
    private CommonViewHolder holder;
    private Integer readed;

    public XiaoxiAdapter2(Activity ct, List<MyMessageInfo.BodyBean.ObjsBean> mDatas) {
        super(ct, mDatas);
        this.mDatas = mDatas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_xiaoxi_item, position);
        MyMessageInfo.BodyBean.ObjsBean objsBean;
        if (mDatas != null && mDatas.size() > 0) {
            objsBean = mDatas.get(position);
        } else {
            // With a null or empty list the passed convertView is returned unchanged.
            return convertView;
        }
        LinearLayout red_point = holder.getView(R.id.xiaoxi_point);
        ImageView head_photo = holder.getView(R.id.xiaoxi_photo);
        // logType is compared as a string and must be non-null, since a switch on a null String
        // throws NullPointerException. "0" and any unlisted value fall through to the
        // system-notification label and icon.
        switch (objsBean.logType){
            case "7"://健管团队
                holder.setText(R.id.tv_author_name,"健管团队");
                head_photo.setImageResource(R.drawable.icon_proving);
                break;
            case "6"://圈子动态
                holder.setText(R.id.tv_author_name,"圈子动态");
                head_photo.setImageResource(R.drawable.icon_circle);
                break;
            case "5"://客服消息
                head_photo.setImageResource(R.drawable.kefuxiaoxi);
                holder.setText(R.id.tv_author_name,"客服消息");
                break;
            case "4"://退款通知
                head_photo.setImageResource(R.drawable.tuikuantongzhi);
                holder.setText(R.id.tv_author_name, "退款通知");
                break;
            case "3"://结算通知
                head_photo.setImageResource(R.drawable.jisuantongzhi);
                holder.setText(R.id.tv_author_name, "结算通知");
                break;
            // Type "2" shows the sender's own avatar and trueName from extra, or empty values when
            // extra is null.
            case "2":
                ImageUtil.showCircle(head_photo, objsBean.extra != null ? objsBean.extra.user_img : "");
                holder.setText(R.id.tv_author_name, objsBean.extra != null?objsBean.extra.trueName:"");
                break;
            case "1"://用户提问
                // Type "1" uses the sender's avatar from extra but a fixed label.
                ImageUtil.showCircle(head_photo, objsBean.extra != null?objsBean.extra.user_img:"");
                holder.setText(R.id.tv_author_name, "用户提问");
                break;
            case "13"://评论点赞
                holder.setText(R.id.tv_author_name, "评论点赞");
                head_photo.setImageResource(R.drawable.xitongtongzhi);
                break;
            case "0"://系统通知
            default:
                holder.setText(R.id.tv_author_name, "系统通知");
                head_photo.setImageResource(R.drawable.xitongtongzhi);
                break;
        }


        holder.setText(R.id.tv_huida, "" + objsBean.msg );
        holder.setText(R.id.tv_time, "" + objsBean.addTime);
        // "0" shows the red point and "1" hides it; any other value leaves the point as the reused
        // view last had it.
        if ("0".equals(objsBean.read)) {//未读
            red_point.setVisibility(View.VISIBLE);
        } else if ("1".equals(objsBean.read)) {//已读
            red_point.setVisibility(View.GONE);
        }
        return holder.getConvertView();
    }

}
