/*
 * Lists signing groups, each row showing the group name, an optional price, an intro, the first
 * admin's name, honor, description and avatar, a grid of members, and a signing button. Rows come
 * from CommonViewHolder, the first row gets a 10dp top margin, and the button text depends on the
 * entry's type value. A tap on the button is passed with the row position to the listener set
 * through setOnClickListener; nothing happens while none is set.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SignNutritionistInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;

import java.util.List;

public class SignNutritionistAdapter extends CommonAdapter<SignNutritionistInfo.BodyBean>{
    /**
     * Stored from the constructor; getView reads each entry's own type field for the button text
     * instead.
     */
    private String type;

    public SignNutritionistAdapter(Activity context,List<SignNutritionistInfo.BodyBean> datas, String type) {
        super(context, datas);
        this.type = type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommonViewHolder commonViewHolder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_sign_item, position);
        LinearLayout llSign = (LinearLayout) commonViewHolder.getView(R.id.id_ll_sign);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llSign.getLayoutParams();
        // Only the first row gets a 10dp top margin; since every row has a 10dp bottom margin, the
        // list starts and every gap between rows is 10dp.
        if (position == 0) {
            layoutParams.topMargin = DensityUtil.dp2px(mContext, 10);
        } else {
            // Setting 0 for other rows clears a 10dp margin left on a recycled first-row view.
            layoutParams.topMargin = DensityUtil.dp2px(mContext, 0);
        }
        layoutParams.bottomMargin = DensityUtil.dp2px(mContext, 10);
        llSign.setLayoutParams(layoutParams);
        SignNutritionistInfo.BodyBean bean = mDatas.get(position);
        commonViewHolder.setText(R.id.tv_title, bean.tName);
        // The price shows only when ifpay is exactly "1"; for a price of 99 the text is "¥: 99",
        // otherwise the view is INVISIBLE and keeps its space.
        if ("1".equals(bean.ifpay)) {
            commonViewHolder.getView(R.id.id_tv_price).setVisibility(View.VISIBLE);
            commonViewHolder.setText(R.id.id_tv_price, "¥: " + bean.price);
        } else {
            commonViewHolder.getView(R.id.id_tv_price).setVisibility(View.INVISIBLE);
        }
        commonViewHolder.setText(R.id.tv_group_sign, bean.intro);
        // Only the first admin is shown; with no admins the texts are set to empty so a recycled
        // row does not keep another group's admin.
        if(bean.admin != null && bean.admin.size() > 0){
            commonViewHolder.setText(R.id.tv_boss_name, bean.admin.get(0).name + "  |  " + bean.admin.get(0).honor);
            commonViewHolder.setText(R.id.tv_boss_signature, bean.admin.get(0).describeMessage);
            commonViewHolder.showCircle(R.id.im_avatar, bean.admin.get(0).images);
        }else{
            commonViewHolder.setText(R.id.tv_boss_name, "");
            commonViewHolder.setText(R.id.tv_boss_signature, "");
            commonViewHolder.showCircle(R.id.im_avatar,"");
        }
        // The member list is passed unchecked to the grid adapter, so a null member list reaches
        // TeamMemberAdapter as null.
        List<SignNutritionistInfo.MemberBean> member = bean.member;
        setGridView(commonViewHolder, member);
        String flag = bean.type;
        TextView tv = (TextView) commonViewHolder.getView(R.id.tv_goto_group);
        //0---未签约
        //1---审核中
        //其他---已签约
        if("0".equals(flag)){
            tv.setText("立即签约");
        }else if("1".equals(flag)){
            tv.setText("待审核");
        }else{
            tv.setText("已签约");
        }
        // A new listener is set on each bind so the captured position always matches the row's
        // current item.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickListener != null){
                    onClickListener.onClick(v, position);
                }
            }
        });
        return commonViewHolder.getConvertView();
    }

    /**
     * A new TeamMemberAdapter is built and set on the row's grid each time the row is bound.
     */
    private void setGridView(CommonViewHolder commonViewHolder,List<SignNutritionistInfo.MemberBean> member) {
        GridView gv = (GridView) commonViewHolder.getView(R.id.gv);
        TeamMemberAdapter adapter = new TeamMemberAdapter(mContext, member);
        gv.setAdapter(adapter);
    }

    /**
     * Callback for the signing button, receiving the tapped view and the row position.
     */
    public interface OnClickListener{
        void onClick(View view, int position);
    }

    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
