/*
 * A full-screen popup menu placed over the activity's decor view. Builder collects the settings,
 * and build() creates the menu and inflates its layout once. setMenuInfo fills the date labels,
 * swaps the item list for four fixed entries and calls show. show rebuilds the grid children,
 * attaches the layout on the first call, and lifts each child up from below the screen with a
 * Rebound spring. Each child starts index times malDuration ms after the first. hide() only hides
 * the layout and, for MainActivity, sets canOpenPath back to true.
 */
package com.lanranor.dongkang.ui_new.pathmenu;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.PathInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ScreenUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PopMenu implements View.OnClickListener {

    private static final int DEFAULT_COLUMN_COUNT = 4;
    private static final int DEFAULT_DURATION = 125;
    private static final int DEFAULT_TENSION = 10;
    private static final int DEFAULT_FRICTION = 5;
    /**
     * Stagger step in ms. With the default, child 3 starts its spring 150 ms after child 0.
     */
    private static final int DEFAULT_MALDURATION = 50;
    /**
     * When true, each child waits index × mMalDuration before it animates. When false, all
     * children start together.
     */
    private boolean mIsMalPositionAnimateOut = true; // 动画
    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * Set true in animateViewDirection when the last child's spring starts. Set false by hide().
     */
    private boolean isShowing = false;                  //菜单显示标识
    /**
     * Starts as a copy of the Builder's list. setMenuInfo replaces it with its own four entries.
     */
    private List<PopMenuItem> mMenuItems = new ArrayList<>();
    private TextView id_tv_date, id_tv_week, id_tv_month_year;

    private RelativeLayout mAnimateLayout;                  //背景动画根布局
    private ImageView mCloseIv;                             //关闭按钮
    private GridLayout mGridLayout;                         //菜单容器

    private int mColumnCount;                           //列数
    private int mDuration;                              //动画时长
    /**
     * Passed with mFriction to SpringConfig.fromOrigamiTensionAndFriction for every item spring.
     */
    private double mTension;                                //张功值
    private double mFriction;                               //摩擦值
    /**
     * One spring system per menu, shared by every item spring.
     */
    private SpringSystem mSpringSystem;

    private Activity mActivity;
    private PopMenuItemListener mPopMenuItemListener;

    private int mMalDuration;

    /**
     * The builder's items are copied into this object's own list, so later calls to
     * Builder.addMenus do not change it. Screen size is read once here and later sets both the
     * padding and the spring start value.
     */
    private PopMenu(Builder builder) {
        mSpringSystem = SpringSystem.create();
        mActivity = builder.activity;
        mMenuItems.clear();
        mMenuItems.addAll(builder.itemList);
        mColumnCount = builder.columnCount;
        mDuration = builder.duration;
        mTension = builder.tension;
        mFriction = builder.friction;
        mPopMenuItemListener = builder.popMenuItemListener;
        mMalDuration = builder.malDuration;
        mScreenWidth = ScreenUtil.getScreenWidth(mActivity);
        mScreenHeight = ScreenUtil.getScreenHeight(mActivity);
        initAnimateGridLayout();
    }

    public boolean isShowing() {
        return isShowing;
    }

    public List<PopMenuItem> getMenuItems() {
        return mMenuItems;
    }

    private void initAnimateGridLayout() {
        // Inflated without a parent. mAnimateLayout is attached to the decor view later, in show.
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.path_menu_layout, null, false);
        mAnimateLayout = ViewUtils.find(inflate, R.id.id_rl_animate);
        mCloseIv = ViewUtils.find(inflate, R.id.id_iv_close);
        mGridLayout = ViewUtils.find(inflate, R.id.id_gridlayout);
        id_tv_date = ViewUtils.find(inflate, R.id.id_tv_date);
        id_tv_week = ViewUtils.find(inflate, R.id.id_tv_week);
        id_tv_month_year = ViewUtils.find(inflate, R.id.id_tv_month_year);
        view_h = ViewUtils.find(inflate, R.id.view_h);
        View view_statue = ViewUtils.find(inflate, R.id.id_view_statue);
        // Sets the spacer to the status bar height, so the menu content starts below the status
        // bar.
        ViewGroup.LayoutParams layoutParams = view_statue.getLayoutParams();
        layoutParams.height = ViewUtils.getStatusBarHeight(mActivity);
        view_statue.setLayoutParams(layoutParams);
        // Tapping the background and tapping the close button both call hide.
        mAnimateLayout.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                hide();
            }
        });

        mCloseIv.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                hide();
            }
        });
    }

    /**
     * Shown when the device reports a navigation bar, otherwise GONE. addMenuItems sets this.
     */
    View view_h;

    public void setMenuInfo(PathInfo.BodyBean data) {
        // The date is split on "_". Part 0 is month-year, part 1 is the date and part 2 is the
        // week; for example "a_b_c" gives month-year a, date b and week c. A null date leaves the
        // labels as they were.
        if (data.date != null) {
            String[] split = data.date.split("_");
            String date = split[1] != null ? split[1] : "";
            String month_year = split[0] != null ? split[0] : "";
            String week = split[2] != null ? split[2] : "";
            id_tv_date.setText(date);
            id_tv_month_year.setText(month_year);
            id_tv_week.setText(week);
        }
        // The items are rebuilt on every call and take no input from data. The Builder's list is
        // replaced here.
        mMenuItems.clear();
        PopMenuItem popMenuItem = new PopMenuItem(OtherUtils.getString(R.string.glsj), R.drawable.path_bobao, 1);
        mMenuItems.add(popMenuItem);
        PopMenuItem popMenuItem2 = new PopMenuItem("饮食记录", R.drawable.path_eat, 4);
        mMenuItems.add(popMenuItem2);
        PopMenuItem popMenuItem3 = new PopMenuItem("我的手环", R.drawable.shouhuan_bind, 5);
        mMenuItems.add(popMenuItem3);
        PopMenuItem popMenuItem4 = new PopMenuItem("绑定设备", R.drawable.nav_device, 6);
        mMenuItems.add(popMenuItem4);


        // The same bean is passed on so that each item's click handler can return it to the
        // listener.
        show(data);

    }

    private void addMenuItems(final PathInfo.BodyBean bodyBean) {

        if (mGridLayout == null) {
            LogUtil.e("addMenuItems", "对象为空了 大哥你没初始化吧");
            return;
        }

        //清除避免重绘时的重影
        if (mGridLayout.getChildCount() > 0) {
            mGridLayout.removeAllViews();
        }

        mGridLayout.setColumnCount(mColumnCount);
        // Worked example for the horizontal gap: screen 1080 px wide at density 3, item 60 dp =
        // 180 px, 4 columns. The gap is (1080 − 720) / 5 = 72. The first column gets a left margin
        // of 72 and every item a right margin of 72, so 72 + 4 × (180 + 72) = 1080 and the row
        // fills the width exactly.
        final int mItemWidth = DensityUtil.dp2px(mActivity, 60);
        // Top margin of the first row: 42.7% of the screen height.
        int mVPadding0 = (int) (mScreenHeight * 0.427);
        int mHPadding = (mScreenWidth - mItemWidth * mColumnCount) / (mColumnCount + 1);//横向间距
        final int mVPadding2 = DensityUtil.dp2px(mActivity, 34);
        LogUtil.e("横向间距 hPadding", mHPadding + "");
        for (int i = 0; i < mMenuItems.size(); i++) {
            final int position = i;
            PopSubView subView = new PopSubView(mActivity);
            subView.setPopMenuItem(mMenuItems.get(i));
            // Calls the listener first with the position and bean captured at build time. It then
            // hides only if isShowing is already true.
            subView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPopMenuItemListener != null) {
                        mPopMenuItemListener.onItemClick(PopMenu.this, position, bodyBean);
                    }
                    if (isShowing) {
                        hide();
                    }
                }
            });
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.width = mItemWidth;
            // i % mColumnCount == 0 marks the first column. Only that item gets the left gap, and
            // every item gets the right gap.
            if (i % mColumnCount == 0) {
                layoutParams.leftMargin = mHPadding;
            } else {
                layoutParams.leftMargin = 0;
            }

            layoutParams.rightMargin = mHPadding;

            // With four fixed items and the default four columns, this branch applies. Each item
            // gets mVPadding0 + 34 dp + 83 dp.
            if (mMenuItems.size() <= mColumnCount) { //单行固定居中
                layoutParams.topMargin = mVPadding0 + mVPadding2 + DensityUtil.dp2px(mActivity, (float) 83);
            } else if (i / mColumnCount == 0) {
                layoutParams.topMargin = mVPadding0;
            } else {
                layoutParams.topMargin = mVPadding2;
            }
            // The navigation bar check runs once per item. Its only effect is view_h's visibility.
            boolean navigationBar = OtherUtils.checkDeviceHasNavigationBar(mActivity);
            LogUtil.e("有没有虚拟按键", navigationBar + "");
            if (navigationBar) {
                ViewUtils.showViews(View.VISIBLE, view_h);
                LogUtil.e("虚拟按键高度", OtherUtils.getNavigationBarHeight(mActivity) + "");
            } else {
                ViewUtils.showViews(View.GONE, view_h);
            }
            mGridLayout.addView(subView, layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
    }

    /**
     * The order matters: children are rebuilt first, the layout is attached only if it has no
     * parent yet (so a repeat show does not add it twice), and it is made visible before the
     * springs start.
     */
    private void show(PathInfo.BodyBean bodyBean) {
        addMenuItems(bodyBean);
        if (mAnimateLayout.getParent() == null) {
            ((ViewGroup) mActivity.getWindow().getDecorView()).addView(mAnimateLayout);
        }
        mAnimateLayout.setVisibility(View.VISIBLE);
        showSubMenus(mGridLayout);

    }

    /**
     * The layout stays attached to the decor view after hiding, so the next show reuses it.
     */
    public void hide() {
        LogUtil.e("子菜单View", mGridLayout.getChildCount() + "");
        mAnimateLayout.setVisibility(View.GONE);
        isShowing = false;
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).canOpenPath = true;
        }
    }

    private void showSubMenus(ViewGroup mGridLayout) {
        if (mGridLayout == null) return;
        int count = mGridLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = mGridLayout.getChildAt(i);
            // Each child is hidden until its delayed start. Otherwise it would show at its resting
            // place before moving.
            view.setVisibility(View.INVISIBLE);
            final int index = i;
            animationAction(index, view);
        }
    }

    private void animationAction(final int index, final View view) {
        if (mIsMalPositionAnimateOut) {
            // The delay is index × mMalDuration. With the defaults, child 2 waits 100 ms.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    view.setVisibility(View.VISIBLE); //还原为可见
                    // translationY goes from one screen height to 0, so each item rises from below
                    // the screen into its grid slot.
                    animateViewDirection(view, mScreenHeight, 0, mTension, mFriction, index);
                }
            }, index * mMalDuration);
        } else {
            view.setVisibility(View.VISIBLE);
            animateViewDirection(view, mScreenHeight, 0, mTension, mFriction, index);
        }
    }

    /**
     * 方向动画
     */
    private void animateViewDirection(final View view,
                                      float start,
                                      float end,
                                      double tension,
                                      double friction,
                                      final int index) {
        // A new spring is made per child and destroyed once it comes to rest.
        Spring spring = mSpringSystem.createSpring();
        spring.setCurrentValue(start);
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(tension, friction));
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                view.setTranslationY((float) spring.getCurrentValue());
            }

            @Override
            public void onSpringAtRest(Spring spring) {
                spring.destroy();
            }
        });
        spring.setEndValue(end);
        // isShowing becomes true when the last child's spring starts, not when it settles. With
        // the stagger, that is about (count − 1) × mMalDuration ms after show.
        if (mGridLayout != null && index == mGridLayout.getChildCount() - 1) {
            isShowing = true;
        }
    }

    /**
     * Each field starts at its DEFAULT_ value. attachToActivity must be called before build(),
     * because the constructor reads the screen size and inflates its layout from that activity.
     */
    public static class Builder {

        private int columnCount = DEFAULT_COLUMN_COUNT;
        private Activity activity;
        private List<PopMenuItem> itemList = new ArrayList<>();
        private int duration = DEFAULT_DURATION;
        private double tension = DEFAULT_TENSION;
        private double friction = DEFAULT_FRICTION;
        private int malDuration = DEFAULT_MALDURATION;
        private PopMenuItemListener popMenuItemListener;

        public Builder() {
        }

        public PopMenu build() {
            return new PopMenu(this);
        }

        public Builder attachToActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setColumnCount(int mColumnCount) {
            this.columnCount = mColumnCount;
            return this;
        }

        /**
         * Replaces any earlier list instead of adding to it.
         */
        public Builder addMenus(List<PopMenuItem> items) {
            itemList.clear();
            this.itemList.addAll(items);
            return this;
        }

        public Builder setDuration(int mDuration) {
            this.duration = mDuration;
            return this;
        }

        public Builder setTension(double mTension) {
            this.tension = mTension;
            return this;
        }

        public Builder setFriction(double mFriction) {
            this.friction = mFriction;
            return this;
        }

        public Builder setMalDuration(int mMalDuration) {
            this.malDuration = mMalDuration;
            return this;
        }

        public Builder setOnItemClickListener(PopMenuItemListener mPopMenuItemListener) {
            this.popMenuItemListener = mPopMenuItemListener;
            return this;
        }

    }

}
