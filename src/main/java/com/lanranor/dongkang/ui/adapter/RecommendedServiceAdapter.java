/*
 * Supplies goods items for a RecyclerView on the CommonRecyclerViewAdapter base. initView inflates
 * list_service_item, and setData fills it with a square image, the good's name and a price
 * prefixed with a yen sign. Each item gets a fixed 141 dp width, wrap-content height and a 12 dp
 * left margin. Only the last item also gets a 12 dp right margin.
 */
package com.lanranor.dongkang.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.HomeDataInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;

import java.util.List;

public class RecommendedServiceAdapter extends CommonRecyclerViewAdapter<HomeDataInfo.GoodsListBean> {

    public RecommendedServiceAdapter(Context context, List<HomeDataInfo.GoodsListBean> dataSource) {
        super(context, dataSource);
    }

    @Override
    public View initView(int viewType) {
        return View.inflate(mContext,R.layout.list_service_item,null);
    }

    @Override
    public void setData(CommonRecyclerViewHolder holder, int position) {
        // The cast requires the item root's parent to be a LinearLayout. The width and margins are
        // rebuilt on every bind and applied with setLayoutParams.
        LinearLayout ll_service = (LinearLayout) holder.getView(R.id.id_ll_service);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_service.getLayoutParams();
        layoutParams.width = DensityUtil.dp2px(mContext,141);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.leftMargin = DensityUtil.dp2px(mContext,12);
        // Only position size minus one gets the right margin, so with 5 goods only position 4
        // does. Other items are reset to 0 because holders are reused.
        if (position == mDatas.size() - 1){
            layoutParams.rightMargin = DensityUtil.dp2px(mContext,12);
        }else {
            layoutParams.rightMargin = DensityUtil.dp2px(mContext,0);
        }
        ll_service.setLayoutParams(layoutParams);
        HomeDataInfo.GoodsListBean goodsListBean = mDatas.get(position);
        holder.showSquare(R.id.id_iv_service,goodsListBean.img);
        holder.setText(R.id.id_tv_service_name,goodsListBean.goodName);
        // The price is prefixed with a yen sign, so a current_price of 9.9 shows as "¥9.9".
        holder.setText(R.id.id_tv_service_price,"¥" + goodsListBean.current_price);

    }
}
