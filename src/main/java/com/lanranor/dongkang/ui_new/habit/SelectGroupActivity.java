/*
 * Lets the user pick one of their circles to share a habit record into. On creation it reads the
 * record passed as the "objsBean" extra, shows a loading dialog and fetches the user's circles.
 * Each response rebuilds either the list or an empty-state panel that leads to
 * AllGroupSelectActivity. Tapping a circle posts the record's hrid with that circle's sid, and a
 * successful share opens a dialog whose dismissal broadcasts "返回打卡" and closes the page. The
 * activity stays registered on EventBus from initView until onDestroy, so events from other
 * screens can reload the list or close it.
 */
package com.lanranor.dongkang.ui_new.habit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EventInXiaoZu;
import com.lanranor.dongkang.info.XiaoZuInfo;
import com.lanranor.dongkang.info_new.CommonInfo;
import com.lanranor.dongkang.info_new.PunchRecordingInfo;
import com.lanranor.dongkang.ui_new.adapter.GroupSelectAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.BaseRecycleAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择圈子
 */

public class SelectGroupActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {


    private SwipeRefreshLayout idSwipeGroup;
    private RecyclerView idRecycleGroup;
    private GroupSelectAdapter mAdapter;
    private TextView idTvClose;
    /**
     * Habit record received from the launching screen; its hrid is sent as hdid with every share,
     * so it must be present before any circle is tapped.
     */
    private PunchRecordingInfo.ObjsBean objsBean;
    /**
     * Shown at start and again during each share request, and dismissed on every success and error
     * path of both requests.
     */
    private LoadingDialog loadingDialog;
    private LinearLayout id_ll_null;
    private TextView id_tv_join;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharehabit_group);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // Paired with unregister in onDestroy; without that pair EventBus would keep holding, and
        // delivering events to, a finished activity.
        EventBus.getDefault().register(this);
        idSwipeGroup = (SwipeRefreshLayout) findView(R.id.id_swipe_group);
        idRecycleGroup = (RecyclerView) findView(R.id.id_recycle_group);

        // The page hides the back arrow and shows the close text instead; tapping that text
        // finishes the activity.
        findView(R.id.im_fanhui).setVisibility(View.GONE);
        idTvClose = (TextView) findView(R.id.id_tv_close);
        id_ll_null = (LinearLayout) findView(R.id.id_ll_null);
        id_tv_join = (TextView) findView(R.id.id_tv_join);

        idTvClose.setVisibility(View.VISIBLE);
        TextView viewById = (TextView) findView(R.id.tv_Overall_title);
        viewById.setText("选择一个圈子");

        SwipeRefreshUtil.setSiwpeLayout(idSwipeGroup, this, this);

    }

    private void initData() {
        objsBean = getIntent().getParcelableExtra("objsBean");
        LogUtil.e(TAG + " objsBean", objsBean + "");
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();

        getInfo();

    }

    private void getInfo() {
        // If no uid is stored, the default 0 is still posted.
        Long uid = PrefUtil.getLong("uid", 0, this);

        String url = "https://api.healthapp.example/json/getSocialCircleByUid.htm";
        LogUtil.e("选择小组url", url);
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);

        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("选择小组", result);
                XiaoZuInfo xiaoZuInfo = JsonUtil.parseJsonToBean(result, XiaoZuInfo.class);
                if (xiaoZuInfo == null) {
                    LogUtil.e("选择小组", "JSON解析失败");
                } else {
                    // Only status "1" fills the list. Any other status shows the server's msg, and
                    // a parse failure is only logged, which leaves the current list untouched.
                    if ("1".equals(xiaoZuInfo.status)) {

                        setInfo(xiaoZuInfo.body);

                    } else {
                        ToastUtil.show(App.getContext(), xiaoZuInfo.msg);
                    }
                }
                // Runs after every success outcome, so the spinner and the dialog clear even when
                // parsing fails.
                closeLoadingAndSwipe();
            }

            @Override
            public void onError(Exception error, String msg) {
                LogUtil.e("选择小组error", error.getMessage());
                ToastUtil.showToast(App.getContext(), msg);
                closeLoadingAndSwipe();
            }
        });

    }

    private void closeLoadingAndSwipe() {
        if (idSwipeGroup.isRefreshing()) {
            idSwipeGroup.setRefreshing(false);
        }
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * Each call builds a fresh adapter over the new body list, so a refresh replaces the rows
     * rather than appending to them.
     */
    private void setInfo(final List<XiaoZuInfo.BodyBean> body) {
        if (body == null || body.isEmpty()) {
            isGroupNull(true);
        } else {
            isGroupNull(false);
            idRecycleGroup.setLayoutManager(new LinearLayoutManager(this));
            idRecycleGroup.setHasFixedSize(true);
            mAdapter = new GroupSelectAdapter(this, body);
            idRecycleGroup.setAdapter(mAdapter);

            mAdapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    LogUtil.e(TAG, position + "");
                    // Guards against a position outside the list this listener captured.
                    if (body != null && position < body.size()) {
                        XiaoZuInfo.BodyBean bodyBean = body.get(position);
                        saveHabitPost(bodyBean);
                    }
                }
            });
        }

    }

    /**
     * true shows the clickable empty panel and hides the list. false reverses this and removes the
     * panel's listener, so the hidden panel cannot react to clicks.
     */
    private void isGroupNull(boolean b) {
        if (b) {
            id_ll_null.setVisibility(View.VISIBLE);
            idRecycleGroup.setVisibility(View.GONE);
            id_ll_null.setOnClickListener(this);
        } else {
            id_ll_null.setVisibility(View.GONE);
            id_ll_null.setOnClickListener(null);
            idRecycleGroup.setVisibility(View.VISIBLE);
        }
    }

    private void saveHabitPost(XiaoZuInfo.BodyBean bodyBean) {
        // Reuses the dialog created in initData and dismisses it on both outcomes. Only status "1"
        // gives visible feedback; other statuses and parse failures show nothing.
        loadingDialog.show();
        long uid = PrefUtil.getLong("uid", 0, this);
        String url = "https://api.healthapp.example/json/habitShare.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("hdid", objsBean.hrid);
        map.put("uid", uid);
        map.put("sid", bodyBean.sid);

        LogUtil.e("习惯分享圈子url", url);
        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("习惯分享圈子result", result);
                CommonInfo commonInfo = JsonUtil.parseJsonToBean(result, CommonInfo.class);
                if (commonInfo == null) {
                    LogUtil.e("习惯分享圈子", "JSON解析失败");
                } else {
                    if ("1".equals(commonInfo.status)) {

                        showMyDialog();
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception error, String msg) {
                LogUtil.e("习惯分享圈子error", error.getMessage());
                ToastUtil.show(App.getContext(), msg);
                loadingDialog.dismiss();
            }
        });

    }


    private void initListener() {
        idTvClose.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_tv_close:
                finish();
                break;
              // Both the empty panel and the join text open the full circle list.
              case R.id.id_ll_null:
              case R.id.id_tv_join:
                  toActivity(AllGroupSelectActivity.class);
                break;

        }
    }

    /**
     * EventBus 2 calls methods with this name on the main thread. "加入圈子了" reloads the circles so a
     * newly joined one appears; the other two messages close the page.
     */
    public void onEventMainThread(EventInXiaoZu eventInXiaoZu) {
        if ("加入圈子了".equals(eventInXiaoZu.getMsg())) {
            getInfo();
        } else if ("分享圈子弹窗".equals(eventInXiaoZu.getMsg())) {
            finish();
        } else if ("返回打卡".equals(eventInXiaoZu.getMsg())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onRefresh() {
        // The 500 ms delay keeps the pull-down spinner visible briefly before the request is sent;
        // closeLoadingAndSwipe stops it when the request ends.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                getInfo();
            }
        }, 500);
    }

    private void showMyDialog(){

        MyDialog myDialog = new MyDialog(this, "分享成功");
        myDialog.btnCancel.setText("返回打卡");
        myDialog.btnOK.setText("继续分享");

        // onDismiss broadcasts "返回打卡" to every subscriber and finishes the page. onClick only
        // logs, which leaves the page open for sharing into another circle.
        myDialog.setOnDialogListener(new MyDialog.OnDialogListener() {
            @Override
            public void onDismiss() {

                EventBus.getDefault().post(new EventInXiaoZu("返回打卡"));
                LogUtil.e(TAG,"返回打卡");
                finish();
            }

            @Override
            public void onClick() {
                LogUtil.e(TAG, "继续分享" );
            }
        });

        // Neither the back key nor an outside tap closes the dialog, so the user must answer
        // through its buttons.
        myDialog.setCancelable(false);
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.show();
    }

}
