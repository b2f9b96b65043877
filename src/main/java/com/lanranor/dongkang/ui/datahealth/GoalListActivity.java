/*
 * Shows a paged list of health goals loaded from a server, with pull-to-refresh, loading of the
 * next page when scrolled to the bottom, adding through AddGoalActivity and deletion by long
 * press. getInfo posts the keeper and currentPage, and setInfo either replaces the list for page 1
 * or appends later pages. currentPage, totalPage and loaded are shared by the scroll listener and
 * the request callbacks to gate paging. Once a goal has been added or deleted, leaving returns
 * RESULT_OK with isGoal true so the caller can reload.
 */
package com.lanranor.dongkang.ui.datahealth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.GoalListInfo;
import com.lanranor.dongkang.ui.adapter.GoalListAdapter;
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
public class GoalListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemLongClickListener {

    /**
     * One-based page sent with every list request; refresh and a successful add reset it to 1, and
     * the scroll listener increments it.
     */
    private int           currentPage   = 1;

    private SwipeRefreshLayout mSwipeLayout;
    private ListView           mListGoal;
    private ImageView      im_fanhui;
    private Context        mContext;
    private List<GoalListInfo.PurposeBean> purposeList;
    private GoalListAdapter mGoalAdapter;
    private View mListFooter;
    private ImageView      mEndText;
    private ImageView      mLoadingMoreImage;
    /**
     * Set false when a load-more request starts and by onError; only the later-page branch of
     * setInfo sets it back to true.
     */
    private boolean        loaded        = true;// 是否能够加载判断参数
    private LoadingDialog  loadingDialog;
    /**
     * Comes from the server body; it stays 0 until the first successful load, so no further page
     * is requested before then.
     */
    private int totalPage;
    private ImageView im_add;
    private static final int ADDGOAL = 1;
    /**
     * Forwarded to AddGoalActivity; for a non-mavin caller getInfo overwrites it from a plain
     * intent extra, turning null or "0" into "".
     */
    private String tid;
    private LinearLayout id_ll_bg;
    /**
     * Set from AddGoalActivity's result; together with isDelete it decides whether leaving reports
     * a change.
     */
    private Boolean isGoal = false;
    private String userId;
    private String from;
    private long uid;
    private String addStatus;
    /**
     * Server flag; "1" lets a mavin caller delete any goal, not only those with sender "0".
     */
    private String delete;
    private MyDialog dialog;
    private boolean isDelete = false;
    private ViewStub viewStub;
    /**
     * pid and currentPosition are captured on long press and consumed later by toDelete when the
     * dialog is confirmed.
     */
    private int pid;
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal_list);
        mContext = this;
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // SwipeRefreshUtil is given this activity as the refresh listener, so pulling down ends in
        // onRefresh.
        mSwipeLayout = (SwipeRefreshLayout) $(R.id.id_swipe_goal);
        SwipeRefreshUtil.setSiwpeLayout(mSwipeLayout,mContext,this);
        mListGoal = (ListView) $(R.id.id_list_goal);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        TextView tv_title = (TextView) $(R.id.tv_title);
        tv_title.setText("目标列表");
        // The footer is attached here, before setInfo first calls setAdapter, which older ListView
        // versions require for footers.
        addFootView();
        uid = PrefUtil.getLong("uid", 0, this);
        // Extras arrive nested in a Bundle under "bundle"; without it tid, userId and from stay
        // null and the caller is treated as non-mavin.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            tid = bundle.getString("tid");
            userId = bundle.getString("userId");
            from = bundle.getString("from");
            LogUtil.e("tid==",tid +" ;userId="+userId+" ;from==" +from);
        }

        // The title bar's share icon slot is reused as the add-goal button, so onClick handles it
        // under R.id.im_share.
        im_add = (ImageView) $(R.id.im_share);
        im_add.setImageResource(R.drawable.tiajia);
        im_add.setVisibility(View.VISIBLE);
        id_ll_bg = (LinearLayout) $(R.id.id_ll_bg);
    }

    /**
     * View.VISIBLE shows the empty background and hides the list. View.GONE does the reverse,
     * and any other value changes nothing.
     */
    private void show(int visibility) {
          if (visibility == View.VISIBLE){
              id_ll_bg.setVisibility(View.VISIBLE);
              mListGoal.setVisibility(View.GONE);
          }
          else if (visibility ==View.GONE){
              id_ll_bg.setVisibility(View.GONE);
              mListGoal.setVisibility(View.VISIBLE);
          }
    }

    /**
     * The footer carries an end marker and an animated loading image; both start invisible and the
     * scroll listener and callbacks toggle them.
     */
    private void addFootView() {
        mListFooter = View.inflate(this, R.layout.home2_list_footer, null);
        mListFooter.setVisibility(View.VISIBLE);
        mListFooter.setClickable(false);
        mListFooter.setEnabled(false);
        mEndText = (ImageView) mListFooter.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);
        Glide.with(this).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        mListGoal.addFooterView(mListFooter);
    }

    private void initData() {
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        purposeList = new ArrayList<>();
        getInfo();
    }

    /**
     * A mavin caller lists goals of the passed userId; anyone else lists their own, using the
     * stored uid, which is 0 if none was saved.
     */
    private void getInfo() {
        long uid = PrefUtil.getLong("uid", 0, this);
        Map<String,Object> params = new HashMap<String, Object>();
        if ("mavin".equals(from)) {
            params.put("keeper", userId);
        }
        else {
        // Reads tid from a top-level extra, not the bundle, so a value from initView is replaced
        // here.
        tid = getIntent().getStringExtra("tid");
        if (tid == null || tid.equals("0")) {
            tid="";
        }
            params.put("keeper", uid);
        }
        params.put("currentPage", currentPage);
        String url = "https://api.health-goals.example/json/purposeList.htm";
        LogUtil.e("目标列表url",url);
        HttpUtil.post(this, url,params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("目标列表info", result);
                GoalListInfo info = JsonUtil.parseJsonToBean(result, GoalListInfo.class);
                if (info == null) {
                    LogUtil.e("目标列表info", "JSON解析失败");
                    show(View.VISIBLE);
                }
                else if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
                    setInfo(info);
                }
                else {
                    show(View.VISIBLE);
                    ToastUtil.show(mContext, info.msg);
                }
                // Both outcomes stop the refresh spinner and close the loading dialog opened in
                // initData.
                mSwipeLayout.setRefreshing(false);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String msg) {
                show(View.VISIBLE);
                LogUtil.e("目标列表info", ex + "");
                ToastUtil.show(mContext, msg);
                mSwipeLayout.setRefreshing(false);
                // After a failure the footer shows the end marker and loaded stays false, so
                // scrolling to the bottom no longer fetches pages.
                mEndText.setVisibility(View.VISIBLE);
                mLoadingMoreImage.setVisibility(View.INVISIBLE);
                loaded = false;
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Reads only the first body element; its purpose list, totalPage, delete and addStatus drive
     * the screen.
     */
    private void setInfo(GoalListInfo info) {

        GoalListInfo.BodyBean body = info.body.get(0);

        final List<GoalListInfo.PurposeBean> purpose = body.purpose;
        // A null list shows the empty background and returns before totalPage and the flags are
        // updated.
        if (purpose == null){
            show(View.VISIBLE);
            return;
        }
        if (purpose.size() <= 0) {
            show(View.VISIBLE);
        }
        else {
            show(View.GONE);
        }

        totalPage = body.totalPage;
        delete = body.delete;
        addStatus = body.addStatus;
        // Page 1 replaces the whole list and builds a new adapter; later pages append, so ten
        // goals plus a second page of ten give twenty rows.
        if (currentPage == 1) {
            purposeList.clear();
            purposeList.addAll(purpose);
            mGoalAdapter = new GoalListAdapter(this, purposeList);
            mListGoal.setAdapter(mGoalAdapter);
        }
        else {
            if (mGoalAdapter != null) {
                // Appending, notifying and re-enabling loaded run together on the UI thread, so
                // the adapter sees the new items with the notify.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        purposeList.addAll(purpose);
                        mGoalAdapter.notifyDataSetChanged();
                        mEndText.setVisibility(View.VISIBLE);
                        mLoadingMoreImage.setVisibility(View.INVISIBLE);
                        loaded = true;
                    }
                });
            }
        }


    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);
        if (im_add != null) {
            im_add.setOnClickListener(this);
        }

        mListGoal.setOnItemLongClickListener(this);
        mListGoal.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {         // 判断是否停止滚动
                    // getCount includes the footer row, so with ten goals the count is 11 and
                    // bottom means last visible position 10, the footer.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {         // 判断滚动到底部
                        // With currentPage 1 and totalPage 3 this requests page 2; at page 3, or
                        // while a request is pending, it only shows the end marker.
                        if (loaded && currentPage < totalPage) {
                            loaded = false;
                            mListFooter.setVisibility(View.VISIBLE);
                            mEndText.setVisibility(View.GONE);
                            mLoadingMoreImage.setVisibility(View.VISIBLE);
                            currentPage++;
                            getInfo();
                        }
                        else {
                            mListFooter.setVisibility(View.GONE);
                            mEndText.setVisibility(View.VISIBLE);
                            mLoadingMoreImage.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only when the first row is at the very top, so
                // scrolling up inside the list does not start a refresh; an empty list leaves it
                // enabled.
                boolean enable = true;
                if (mListGoal != null && mListGoal.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = mListGoal.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = mListGoal.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                mSwipeLayout.setEnabled(enable);
            }
        });
    }

    @Override
    public void onRefresh() {
        // After a 500 ms delay page 1 is reloaded; setInfo then rebuilds the list and getInfo's
        // callbacks stop the spinner.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                getInfo();
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {

        // Also receives the dialog's OK and cancel buttons, because showDialog registers this
        // activity as their listener.
        switch (v.getId()) {
            case R.id.im_fanhui:    // 返回按钮
                // Reports a change to the caller when a goal was added or deleted here, so it can
                // reload its own data.
                if (isGoal ||isDelete) {
                Intent intent = new Intent();
                intent.putExtra("isGoal",true);
                setResult(RESULT_OK,intent);
                finish();
                }
                else {
                finish();
                }
                break;
            case R.id.dialog_cancel:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.dialog_ok:
                toDelete();
                break;
            case R.id.im_share: //添加目标
                Intent intent = new Intent(this, AddGoalActivity.class);
                if ("mavin".equals(from)) {
                    intent.putExtra("from","mavin");
                }
                else {
                    intent.putExtra("from","member");
                }

                intent.putExtra("userId",userId);
                intent.putExtra("tid",tid);
                // The result comes back to onActivityResult under request code ADDGOAL.
                startActivityForResult(intent, ADDGOAL);
                break;
        }
    }

    /**
     * Deletes the goal whose pid was captured on long press; on status "1" it removes the row at
     * currentPosition locally instead of reloading.
     */
    private void toDelete() {
        if (dialog != null) {
            dialog.dismiss();
        }
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("pid",pid);
        String deletePurpose = "https://api.health-goals.example/json/deletePurpose.htm";
        LogUtil.e("删除目标url",deletePurpose);
        HttpUtil.post(this, deletePurpose, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("删除目标result",result);
                try {
                    JSONObject jb = new JSONObject(result);
                    // getString throws when status is absent; the catch below only logs it,
                    // leaving the list unchanged.
                    String status = jb.getString("status");
                    String msg = jb.optString("msg");
                    if ("1".equals(status)) {
                       // The size check skips removal if the list shrank below the stored position
                       // since the long press.
                       if (purposeList != null && purposeList.size() > currentPosition) {
                           purposeList.remove(currentPosition);
                           mGoalAdapter.notifyDataSetChanged();
                           isDelete = true;
                       }
                    }
                    else {
                        ToastUtil.show(GoalListActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.e("删除目标error",e+"");
                }
            }

            @Override
            public void onError(Exception ex, String msg) {
                LogUtil.e("删除目标error",ex+"");
                ToastUtil.show(GoalListActivity.this, msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads page 1 only when AddGoalActivity returned OK with isGoal true; a cancelled add
        // changes nothing.
        if (requestCode == ADDGOAL && resultCode == RESULT_OK &&data != null) {
            isGoal = data.getBooleanExtra("isGoal", false);
            LogUtil.e("添加目标返回的isAdd",""+isGoal);
            if (isGoal) {
                currentPage = 1;
                getInfo();
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // The position check excludes the footer row, whose position equals the list size.
        if (purposeList!= null && purposeList.size() > 0) {
            if (position < purposeList.size()) {
                currentPosition = position;
                LogUtil.e("长按条目位置",""+currentPosition);
            GoalListInfo.PurposeBean purposeBean = purposeList.get(position);
            pid = purposeBean.pid;
            LogUtil.e("能不能删除",purposeBean.sender +" ;pid=="+pid);
            // A mavin caller may delete any goal when the server's delete flag is "1"; otherwise
            // only goals with sender "0" may be deleted.
            if ("mavin".equals(from) && "1".equals(delete)) {
                showDialog();
            }
            else if ("0".equals(purposeBean.sender)) {
                showDialog();
            }
            else {
                ToastUtil.show(this,"不能删除");
            }
          }
        }
        // Returning false leaves the long press unconsumed by this handler.
        return false;
    }

    private void showDialog() {
        // Each call builds a new dialog and keeps it in the field so onClick and toDelete can
        // dismiss it.
        dialog = new MyDialog(this, "你确定要删除目标？");
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.btnOK.setOnClickListener(this);
        dialog.btnCancel.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Mirrors the back icon in onClick, so both exits report an add or delete the same way.
        if (isGoal ||isDelete) {
            Intent intent = new Intent();
            intent.putExtra("isGoal",true);
            setResult(RESULT_OK,intent);
            finish();
        }
        else {
            super.onBackPressed();
        }
    }
}
