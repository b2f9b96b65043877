/*
 * Binds each apply record of a tryout plan into a reused list row, showing goods name, quantity,
 * photo and a status label picked from the numeric status. Only status 4 makes the logistics
 * button visible. Tapping that button opens LogisticsActivity2 with the record's yunNo passed as
 * the "shipCode" extra.
 */
package com.lanranor.dongkang.ui.adapter.tryout;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.TryoutPlanInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.ui.order.LogisticsActivity2;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.List;

public class CommonApplyAdapter extends CommonAdapter<TryoutPlanInfo.ObjBean> {
    /**
     * Label for the row being bound; the status chain sets it and the setText right after reads
     * it.
     */
    private String apply_status ;
    /**
     * Kept as an Activity because the click handler calls startActivity on it.
     */
    Activity context;

    public CommonApplyAdapter(Activity context, List<TryoutPlanInfo.ObjBean> datas) {
        super(context, datas);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TryoutPlanInfo.ObjBean bean =  mDatas.size()>0?mDatas.get(position):null;
        if (bean == null) return null;
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.common_list_item, position);
        holder.setText(R.id.tv_good_name,""+bean.goodsName);
        int status = bean.status;
        Button btnWuliu = holder.getView(R.id.btn_wuliu);
        // Statuses 1 to 3 hide the button with INVISIBLE rather than GONE, so the row keeps its
        // layout space; only status 4 shows it.
        if (status == 1) {
            apply_status = "申请中";
            ViewUtils.showViews(View.INVISIBLE, btnWuliu);
        } else if (status == 2) {
            apply_status = "申请成功";
            ViewUtils.showViews(View.INVISIBLE, btnWuliu);
        } else if (status == 3) {
            apply_status = "申请失败";
            ViewUtils.showViews(View.INVISIBLE, btnWuliu);
        } else if (status == 4) {
            apply_status = "已发货";
            ViewUtils.showViews(View.VISIBLE, btnWuliu);
        }
        holder.setText(R.id.tv_apply_result, apply_status);
        holder.setText(R.id.tv_apply_num, "" + bean.num);
        holder.showImage(R.id.shops_image,bean.goods_main_photo);
            //物流跳转--------------------------------------------------------------------------------------------------------
        final TryoutPlanInfo.ObjBean bodyBean = bean;
        // A new listener is set on every bind because rows are recycled. This way the button
        // always sends the yunNo of the row now shown, not of the row the view was first made for.
        btnWuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LogisticsActivity2.class);
                intent.putExtra("shipCode", "" + bodyBean.yunNo);
                context.startActivity(intent);
            }
        });
        return holder.getConvertView();
    }
}
