/*
 * Binds one group item row: title, summary, completed count, a read-status icon and an action
 * label picked by the item's type. Type 1 rows also show a publisher line, either a fixed "visible
 * to all" text or the keeper's circular avatar and name. Types 2, 5, 7 and 9 show a horizontal
 * strip of participant avatars, which initAvatar rebuilds on every bind. For those rows it sets
 * the strip's layout, a horizontal manager, an overlapping item decoration and a fresh
 * XiaozuPalyImgsAdapter. Up to five avatars go straight into the adapter; with more, the first
 * five go in and the rest, with the two spare image views, go to a started XiaozuHeaderHandler.
 */
package com.lanranor.dongkang.ui_new.xiaozu;

import android.graphics.Rect;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.XiaoZuHeadInfo_20181018;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.ArrayList;

public class XiaozuPalyListHolder extends BaseViewHolder<XiaoZuHeadInfo_20181018.ListBean> {


    TextView tv_paly_go;
    ImageView im_paly_video;

    TextView tv_paly_title;
    TextView tv_punch_info;

    RecyclerView recycler_view;
    /**
     * Right margin, in pixels, for the avatar strip: screen width minus 191.5 dp. At density 2 on
     * a 720 px screen this gives 720 - 383 = 337 px.
     */
    int rightMargin = DensityUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(getContext(), 191.5f);
    /**
     * Negative left offset used by mItemDecoration to overlap neighbouring avatars; at density 2
     * this is -10 px.
     */
    int outRectLeft = -DensityUtil.dp2px(App.getContext(), 5f);    ///每个之间的 空隙

    ImageView im_touxiang_1;
    ImageView im_touxiang_2;

    TextView tv_paly_num;

    RelativeLayout rl_root1;
    /**
     * Hidden on every bind and shown again only for the avatar types 2, 5, 7 and 9.
     */
    RelativeLayout rl_add_tx;     /// 选择 是否现实 打卡

    ImageView im_read_status;   /// 读还是没有读

    ImageView tv_paly_keeper_img;
    TextView tv_paly_keeper_name;

    TextView tv_paly_time;

    //分割线
    View line_2;
    View line_1;

    View rl_keep;

    public XiaozuPalyListHolder(ViewGroup parent, int type) {
        super(parent, R.layout.xiaozu_play_item);

        tv_paly_go = $(R.id.tv_paly_go);
        im_paly_video = $(R.id.im_paly_video);
        tv_paly_title = $(R.id.tv_paly_title);
        tv_punch_info = $(R.id.tv_punch_info);
        recycler_view = $(R.id.recycler_view);
        im_touxiang_1 = $(R.id.im_touxiang_1);
        im_touxiang_2 = $(R.id.im_touxiang_2);
        tv_paly_num = $(R.id.tv_paly_num);
        rl_root1 = $(R.id.rl_root1);
        rl_add_tx = $(R.id.rl_add_tx);
        im_read_status = $(R.id.im_read_status);
        tv_paly_keeper_img = $(R.id.tv_paly_keeper_img);
        tv_paly_keeper_name = $(R.id.tv_paly_keeper_name);

        tv_paly_time = $(R.id.tv_paly_time);


        line_2 = $(R.id.line_2);
        line_1 = $(R.id.line_1);
        rl_keep = $(R.id.rl_keep);
    }

    @Override
    public void setData(final XiaoZuHeadInfo_20181018.ListBean info) {
        super.setData(info);
        // With a null item nothing is set, so the recycled views keep whatever the previous bind
        // left.
        if (info != null) {
            tv_paly_title.setText(info.title);

            tv_punch_info.setText(info.zy);

            tv_paly_num.setText("共" + info.joinNum + "人已完成");

            // joinStatus is compared as the string "1"; any other value, null included, shows the
            // not-read icon.
            if ("1".equals(info.joinStatus))
                im_read_status.setImageResource(R.drawable.xiaozu_paly_read_yes);
            else
                im_read_status.setImageResource(R.drawable.xiaozu_paly_read_no);


            // Type 1 shows the publisher line and its divider; every other type hides both.
            if (info.type == 1) {
                ViewUtils.showViews(View.VISIBLE, line_2, rl_keep);

                tv_paly_time.setText(info.addTime);
                // sendType 1 hides the keeper avatar and shows fixed text; any other value shows
                // the keeper's circular image and name.
                if (info.sendType == 1) {
                    ViewUtils.showViews(View.GONE, tv_paly_keeper_img);
                    tv_paly_keeper_name.setText("所有人可见");
                } else {
                    ViewUtils.showViews(View.VISIBLE, tv_paly_keeper_img);
                    ImageUtil.showCircle(tv_paly_keeper_img, info.keeperImg);
                    tv_paly_keeper_name.setText(info.keeperName);
                }

            } else {
                ViewUtils.showViews(View.GONE, rl_keep, line_2);
            }


            // The video icon and avatar row are reset to hidden on each bind because holders are
            // reused; types 4 and 5 and the avatar types turn them back on.
            ViewUtils.showViews(View.GONE, im_paly_video);

            ViewUtils.showViews(View.GONE, rl_add_tx, line_1);/// 选择 是否现实 打卡


            // Types 3 and 6 share a label, as do 4 and 5; any type outside 0 to 9 gets the same
            // label as type 0.
            if (info.type == 0) {
                tv_paly_go.setText("去阅读");
            } else if (info.type == 1) {
                tv_paly_go.setText("去报名");
            } else if (info.type == 2) {
                tv_paly_go.setText("去打卡");
            } else if (info.type == 3) {
                tv_paly_go.setText("去购买");
            } else if (info.type == 4) {
                tv_paly_go.setText("看视频");
                ViewUtils.showViews(View.VISIBLE, im_paly_video);
            } else if (info.type == 5) {
                tv_paly_go.setText("看视频");
                ViewUtils.showViews(View.VISIBLE, im_paly_video);
            } else if (info.type == 6) {
                tv_paly_go.setText("去购买");
            } else if (info.type == 7) {
                tv_paly_go.setText("去调查");
            } else if (info.type == 8) {
                tv_paly_go.setText("看报告");
            } else if (info.type == 9) {
                tv_paly_go.setText("去记录");
            } else {
                tv_paly_go.setText("去阅读");
            }

            // 类型 2、5、7、9 显示参与者头像
            if (info.type == 2 || info.type == 5 || info.type == 7 || info.type == 9) {
                LogUtil.e("显示type=", info.type + "");
                ViewUtils.showViews(View.VISIBLE, rl_add_tx, line_1);
                initAvatar(info);
            } else {
                LogUtil.e("不显示type=", info.type + "");
            }


        }
    }

