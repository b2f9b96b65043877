/*
 * Fills fenda_list_item rows from RecommendInfo.BodyBean entries through CommonViewHolder. Each
 * row shows the question, the answering user's name, title and circular avatar, and listen and
 * like counts. The width of the voice box is stretched according to the recording length in
 * videoTime.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.RecommendInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.StringUtil;

import java.util.List;

public class TJFenDaAdapter extends CommonAdapter<RecommendInfo.BodyBean> {

    public TJFenDaAdapter(Activity context, List<RecommendInfo.BodyBean> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.fenda_list_item, position);
        RecommendInfo.BodyBean bodyBean = mDatas.get(position);
        holder.setText(R.id.tv_question, bodyBean.question);
        // aUser must be non-null for every entry, since its name, title and image are read
        // unconditionally.
        holder.setText(R.id.tv_expert_name, bodyBean.aUser.userName);
        holder.setText(R.id.tv_expert_dec, bodyBean.aUser.title);
        holder.setText(R.id.tv_listen_num, bodyBean.listen + "人听过");
        holder.setText(R.id.tv_agree_num, bodyBean.zan + "人赞过");
        ImageUtil.showCircle((ImageView) holder.getView(R.id.iv_expert_touxiang), bodyBean.aUser.userImg);
        RelativeLayout ll_voice_kuang = (RelativeLayout) holder.getView(R.id.ll_voice_kuang);
        // A videoTime that is empty, or that StringUtil.isNumber rejects, falls back to the base
        // width. Otherwise it is parsed as a float number of seconds.
        if (TextUtils.isEmpty(bodyBean.videoTime)){
            voiceExtend(0, ll_voice_kuang);
        }else if (StringUtil.isNumber(bodyBean.videoTime)){
            voiceExtend(Float.valueOf(bodyBean.videoTime), ll_voice_kuang);
        }else {
            voiceExtend(0, ll_voice_kuang);
        }

        return holder.getConvertView();
    }

    /**
     * Starts from a 142dp × 36dp box and, for a positive length s, adds about s × 0.8333dp. For
     * example, 60 seconds adds about 50dp for roughly 192dp in total. The params are LinearLayout
     * ones, so the voice box's parent must be a LinearLayout for them to apply.
     */
    private void voiceExtend(float s, RelativeLayout ll) {
        LinearLayout.LayoutParams rlLp = new LinearLayout.LayoutParams(DensityUtil.dp2px(mContext, 142), DensityUtil.dp2px(mContext, 36));
        rlLp.gravity = Gravity.CENTER_VERTICAL;
        if (s > 0) {
            rlLp.width = rlLp.width + DensityUtil.dp2px(mContext, s * 0.8333333F);
            ll.setLayoutParams(rlLp);
        } else {
            rlLp.width = rlLp.width;
            ll.setLayoutParams(rlLp);
        }
    }
}
