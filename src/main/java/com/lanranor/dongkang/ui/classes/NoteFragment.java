/*
 * Lists a class's notes and opens the chosen one in PDFViewActivity. Loading runs from onVisible
 * rather than initData. The first time the fragment becomes visible, it creates the dialog and
 * fetches notes for the "cid" argument. The first flag clears only after a status "1" reply, so a
 * failed load is tried again the next time the fragment is visible. getInfo also reads the
 * "nextclass" argument, which the click handler uses to refuse opening notes with a toast.
 */
package com.lanranor.dongkang.ui.classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.NoteInfo;
import com.lanranor.dongkang.ui.adapter.NoteAdapter;
import com.lanranor.dongkang.ui.base.BaseFragment;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.List;

/**
 * 笔记
 */

public class NoteFragment extends BaseFragment {
    private ListView mListNote;
    private NoteAdapter mNoteAdapter;
    private List<NoteInfo.BodyBean> bodyList;
    private LoadingDialog loadingDialog;
    /**
     * True until a status "1" reply has been handled; onVisible fetches only while it is true.
     */
    private boolean first = true;
    /**
     * Boxed and null until getInfo assigns it from the arguments; the click handler reads it
     * first.
     */
    private Boolean nextclass;

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_note, null);
        initUI(view);
        return view;
    }

    /**
     * UI初始化
     *
     * @param view
     */
    private void initUI(View view) {
        mListNote = (ListView) view.findViewById(R.id.id_list_note);
    }


    /**
     * Left empty because the fetch waits until onVisible.
     */
    @Override
    protected void initData() {

    }

    /**
     * item点击事件
     */
    @Override
    protected void initListener() {
        super.initListener();
        mListNote.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // When nextclass is true, no note opens and a toast asks the user to join the
                // class.
                if (nextclass) {
                    ToastUtil.show(mActivity, "加入班级才能查看课件!");
                } else {
                    // bodyList is null before a successful load, so taps then do nothing.
                    if (bodyList != null && bodyList.size() > 0) {
                        NoteInfo.BodyBean bodyBean = bodyList.get(position);
                        if (bodyBean == null) {
                            return;
                        }

                        Intent intent = new Intent(mActivity, PDFViewActivity.class);
                        // Appending "" turns null fields into the text "null" in the extras.
                        intent.putExtra("pdfUrl", bodyBean.downloadUrl + "");
                        intent.putExtra("note_id", bodyBean.cid + "");
                        intent.putExtra("title", bodyBean.name + "");
                        startActivity(intent);
                    }
                }

            }
        });
    }

    /**
     * 获取笔记信息
     */
    private void getInfo() {
        // The dialog exists here because onVisible creates it before calling getInfo.
        loadingDialog.show();
        String cid = "";
        Bundle arguments = getArguments();
        if (arguments != null) {
            cid = arguments.getString("cid");
        }
        // Defaults to false when there are no arguments or the key is absent.
        nextclass = arguments != null ? arguments.getBoolean("nextclass", false) : false;
        LogUtil.e("是不是隔壁班级", nextclass + "");

        LogUtil.e("笔记页面 cid==", cid);
        // With no arguments cid stays "", giving "...?cid="; with arguments but no "cid" key,
        // Bundle.getString returns null, which is appended as "null".
        final String url = "https://api.dongkang.example/json/getCourseWareInfo.htm?cid=" + cid;
        LogUtil.e("班级笔记url", url);
        HttpUtil.post(mActivity, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("班级笔记info", result);
                NoteInfo noteInfo = JsonUtil.parseJsonToBean(result, NoteInfo.class);
                if (noteInfo == null || noteInfo.body == null) {
                    LogUtil.e("班级笔记", "JSON解析失败");
                } else {
                    if (noteInfo.status.equals("1")) {
                        setInfo(noteInfo);
                        // Cleared only on success, so a failed or rejected load retries on the
                        // next onVisible.
                        first = false;
                    } else {
                        ToastUtil.show(mActivity, noteInfo.msg + "");
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String errString) {
                LogUtil.e("班级笔记", String.valueOf(e.getMessage()));
                ToastUtil.show(mActivity, errString);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 给itme添加数据。
     *
     * @param noteInfo
     */
    private void setInfo(NoteInfo noteInfo) {
        bodyList = noteInfo.body;
        // An empty list leaves the previous adapter, or none, in place; no placeholder is set.
        if (bodyList != null && bodyList.size() > 0) {
            mListNote.setAdapter(mNoteAdapter = new NoteAdapter(mActivity, bodyList));
        }

    }

    /**
     * Fragment可见的时候执行
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        // Created lazily here and reused for later fetches.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getLoading(mActivity);
        }
        if (first) {
            getInfo();
        }

    }
}
