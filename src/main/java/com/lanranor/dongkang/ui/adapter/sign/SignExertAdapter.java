/*
 * Binds the expert-team RecyclerView rows. Each row is inflated from its own layout and filled
 * from the UserBean at its position with a circular avatar, the name and the honor text. The row
 * container's left margin is forced to 10dp on every bind.
 */
package com.lanranor.dongkang.ui.adapter.sign;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SignExpertInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;

import java.util.List;

//专家团队适配器
public class SignExertAdapter extends CommonRecyclerViewAdapter<SignExpertInfo.UserBean> {

    public SignExertAdapter(Context context, List<SignExpertInfo.UserBean> datas) {
        super(context, datas);
    }

    @Override
    public View initView(int position) {
        // Inflated with no parent, and the result is also kept in the inherited mView field.
        mView = View.inflate(mContext, R.layout.recycle_expert_item, null);
        return mView;
    }

    @Override
    public void setData(CommonRecyclerViewHolder holder, int position) {
        LinearLayout id_ll_expert = (LinearLayout) holder.getView(R.id.id_ll_expert);
        // The cast holds only while the row container's parent is a LinearLayout; any other parent
        // type throws ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) id_ll_expert.getLayoutParams();
        // Set on every bind, so a reused row never keeps a margin changed elsewhere.
        params.leftMargin = DensityUtil.dp2px(mContext, 10);
        id_ll_expert.setLayoutParams(params);
        SignExpertInfo.UserBean userBean = mDatas.get(position);
        holder.showCircle(R.id.id_iv_touxiang, userBean.user_img);
        holder.setText(R.id.id_tv_erpert_name, userBean.trueName);
        holder.setText(R.id.id_tv_erpert_desc, userBean.honor);
    }

}
