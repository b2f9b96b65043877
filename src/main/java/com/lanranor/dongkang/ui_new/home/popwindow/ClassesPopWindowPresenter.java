/*
 * Bottom popup with a grid of categories for the home screen. The caller builds it with an
 * Activity and an IPopView, then calls showPopWindow with an anchor view and the category list.
 * Showing pauses the floating window, rebuilds the grid with the current selection, slides the
 * content in and shows it at the bottom. Picking a cell stores its position and dismisses; every
 * dismissal resumes the floating window and calls setClassesInfo so the caller can read
 * getSelectPosition. The close area only works once the slide-in animation has ended.
 */
package com.lanranor.dongkang.ui_new.home.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.home.NewHomeTeamInfo;
import com.lanranor.dongkang.media.floatwindow.FloatWindowHelper;
import com.lanranor.dongkang.ui_new.adapter.home.HomeClassesAdapter;
import com.lanranor.dongkang.utils.LogUtil;

import java.util.List;

/**
 * 首页分类选择底部弹窗
 */

public class ClassesPopWindowPresenter implements PopupWindow.OnDismissListener, View.OnClickListener {

    /**
     * Kept across shows; set by a grid tap or setSelectPosition and read back by the caller during
     * setClassesInfo.
     */
    private int selectPosition;
    private PopupWindow pop;
    private Activity mActivity;
    private GridView mClassesGrid;
    private ImageView idIvClose;
    private RelativeLayout rlPopup;
    /**
     * Close area that dismisses only after the enter animation has finished.
     */
    private View popClose;
    private boolean isAnimationEnd;//动画结束标志
    private IPopView popView;
    private LayoutInflater mLayoutInflater;

    public ClassesPopWindowPresenter(Activity activity,IPopView ipopView) {
        this.mActivity = activity;
        popView = ipopView;
        mLayoutInflater = LayoutInflater.from(mActivity);
        initPopWindow();
    }

    private void initPopWindow() {
        pop = new PopupWindow(mActivity);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View view = mLayoutInflater.inflate(R.layout.home_bottom_popup, null, false);
        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Fully transparent background, so the inflated layout supplies all visuals.
        pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // A focusable popup receives key events, so the back key can dismiss it.
        pop.setFocusable(true);
        pop.setOutsideTouchable(false);
        pop.setContentView(view);
        pop.setOnDismissListener(this);

        mClassesGrid = (GridView) view.findViewById(R.id.id_grid_classes);
        idIvClose = (ImageView) view.findViewById(R.id.id_iv_close);
        rlPopup = (RelativeLayout) view.findViewById(R.id.id_rl_popup);
        popClose = view.findViewById(R.id.id_pop_close);
        idIvClose.setOnClickListener(this);
        popClose.setOnClickListener(this);
        pop.setOnDismissListener(this);
    }

    public void setAdapter(List<NewHomeTeamInfo.MetesBean> metes) {
        HomeClassesAdapter adapter = new HomeClassesAdapter(mActivity, metes);
        // The adapter gets the stored selection before it is attached, so it knows the previously
        // chosen position.
        adapter.setSelectPosition(selectPosition);
        mClassesGrid.setAdapter(adapter);
        mClassesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before dismiss, because dismiss triggers onDismiss, which calls
                // setClassesInfo and the caller reads this value there.
                selectPosition = position;
                pop.dismiss();
            }
        });
    }

    /**
     * 显示PopupWindow
     */
    public void showPopWindow(View viewById, List<NewHomeTeamInfo.MetesBean> metes) {
        // Does nothing while the activity is finishing or destroyed, since a window cannot be
        // shown on it.
        if (mActivity == null || mActivity.isFinishing()
                || mActivity.isDestroyed()) {
            return;
        }
        // Stops a second show, which would also pause the floating window twice.
        if (pop.isShowing()) {
            return;
        }
        // Paired with the onResume call in onDismiss.
        FloatWindowHelper.getFloatWindow(App.getContext()).onPause();
        setAdapter(metes);
        //设置动画
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.home_popup_translate_enter);
        rlPopup.startAnimation(animation);
        // onAnimationEnd sets isAnimationEnd, which enables the close area.
        animation.setAnimationListener(animationListener);
        pop.showAtLocation(viewById, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 动画监听属性
     */
    private final Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            isAnimationEnd = true;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * 关闭PopupWindow
     */
    public void dismiss() {
        pop.dismiss();
    }

    private void setPopAlpha(float alpha) {
        if (mActivity == null) {
            return;
        }
        if ((alpha < 0) || (alpha > 1)) {
            return;
        }

        final Window window = mActivity.getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        if (alpha == 1.0f) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        
        window.setAttributes(params);
    }

    public void setSelectPosition(int position) {
        this.selectPosition = position;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    @Override
    public void onDismiss() {
        // Runs for every way the popup closes: grid tap, close icon, close area or system
        // dismissal. The flag is reset so the next show again waits for its animation.
        FloatWindowHelper.getFloatWindow(App.getContext()).onResume();
        popView.setClassesInfo();
        isAnimationEnd = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_iv_close:
                dismiss();
                break;
            case R.id.id_pop_close:
                // A tap on the close area during the slide-in is only logged and ignored.
                if (isAnimationEnd)
                    dismiss();
                else
                    LogUtil.e("pop", "不要瞎点");
                break;
        }
    }
}
