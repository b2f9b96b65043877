package com.lanranor.dongkang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;

import java.io.Serializable;

/**
 * Base for fragments that give their layout through initLayout. Once the view exists and the
 * activity is created, initView, initData and initListener run in that order. Gives subclasses
 * TAG, the logged-in uid, the activity, a loading dialog, the root view (view), $(id) lookups
 * and key/value helpers for starting activities.
 */
public abstract class BaseFragment extends Fragment {
    protected String TAG;
    protected long uid;
    protected FragmentActivity mActivity;
    protected LoadingDialog loadingDialog;
    protected View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        TAG = getClass().getSimpleName();
        uid = PrefUtil.getLong("uid", 0, mActivity);
        loadingDialog = LoadingDialog.getLoading(mActivity);
        view = initLayout(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Declared @Nullable here, so subclasses may take the bundle as nullable.
     */
    @Override
    public void onSaveInstanceState(@Nullable Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * This fragment's view; throws while it has none (before initLayout or after it is destroyed).
     */
    public final View requireView() {
        View root = getView();
        if (root == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return root;
    }

    protected abstract View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void initView() {
    }

    protected abstract void initData();

    protected void initListener() {
    }

    /**
     * Looks id up in this fragment's view; the result is cast to what the caller assigns it to.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        return (T) getView().findViewById(id);
    }

    /**
     * params are key/value pairs, e.g. ("id", 5, "name", "a") gives an int extra id=5 and a
     * String extra name="a". A non-String key starts nothing.
     */
    protected void startActivity(Class<?> clazz, Object... params) {
        Intent intent = new Intent(getContext(), clazz);
        if (params != null)
            for (int i = 1; i < params.length; i += 2) {
                if (!(params[i - 1] instanceof String)) {
                    LogUtil.e("chuang传参", "非法Key");
                    return;
                }
                String key = (String) params[i - 1];
                Object value = params[i];
                if (value instanceof String) {
                    intent.putExtra(key, (String) value);
                } else if (value instanceof Integer) {
                    intent.putExtra(key, (int) value);
                } else if (value instanceof Long) {
                    intent.putExtra(key, (long) value);
                } else if (value instanceof Float) {
                    intent.putExtra(key, (float) value);
                } else if (value instanceof Double) {
                    intent.putExtra(key, (double) value);
                } else if (value instanceof Boolean) {
                    intent.putExtra(key, (boolean) value);
                } else if (value instanceof Serializable) {
                    intent.putExtra(key, (Serializable) value);
                } else if (value instanceof Parcelable) {
                    intent.putExtra(key, (Parcelable) value);
                }
            }
        startActivity(intent);
    }

    /**
     * Starts clazz for a result with requestCode; params are String key/value pairs.
     */
    public void startActivityForResult(Class<?> clazz, int requestCode, String... params) {
        Intent intent = new Intent(getContext(), clazz);
        if (params != null)
            for (int i = 1; i < params.length; i += 2) {
                intent.putExtra(params[i - 1], params[i]);
            }
        startActivityForResult(intent, requestCode);
    }
}
