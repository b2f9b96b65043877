/*
 * Adapter that turns each metric in a HealthDataInfo2 body list into a row holding either a line
 * chart or an empty-state prompt. getView chooses between the two from pointNum, which
 * HealthDataMapActivity sets to the last filled day or -1. It feeds the chart one value and one
 * bottom label per day. Both add buttons call addData, which opens a ruler, dial or text-entry
 * screen by metric type, each with request code 8, which HealthDataMapActivity checks before it
 * reloads. Rows are recycled through a ViewHolder stored in each view's tag.
 */
package com.lanranor.dongkang.ui.datahealth.input_data;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.HealthDataInfo2;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.view.LineView2;

import java.util.ArrayList;

public class HealthDataMapAdapter extends BaseAdapter {

    Activity mActivity;
    /**
     * Assigned by reference, so changes the activity makes to its list appear after
     * notifyDataSetChanged.
     */
    public ArrayList<HealthDataInfo2.BodyBean> body;
    Handler mHandler = new Handler();

    public HealthDataMapAdapter(Activity activity, ArrayList<HealthDataInfo2.BodyBean> body) {
        this.mActivity = activity;
        this.body = body;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of an exception.
        if (body == null)
            return 0;
        return body.size();
    }

    @Override
    public HealthDataInfo2.BodyBean getItem(int position) {
        return body.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HealthDataInfo2.BodyBean bodyBean = body.get(position);

        // A recycled row keeps its views and its holder, so only a fresh row is inflated.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_health_data_map, null);
        }
        final ViewHolder holder = ViewHolder.getViewHolder(convertView);


        // -1 means every day was empty; any other value shows the chart block and hides the
        // prompt. Both branches set both visibilities because rows are recycled.
        if (bodyBean.pointNum == -1) {
            //没有数据
            holder.tv_name2.setText(bodyBean.name);
            holder.tv_name3.setText("你还没有" + bodyBean.name + "数据，从今天开始记录吧");

            holder.ll_null_data.setVisibility(View.VISIBLE);
            holder.ll_have_data.setVisibility(View.GONE);
            LogUtil.e("msg", "没数据");

        } else {
            holder.ll_null_data.setVisibility(View.GONE);
            holder.ll_have_data.setVisibility(View.VISIBLE);
            LogUtil.e("msg", "有数据");
        }

        /////////////////////////画图////////////////////////////////////
        ArrayList<Float> dataList = new ArrayList<>();
        ArrayList<String> dataBottom = new ArrayList<>();

        for (int j = 0; j < bodyBean.datalist.size(); j++) {
            // An empty day becomes Float.MIN_VALUE, the smallest positive float rather than zero,
            // with a blank label. A filled day is parsed with Float.valueOf, which throws
            // NumberFormatException on non-numeric text. E.g. "", "60.5" gives values [MIN_VALUE,
            // 60.5] and labels ["", that day's time].
            if (TextUtils.isEmpty(bodyBean.datalist.get(j).value)) {
                dataList.add(Float.MIN_VALUE);
                dataBottom.add("");
            } else {
                dataList.add(Float.valueOf(bodyBean.datalist.get(j).value));
                dataBottom.add(bodyBean.datalist.get(j).time);
            }
        }


        holder.tv_name.setText(bodyBean.name);
        holder.tv_unit.setText("（单位:" + bodyBean.unit + "）");
        // Both lists hold one entry per day, in the same order.
        holder.line_view.setBottomTextList(dataBottom);
        holder.line_view.setDataList(dataList);


        // The position LineView2 reports is written back to the shared BodyBean, and the next
        // getView for this row uses it to choose between chart and prompt.
        holder.line_view.setDataListening(new LineView2.OnDataListening() {
            @Override
            public void getData(String name, Float value, int pos) {

                bodyBean.pointNum = pos;
            }
        });

        /////////////////////////画图////////////////////////////////////


