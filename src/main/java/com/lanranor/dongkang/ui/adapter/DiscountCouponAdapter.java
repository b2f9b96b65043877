/*
 * Binds the coupon list from the first body entry of a DiscountInfo into rows showing amount,
 * validity range, name and minimum order amount. It extends BaseAdapter directly and keeps the
 * view lookups in a ViewHolder stored as each row view's tag.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.DiscountInfo;

import java.util.ArrayList;

/**
 * 优惠券适配器
 */
public class DiscountCouponAdapter extends BaseAdapter {
    private Activity mActivity;
    private DiscountInfo discountInfo;
    private ArrayList<DiscountInfo.CouponInfosList> couponInfosList;

    public DiscountCouponAdapter(Activity mActivity, DiscountInfo discountInfo){
        this.mActivity = mActivity;
        this.discountInfo = discountInfo;
        // The list is read once from body index 0, so body must hold at least one entry. Later
        // changes show only if they are made to this same list object.
        couponInfosList = discountInfo.body.get(0).couponInfosList;
    }
    @Override
    public int getCount() {
        // A null list gives zero rows, so getView and getItem are never called for it.
        return couponInfosList == null ? 0 :couponInfosList.size();
    }

    @Override
    public DiscountInfo.CouponInfosList getItem(int position) {
        return couponInfosList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiscountInfo.CouponInfosList subData = couponInfosList.get(position);
        if (convertView == null) {
            // New rows are inflated with the application context and no parent, and are reused
            // whenever the list passes one back.
            convertView = View.inflate(App.getContext(), R.layout.item_userinfo_conponlist, null);
        }
        ViewHolder holder = ViewHolder.getViewHolder(convertView);
        // The int cast drops any fraction of the amount, so 9.99 shows as 9.
        holder.CouponAmount.setText(""+(int)subData.coupon.couponAmount);
        holder.endTime.setText("使用期限"+subData.coupon.couponBeginTime+"~"+subData.coupon.couponEndTime);
        holder.couponName.setText(subData.coupon.couponName);
        // For example, an order amount of 100.0 gives 满100可用.
        String maxLimit = "满"+(int)subData.coupon.couponOrderAmount+"可用";
        holder.maxLimit.setText(maxLimit);
        return convertView;
    }

    public static class ViewHolder {
        TextView CouponAmount, endTime, couponName,couponTypeDes,maxLimit;
        private ViewHolder(View v){
            couponTypeDes = (TextView) v.findViewById(R.id.coupon_type);
            CouponAmount = (TextView) v.findViewById(R.id.tv_coupon_amount);
            endTime = (TextView) v.findViewById(R.id.tv_coupon_endtime);
            couponName = (TextView) v.findViewById(R.id.tv_coupon_name);
            maxLimit = (TextView) v.findViewById(R.id.tv_coupon_maxlimit);
        }
        /**
         * Reads the holder from the view tag and creates and attaches one only the first time, so
         * findViewById runs once per inflated row.
         */
        public static ViewHolder getViewHolder(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            if (holder == null) {
                holder = new ViewHolder(v);
                v.setTag(holder);
            }
            return holder;
        }
    }
}
