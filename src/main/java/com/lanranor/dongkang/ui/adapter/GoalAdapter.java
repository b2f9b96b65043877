/*
 * Fills recycled goal rows for a list of goal items. Each row is stretched to screen width and
 * shows the goal text and its deadline. Depending on `from`, the row then shows either an add
 * block or a profile block, followed by a strip of up to four round cheer avatars with a count.
 * `initView` inflates the row, and `setData` binds one position through the holder. The `show` and
 * `showCircle` helpers handle per-image visibility and loading. Every branch sets the visibility
 * of each view it toggles, so a reused row never keeps the previous item's state.
 */
package com.lanranor.dongkang.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.HomeInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewHolder;
import com.lanranor.dongkang.ui.datahealth.SignNutritionistActivity;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.ScreenUtil;

import java.util.List;

public class GoalAdapter extends CommonRecyclerViewAdapter<HomeInfo.PuposeBean> {

    /**
     * Compared with "none" in `setData`; any other value, including null, takes the profile
     * branch.
     */
    private String from;
    /**
     * Read only when `from` is "none"; null is treated like false, so the add block is shown.
     */
    private Boolean isFirend;

    public GoalAdapter(Context context, List<HomeInfo.PuposeBean> datas, String from,Boolean isFirend) {
        super(context, datas);
        this.from=from;
        this.isFirend=isFirend;
    }

    @Override
    public View initView(int position) {
        return View.inflate(mContext,R.layout.recycle_goal_item,null);
    }

    @Override
    public void setData(CommonRecyclerViewHolder holder, int position) {

        // Binding is skipped entirely when there is no holder or no data; `position` is expected
        // to be a valid index into `mDatas`.
        if (holder != null && mDatas != null && mDatas.size() > 0) {
            HomeInfo.PuposeBean goalItem = mDatas.get(position);
            LinearLayout goal_ll = (LinearLayout) holder.getView(R.id.id_goal_ll);
            ViewGroup.LayoutParams params = goal_ll.getLayoutParams();
            // Overrides the layout's own width with the full screen width in pixels, so every row
            // spans the screen.
            params.width = ScreenUtil.getScreenWidth(mContext);
            goal_ll.setLayoutParams(params);


            // 目标月标题
           holder.setText(R.id.id_tv_qizi,goalItem.content);
            holder.setText(R.id.id_tv_goal,"目标期限："+goalItem.time);
            LinearLayout llGoal = (LinearLayout)holder.getView(R.id.id_ll_goal);
            LinearLayout llAdd = (LinearLayout) holder.getView(R.id.id_ll_add);
            // In "none" mode the profile block is hidden, and the add block appears unless the
            // viewer is flagged as a friend.
            if("none".equals(from)){
                llGoal.setVisibility(View.GONE);
                if(isFirend!=null&&isFirend ){
                    llAdd.setVisibility(View.GONE);
                }else{
                    llAdd.setVisibility(View.VISIBLE);
                }

            }else{
                // Otherwise the add block is hidden, and the profile block gets the item's round
                // photo, name and honor text.
                llGoal.setVisibility(View.VISIBLE);
                llAdd.setVisibility(View.GONE);
                holder.showCircle(R.id.id_im_photo, goalItem.uImg);
                holder.setText(R.id.id_tv_nutrition_name, goalItem.trueName);
                holder.setText(R.id.id_tv_desc, goalItem.honor);
            }


            ImageView im01 = (ImageView)holder.getView(R.id.id_im01);
            ImageView im02 = (ImageView)holder.getView(R.id.id_im02);
            ImageView im03 = (ImageView)holder.getView(R.id.id_im03);
            ImageView im04 = (ImageView)holder.getView(R.id.id_im04);

            // The cheer strip appears only for a non-empty `zanImgs`. The count text uses
            // `zanNum`, not the list size. For example, `zanNum` 12 with three images shows three
            // avatars and "等12人给你加油!".
            if (goalItem.zanImgs != null && goalItem.zanImgs.size() > 0) {
                // All four slots are made visible first; the switch below then hides the ones it
                // does not fill.
                show(View.VISIBLE, im01, im02, im03, im04);

                holder.getView(R.id.id_tv_jiayou).setVisibility(View.GONE);
                holder.getView(R.id.id_ll_comeon).setVisibility(View.VISIBLE);

                TextView tv_comeon_num = (TextView) holder.getView(R.id.id_tv_comeon_num);
                tv_comeon_num.setVisibility(View.VISIBLE);
                tv_comeon_num.setText("等" + goalItem.zanNum + "人给你加油!");
                int size = goalItem.zanImgs.size();
                // The list size picks how many slots get images. For example, size 2 loads entries
                // 0 and 1 into `im01` and `im02` and hides `im03` and `im04`. Sizes above four
                // fall to `default` and show only the first four entries.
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
                holder.getView(R.id.id_tv_jiayou).setVisibility(View.VISIBLE);
                // Hiding the count and all four avatars here keeps a reused row from showing a
                // previous item's cheers.
                holder.getView(R.id.id_ll_comeon).setVisibility(View.GONE);
                holder.getView(R.id.id_tv_comeon_num).setVisibility(View.GONE);
                show(View.GONE, im01, im02, im03, im04);
            }
            // The listener is attached on every bind, whatever the mode. A tap opens
            // `SignNutritionistActivity` from the adapter's context, which is only possible while
            // the add block is visible.
            holder.getView(R.id.id_ll_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i=new Intent(mContext,SignNutritionistActivity.class);
                    mContext.startActivity(i);
                }
            });
        }

    }

    /**
     * Loads `zanImgList.get(i)` as a circle into `imgs[i]`. The list needs at least as many
     * entries as images passed, which the size switch in `setData` ensures.
     */
    public void showCircle(List<String> zanImgList, ImageView... imgs) {
        for (int i = 0; i < imgs.length; i++) {
            ImageUtil.showCircle(imgs[i], zanImgList.get(i));
        }
    }
    /**
     * Applies the same visibility constant to every view passed; argument order does not matter.
     */
    public void show(int visibility, ImageView... views) {
        for (int i = 0; i < views.length; i++) {
            ImageView imageView = views[i];
            imageView.setVisibility(visibility);
        }
    }
}
