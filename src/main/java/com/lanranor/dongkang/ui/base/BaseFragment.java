/*
 * Base for the app's fragments. It caches the root view from initView, fills shared fields
 * (activity, inflater, loading dialog, keyboard manager, uid) and then runs the subclass hooks
 * initData and initListener in that order. It keeps a fragment's hidden state across state restore
 * and reports page start and end to MobclickAgent analytics as visibility changes. It also
 * collects Rx disposables, which are disposed in onDestroy together with the presenter's teardown.
 * Helpers cover view lookup, starting activities with key/value extras, hiding the keyboard, a
 * list load-more footer and the status bar spacer.
 */
package com.lanranor.dongkang.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EventgetUnreadMessageCount;
import com.lanranor.dongkang.mvp.BaseIView;
import com.lanranor.dongkang.mvp.BasePresenter;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, BaseIView {
    public String TAG;// public: the fragments' animator listeners log under it from their own packages
    protected View view;
    protected FragmentActivity mActivity;
    protected LayoutInflater mLayoutInflater;
    protected long uid;
    protected InputMethodManager inputManager;
    protected ViewGroup container;
    protected LoadingDialog loadingDialog;
    public boolean isVisible;
    private CompositeDisposable disposables2Destroy;
    protected View mListFooter;
    protected ImageView mEndText;
    protected ImageView mLoadingMoreImage;
    protected TextView id_tv_more;
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    private String pageName; //用于友盟页面统计：此fragment的类名(getClass().getName())

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is recreated from saved state, the hidden flag written in
        // onSaveInstanceState is applied again with a hide or show transaction, so a restored
        // fragment keeps the visibility it had.
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);

            FragmentManager ft = getFragmentManager();
            FragmentTransaction ftt = ft.beginTransaction();
            if (isSupportHidden) {
                ftt.hide(this);
            } else {
                ftt.show(this);
            }
            ftt.commit();
        }
        if (disposables2Destroy == null)
            disposables2Destroy = new CompositeDisposable();  // 防止内存溢出
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.e(getClass().getSimpleName(), isHidden() + "");
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        this.container = container;
        mLayoutInflater = LayoutInflater.from(mActivity);
        loadingDialog = LoadingDialog.getLoading(mActivity);
        inputManager = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // uid starts from preferences with 0 as default; onActivityCreated may replace it with the
        // "uid" argument.
        uid = PrefUtil.getLong("uid", 0, getContext());
        TAG = this.getClass().getSimpleName();
        pageName = this.getClass().getName();

        // initView runs on every view creation, but only the first view is kept. Once view is set,
        // later inflations are discarded and the cached view is returned again, which is also what
        // getView returns.
        View v = initView();
        view = view == null ? v : view;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        restore(savedInstanceState);
        TAG = this.getClass().getSimpleName();

        Bundle bundle = getArguments();
        if (bundle != null) {
            uid = bundle.getLong("uid");
        }
        // A "uid" argument wins over preferences. A missing argument or a stored 0 falls back to
        // preferences, and uid stays 0 if neither has a value.
        if (uid == 0) {
            uid = PrefUtil.getLong("uid", 0, mActivity);
        }
        // 设置状态栏
        setStatusBar();
        // Runs after restore and setStatusBar, and before initListener, so a subclass loads its
        // data before its listeners are attached.
        initData();
        initListener();
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics events are split so each visibility change is reported once. onResume and
        // onPause report only for a fragment whose user-visible hint is set, while
        // setUserVisibleHint reports only while resumed.
        if (getUserVisibleHint()) {
            onVisibilityChangedToUser(true, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onVisibilityChangedToUser(false, false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            onVisibilityChangedToUser(isVisibleToUser, true);
        }

        // isVisible mirrors the hint on every call, and onVisible fires each time the hint is
        // true, even before the fragment is resumed.
        isVisible = false;
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        }
    }

    protected void onVisible() {
    }

    /**
     * pageName is set in onCreateView, so a visibility change reported before the view exists
     * sends no analytics event.
     */
    public void onVisibilityChangedToUser(boolean isVisibleToUser, boolean isHappenedInSetUserVisibleHint) {
        if (isVisibleToUser) {
            if (pageName != null) MobclickAgent.onPageStart(pageName);
        } else {
            if (pageName != null) MobclickAgent.onPageEnd(pageName);
        }
    }

    protected abstract View initView();

    protected abstract void initData();

    public void restore(Bundle savedInstanceState) {
    }

    /**
     * 监听器
     */
    protected void initListener() {
    }

    /**
     * Unchecked cast to whatever type the caller assigns, so a wrong type fails with
     * ClassCastException at the call site. This form searches the cached root view and needs
     * onCreateView to have run.
     */
    protected <T> T $(int id) {
        return (T) view.findViewById(id);
    }

    protected <T> T $(View layout, int id) {
        return (T) layout.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) view.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(View layout, int id) {
        return (T) layout.findViewById(id);
    }

    /**
     * Returns null when the fragment is detached or the activity or its manager is destroyed, so
     * callers must check before starting a transaction.
     */
    protected FragmentManager getManager() {
        mActivity = getActivity();
        if (mActivity == null) {
            return null;
        }
        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        if (fragmentManager == null) {
            fragmentManager = getChildFragmentManager();
        }
        if (fragmentManager != null) {
            if (fragmentManager.isDestroyed() || mActivity.isDestroyed()) {
                return null;
            }
        }
        return fragmentManager;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * params are read as key, value pairs and handled at each odd index. For ("id", 5L, "title",
     * "x") the intent gets a long extra id = 5 and a string extra title = "x". A non-String key
     * logs and returns without starting the activity, a value of an unlisted type is skipped, and
     * an unpaired last element is ignored.
     */
    protected void startActivity(Class<?> clazz, Object... params) {

        Intent intent = new Intent(getContext(), clazz);
        if (params != null)
            for (int i = 0; i < params.length; i += 1) {
                if (i % 2 == 1) {
                    // 取参数
                    Object knames = params[i - 1];
                    if (knames instanceof String) {
                        String key = (String) knames;
                        Object values = params[i];
                        // Order matters here: String and the boxed primitives are also
                        // Serializable, so they must be matched before the Serializable branch to
                        // be stored as their own extra types.
                        if (values instanceof String) {
                            intent.putExtra(key, (String) values);
                        } else if (values instanceof Integer) {
                            intent.putExtra(key, (int) values);
                        } else if (values instanceof Long) {
                            intent.putExtra(key, (long) values);
                        } else if (values instanceof Byte) {
                            intent.putExtra(key, (byte) values);
                        } else if (values instanceof Character) {
                            intent.putExtra(key, (char) values);
                        } else if (values instanceof Short) {
                            intent.putExtra(key, (short) values);
                        } else if (values instanceof Float) {
                            intent.putExtra(key, (float) values);
                        } else if (values instanceof Double) {
                            intent.putExtra(key, (double) values);
                        } else if (values instanceof Boolean) {
                            intent.putExtra(key, (boolean) values);
                        } else if (values instanceof Serializable) {
                            intent.putExtra(key, (Serializable) values);
                        } else if (values instanceof Parcelable) {
                            intent.putExtra(key, (Parcelable) values);
                        }
                    } else {
                        LogUtil.e("chuang传参", "非法Key");
                        return;
                    }
                }
            }
        startActivity(intent);
    }


    public void startActivity(Class<?> clazz, String key, Parcelable values) {

        Intent intent = new Intent(mActivity, clazz);
        intent.putExtra(key, values);
        startActivity(intent);
    }

    /**
     * resultCode is passed to startActivityForResult as the request code that onActivityResult
     * later receives. params are string key, value pairs handled as in startActivity, with an
     * unpaired last element ignored, and each pair is logged.
     */
    public void startActivityForResult(Class<?> clazz, int resultCode,
                                       String... params) {
        Intent intent = new Intent(mActivity, clazz);
        if (params != null)
            for (int i = 0; i < params.length; i += 1) {
                if (i % 2 == 1) {
                    intent.putExtra(params[i - 1], params[i]);
                    LogUtil.e("key", params[i - 1]);
                    LogUtil.e("value", params[i]);
                }
            }
        // 开启指定请求码
        startActivityForResult(intent, resultCode);
    }

    // 隐藏软键盘
    public void hideKeyboard() {
        // Does nothing when the soft input mode is exactly SOFT_INPUT_STATE_HIDDEN or when no view
        // has focus, since the focused view's window token is needed to hide the keyboard.
        // getActivity must not be null here.
        if (!(getActivity().getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)) {
            if (getActivity().getCurrentFocus() != null)
                inputManager.hideSoftInputFromWindow(getActivity()
                        .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //接口------------------------------------------------------------------------------------

    @Override
    public void onError(String msg) {
        LogUtil.e(TAG + " onError ", msg);
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    protected BasePresenter mPresenter;

    @Override
    public void addRxDisposable(Disposable disposable) {
        // After onDestroy the container is null, so later adds and removes are ignored and those
        // disposables are not disposed here.
        if (disposables2Destroy != null)
            disposables2Destroy.add(disposable);
    }

    @Override
    public void removeRxDisposable(Disposable disposable) {
        if (disposables2Destroy != null)
            disposables2Destroy.remove(disposable);
    }

    @Override
    public void closeLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (disposables2Destroy != null) {
            // Disposes only a non-empty container that is not yet disposed, then drops it. The
            // presenter's onDestoryView is called after that.
            if (disposables2Destroy.size() > 0 && !disposables2Destroy.isDisposed())
                disposables2Destroy.dispose();
            disposables2Destroy = null;
        }
        if (mPresenter != null) {
            mPresenter.onDestoryView();
        }
    }

    /**
     * Empty handler for the unread-message count event; subclasses override it to react.
     */
    public void onEventMainThread(EventgetUnreadMessageCount eventBusEntity) {
    }

    // 为listView添加一个脚跟
    protected void addFootView(ListView listView) {
        // listfooter
        mListFooter = View.inflate(mActivity, R.layout.home2_list_footer, null);
        // The footer starts gone, with both images invisible, and subclasses decide when to show
        // it and which image to use. Glide loads the loading animation with SOURCE disk caching.
        // mActivity must be set, so call this after onCreateView.
        mListFooter.setVisibility(View.GONE);// 默认状态下加载footer隐藏
        mEndText = (ImageView) mListFooter.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);
        id_tv_more = (TextView) mListFooter.findViewById(R.id.id_tv_more);

        Glide.with(BaseFragment.this)
                .load(R.drawable.loading_more)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mLoadingMoreImage);
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);


        listView.addFooterView(mListFooter);
    }

    protected void setStatusBar() {
        LogUtil.e("SDK的版本的是F：", "" + android.os.Build.VERSION.SDK_INT);
        // Looks up bar_view in the cached root. On API 23 (M) and above it is made visible, below
        // that it is hidden, and a layout without bar_view is left unchanged.
        View barView = $(R.id.bar_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (barView != null) {
                ViewUtils.showViews(View.VISIBLE, barView);
                LogUtil.e(TAG, "显示bar_view");
            }
        } else {
            if (barView != null) {
                LogUtil.e(TAG, "不显示bar_view");
                ViewUtils.showViews(View.GONE, barView);
            }
        }
    }

}
