/*
 * Binds device entries to one of two row layouts. Entries whose value list has exactly three items
 * use list_bind_item1, which has a third reading; all others use list_bind_item2. For each row,
 * initView writes the device name and colour, picks an icon and left margin from the name, fills
 * the readings, and gives the last row a taller foot spacer. getView stores the position in the
 * pos field before it calls initView, and initView reads that field rather than taking a position,
 * so the two must run in that order.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.DeviceInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定控制系统
 */

public class BindAdapter extends CommonAdapter<DeviceInfo.BodyBean> {

    private int type = 1;//默认是1
    private static final int ITEM_TYPE1 = 0;
    private static final int ITEM_TYPE2 = 1;
    /**
     * Position of the row being bound. getView sets it and initView reads it, so it only holds a
     * meaningful value during a getView call.
     */
    private int pos;

    public BindAdapter(Activity context, List<DeviceInfo.BodyBean> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        this.pos = position;
        CommonViewHolder commonViewHolder = null;
        // The type decides which layout getHolder inflates. Because getViewTypeCount reports 2,
        // the list hands each row a convert view of its own kind.
        int itemViewType = getItemViewType(pos);

        switch (itemViewType) {

            case ITEM_TYPE1:

                commonViewHolder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_bind_item1, pos);

                initView(commonViewHolder, ITEM_TYPE1);

                break;
            case ITEM_TYPE2:

                commonViewHolder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_bind_item2, pos);

                initView(commonViewHolder, ITEM_TYPE2);

                break;
        }

        return commonViewHolder.getConvertView();
    }

    private void initView(CommonViewHolder commonViewHolder, int type) {
        DeviceInfo.BodyBean bean = mDatas.get(pos);
        View idViewFoot = commonViewHolder.getView(R.id.id_view_foot);
        RelativeLayout relativeLayout = commonViewHolder.getView(R.id.id_rl_bind);
        if (type == ITEM_TYPE1) {
            // Only three-value rows have this third slot, so value must hold at least three items
            // here.
            commonViewHolder.setText(R.id.id_tv_name3, bean.value.get(2).name);

            if (TextUtils.isEmpty(bean.value.get(2).value)) {
                setDataValue((TextView) commonViewHolder.getView(R.id.id_tv_num3), commonViewHolder.getView(R.id.id_view03), bean, View.GONE, "");
            } else {
                setDataValue((TextView) commonViewHolder.getView(R.id.id_tv_num3), commonViewHolder.getView(R.id.id_view03), bean, View.VISIBLE, bean.value.get(2).value);
            }
        }
        commonViewHolder.setText(R.id.id_tv_device_name, bean.name)
                .setTextColor(R.id.id_tv_device_name, bean.color);

        LinearLayout.LayoutParams bindLayoutParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();

        // The first name that matches wins. A name that contains none of these leaves the icon and
        // left margin as the row already had them, including values left over from a recycled row.
        if (bean.name.contains("血糖")) {
            commonViewHolder.setImageResource(R.id.id_iv_bind, R.drawable.xuetang);
            bindLayoutParams.leftMargin = DensityUtil.dp2px(mContext, 34);
        } else if (bean.name.contains("血压")) {
            commonViewHolder.setImageResource(R.id.id_iv_bind, R.drawable.group);
            bindLayoutParams.leftMargin = DensityUtil.dp2px(mContext, 34);
        } else if (bean.name.contains("运动手环")) {
            commonViewHolder.setImageResource(R.id.id_iv_bind, R.drawable.shouhuan);
            bindLayoutParams.leftMargin = DensityUtil.dp2px(mContext, 8);
        } else if (bean.name.contains("体质分析")) {
            commonViewHolder.setImageResource(R.id.id_iv_bind, R.drawable.tizhi);
            bindLayoutParams.leftMargin = DensityUtil.dp2px(mContext, 8);
        } else if (bean.name.contains("国民十项")) {
            commonViewHolder.setImageResource(R.id.id_iv_bind, R.drawable.guomin);
            bindLayoutParams.leftMargin = DensityUtil.dp2px(mContext, 8);
        }

        bindLayoutParams.rightMargin = DensityUtil.dp2px(mContext, 16);
        relativeLayout.setLayoutParams(bindLayoutParams);

        // Both row types read value entries 0 and 1, so value must hold at least two items.
        // Example: an empty first value hides id_tv_num1 and shows id_view01 filled with the
        // device colour in its place.
        if (TextUtils.isEmpty(bean.value.get(0).value)) {
            setDataValue((TextView) commonViewHolder.getView(R.id.id_tv_num1), commonViewHolder.getView(R.id.id_view01), bean, View.GONE, "");
        } else {
            setDataValue((TextView) commonViewHolder.getView(R.id.id_tv_num1), commonViewHolder.getView(R.id.id_view01), bean, View.VISIBLE, bean.value.get(0).value);
        }
        if (TextUtils.isEmpty(bean.value.get(1).value)) {
            setDataValue((TextView) commonViewHolder.getView(R.id.id_tv_num2), commonViewHolder.getView(R.id.id_view02), bean,  View.GONE, "");
        } else {
            setDataValue((TextView) commonViewHolder.getView(R.id.id_tv_num2), commonViewHolder.getView(R.id.id_view02), bean, View.VISIBLE, bean.value.get(1).value);
        }

        commonViewHolder.setText(R.id.id_tv_name1, bean.value.get(0).name);
        commonViewHolder.setText(R.id.id_tv_name2, bean.value.get(1).name);
        commonViewHolder.setText(R.id.id_tv_result, "");

        LinearLayout.LayoutParams footParams = (LinearLayout.LayoutParams) idViewFoot.getLayoutParams();

        // The last row gets a 69dp foot and every other row 29dp; with five devices, position 4 is
        // the last.
        if (pos == mDatas.size() - 1) {

            footParams.height = DensityUtil.dp2px(mContext, 69);
        } else {
            footParams.height = DensityUtil.dp2px(mContext, 29);
        }
        idViewFoot.setLayoutParams(footParams);
    }

    /**
     * Shows either the reading or the placeholder view, never both. VISIBLE shows the text in the
     * device colour and hides the placeholder; any other value hides the text and shows the
     * placeholder painted in that colour. bean.color must be a string that Color.parseColor
     * accepts, since it throws IllegalArgumentException otherwise.
     */
    private void setDataValue(TextView textView, View viewById, DeviceInfo.BodyBean bean,  int visible, String value) {
            textView.setVisibility(visible);
        if (visible == View.VISIBLE) {
            viewById.setVisibility(View.GONE);
            textView.setText(value);
            textView.setTextColor(Color.parseColor(bean.color));
        } else {
            viewById.setVisibility(View.VISIBLE);
            viewById.setBackgroundColor(Color.parseColor(bean.color));
        }
    }


        @Override
        public int getItemViewType(int position) {
            List datas = new ArrayList<>();
            // A null or empty data list leaves datas empty, which gives size 0 and type 1.
            // Otherwise a value list of exactly three items gives type 0, and any other size gives
            // type 1.
            if (mDatas != null && mDatas.size() > 0)
                datas = mDatas.get(position).value;
            int size = datas.size();
            if (size == 3) {//包含三个
                return 0;
            }
            return 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }
    }
