/*
 * Shows a bottom dialog with a four-column grid of AI feature entries. The entries are read from
 * the database behind App.getDBAI() and ordered so the most-clicked come first. The constructor
 * builds the base dialog, then a background thread loads the entries, sorts them in place and
 * posts the adapter setup to the grid's UI thread. If the table is empty, that thread first seeds
 * twelve default entries. Tapping a cell passes its title to the OnSelectListener and records the
 * tap on another background thread, so later openings can sort that entry higher.
 */
package com.lanranor.dongkang.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.room.AIBean;
import com.lanranor.dongkang.ui.adapter.JiuGongTextGeAdapter;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;

import java.util.Calendar;
import java.util.List;

public class AIDialogView extends DialogViewGroup {

    /**
     * May be null; taps are still recorded as clicks even when no listener is set.
     */
    OnSelectListener onSelectListener;
    Activity mActivity;
    /**
     * Written on the loader thread and read on the UI thread, both in the posted adapter setup and
     * in the click handler; it stays null until the loader has run.
     */
    List<AIBean> mAiBeans;

    public AIDialogView(Activity activity) {
        super(activity);
        mActivity = activity;

        // Must run after super(activity), because initViews and the later inflate rely on the
        // context the base class stored.
        initView(activity);
    }

    private void initView(Context context) {
        setDialogOutSideCancelable();
        // initViews creates contentContainer and the Dialog, so it has to come before the inflate
        // below, which attaches the layout into contentContainer.
        initViews();
        initAnim();
        // Inflating with contentContainer as the root attaches the layout and returns that
        // container, so the findViewById calls search the whole inflated layout.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_view_ai, contentContainer);
        final View tvCancel = view.findViewById(R.id.tv_cancel);
        final GridView grid_view = (GridView) view.findViewById(R.id.grid_view);


        // The database queries run on this thread rather than the UI thread; all view work is
        // handed back through grid_view.post.
        new Thread(new Runnable() {
            @Override
            public void run() {

                mAiBeans = App.getDBAI().aiDao().getAll();
                // An empty or null result seeds the defaults and then reads the table again, so
                // the list holds the stored rows rather than the local beans.
                if (mAiBeans == null || mAiBeans.size() == 0) {
                    initDataAI();
                    mAiBeans = App.getDBAI().aiDao().getAll();
                } else {

                    LogUtil.e("Ai", "排序");

                    // 冒泡排序：点击量多的在前，点击量相同时最近点击的在前
                    for (int i = 0; i < mAiBeans.size() - 1; i++) {
                        // After pass i, the last i entries are already in final position, so each
                        // pass stops i elements earlier.
                        for (int j = 0; j < mAiBeans.size() - 1 - i; j++) { //除去已经归位的i条

                            // Swaps by copying the five shown fields between the two beans through
                            // a scratch AIBean, instead of swapping list positions. For example,
                            // clicks [2, 5] become [5, 2] after one comparison.
                            if (mAiBeans.get(j + 1).clicks > mAiBeans.get(j).clicks) {     //采取相邻比较法
                                AIBean c = new AIBean();
                                c.img = mAiBeans.get(j).img;
                                c.title = mAiBeans.get(j).title;
                                c.clicks = mAiBeans.get(j).clicks;
                                c.clickTime = mAiBeans.get(j).clickTime;
                                c.unread = mAiBeans.get(j).unread;
                                mAiBeans.get(j).img = mAiBeans.get(j + 1).img;
                                mAiBeans.get(j).title = mAiBeans.get(j + 1).title;
                                mAiBeans.get(j).clicks = mAiBeans.get(j + 1).clicks;
                                mAiBeans.get(j).clickTime = mAiBeans.get(j + 1).clickTime;
                                mAiBeans.get(j).unread = mAiBeans.get(j + 1).unread;

                                mAiBeans.get(j + 1).img = c.img;
                                mAiBeans.get(j + 1).title = c.title;
                                mAiBeans.get(j + 1).clicks = c.clicks;
                                mAiBeans.get(j + 1).clickTime = c.clickTime;
                                mAiBeans.get(j + 1).unread = c.unread;
                            } else if (mAiBeans.get(j + 1).clicks == mAiBeans.get(j).clicks) {     //采取相邻比较法

                                // Equal clicks are ordered by newer clickTime first: clicks [3, 3]
                                // with clickTime [100, 200] are swapped. Equal clickTime leaves
                                // the pair in place.
                                if (mAiBeans.get(j + 1).clickTime > mAiBeans.get(j).clickTime) {

                                    AIBean c = new AIBean();
                                    c.img = mAiBeans.get(j).img;
                                    c.title = mAiBeans.get(j).title;
                                    c.clicks = mAiBeans.get(j).clicks;
                                    c.clickTime = mAiBeans.get(j).clickTime;
                                    c.unread = mAiBeans.get(j).unread;
                                    mAiBeans.get(j).img = mAiBeans.get(j + 1).img;
                                    mAiBeans.get(j).title = mAiBeans.get(j + 1).title;
                                    mAiBeans.get(j).clicks = mAiBeans.get(j + 1).clicks;
                                    mAiBeans.get(j).clickTime = mAiBeans.get(j + 1).clickTime;
                                    mAiBeans.get(j).unread = mAiBeans.get(j + 1).unread;

                                    mAiBeans.get(j + 1).img = c.img;
                                    mAiBeans.get(j + 1).title = c.title;
                                    mAiBeans.get(j + 1).clicks = c.clicks;
                                    mAiBeans.get(j + 1).clickTime = c.clickTime;
                                    mAiBeans.get(j + 1).unread = c.unread;

                                }
                            }

                        }
                    }
                }

                // The grid is filled on the UI thread: views may only be changed there.
                grid_view.post(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter gets the same list object as mAiBeans, so a grid position
                        // maps directly to an index into mAiBeans. The last argument is 5 dp
                        // converted to pixels.
                        JiuGongTextGeAdapter jiuGongTextGeAdapter = new JiuGongTextGeAdapter(context, mAiBeans, DensityUtil.dp2px(context, 5));
                        grid_view.setAdapter(jiuGongTextGeAdapter);

                        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                // The same bean object is passed to onClickItemJL, so the click
                                // update also changes the in-memory entry. The grid is not
                                // re-sorted until the dialog is built again.
                                final AIBean aiBean = mAiBeans.get(position);
                                if (onSelectListener != null) {
                                    onSelectListener.onSelect(mAiBeans.get(position).title);
                                }

                                /**
                                 * 记录一次点击
                                 */
                                onClickItemJL(aiBean);
                            }
                        });
                        // Fixed at four columns; twelve seeded entries fill three rows.
                        grid_view.setNumColumns(4);
                    }
                });
            }
        }
        ).start();

        // Cancel only closes the dialog; nothing is reported to the listener.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onSelect(String title);
    }

    //初始化Ai数据
    public void initDataAI() {
        // Runs database inserts, so call it off the UI thread as initView does. Only title and img
        // are set, so clicks and clickTime keep their field defaults and the seeded order is the
        // insert order.
        AIBean aiBean1 = new AIBean();
        aiBean1.title = OtherUtils.getString(R.string.ai_name_1);
        aiBean1.img = R.drawable.ai_gi;
        AIBean aiBean2 = new AIBean();
        aiBean2.title = OtherUtils.getString(R.string.ai_name_2);
        aiBean2.img = R.drawable.ai_swpl;
        AIBean aiBean3 = new AIBean();
        aiBean3.title = OtherUtils.getString(R.string.ai_name_3);
        aiBean3.img = R.drawable.ai_dris;
        AIBean aiBean4 = new AIBean();
        aiBean4.title = OtherUtils.getString(R.string.ai_name_4);
        aiBean4.img = R.drawable.ai_cpsb;
        AIBean aiBean5 = new AIBean();
        aiBean5.title = OtherUtils.getString(R.string.ai_name_5);
        aiBean5.img = R.drawable.ai_swcfk;
        AIBean aiBean6 = new AIBean();
        aiBean6.title = OtherUtils.getString(R.string.ai_name_6);
        aiBean6.img = R.drawable.ai_fyjl;
        AIBean aiBean7 = new AIBean();
        aiBean7.title = OtherUtils.getString(R.string.ai_name_7);
        aiBean7.img = R.drawable.ai_swjhf;
        AIBean aiBean8 = new AIBean();
        aiBean8.title = OtherUtils.getString(R.string.ai_name_8);
        aiBean8.img = R.drawable.ai_swmx;
        AIBean aiBean9 = new AIBean();
        aiBean9.title = OtherUtils.getString(R.string.ai_name_9);
        aiBean9.img = R.drawable.ai_bmi;
        AIBean aiBean10 = new AIBean();
        aiBean10.title = OtherUtils.getString(R.string.ai_name_10);
        aiBean10.img = R.drawable.ai_bmr;
        AIBean aiBean11 = new AIBean();
        aiBean11.title = OtherUtils.getString(R.string.ai_name_11);
        aiBean11.img = R.drawable.ai_bgcc;
        AIBean aiBean12 = new AIBean();
        aiBean12.title = OtherUtils.getString(R.string.ai_name_12);
        aiBean12.img = R.drawable.ai_tjzy;

        // All twelve defaults go in through a single insertAll call.
        App.getDBAI().aiDao().insertAll(aiBean1, aiBean2, aiBean3, aiBean4, aiBean5, aiBean6, aiBean7, aiBean8, aiBean9, aiBean10, aiBean11, aiBean12);
    }

    /**
     * 每次点击，添加点击量
     */
    private void onClickItemJL(final AIBean aiBeans) {
        // The update runs on its own thread because it writes to the database.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Incrementing the count and stamping the time together is what lets the loader's
                // sort rank the entry higher next time, with the time breaking ties.
                aiBeans.clicks = aiBeans.clicks + 1;
                // Milliseconds since the epoch, the same unit the tie-break comparison in the sort
                // uses.
                aiBeans.clickTime = Calendar.getInstance().getTimeInMillis();
                App.getDBAI().aiDao().updateUsers(aiBeans);
            }
        }).start();
    }

    @Override
    protected void initAnim() {
        super.initAnim();
        // Replaces the default animations that super.initAnim just loaded with the _2000 fade
        // resources; the order matters, or the base defaults would win.
        inAnim = AnimationUtils.loadAnimation(mActivity, R.anim.pop_win_content_fade_in_2000);
        outAnim = AnimationUtils.loadAnimation(mActivity, R.anim.pop_win_content_fade_out_2000);
    }
}
