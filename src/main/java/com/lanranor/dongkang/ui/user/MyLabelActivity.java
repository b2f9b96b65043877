/*
 * Shows the user's selectable labels in a grid and sends the chosen ones to the server. findById
 * reads the uid and the "change" extra. initHttp fetches the label list, and initData fills labels
 * and labelsID from it and hands labels to FeedbackAdapter. The change flag sets the mode for the
 * whole screen. With 0 the screen edits labels, can be left with back, and closes after saving.
 * With any other value it is a required setup step whose save stores meteStatus and opens
 * MainActivity. labelsID is the selection list that the submit handler turns into the request
 * query.
 */
package com.lanranor.dongkang.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.Lableinfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.MyGridView;

import java.util.ArrayList;

/**
 * 我的标签界面
 */
public class MyLabelActivity extends BaseActivity {

    /**
     * Comes from the "uid" extra, or from preferences when the extra is absent or 0. Every request
     * on this screen appends it to the URL.
     */
    long uid;
    EditText mContent;
    TextView mSubmit;
    ImageView im_fanhui;
    MyGridView gridView;
    LoadingDialog loadingDialog;
    /**
     * Backing list for the grid adapter. It is refilled in place, so the adapter and the activity
     * share the same list object.
     */
    ArrayList<Lableinfo.Body> labels = new ArrayList<>();
    /**
     * Holds the mid of each selected label. It is seeded from entries whose select is 1, and the
     * submit handler reads it.
     */
    public ArrayList<String> labelsID = new ArrayList<>();
    /**
     * 0 means edit mode and any other value means the setup step. It is read once from the
     * "change" extra and decides titles, back handling, endpoint and where to go after saving.
     */
    int change = 0;
    FeedbackAdapter adapter;
    Lableinfo info;
    // 最多打几个标签
    public final static int maxLabelNum = 6;
    ScrollView scroll_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnimUtil.forward(this);
        setContentView(R.layout.activity_tickling);
        // Must run before initHttp, because it sets uid and loadingDialog and initHttp uses both
        // at once.
        findById();
        initHttp();
        variousClick();
    }

    private void initHttp() {
        String url = "https://api.service.example/json/meteDateList2.htm?uid=" + uid;
        loadingDialog.show();
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("标签result=", result);
                info = JsonUtil.parseJsonToBean(result, Lableinfo.class);
                // When parsing gives null, initData is skipped, so the grid gets no adapter and
                // the scroll view is not made visible.
                if (info != null) {
                    initData();
                }
                // Dismissed on success even when parsing failed; onError dismisses it too, so the
                // dialog never stays up.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {

                loadingDialog.dismiss();
            }
        });
    }

    private void initData() {
        // Both lists are cleared first, so a second load keeps no stale labels or duplicate ids.
        labels.clear();
        labelsID.clear();
        labels.addAll(info.body);
        for (int i = 0; i < info.body.size(); i++) {
            if (info.body.get(i).select == 1) {
                labelsID.add(info.body.get(i).mid);
            }
        }
        adapter = new FeedbackAdapter(this, labels);
        gridView.setAdapter(adapter);
        // The scroll view is only revealed here, after the adapter holds data.
        scroll_view.setVisibility(View.VISIBLE);
    }

    private void variousClick() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection sends no request and shows a one-button notice instead.
                if (labelsID.size() != 0) {
                    loadingDialog.show();
                    String en = "";
                    // Each id becomes its own mids parameter. For example, ids "3" and "7" give
                    // "&mids=3&mids=7", which is appended after the uid.
                    for (String num : labelsID) {
                        en = en + "&mids=" + num;
                    }
                    String url;
                    // Both modes send the same query; only the endpoint differs.
                    if (change == 0) {
                        url = "https://api.service.example/json/updateMeteV2.htm?uid=" + uid + en;
                    } else {
                        url = "https://api.service.example/json/setupMeteDate3.htm?uid=" + uid + en;
                    }
                    LogUtil.e("打标签url", url);
                    HttpUtil.post(MyLabelActivity.this,url, new HttpUtil.OnResultListener() {
                        @Override
                        public void onSuccess(String result) {
                            LogUtil.e("打标签url", result);
                            SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                            // Only status "1" counts as success. Any other status, or a reply that
                            // fails to parse, is just logged and the screen stays open.
                            if (simpleInfo != null &&simpleInfo.status.equals("1")) {
                                if (change == 0) {
                                    finish();
                                } else {
                                    jump();
                                }
                            } else {
                                LogUtil.e("json封装出错", "打标签");
                            }
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onError(Exception e, String msg) {
                            loadingDialog.dismiss();
                        }
                    });

                } else {
                    final MyDialog dialog = new MyDialog(MyLabelActivity.this, "请选择最少一个标签");
                    dialog.show();
                    // Cancel is hidden, so OK is the only button that closes the notice.
                    dialog.btnCancel.setVisibility(View.GONE);
                    dialog.btnOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }

            }
        });
    }

    private void findById() {
        uid = getIntent().getLongExtra("uid", 0);
        if (uid == 0) {
            // If the stored value is also missing, uid stays 0 and is sent as is.
            uid = PrefUtil.getLong("uid", 0, App.getContext());
        }
        change = getIntent().getIntExtra("change", 0);
        LogUtil.e("getIntent_uid==", uid + "");
        loadingDialog = LoadingDialog.getLoading(this);
        im_fanhui = $(R.id.im_fanhui);
        im_fanhui.setVisibility(View.INVISIBLE);
        mSubmit = $(R.id.tv_Overall_submit);
        mContent = $(R.id.ed_Content);
        gridView = $(R.id.gridview);
        scroll_view = $(R.id.scroll_view);
        // Edit mode shows "确认" and a visible back arrow. The setup step shows "下一步" and hides the
        // arrow, so it can only be left by submitting.
        if (change == 0) {
            mSubmit.setText("确认");
            im_fanhui.setVisibility(View.VISIBLE);
        } else {
            mSubmit.setText("下一步");
            im_fanhui.setVisibility(View.INVISIBLE);
        }
        TextView tv = $(R.id.tv_Overall_title);
        tv.setText("我的标签");
    }


    /**
     * 隐藏键盘
     */
    @Override
    public void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Consumes every key press. Back closes the screen only in edit mode; in setup mode it shows a
     * toast asking the user to complete the information.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (change == 0) {
                    finish();
                } else {
                    ToastUtil.show(App.getContext(), "请完善信息");
                }
                break;
        }
        return true;
    }

    /**
     * Setting meteStatus to 1 marks labels as done; PerfectActivity checks it to choose between
     * this screen and MainActivity. It then opens MainActivity and closes this screen.
     */
    public void jump() {
        PrefUtil.putLong("meteStatus", 1, App.getContext());
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
