/*
 * Shows one question in a room: the asker's round avatar and a single line of name, full-width
 * colon and question. The name and colon prefix is passed to getHighlight with the main color.
 */
package com.lanranor.dongkang.ui.adapter.holder;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.RoomAskInfo;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.OtherUtils;

public class RoomAskHolder extends BaseViewHolder<RoomAskInfo.DataBean> {
    private TextView tv_info;
    private Activity mActivity;
    private ImageView im_touxiang;
    public RoomAskHolder(ViewGroup parent, Activity activity) {
        super(parent, R.layout.holder_room_ask);
        // The activity is kept so the highlight color can be read from its resources.
        mActivity=activity;

        im_touxiang= (ImageView) $(R.id.im_touxiang);
        tv_info = (TextView) $(R.id.tv_info);

    }

    @Override
    public void setData(final RoomAskInfo.DataBean data) {
        super.setData(data);
        if (data != null) {
            ImageUtil.showCircle(im_touxiang, data.userImg);
            String text = data.userName+"："+data.question;
            SpannableStringBuilder ss =OtherUtils.getHighlight( text, data.userName+"：", mActivity.getResources().getColor(R.color.main_color));
            // If getHighlight returns null, the same text is shown without color, so the question
            // still appears.
            if(ss!=null){
                tv_info.setText(ss);
            }else{
                tv_info.setText(text);
            }

        }
    }
}
