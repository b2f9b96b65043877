/*
 * Binds meal cards. Each card has a full-width image at a fixed ratio, the meal title, a flow
 * layout of tag strings, and a bottom gap that is smaller on the last card. Each bind gives the
 * card's TagFlowLayout a new TagAdapter built over that meal's mdList, and the adapter inflates
 * one TextView per tag.
 */
package com.lanranor.dongkang.ui_new.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.MealListInfo;
import com.lanranor.dongkang.ui_new.adapter.common.BaseRecycleAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.CommonRecyclerViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.ScreenUtil;
import com.lanranor.dongkang.view.flowlayout.FlowLayout;
import com.lanranor.dongkang.view.flowlayout.TagAdapter;
import com.lanranor.dongkang.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * 膳食列表适配器
 */
public class MealListAdapter extends BaseRecycleAdapter<MealListInfo.ObjsBean> {
    /**
     * Kept so that tag views in setLabelAdapter inflate from the same Activity context as the
     * rows.
     */
    private final LayoutInflater mLayoutInflater;

    public MealListAdapter(Activity context, List<MealListInfo.ObjsBean> list) {
        super(context, list);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getHolderView(ViewGroup parent, int viewType) {
        return mLayoutInflater.inflate(R.layout.list_meal_item, parent, false);
    }

    @Override
    public void setHolderData(CommonRecyclerViewHolder holder, int position) {
        MealListInfo.ObjsBean meal = mDatas.get(position);
        //膳食图片
        ImageView view = (ImageView) holder.getView(R.id.iv_meal);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The image spans the screen width at a 750:380 ratio; e.g. 1080px gives 1080 * 380 / 750f
        // = 547.2, cast down to 547px.
        params.width = ScreenUtil.getScreenWidth(mContext);
        params.height = (int) (params.width * 380 / 750f);
        view.setLayoutParams(params);
        ImageUtil.show(view, meal.img);
        //膳食主要
        holder.setText(R.id.tv_meal_zy, meal.title);
        //标签
        TagFlowLayout tfl_meal = (TagFlowLayout) holder.getView(R.id.tfl_meal);
        // A new adapter is set on every bind, so a reused card never keeps the previous meal's
        // tags.
        setLabelAdapter(tfl_meal, meal.mdList);
        //控制布局间隔（最后一条间隔小）
        LinearLayout ll = (LinearLayout) holder.getView(R.id.ll_meal);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ll.getLayoutParams();
        // The last card gets a 0dp bottom margin and every other card gets 23dp; e.g. with 4
        // meals, only position 3 gets 0.
        layoutParams.bottomMargin = DensityUtil.dp2px(mContext, position == mDatas.size() - 1 ? 0 : 23);
        ll.setLayoutParams(layoutParams);
    }

    /**
     * The parameter mDatas hides the adapter's field of the same name; inside this method it means
     * only this meal's tag list.
     */
    private void setLabelAdapter(TagFlowLayout layout, List<String> mDatas) {
        layout.setAdapter(new TagAdapter<String>(mDatas) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflated against the flow layout without attaching, so the layout can place the
                // returned view itself.
                TextView tv = (TextView) mLayoutInflater.inflate(R.layout.flowlayout_meal_item, parent, false);
                tv.setText(s);
                return tv;
            }
        });
    }
}
