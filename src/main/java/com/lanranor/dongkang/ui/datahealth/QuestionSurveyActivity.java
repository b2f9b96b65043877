/*
 * Shows the signed-in user's health questionnaires in a pull-to-refresh list and sends the user
 * into ExamActivity1 to answer one. onCreate binds the views, then starts the load, then wires the
 * listeners. getInfo posts the stored uid, and its callback either fills the list through setInfo
 * or switches to the empty image through isNull. The rows live in hqList, which the adapter
 * shares, so each reload refills that same list. A returned answer, or a pull-down followed by a
 * short delay, reruns getInfo.
 */
package com.lanranor.dongkang.ui.datahealth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.QusetionTestInfo;
import com.lanranor.dongkang.ui.exam.ExamActivity1;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
问卷调查的类
 */
public class QuestionSurveyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    private ImageView im_fanhui;
    private TextView tv_title;
    private SwipeRefreshLayout id_swipe_question;
    private ListView id_list_question;
    private LinearLayout id_ll_null;
    private ImageView id_report_null;
    private LoadingDialog loadingDialog;
    private Context mContext;
    /**
     * Created on the first successful load only; later loads reuse it and just notify it of the
     * new rows.
     */
    private QuestionListAdapter mAdapter;
    /**
     * The adapter keeps a reference to this list, so reloads clear and refill it instead of
     * replacing it.
     */
    private List<QusetionTestInfo.HqBean> hqList;
    /**
     * Request code for the answer screen; onActivityResult only handles results that come back
     * with it.
     */
    private final int ANSWER = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_survey);
        // Views must be bound before initData, since the request callbacks hide or show them and
        // stop the refresh spinner.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        tv_title = (TextView) $(R.id.tv_title);
        id_swipe_question = (SwipeRefreshLayout) $(R.id.id_swipe_question);
        id_list_question = (ListView) $(R.id.id_list_question);
        id_ll_null = (LinearLayout) $(R.id.id_ll_null);
        id_report_null = (ImageView) $(R.id.id_report_null);
        tv_title.setText("问卷调查");
        SwipeRefreshUtil.setSiwpeLayout(id_swipe_question, this, this);

    }

    private void initData(){
        mContext = this;
        loadingDialog = LoadingDialog.getLoading(this);
        // The dialog stays up until getInfo's success or error callback dismisses it.
        loadingDialog.show();
        hqList = new ArrayList<>();
        getInfo();
    }

    private void getInfo() {
        // A uid of 0 is sent when none has been stored.
        long uid = PrefUtil.getLong("uid", 0, QuestionSurveyActivity.this);
        String url = "https://api.health-app.example/json/findHealthQuestion.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        LogUtil.e("问卷监测url", url);
        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String s) {
                QusetionTestInfo info = JsonUtil.parseJsonToBean(s, QusetionTestInfo.class);
                if (info == null) {
                    isNull(0);
                    LogUtil.e("问卷监测info", "JSON解析失败");

                } else if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
                    setInfo(info);
                } else {
                    isNull(0);
                    LogUtil.e("问卷监测info", info.msg);
                }
                // The spinner and the dialog are both stopped on every success path, so the same
                // getInfo serves the first load and pull-to-refresh.
                id_swipe_question.setRefreshing(false);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {
                isNull(0);
                LogUtil.e("问卷监测info", "" + e);
                ToastUtil.show(mContext, msg);
                id_swipe_question.setRefreshing(false);
                loadingDialog.dismiss();
            }
        });

    }

    /**
     * 0 shows the empty image and hides the list; any other value, such as the 8 passed by
     * setInfo, does the reverse.
     */
    private void isNull(int isNull) {
        if (isNull == 0) {
            // 报告为空
            id_report_null.setVisibility(View.VISIBLE);
            id_list_question.setVisibility(View.GONE);

        } else {
            id_report_null.setVisibility(View.GONE);
            id_list_question.setVisibility(View.VISIBLE);
        }
    }

    private void setInfo(QusetionTestInfo qusetionTestInfo) {
        // Only the first body element is read; its hq list holds the questionnaire rows.
        final QusetionTestInfo.BodyBean bodyBean = qusetionTestInfo.body.get(0);
        if (bodyBean.hq == null || bodyBean.hq.size() <= 0) {
            isNull(0);
            return;
        }
        isNull(8);
        // First load fills the shared list and attaches a new adapter; later loads keep both and
        // only refill the list and notify.
        if (mAdapter == null) {
            hqList.clear();
            hqList.addAll(bodyBean.hq);
            mAdapter = new QuestionListAdapter(this, hqList);
            id_list_question.setAdapter(mAdapter);

        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hqList.clear();
                    hqList.addAll(bodyBean.hq);
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);
        id_list_question.setOnItemClickListener(this);
        id_list_question.setOnScrollListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns quietly when position is not a valid index into hqList.
        if (hqList == null || hqList.size() <= position) {
            return;
        }
        QusetionTestInfo.HqBean hqBean = hqList.get(position);
        // Only types 0 and 1 are handled; a row of any other type does nothing on click.
        if (hqBean.type == 0) {
            // 0,闯关，需要答题
            Intent intent = new Intent(mContext, ExamActivity1.class);
            intent.putExtra("from", "data");
            intent.putExtra("hqid", "" + hqBean.hqid);
            // hqid goes as a string extra; the result comes back to onActivityResult under ANSWER.
            startActivityForResult(intent, ANSWER);
        } else if (hqBean.type == 1) {
            // 已经答题
            ToastUtil.show(mContext, "你已经答过该问卷了！");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled screen, or one that sets no data Intent, leaves the list as it is.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case ANSWER:
                    boolean isAnswer = data
                            .getBooleanExtra("isAnswer", false);
                    LogUtil.e("isAnswer", "" + isAnswer);
                    if (isAnswer) {
                        // Only a true isAnswer extra triggers a reload; false or a missing extra
                        // leaves the list unchanged.
                        getInfo();
                    }
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // The Handler is created on the main thread, so getInfo runs there 500 ms after the pull;
        // the spinner stays up until getInfo's callback clears it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getInfo();
            }
        }, 500);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    /**
     * Pull-to-refresh is enabled only while the first row sits exactly at the top, so a downward
     * drag in the middle of the list scrolls it instead of reloading. With no child views, such as
     * an empty or hidden list, refresh stays enabled so the load can be retried.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean enable = true;
        if (id_list_question != null && id_list_question.getChildCount() > 0) {
            // check if the first item of the list is visible
            boolean firstItemVisible = id_list_question.getFirstVisiblePosition() == 0;
            // check if the top of the first item is visible
            boolean topOfFirstItemVisible = id_list_question.getChildAt(0).getTop() == 0;
            // enabling or disabling the refresh layout
            enable = firstItemVisible && topOfFirstItemVisible;
        }
        // Runs on every scroll callback, so the enabled state follows the current position.
        id_swipe_question.setEnabled(enable);
    }
}
