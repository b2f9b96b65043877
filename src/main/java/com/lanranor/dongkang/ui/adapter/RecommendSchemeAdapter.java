/*
 * Lists recommended schemes (SchemeInfo.ObjsBean) on the CommonAdapter base. Each
 * scheme_recycle_item row gets a 12 dp top margin. It shows the author's name and title joined by
 * a space, the meta name and the scheme title, and a selected mark when use is 1. It also shows an
 * adopted count, the scheme picture under a cover drawable, and the author's photo cropped to a
 * circle.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SchemeInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ScaleImageUtil;

import java.util.List;

public class RecommendSchemeAdapter extends CommonAdapter<SchemeInfo.ObjsBean> {


    public RecommendSchemeAdapter(Activity activity, List<SchemeInfo.ObjsBean> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.scheme_recycle_item, position);
        SchemeInfo.ObjsBean schemeAdapter = mDatas.get(position);
        RelativeLayout rl = (RelativeLayout) holder.getView(R.id.id_rl_scheme);
        // The cast requires the row root's parent to be a LinearLayout. The margin is converted
        // from dp for the screen density and applied with setLayoutParams so the row lays out
        // again.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl.getLayoutParams();
        layoutParams.topMargin = DensityUtil.dp2px(mContext,12);
        rl.setLayoutParams(layoutParams);
        holder.setText(R.id.id_tv_expert_name, schemeAdapter.author_name+" "+ schemeAdapter.author_title);
        holder.setText(R.id.id_tv_scheme_name, schemeAdapter.metaName);
        holder.setText(R.id.id_scheme_title, schemeAdapter.title);
        ImageView id_iv_selected = (ImageView) holder.getView(R.id.id_iv_selected);
        // use 0 hides the mark and 1 shows it. Any other value leaves the mark as it was.
        if (schemeAdapter.use==0){
            id_iv_selected.setVisibility(View.GONE);
        }else if (schemeAdapter.use==1){
            id_iv_selected.setVisibility(View.VISIBLE);
        }
        // The adopted count is readNum followed by a suffix meaning people have adopted it, so 25
        // gives "25人已采用".
        holder.setText(R.id.id_tv_scheme_num, schemeAdapter.readNum + "人已采用");

        ImageView id_scheme_bg = (ImageView) holder.getView(R.id.id_scheme_bg);
        ImageView id_cover = (ImageView) holder.getView(R.id.id_iv_bg);
        // The scheme picture and the cover drawable both go through the same scaling helper with
        // mContext.
        ScaleImageUtil.showImg1B2p3(mContext, id_scheme_bg, schemeAdapter.img);
        ScaleImageUtil.showImg1B2p3(mContext, id_cover, R.drawable.my_theme_bg);

        // The author photo is loaded as a circle on each bind, replacing the previous row's photo.
        holder.showCircle(R.id.id_scheme_ephoto, schemeAdapter.author_img);

        return holder.getConvertView();
    }
}