        holder.im_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "添加数据" + bodyBean.type);
                addData(bodyBean);
            }
        });
        // The empty-state button does the same as im_add, so a value can be entered from either
        // state.
        holder.im_add_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "添加数据" + bodyBean.type);
                addData(bodyBean);
            }
        });


        LogUtil.e("取出来", bodyBean.pointNum + "");
        return convertView;
    }

    /**
     * Type 3 opens the ruler picker, type 2 the dial picker and any other type the text-entry
     * screen. All three get the same extras, with max, min and def passed through Float.valueOf.
     */
    private void addData(HealthDataInfo2.BodyBean bodyBean) {

        if (bodyBean.type == 3) {
            Intent intent = new Intent(mActivity, UtilRulerSelectActivity.class);
            intent.putExtra("title", bodyBean.name);
            intent.putExtra("digits", bodyBean.len);
            intent.putExtra("unit", bodyBean.unit);
            intent.putExtra("max", Float.valueOf(bodyBean.max));
            intent.putExtra("min", Float.valueOf(bodyBean.min));
            intent.putExtra("default_num", Float.valueOf(bodyBean.def));
            intent.putExtra("enName", bodyBean.enName);
            mActivity.startActivityForResult(intent, 8);
        } else if (bodyBean.type == 2) {//圆盘选择器
            Intent intent = new Intent(mActivity, UtilCircleSelectActivity.class);
            intent.putExtra("title", bodyBean.name);
            intent.putExtra("digits", bodyBean.len);
            intent.putExtra("unit", bodyBean.unit);
            intent.putExtra("max", Float.valueOf(bodyBean.max));
            intent.putExtra("min", Float.valueOf(bodyBean.min));
            intent.putExtra("default_num", Float.valueOf(bodyBean.def));
            intent.putExtra("enName", bodyBean.enName);
            mActivity.startActivityForResult(intent, 8);

        } else {//文本框+键盘
            Intent intent = new Intent(mActivity, UtilInputSelectActivity.class);
            intent.putExtra("title", bodyBean.name);
            intent.putExtra("digits", bodyBean.len);
            intent.putExtra("unit", bodyBean.unit);
            intent.putExtra("max", Float.valueOf(bodyBean.max));
            intent.putExtra("min", Float.valueOf(bodyBean.min));
            intent.putExtra("default_num", Float.valueOf(bodyBean.def));
            intent.putExtra("enName", bodyBean.enName);

            mActivity.startActivityForResult(intent, 8);
        }
    }


    /**
     * Caches a row's view lookups: the first group belongs to the chart state and the second to
     * the empty state.
     */
    public static class ViewHolder {

        LineView2 line_view;
        ImageView im_add;
        TextView tv_name;
        TextView tv_unit;
        //上面是 有数据的
        LinearLayout ll_have_data;
        LinearLayout ll_null_data;
        ImageView im_add_data;
        TextView tv_name2;
        TextView tv_name3;


        private ViewHolder(View convertView) {
            line_view = (LineView2) convertView.findViewById(R.id.line_view);
            im_add = (ImageView) convertView.findViewById(R.id.im_add);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);


            ll_have_data = (LinearLayout) convertView.findViewById(R.id.ll_have_data);
            ll_null_data = (LinearLayout) convertView.findViewById(R.id.ll_null_data);

            im_add_data = (ImageView) convertView.findViewById(R.id.im_add_data);
            tv_name2 = (TextView) convertView.findViewById(R.id.tv_name2);
            tv_name3 = (TextView) convertView.findViewById(R.id.tv_name3);

        }

        /**
         * The first call on a view finds all its children and stores the holder in the view's tag;
         * later calls on the recycled view return that holder.
         */
        public static ViewHolder getViewHolder(View convertView) {
            ViewHolder h = (ViewHolder) convertView.getTag();
            if (h == null) {
                h = new ViewHolder(convertView);
                convertView.setTag(h);
            }
            return h;
        }
    }


}
