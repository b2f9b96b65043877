/*
 * Binds one mailbox entry row: picks an icon by the bean's type, shows mark as the title and info
 * as the source line, and toggles an unread dot. Views are looked up once in the constructor and
 * reused by setData for each bound bean.
 */
package com.lanranor.dongkang.ui_new.plan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.ManagePlanInfo;
import com.lanranor.dongkang.utils.ViewUtils;

public class HostedListHolder extends BaseViewHolder<ManagePlanInfo.ScheduleListBean> {
    private OnClickListener onClickListener;
    ImageView im_icon;
    TextView tv_title;
    View view_dot;
    TextView tv_from;

    public interface OnClickListener {
        void onClick(View v, int position);
    }


    public HostedListHolder(ViewGroup parent) {
        super(parent, R.layout.hosted_list_item);
        im_icon = $(R.id.im_icon);
        tv_title = $(2131300771);
        view_dot = $(R.id.view_dot);
        tv_from = $(R.id.tv_from);
    }

    @Override
    public void setData(ManagePlanInfo.ScheduleListBean data) {
        super.setData(data);

        //type 1,问卷; 2,方案; 3,消息；4，回复；5，文章；20，提问; 6,语音 7,视频
        if (data != null) {

            if (data.type == 1) {//1，问卷;
                im_icon.setImageResource(R.drawable.hosted_img_shanshix);
            } else if (data.type == 2) {// 2,方案
                im_icon.setImageResource(R.drawable.hosted_img_hugan);
            } else if (data.type == 3) {//3,消息
                im_icon.setImageResource(R.drawable.hosted_img_huanying);
            } else if (data.type == 4) {//4，回复
                im_icon.setImageResource(R.drawable.hosted_img_shangchuan);
            } else if (data.type == 5) {//5，文章
                im_icon.setImageResource(R.drawable.hosted_img_wen);
            } else if (data.type == 20) {//20,提问
                im_icon.setImageResource(R.drawable.hosted_img_xin);
            } else if (data.type == 6) {//6,语音
                im_icon.setImageResource(R.drawable.hosted_img_audio);
            } else if (data.type == 7) {//7,视频
                im_icon.setImageResource(R.drawable.hosted_img_wen_7);
            } else {
                // Any type not listed above, such as 0 or 8, falls back to the type 3 icon.
                im_icon.setImageResource(R.drawable.hosted_img_huanying);
            }
            tv_title.setText(data.mark);

            // Type 20 always hides the dot, whatever readStatus is; for other types only
            // readStatus 1 hides it, so 0 or any other value shows it.
            if(data.type==20){//type类型  20提问
                ViewUtils.showViews(View.INVISIBLE,view_dot);
                if(data.readStatus==2){

                }
            } else if(data.readStatus==1){//已读  readStatus 已经读/未读 0未读/1已读
                ViewUtils.showViews(View.INVISIBLE,view_dot);
            }else{//未读
                ViewUtils.showViews(View.VISIBLE,view_dot);
            }

            tv_from.setText(data.info);

        }
    }


    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
