/*
 * Supplies `ListView`-style rows for goal entries. `getView` obtains a reused holder, fills in the
 * goal text and deadline, and shows a profile block only when the item has a name or a photo. It
 * also shows a strip of up to four round cheer avatars with a count, or a placeholder when there
 * are none. The `show` and `showCircle` helpers do the per-image visibility and loading. Each
 * branch sets every toggled view's visibility, so reused rows carry over nothing from the item
 * they showed before.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.GoalListInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

public class GoalListAdapter extends CommonAdapter<GoalListInfo.PurposeBean> {


    public GoalListAdapter(Activity ctx, List<GoalListInfo.PurposeBean> datas) {
        super(ctx, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses `convertView` through the common holder when possible. The view returned at the
        // end is this holder's convert view, not necessarily a new inflation.
        CommonViewHolder viewHolder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_goal_item, position);
        GoalListInfo.PurposeBean goalItem = mDatas.get(position);

        ImageView im01 = (ImageView)viewHolder.getView(R.id.id_im01);
        ImageView im02 = (ImageView)viewHolder.getView(R.id.id_im02);
        ImageView im03 = (ImageView)viewHolder.getView(R.id.id_im03);
        ImageView im04 = (ImageView)viewHolder.getView(R.id.id_im04);

        // 目标月标题
        viewHolder.setText(R.id.id_tv_qizi,goalItem.content);

        // A null `endTime` clears the text instead of leaving a reused row's old deadline.
        if (goalItem.endTime != null)
            viewHolder.setText(R.id.id_tv_goal, "目标期限：" + goalItem.endTime);//目标期限
        else
            viewHolder.setText(R.id.id_tv_goal, "");//目标期限
        LinearLayout llGoal = (LinearLayout) viewHolder.getView(R.id.id_ll_goal);

        // The profile block is hidden only when both name and photo are null or empty. If either
        // is present it is shown. For example, a name with an empty `uImg` still shows the block
        // and asks `showCircle` to load the empty URL.
        if(TextUtils.isEmpty(goalItem.trueName)&&TextUtils.isEmpty(goalItem.uImg)){
            llGoal.setVisibility(View.GONE);

        }else{
            llGoal.setVisibility(View.VISIBLE);
            viewHolder.showCircle(R.id.id_im_photo, goalItem.uImg);
            viewHolder.setText(R.id.id_tv_nutrition_name, goalItem.trueName);//营养师姓名
            viewHolder.setText(R.id.id_tv_desc, goalItem.honor);//营养师荣誉

        }
        // The cheer strip is used only when `zanImgs` has entries. The count text shows `zanNum`,
        // which may be larger than the number of images.
        if (goalItem.zanImgs != null && goalItem.zanImgs.size() > 0) {
            // Making all four visible first lets the switch hide exactly the unused slots.
            show(View.VISIBLE, im01, im02, im03, im04);

            viewHolder.getView(R.id.id_tv_jiayou).setVisibility(View.GONE);
            viewHolder.getView(R.id.id_ll_comeon).setVisibility(View.VISIBLE);

            TextView tv_comeon_num = (TextView) viewHolder.getView(R.id.id_tv_comeon_num);
            tv_comeon_num.setVisibility(View.VISIBLE);
            tv_comeon_num.setText("等" + goalItem.zanNum + "人给你加油!");
            int size = goalItem.zanImgs.size();
            // Example: size 3 loads entries 0 to 2 into `im01` to `im03` and hides `im04`. Sizes
            // above four use only the first four entries.
            switch (size) {
                case 1:
                    showCircle(goalItem.zanImgs, im01);
                    show(View.GONE, im04, im02, im03);
                    break;
                case 2:
                    showCircle(goalItem.zanImgs, im01, im02);
                    show(View.GONE, im03, im04);
                    break;
                case 3:
                    showCircle(goalItem.zanImgs, im01, im02, im03);
                    show(View.GONE, im04);
                    break;
                case 4:
                default:
                    showCircle(goalItem.zanImgs, im01, im02, im03, im04);
                    break;
            }
        } else {
            // 主页显示加油字样
            viewHolder.getView(R.id.id_tv_jiayou).setVisibility(View.VISIBLE);
            // The no-cheer case hides the strip, the count and all avatars; the placeholder text
            // line above turns on.
            viewHolder.getView(R.id.id_ll_comeon).setVisibility(View.GONE);
            viewHolder.getView(R.id.id_tv_comeon_num).setVisibility(View.GONE);
            show(View.GONE, im01, im02, im03, im04);
        }
        // Returns the holder's root view so the list can reuse it for the next position.
        return viewHolder.getConvertView();
    }
    /**
     * Applies one visibility value to each given view.
     */
    public void show(int visibility, ImageView... views) {
        for (int i = 0; i < views.length; i++) {
            ImageView imageView = views[i];
            imageView.setVisibility(visibility);
        }
    }
    /**
     * Loads list entry `i` into image `i` as a circle; the list must hold at least as many entries
     * as images passed.
     */
    public void showCircle(List<String> zanImgList, ImageView... imgs) {
        for (int i = 0; i < imgs.length; i++) {
            ImageUtil.showCircle(imgs[i], zanImgList.get(i));
        }
    }
}
