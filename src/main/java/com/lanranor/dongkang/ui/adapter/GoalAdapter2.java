/*
 * Fills recycled goal rows from the `recycle_goal_item2` layout. Each row is stretched to screen
 * width and shows the goal text, its deadline and a strip of up to four round cheer avatars with a
 * count. When there are no cheers, a placeholder text replaces the strip. `initView` inflates the
 * row and `setData` binds one position through the holder. The `show` and `showCircle` helpers do
 * the per-image visibility and loading. There is no profile block and no click handling here,
 * unlike `GoalAdapter`.
 */
package com.lanranor.dongkang.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.HomeInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewHolder;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.ScreenUtil;

import java.util.List;

public class GoalAdapter2 extends CommonRecyclerViewAdapter<HomeInfo.PuposeBean> {
    private String from;


    public GoalAdapter2(Context context, List<HomeInfo.PuposeBean> datas, String from) {
        super(context, datas);
        this.from=from;
    }

    @Override
    public View initView(int position) {
        return View.inflate(mContext,R.layout.recycle_goal_item2,null);
    }

    @Override
    public void setData(CommonRecyclerViewHolder holder, int position) {

        // Nothing is bound when there is no holder or no data; `position` is expected to be a
        // valid index into `mDatas`.
        if (holder != null && mDatas != null && mDatas.size() > 0) {
            HomeInfo.PuposeBean goalItem = mDatas.get(position);
            ImageView im01 = (ImageView)holder.getView(R.id.id_im01);
            ImageView im02 = (ImageView)holder.getView(R.id.id_im02);
            ImageView im03 = (ImageView)holder.getView(R.id.id_im03);
            ImageView im04 = (ImageView)holder.getView(R.id.id_im04);
            LinearLayout goal_ll = (LinearLayout) holder.getView(R.id.id_goal_ll);

            ViewGroup.LayoutParams params = goal_ll.getLayoutParams();
            // Forces the row to the full screen width in pixels, replacing the width from the
            // layout.
            params.width = ScreenUtil.getScreenWidth(mContext);
            goal_ll.setLayoutParams(params);

            // 目标月标题
           holder.setText(R.id.id_tv_qizi,goalItem.content);
            holder.setText(R.id.id_tv_goal,"目标期限："+goalItem.time);


            // The cheer strip is used only for a non-empty `zanImgs`. The count text comes from
            // `zanNum`, so five images with `zanNum` 30 show four avatars and "等30人给你加油!".
            if (goalItem.zanImgs != null && goalItem.zanImgs.size() > 0) {
                // All four slots are made visible before the switch hides the unused ones, so a
                // reused row with fewer avatars ends up correct.
                show(View.VISIBLE, im01, im02, im03, im04);
                holder.getView(R.id.id_tv_jiayou).setVisibility(View.GONE);
                holder.getView(R.id.id_ll_comeon).setVisibility(View.VISIBLE);

                TextView tv_comeon_num = (TextView) holder.getView(R.id.id_tv_comeon_num);
                tv_comeon_num.setVisibility(View.VISIBLE);
                tv_comeon_num.setText("等" + goalItem.zanNum + "人给你加油!");
                int size = goalItem.zanImgs.size();
                // Size 1 fills `im01` and hides the other three; size 3 fills `im01` to `im03` and
                // hides `im04`. Four or more fills all four slots with the first four URLs.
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
                // Without cheers, the strip, the count and all four avatars are hidden, so a
                // reused row shows none of a previous item's cheers.
                holder.getView(R.id.id_ll_comeon).setVisibility(View.GONE);
                holder.getView(R.id.id_tv_comeon_num).setVisibility(View.GONE);
                show(View.GONE, im01, im02, im03, im04);
            }
        }

    }

    /**
     * Each image `i` gets entry `i` of the list as a circle; the caller passes no more images than
     * the list holds.
     */
    public void showCircle(List<String> zanImgList, ImageView... imgs) {
        for (int i = 0; i < imgs.length; i++) {
            ImageUtil.showCircle(imgs[i], zanImgList.get(i));
        }
    }
    /**
     * Sets one visibility value on each view passed.
     */
    public void show(int visibility, ImageView... views) {
        for (int i = 0; i < views.length; i++) {
            ImageView imageView = views[i];
            imageView.setVisibility(visibility);
        }
    }
}
