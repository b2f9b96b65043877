/*
 * Creates a fragment of the given class by reflection, through its no-argument constructor, and
 * returns null after logging if that throws.
 */
package com.lanranor.dongkang.ui_new.plan;

import android.support.v4.app.Fragment;

import com.lanranor.dongkang.utils.LogUtil;

public class FragmentFactory {
    /**
     * 采用泛型的方式可以避免在调用的时候 再次进行类型转换操作
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T createFragment(Class<T> tClass) {

        //利用反射，创建fragment
        T fragment = null;
        try {
            fragment = tClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("FragmentFactory", e.getMessage());
        }
        // Null here means the instance could not be created, so callers must check before using
        // it.
        return fragment;
    }
}
