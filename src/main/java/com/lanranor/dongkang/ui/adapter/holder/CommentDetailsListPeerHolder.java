/*
 * Binds one peer comment row and hands like taps to the holder's owner instead of calling the
 * server itself. setData fills the avatar, name, text, time, like and comment counts and the like
 * icon. It then wires the like area to OnCommentListener.onZan with the bean and its data
 * position. The owner registers through setOnCommentListener and handles the rest.
 */
package com.lanranor.dongkang.ui.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.CommentDetailsPeerInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;

public class CommentDetailsListPeerHolder extends BaseViewHolder<CommentDetailsPeerInfo.ObjsBean> {
    private ImageView im_avatar;
    private TextView tv_name;
    private TextView tv_info;
    private TextView tv_time;
    private TextView tv_zan;
    private ImageView im_zan;
    private TextView tv_pinglun;
    private View ll_dianzan;
    private OnCommentListener onCommentListener;


    /**
     * Implemented by the owner, which receives the bound bean and getDataPosition() so it can
     * update that item after its own request.
     */
    public interface OnCommentListener {
        public void onZan(CommentDetailsPeerInfo.ObjsBean data,int position);
    }


    public CommentDetailsListPeerHolder(ViewGroup parent) {
        super(parent, R.layout.adapter_comment_details_list2_peer);
        im_avatar = $(R.id.im_avatar);
        tv_name = $(R.id.tv_name);
        tv_info = $(R.id.tv_info);
        tv_time = $(R.id.tv_time);
        tv_zan = $(R.id.tv_zan);
        im_zan = $(R.id.im_zan);
        tv_pinglun = $(R.id.tv_pinglun);
        ll_dianzan = $(R.id.ll_dianzan);
    }

    @Override
    public void setData(final CommentDetailsPeerInfo.ObjsBean data) {
        super.setData(data);
        if (data != null) {
            LogUtil.e("Holder","设置数据");
            ImageUtil.showCircle(im_avatar, data.sendUserImg);
            tv_name.setText(data.sendUserName);
            tv_info.setText(data.context);
            tv_time.setText(data.addTime);
            // Counts of zero or below display a single space instead of a number, and the comment
            // count follows the same rule.
            if (data.zanNum <= 0) {
                tv_zan.setText(" ");
            } else {
                tv_zan.setText("" + data.zanNum);
            }
            if (data.commentNum <= 0) {
                tv_pinglun.setText(" ");
            } else {
                tv_pinglun.setText("" + data.commentNum);
            }

            // 0 means the unliked icon and any other status shows the liked one.
            if (data.zanStatus == 0) {
                im_zan.setImageResource(R.drawable.xiaozu_zan2x);
            } else {
                im_zan.setImageResource(R.drawable.xiaozu_zan2_2x);
            }
            // The tap is wrapped in NoDoubleClickListener built with 1000. The listener field is
            // read at click time, so a listener set after binding is still used, and with none set
            // the tap does nothing.
            ll_dianzan.setOnClickListener(new NoDoubleClickListener(1000) {
                @Override
                public void onNoDoubleClick(View view) {
                    if (onCommentListener != null) {
                        onCommentListener.onZan(data, getDataPosition());
                    }
                }
            });
        }
    }

    /**
     * Can be called before or after setData and replaces any earlier listener.
     */
    public void setOnCommentListener(OnCommentListener onCommentListener) {
        this.onCommentListener = onCommentListener;
    }
}
