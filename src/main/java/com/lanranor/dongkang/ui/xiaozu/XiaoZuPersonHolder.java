/*
 * Binds one member row for XiaoZuDleActivity, showing the name, the avatar and a selection toggle.
 * The toggle's state is kept in the activity's userMid collection rather than in the holder.
 * Tapping the toggle adds or removes the member's mid and redraws the whole list.
 */
package com.lanranor.dongkang.ui.xiaozu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.XiaoZuPersonInfo;
import com.lanranor.dongkang.utils.ImageUtil;

public class XiaoZuPersonHolder extends BaseViewHolder<XiaoZuPersonInfo.MemberListBean> {
    private ImageView im_xian = $(R.id.im_xian);
    private TextView tv_name = $(R.id.tv_name);
    private ImageView im_avatar = $(R.id.im_avatar);

    public XiaoZuPersonHolder(ViewGroup parent) {
        super(parent, R.layout.holder_person_xiaozu);
    }

    @Override
    public void setData(final XiaoZuPersonInfo.MemberListBean data) {
        super.setData(data);
        if (data != null) {
            // The context is cast to XiaoZuDleActivity, so a holder in any other host throws
            // ClassCastException when it is bound.
            final XiaoZuDleActivity activity = (XiaoZuDleActivity) getContext();
            if (activity.userMid.contains(data.mid)) {
                im_xian.setImageResource(R.drawable.xiaozu_xian);
            } else {
                im_xian.setImageResource(R.drawable.xiaozu_weixian);
            }
            im_xian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Membership is checked again at click time, so repeated taps switch between
                    // add and remove. notifyDataSetChanged rebinds every row, so each icon follows
                    // userMid.
                    if (activity.userMid.contains(data.mid)) {
                        activity.userMid.remove(data.mid);
                    } else {
                        activity.userMid.add(data.mid);
                    }

                    activity.adapter.notifyDataSetChanged();
                }
            });
            tv_name.setText(data.name);
            ImageUtil.showCircle(im_avatar, data.images);
        }

    }
}
