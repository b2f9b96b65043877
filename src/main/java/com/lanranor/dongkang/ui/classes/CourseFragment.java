/*
 * Shows a class's course list. initView inflates the layout and finds the list view. initData
 * reads the "myclass" flag and the class id from the fragment arguments, then posts the id, plus
 * the stored user id when one is saved, to the learning-info endpoint. A reply with status "1" is
 * handed to an AcademicAdapter on the list; any other status shows the server message, and an
 * unparsable reply or a failed request is logged, with failures also shown as a toast.
 */
package com.lanranor.dongkang.ui.classes;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.LearningInfo;
import com.lanranor.dongkang.ui.adapter.AcademicAdapter;
import com.lanranor.dongkang.ui.base.BaseFragment;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseFragment extends BaseFragment {

    private String cid;
    private boolean signup;
    private ListView mListCourse;
    private AcademicAdapter mCourseAdapter;
    private boolean first = true;
    /**
     * Passed unchanged to AcademicAdapter; it stays false when the fragment has no arguments.
     */
    private boolean myclass;

    @Override
    protected View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_course, null);
        initUI(view);
        return view;
    }

    private void initUI(View view) {
        mListCourse = view.findViewById(R.id.id_list_course);
    }

    @Override
    protected void initData() {
        Bundle extras = getArguments();
        if (extras != null) {
            myclass = extras.getBoolean("myclass");
            cid = extras.getString("cid");
            LogUtil.e("signup==", signup + " ;cid==" + cid);
        }

        getInfo();
    }

    private void getInfo() {
        // A stored id of 0 means no saved user, and then the uid key is left out so the server
        // receives only cid.
        long uid = PrefUtil.getLong("uid", 0, getActivity());
        String url = "https://api.health-app.example/json/learningInfo.htm";
        LogUtil.e("班级课程页面url", url);
        Map maps = new HashMap<>();
        if (uid != 0) {
            maps.put("uid", uid + "");
        }
        // Concatenating with "" sends the text "null" when no cid argument was given, rather than
        // omitting the key.
        maps.put("cid", cid + "");
        HttpUtil.post(getActivity(), url, maps, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("班级课程页面info", json);

                LearningInfo info = JsonUtil.parseJsonToBean(json, LearningInfo.class);
                if (info != null && info.body != null) {
                    // Only status "1" shows the list; for any other status, msg is shown, and "" +
                    // turns a null msg into "null".
                    if (info.status.equals("1")) {
                        first = false;
                        setInfo(info);
                    } else {
                        ToastUtil.show(getActivity(), "" + info.msg);
                    }
                } else {
                    LogUtil.e("班级课程页面", "JSON解析失败");
                }
            }

            @Override
            public void onError(Exception ex, String failMsg) {
                LogUtil.e("班级课程页面", String.valueOf(ex.getMessage()));
                ToastUtil.show(getActivity(), failMsg);
            }
        });
    }

    private void setInfo(LearningInfo info) {
        List<LearningInfo.BodyBean> list = info.body;
        if (list == null)
            return;
        // Each successful reply builds a new adapter over the body list, replacing any earlier
        // adapter rather than updating it.
        mListCourse.setAdapter(mCourseAdapter = new AcademicAdapter(getActivity(), list, myclass));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
