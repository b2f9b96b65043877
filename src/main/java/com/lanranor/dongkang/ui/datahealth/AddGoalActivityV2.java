/*
 * Shows a paged list of goals fetched from a server, with pull-to-refresh, load-more when the list
 * is scrolled to the bottom, and long-press deletion. The launching bundle's "from" value picks
 * the mode: "mavin" queries the goals of the passed userId and shows an add button, while other
 * modes query the uid stored in preferences. getInfo posts the current page, and setInfo replaces
 * the list on page 1 or appends on later pages; the shared page, totalPage and loaded fields gate
 * load-more. Adding or deleting a goal sets a flag so that leaving the screen returns RESULT_OK
 * with "isGoal" true.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.GoalInfoV2;
import com.lanranor.dongkang.ui.adapter.GoalListAdapterV2;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 目标列表
 */
public class AddGoalActivityV2 extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {

    private ImageView im_fanhui;
    private FrameLayout id_fl_goal;
    private TextView tv_title;
    private SwipeRefreshLayout id_swipe_goal;
    private ListView id_list_goal;
    private LinearLayout id_ll_goal;
    private TextView id_tv_set_goal1;
    private TextView id_tv_set_goal2;
    private long uid;
    private Context mContext;
    /**
     * 1-based page sent as currentPage. It is bumped before a load-more request and stepped back
     * when that request fails or returns no goals, so it names the last page that was shown.
     */
    private int page = 1;
    private List<GoalInfoV2.PurposeBean> purposes;
    private GoalListAdapterV2 mAdapter;
    /**
     * Page count from the last successful reply. It stays 0 until the first one arrives, so
     * load-more cannot start early (page 1 < 0 fails).
     */
    private int totalPage;
    /**
     * Guards against overlapping load-more requests. It is set false when a next-page request
     * starts and set true again when a later page has been appended or the request ends without one.
     */
    private boolean loaded = true;
    /**
     * Screen mode from the launching bundle. The code branches on "mavin", "member" and "none";
     * any other value keeps the layout's default visibility.
     */
    private String from;
    private LoadingDialog loadingDialog;
    private static final int ADDGOAL = 1;
    private static final int SIGNNUTRITION = 2;
    private String tid;
    /**
     * Set from the add screen's result. Together with isDelete it decides whether leaving returns
     * RESULT_OK.
     */
    private boolean isGoal = false;
    private String userId;
    private ImageView im_add;
    private MyDialog dialog;
    /**
     * Id of the goal picked by the last long press; toDelete sends it as the pid parameter.
     */
    private int pid;
    /**
     * Permission flag from the first body element of the last reply. A value of 1 lets "mavin"
     * mode delete any goal.
     */
    private int delete;
    private boolean isDelete = false;
    /**
     * Position of the last long press, reused by toDelete's success path as the index to remove
     * from purposes.
     */
    private int currentPosition;
    private View mListFooter;
    private ImageView mEndText;
    private ImageView mLoadingMoreImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_goal2);
        mContext = this;
        initView();
        initData();
        initListener();

    }

    private void initView() {
        im_fanhui = $(R.id.im_fanhui);
        tv_title = $(R.id.tv_title);
        id_swipe_goal = $(R.id.id_swipe_goal);
        id_list_goal = $(R.id.id_list_goal);
        id_fl_goal = $(R.id.id_fl_goal);
        // The footer is added before any adapter is set, since older Android versions reject
        // addFooterView after setAdapter; the adapter is only set later in setInfo.
        addFootView();
        tv_title.setText("目标列表");

        SwipeRefreshUtil.setSiwpeLayout(id_swipe_goal, this, this);


        // Only from is read here. initData reads the same bundle again for tid, userId and from.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            from = bundle.getString("from");

        }
        LogUtil.e("from", from);

        im_add = $(R.id.im_add);
        // Only "mavin" mode shows the add button and wires its click; "member" hides it.
        if ("mavin".equals(from)) {
            im_add.setImageResource(R.drawable.tiajia);
            im_add.setVisibility(View.VISIBLE);
            im_add.setOnClickListener(this);

        } else if ("member".equals(from)) {
            im_add.setVisibility(View.GONE);
        }

    }

    // VISIBLE shows the empty placeholder, anything else shows the list
    private void isEmpty(int state) {
        if (state == View.VISIBLE) {
            id_fl_goal.setVisibility(View.VISIBLE);
            id_list_goal.setVisibility(View.GONE);
        } else {
            id_fl_goal.setVisibility(View.GONE);
            id_list_goal.setVisibility(View.VISIBLE);
        }
    }

    private void addFootView() {
        // The footer starts GONE with both images INVISIBLE. onScrollStateChanged shows it with
        // the loading image, and setInfo or the failure paths hide it again.
        mListFooter = View.inflate(this, R.layout.home2_list_footer, null);
        mListFooter.setVisibility(View.GONE);
        mEndText = (ImageView) mListFooter.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);
        Glide.with(this).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);

        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        id_list_goal.addFooterView(mListFooter);
    }

    private void addHeadView() {
        View head = View.inflate(this, R.layout.add_goal_head, null);
        id_tv_set_goal1 = $(head, R.id.id_tv_set_goal1);
        id_tv_set_goal2 = $(head, R.id.id_tv_set_goal2);
        id_ll_goal = $(head, R.id.id_ll_goal);

        id_list_goal.addHeaderView(head);

        if ("member".equals(from)) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) id_tv_set_goal1.getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            id_tv_set_goal2.setVisibility(View.GONE);
            id_tv_set_goal1.setLayoutParams(lp);
        } else if ("none".equals(from)) {
            id_tv_set_goal2.setVisibility(View.VISIBLE);
        }

        id_tv_set_goal1.setOnClickListener(this);
        id_tv_set_goal2.setOnClickListener(this);
    }

    private void initData() {
        // Defaults to 0 when no uid is stored.
        uid = PrefUtil.getLong("uid", 0, this);

        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            tid = bundle.getString("tid");
            userId = bundle.getString("userId");
            from = bundle.getString("from");
            LogUtil.e("tid==", tid + " ;userId=" + userId + " ;from==" + from);
        }

        loadingDialog = LoadingDialog.getLoading(this);
        // Both callbacks of getInfo dismiss this dialog. Later pages, pull-to-refresh and reloads
        // after adding do not show it again.
        loadingDialog.show();
        purposes = new ArrayList<>();
        getInfo();
    }

    private void getInfo() {
        Map<String, Object> params = new HashMap<>();
        // "mavin" mode sends the userId string from the bundle. Every other mode sends the long
        // uid from preferences.
        if ("mavin".equals(from)) {
            params.put("uid", userId);
        } else {
            params.put("uid", uid);
        }
        params.put("currentPage", page);


        String url = "https://api.health-app.example/json/findPurpose.htm";
        LogUtil.e("目标列表url", url);
        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                GoalInfoV2 info = JsonUtil.parseJsonToBean(result, GoalInfoV2.class);
                if (info == null) {
                    LogUtil.e("目标列表info", "JSON解析失败");
                    isEmpty(View.VISIBLE);
                } else {
                    String success = info.status;
                    List<GoalInfoV2.BodyBean> body = info.body;
                    // Needs status "1" and a non-empty body. Any other reply toasts the server
                    // message, and on page 1 switches to the empty placeholder.
                    if ("1".equals(success) && body != null && body.size() > 0) {
                        setInfo(info);
                    } else {
                        // Example: if page 3 comes back empty, page returns to 2, loaded turns
                        // true and the footer hides, so the next scroll to the bottom asks for
                        // page 3 again.
                        if (page > 1) {
                            page--;
                            loaded = true;
                            mListFooter.setVisibility(View.GONE);
                        } else {
                            isEmpty(View.VISIBLE);
                        }
                        ToastUtil.show(mContext, info.msg);
                    }
                }

                // Runs after every success branch, including an unparsable reply, so the swipe
                // spinner and dialog never stay up.
                id_swipe_goal.setRefreshing(false);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String ex) {
                LogUtil.e("目标列表error", "" + e);
                ToastUtil.show(mContext, ex);
                if (page > 1) {
                    page--;
                } else {
                    isEmpty(View.VISIBLE);
                }
                id_swipe_goal.setRefreshing(false);
                mListFooter.setVisibility(View.GONE);
                // Load-more can be tried again on the next scroll to the bottom.
                loaded = true;
                loadingDialog.dismiss();
            }
        });
    }

    private void setInfo(final GoalInfoV2 info) {
        // Only the first body element is read; its purpose list holds this page's goals, along
        // with totalPage and delete.
        final GoalInfoV2.BodyBean bodyBean = info.body.get(0);

        totalPage = bodyBean.totalPage;
        delete = bodyBean.delete;

        // Page 1 covers the first load, pull-to-refresh and the reload after adding. It clears the
        // shared purposes list and builds a new adapter over it, while later pages add to that
        // same list and notify the adapter.
        if (page == 1) {
            purposes.clear();
            purposes.addAll(bodyBean.purpose);

            mAdapter = new GoalListAdapterV2(this, purposes, from);
            id_list_goal.setAdapter(mAdapter);
        } else {
            if (mAdapter != null) {
                // runOnUiThread runs the block at once on the UI thread and posts it otherwise, so
                // the append, the footer change and the loaded reset happen on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        purposes.addAll(bodyBean.purpose);

                        mAdapter.notifyDataSetChanged();

                        // After an appended page, the footer hides the loading image and shows the
                        // end image only once the last page is reached.
                        mEndText.setVisibility(page >= totalPage ? View.VISIBLE : View.INVISIBLE);
                        mLoadingMoreImage.setVisibility(View.INVISIBLE);
                        loaded = true;
                    }
                });
            }
        }

        // Reads purposes as it stands at this point. On later pages it already holds the earlier
        // pages, so the list stays visible.
        if (purposes != null && purposes.size() > 0) {
            isEmpty(View.GONE);
        } else {
            isEmpty(View.VISIBLE);
        }
    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);
        id_list_goal.setOnScrollListener(this);
        id_list_goal.setOnItemLongClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_fanhui:
                // Same rule as onBackPressed: the caller gets a result only when a goal was added
                // or deleted here.
                if (isGoal || isDelete) {
                    Intent intent = new Intent();
                    intent.putExtra("isGoal", true);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.id_tv_set_goal1:
                startActivityForResult(AddGoalActivity.class, ADDGOAL, new String[]{"tid"}, new String[]{tid});
                break;
            case R.id.id_tv_set_goal2:
                // onActivityResult only handles ADDGOAL, so nothing reloads when this screen
                // returns.
                startActivityForResult(SignNutritionistActivity.class, SIGNNUTRITION, new String[]{"tid"}, new String[]{tid});
                break;
            case R.id.im_add:
                Intent intent = new Intent(mContext, AddGoalActivity.class);
                intent.putExtra("from", "mavin");
                intent.putExtra("userId", userId);
                intent.putExtra("tid", tid);

                // With ADDGOAL as the request code, this result takes the same reload path as
                // id_tv_set_goal1.
                startActivityForResult(intent, ADDGOAL);
                break;
            // The dialog's buttons land here because showDialog registers this activity as their
            // click listener.
            case R.id.dialog_ok:
                toDelete();

                break;
            case R.id.dialog_cancel:
                if (dialog != null) {
                    dialog.dismiss();
                }


                break;
        }
    }

    private void toDelete() {
        if (dialog != null) {
            dialog.dismiss();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("pid", pid);

        String url = "https://api.health-app.example/json/deletePurpose.htm";
        LogUtil.e("删除目标url", url);
        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("删除目标result", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws if status is absent. The catch below only logs it,
                    // and the user sees nothing.
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.optString("msg");
                    if ("1".equals(status)) {
                        // The size check keeps the index in range if the list changed after the
                        // long press. Example: removing index 2 of 5 goals leaves 4, and the later
                        // ones move up one place. isDelete is set only when a goal was actually
                        // removed.
                        if (purposes != null && purposes.size() > currentPosition) {
                            purposes.remove(currentPosition);
                            mAdapter.notifyDataSetChanged();

                            isDelete = true;
                        }

                    } else {
                        ToastUtil.show(mContext, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.e("删除目标error", "" + e);
                }
            }

            @Override
            public void onError(Exception e, String result) {
                LogUtil.e("删除目标error", "" + e);
                ToastUtil.show(mContext, result);
            }
        });
    }


    /**
     * key and value are parallel arrays: value needs at least key.length entries, or the loop
     * throws ArrayIndexOutOfBoundsException. A null key starts the screen with no extras.
     */
    private void startActivityForResult(Class clz, int type, String[] key, String[] value) {
        Intent intent = new Intent(this, clz);
        if (key != null) {
            for (int i = 0; i < key.length; i++) {
                intent.putExtra(key[i], value[i]);
            }
        }
        startActivityForResult(intent, type);
    }

    @Override
    public void onRefresh() {
        // After 500 ms the first page is requested again, and setInfo then replaces the whole
        // list.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                getInfo();
            }
        }, 500);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // getCount includes the footer. For example, 10 goals plus the
        // footer give a count of 11, so the check fires when position 10 is visible.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                // On the last page, or while a request is still running, the footer is hidden
                // instead. Example: page 2 of totalPage 2 hides it.
                if (loaded && page < totalPage) {
                    loaded = false;
                    mListFooter.setVisibility(View.VISIBLE);
                    mEndText.setVisibility(View.GONE);
                    mLoadingMoreImage.setVisibility(View.VISIBLE);
                    page++;
                    getInfo();
                } else {
                    mListFooter.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Pull-to-refresh is enabled only while the first row sits exactly at the top, so a
        // downward swipe in the middle of the list scrolls it instead. With no rows shown it stays
        // enabled.
        boolean enable = true;
        if (id_list_goal != null && id_list_goal.getChildCount() > 0) {
            // check if the first item of the list is visible
            boolean firstItemVisible = id_list_goal.getFirstVisiblePosition() == 0;
            // check if the top of the first item is visible
            boolean topOfFirstItemVisible = id_list_goal.getChildAt(0).getTop() == 0;
            // enabling or disabling the refresh layout
            enable = firstItemVisible && topOfFirstItemVisible;
        }
        id_swipe_goal.setEnabled(enable);
    }

    private void showDialog() {
        // A new dialog is made on each long press. Its OK and cancel buttons are handled in
        // onClick.
        dialog = new MyDialog(this, "你确定要删除目标？");
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.btnOK.setOnClickListener(this);
        dialog.btnCancel.setOnClickListener(this);

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (purposes == null || purposes.size() <= 0) {
            return false;
        }

        // position is used directly as an index into purposes. The footer's position equals
        // purposes.size(): with 10 goals, a long press on the footer gives 10 and the check below
        // returns false.
        currentPosition = position;
        LogUtil.e("长按条目位置", "" + currentPosition);

        if (currentPosition >= purposes.size()) {
            return false;
        }

        GoalInfoV2.PurposeBean bean = purposes.get(currentPosition);
        pid = bean.pid;
        LogUtil.e("能不能删除", bean.sender + " ;pid==" + pid);

        // 营养师有删除权限，或目标由会员自己设定时可以删除
        if ("mavin".equals(from) && delete == 1) {
            showDialog();
        } else if (bean.sender == 0) {
            showDialog();
        } else {
            ToastUtil.show(mContext, "营养师设定的目标，不能删除！");
        }
        // Every branch reports the long press as not consumed.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply that carries data counts. isGoal takes the latest reply's value,
        // and only an ADDGOAL reply with "isGoal" true resets page to 1 and reloads.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }

        if (requestCode == ADDGOAL) {
            isGoal = data.getBooleanExtra("isGoal", false);
            LogUtil.e("添加目标isGoal", "" + isGoal);

            if (isGoal) {
                page = 1;

                update();
            }
        }

    }

    private void update() {
        getInfo();
    }

    @Override
    public void onBackPressed() {
        if (isGoal || isDelete) {
            Intent intent = new Intent();
            intent.putExtra("isGoal", true);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
