/*
 * A ListView adapter that shows a list of goods, each row with image, name, price, rate and a
 * remove icon. The adapter keeps the list reference it is given and never changes that list.
 * Tapping a row's remove icon only reports the row position to OnRemove, so any removal and redraw
 * is left to the implementer.
 */
package com.lanranor.dongkang.ui_new.create_team;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.CreateTeamGoodsListInfo.ObjsBean;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.MoneyUtil;

import java.util.ArrayList;

//ListView 封装的商品列表适配器
public class CreateTeamGoodsListAdapter extends BaseAdapter {
    ArrayList<ObjsBean> objsBeans;
    OnRemove onRemove;
    public CreateTeamGoodsListAdapter(ArrayList<ObjsBean> objsBeans, OnRemove onRemove) {
        this.objsBeans = objsBeans;
        this.onRemove = onRemove;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty ListView.
        return objsBeans == null ? 0 : objsBeans.size();
    }

    @Override
    public ObjsBean getItem(int position) {
        return objsBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids shift after an item is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ObjsBean objsBean = objsBeans.get(position);
        if (convertView == null) {
            // The row is inflated with no parent, so the root's layout params from the XML are not
            // applied.
            convertView = View.inflate(App.getContext(),R.layout.activity_create_team_goods_item,null);
        }
        // The views found for a row are kept in the view's tag, so a recycled convertView skips
        // the findViewById lookups.
        ViewHolder viewHolder = ViewHolder.getViewHolder(convertView);
        ImageUtil.showGoodsImage(viewHolder.im_goods_img, objsBean.url);
        viewHolder.tv_goods_name.setText(objsBean.goodsName);
        viewHolder.tv_goods_price.setText(objsBean.price+"");

        // The rate is multiplied by 100 before formatting and then gets a percent sign; for
        // example, a rate of 0.5 passes 50 to the formatter.
        String rate = MoneyUtil.formatPriceByStringToInt(objsBean.rate* 100) + "%";
        viewHolder.tv_fxl.setText(rate);

        // The listener is set again on each bind with that call's position, so a recycled row
        // reports the row it now shows.
        viewHolder.im_goods_quchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRemove.onRemove(position);
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        ImageView im_goods_img;
        TextView tv_goods_name;
        TextView tv_goods_price;
        LinearLayout ll_fxl;
        TextView tv_fxl;
        ImageView im_goods_quchu;


        private ViewHolder(View convertView) {
            im_goods_img = convertView.findViewById(R.id.im_goods_img);
            tv_goods_name = convertView.findViewById(R.id.tv_goods_name);
            tv_goods_price = convertView.findViewById(R.id.tv_goods_price);
            ll_fxl = convertView.findViewById(R.id.ll_fxl);
            tv_fxl = convertView.findViewById(R.id.tv_fxl);
            im_goods_quchu = convertView.findViewById(R.id.im_goods_quchu);
        }

        /**
         * Only the first call for a view builds a holder; later calls return the cached tag.
         */
        public static ViewHolder getViewHolder(View convertView) {
            Object tag = convertView.getTag();
            if (tag == null) {
                tag = new ViewHolder(convertView);
                convertView.setTag(tag);
            }
            return (ViewHolder) tag;
        }
    }
    /**
     * Receives the position of the row whose remove icon was tapped.
     */
    public interface OnRemove{
        public void onRemove(int position);
    }
}
