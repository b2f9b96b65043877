package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;

/**
 * The one placeholder row of a course list that has no courses.
 */
public class NullAdapterCourse extends CommonNullAdapter {

    public NullAdapterCourse(Activity context) {
        super(context, null, "暂无课程");
    }
}