    private void initAvatar(XiaoZuHeadInfo_20181018.ListBean info) {
        // Recomputed on each bind from the current screen width, with the same values as the field
        // initialisers.
        rightMargin = DensityUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(getContext(), 191.5f);
        outRectLeft = -DensityUtil.dp2px(App.getContext(), 5f);
        // 设置头像
        ViewUtils.showViews(View.VISIBLE, recycler_view);
        // Fills the parent and aligns to its end, so rightMargin alone sets where the strip's
        // right edge sits.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int layout = RelativeLayout.ALIGN_PARENT_END;

        layoutParams.addRule(layout);
        layoutParams.rightMargin = rightMargin;//设置右边空出来的距离

        recycler_view.setLayoutParams(layoutParams);
        // 设置管理器
        LinearLayoutManager layoutmanager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recycler_view.setLayoutManager(layoutmanager);

        // 设置动画
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        recycler_view.setItemAnimator(animator);

        // The decoration is removed before it is added, so repeated binds of one holder never
        // stack it more than once.
        if (null != mItemDecoration) {
            recycler_view.removeItemDecoration(mItemDecoration);
            recycler_view.addItemDecoration(mItemDecoration);
        }

        // A new adapter is built on every bind, so no avatars carry over from the row this holder
        // showed before.
        XiaozuPalyImgsAdapter myAdapter = new XiaozuPalyImgsAdapter(getContext());
        recycler_view.setAdapter(myAdapter);
        // Five or fewer avatars all go into the strip; the spare views become INVISIBLE and keep
        // their space in the layout.
        if (info.imgs.size() <= 5) {
            myAdapter.notifyDataSetChanged(info.imgs);
            ViewUtils.showViews(View.INVISIBLE, im_touxiang_1, im_touxiang_2);
        } else {
            ArrayList objs1 = new ArrayList<>();    //  显示在前面 头像
            ArrayList objs2 = new ArrayList<>();    //  显示在 gone的

            // For 8 images, indices 0 to 4 go to objs1 and indices 5 to 7 go to objs2.
            for (int i = 0; i < info.imgs.size(); i++) {
                if (i < 5) {
                    objs1.add(info.imgs.get(i));
                } else {
                    objs2.add(info.imgs.get(i));
                }
            }
            myAdapter.notifyDataSetChanged(objs1);
            LogUtil.e(("objs2.size" + getAdapterPosition() + "=="), objs2.size() + "");
            LogUtil.e(("imgs.size" + getDataPosition() + "=="), info.imgs.size() + "");

            // The handler gets the strip, its adapter, the two spare image views, the five shown
            // avatars and the remaining ones, and startNO starts it.
            XiaozuHeaderHandler xiaozuHeaderHandler = new XiaozuHeaderHandler(
                    recycler_view, myAdapter, im_touxiang_1, im_touxiang_2,
                    objs1, objs2);
            xiaozuHeaderHandler.startNO();
        }

    }

    /**
     * Reads outRectLeft on each layout pass, so it always uses the latest value set in initAvatar.
     */
    RecyclerView.ItemDecoration mItemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Adapter position of the child; the strip's adapter is only ever given at most five
            // items, so 4 is the last one. At density 2, positions 0 to 3 move 10 px left and
            // position 4 keeps its place.
            int index = parent.getChildPosition(view);
            // 除第5个外，头像向左偏移叠放
            if (index != 4) {
                outRect.left = outRectLeft;
            }
        }
    };

}
