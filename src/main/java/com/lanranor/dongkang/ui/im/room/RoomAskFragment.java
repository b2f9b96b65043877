/*
 * Shows the teacher named in the fragment arguments, lists the course's questions and posts new
 * ones. initData reads the arguments, wires the list and the ask button, then calls loadQuestions
 * to fetch the list. ask posts the typed question with the user's stored profile and, on success,
 * calls loadQuestions again so the new question appears. Both requests use the course id held in
 * cid, and each successful load replaces the adapter's contents as a whole.
 */
package com.lanranor.dongkang.ui.im.room;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.RoomAskInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.ui.adapter.holder.RoomAskHolder;
import com.lanranor.dongkang.ui.base.BaseFragment;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The classroom's questions tab (arguments "cid" the course, and the teacher's "userName",
 * "userImg", "userInfo"): the teacher, the questions asked so far, and a field to ask one.
 */
public class RoomAskFragment extends BaseFragment {
    private EditText et_question;
    private RecyclerArrayAdapter<RoomAskInfo.DataBean> adapter;
    /**
     * Course id from the "cid" argument, sent with both the list request and each new question.
     */
    private String cid;

    @Override
    protected View initView() {
        return View.inflate(App.getContext(), R.layout.fragment_room_ask, null);
    }

    @Override
    protected void initData() {
        // getArguments() must be non-null here, so the fragment has to be created with its
        // argument bundle; cid is read first because loadQuestions at the end of this method needs
        // it.
        cid = getArguments().getString("cid");
        ImageUtil.showCircle((ImageView) view.findViewById(R.id.im_teacher), getArguments().getString("userImg"));
        ((TextView) view.findViewById(R.id.tv_teacher_name)).setText(getArguments().getString("userName"));
        ((TextView) view.findViewById(R.id.tv_teacher_info)).setText(getArguments().getString("userInfo"));
        et_question = (EditText) view.findViewById(R.id.et_question);
        EasyRecyclerView recyclerView = (EasyRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Every row, whatever its view type, is a RoomAskHolder over a RoomAskInfo.DataBean that
        // loadQuestions supplies.
        adapter = new RecyclerArrayAdapter<RoomAskInfo.DataBean>(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new RoomAskHolder(parent, getActivity());
            }
        };
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.btn_ask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ask();
            }
        });
        // Initial fetch; the list stays empty until it succeeds.
        loadQuestions();
    }

    /**
     * Hides the question field's cursor (the tabs call this when switching).
     */
    public void setCursorVisible() {
        // et_question is null until initData has run, so a call before the view exists does
        // nothing.
        if (et_question != null) {
            et_question.setCursorVisible(false);
        }
    }

    private void loadQuestions() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cid", cid);
        HttpUtil.post(getActivity(), "https://api.classroom.example/json/courseQuestionList.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("直播提问列表", result);
                RoomAskInfo info = JsonUtil.parseJsonToBean(result, RoomAskInfo.class);
                // Only a parsed reply with status "1" and a non-null data list replaces the rows
                // (clear, then addAll), so an error reply or a failed parse leaves the current
                // list as it was.
                if (info != null && "1".equals(info.status) && info.data != null) {
                    adapter.clear();
                    adapter.addAll(info.data);
                }
            }

            // Network errors are ignored and the previous list remains.
            @Override
            public void onError(Exception e, String error) {
            }
        });
    }

    private void ask() {
        // Trimmed, so a field holding only spaces counts as empty and is not sent.
        String question = et_question.getText().toString().trim();
        if (TextUtils.isEmpty(question)) {
            ToastUtil.show(App.getContext(), "请输入问题");
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cid", cid);
        // Profile values come from preferences with fallbacks: uid 0 and an empty portrait URL
        // when they are not stored, and a fixed guest name when trueName is missing.
        map.put("uid", PrefUtil.getLong("uid", 0, App.getContext()));
        map.put("userName", PrefUtil.getString("trueName", "游客", App.getContext()));
        map.put("userImg", PrefUtil.getString("portraitUrl", "", App.getContext()));
        map.put("question", question);
        HttpUtil.post(getActivity(), "https://api.classroom.example/json/addCourseQuestion.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                // On status "1" the field is cleared and the list is reloaded; any other parsed
                // status shows the server's msg, and an unparsable reply does nothing.
                if (info != null && "1".equals(info.status)) {
                    et_question.setText("");
                    // The reply can arrive after the fragment has left its activity, and hiding
                    // the keyboard needs one.
                    if (getActivity() != null) {
                        OtherUtils.hideKeyboard(getActivity());
                    }
                    loadQuestions();
                } else if (info != null) {
                    ToastUtil.show(App.getContext(), info.msg);
                }
            }

            // Request errors are silent, and the typed question stays in the field for another
            // try.
            @Override
            public void onError(Exception e, String error) {
            }
        });
    }
}
