/*
 * Binds a list of motion steps to a list widget as one row per step, showing an image, a title and
 * the step's zy text. getView reuses a recycled row when one is given and inflates a new one
 * otherwise. ViewHolder.getViewHolder keeps a holder in each row's tag, so each row view runs its
 * three child lookups only once.
 */
package com.lanranor.dongkang.ui_new.practice_with_me;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.PracticeWithMeDetailsInfo;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

public class PracticeWithMeDetailsAdapter extends BaseAdapter {
    /**
     * May be null: getCount then reports zero rows, so getItem and getView are never asked for a
     * position.
     */
    private List<PracticeWithMeDetailsInfo.MotionStepBean> beans;
    Activity mActivity;

    public PracticeWithMeDetailsAdapter(Activity mActivity,List<PracticeWithMeDetailsInfo.MotionStepBean> beans) {
        this.beans = beans;
        this.mActivity = mActivity;
    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public PracticeWithMeDetailsInfo.MotionStepBean getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The bean is read before the row exists; position comes from the widget and stays below
        // getCount.
        PracticeWithMeDetailsInfo.MotionStepBean bean = beans.get(position);
        if(convertView == null){
            // A new row is inflated only when the widget has no recycled view to hand back.
            // Passing a null parent means the layout's root layout parameters are not applied from
            // a parent.
            convertView = View.inflate(mActivity, R.layout.activity_practice_with_me_action_item,null);
        }

        // A recycled row already carries its holder in its tag, so no findViewById runs on reuse.
        ViewHolder holder = ViewHolder.getViewHolder(convertView);

        ImageUtil.showSquare(holder.im_item, bean.img);
        holder.tv_item_title.setText(bean.title);
        holder.tv_info1.setText(bean.zy);

        return convertView;
    }


     public static class ViewHolder{
        ImageView im_item;
        TextView tv_item_title,tv_info1;

         private ViewHolder(View convertView) {
             im_item = (ImageView)convertView.findViewById(R.id.im_item);
             tv_item_title =(TextView)convertView.findViewById(R.id.tv_item_title);
             tv_info1 = (TextView)convertView.findViewById(R.id.tv_info1);
         }

        /**
         * The first call for a view builds the holder and stores it as the view's tag. Later calls
         * on the same view return that stored holder.
         */
        public static ViewHolder getViewHolder(View convertView){
            ViewHolder holder = (ViewHolder)convertView.getTag();
            if(holder == null){
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
