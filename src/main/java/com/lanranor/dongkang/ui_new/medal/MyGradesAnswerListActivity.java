/*
 * Lists the answered questions for one hid, filtered by the status extra. onCreate calls initView,
 * which reads the extras, sets the title, wires the recycler and adapter, and then calls
 * onRefresh. onRefresh posts a network check, and getData then sends uid, hid and status to the
 * result-list endpoint. The response replaces the adapter rows or shows the ll_null empty state.
 * Tapping a row opens ShowQuestionActivity with the hid and that row's qid, studyAnsweredId and
 * status.
 */
package com.lanranor.dongkang.ui_new.medal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.MyGradesAnswerInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class MyGradesAnswerListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private NetworkStateUtil net;
    private EasyRecyclerView recyclerView;

    LinearLayout ll_null;
    TextView tv_tips_null;
    RelativeLayout rl_fanhui;
    TextView tv_Overall_title;
    String status; // 0 ：错误列表   1 ：正确列表
    /**
     * Read from the launching intent, sent with every request and passed on to
     * ShowQuestionActivity.
     */
    String hid;
    /**
     * Created during construction on the main thread, so posted runnables run there after the
     * current message finishes.
     */
    protected Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_library_list);
        initView();
        initListener();
    }

    /**
     * Assigned in initView; the click and error listeners reach the adapter through this field.
     */
    private RecyclerArrayAdapter adapter;

    protected void initView() {
        hid = getIntent().getStringExtra("hid");
        status = getIntent().getStringExtra("status");
        // Any value other than "1", including a missing extra (null), gets the wrong-answer title,
        // but status is still sent to the server unchanged.
        if ("1".equals(status)){
            TAG = "答对的";
        }else{
            TAG = "答错的";
        }
        net = NetworkStateUtil.instance();
        recyclerView = (EasyRecyclerView) $(R.id.recycler_view);
        tv_tips_null = ((TextView) $(R.id.tv_tips_null));
        ll_null = ((LinearLayout) $(R.id.ll_null));
        rl_fanhui = ((RelativeLayout) $(R.id.rl_fanhui));
        tv_Overall_title = ((TextView) $(R.id.tv_Overall_title));

        tv_Overall_title.setText(TAG);

        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        recyclerView.setRefreshListener(this);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // Every row, whatever its view type, is built as a MyGradesAndwerHolder; the progress view
        // stands in until the first addAll.
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int type) {
                return new MyGradesAndwerHolder(parent);
            }
        });

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The adapter is raw-typed, so the item is cast back to the bean type that getData
                // added.
                MyGradesAnswerInfo.DataBean dataBean = (MyGradesAnswerInfo.DataBean) adapter.getItem(position);
                Intent intent = new Intent(MyGradesAnswerListActivity.this,ShowQuestionActivity.class);
                intent.putExtra("hid", hid);
                intent.putExtra("qid", dataBean.qid);
                intent.putExtra("studyAnsweredId", dataBean.studyAnsweredId);
                // This is the row's own status as a String, not this activity's filter value.
                intent.putExtra("status", dataBean.status + "");
                startActivity(intent);
            }
        });

        // Both showing and tapping the error view call resumeMore, so load-more continues after
        // the adapter enters its error state.
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });

        // The first load runs here; pull-to-refresh later takes the same path.
        onRefresh();
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Posting defers the check and request until onCreate has returned, including
        // initListener.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Offline: pause load-more, stop the pull spinner and toast, without showing the
                // loading dialog or sending a request.
                if (!net.isNetworkConnected(MyGradesAnswerListActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }

                getData();
            }
        });
    }

    public void getData(){
        // onSuccess and onError both dismiss it, so every finished request closes the dialog.
        loadingDialog.show();
        Map<String,Object> param = new HashMap<>();
        // uid is not declared here and is inherited from BaseActivity.
        param.put("uid", uid);
        param.put("hid", hid);
        param.put("status", status);
        LogUtil.e(TAG,"https://api.healthapp.example/json/userStudyResultList.htm");
        HttpUtil.post(MyGradesAnswerListActivity.this, "https://api.healthapp.example/json/userStudyResultList.htm", param, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG,result);
                MyGradesAnswerInfo info = JsonUtil.parseJsonToBean(result, MyGradesAnswerInfo.class);
                // A null parse result or an empty body logs, clears the rows and shows the empty
                // state, which also ends the progress view and the spinner.
                if (info != null && info.body != null && info.body.size() > 0){
                    adapter.clear();
                    // Only the first body element's data becomes rows; later body elements are
                    // ignored.
                    if (info == null || info.body.size() == 0 || info.body.get(0).data == null || info.body.get(0).data.size() == 0 ) {
                        adapter.addAll((Collection) null);
                        ViewUtils.showViews(View.VISIBLE, ll_null);
                    }else{
                        // A first body element with three data items gives three rows and hides
                        // ll_null.
                        adapter.addAll(info.body.get(0).data);
                        ViewUtils.showViews(View.GONE, ll_null);
                    }
                }else{
                    LogUtil.e("Json解析失败",TAG);
                    adapter.clear();
                    adapter.addAll((Collection) null);
                    ViewUtils.showViews(View.VISIBLE, ll_null);
                }
                loadingDialog.dismiss();
            }
            @Override
            public void onError(Exception e, String errorMsg) {
                LogUtil.e("mssg", e.getMessage());
                ToastUtil.showToast(App.getContext(), errorMsg);
                // Only the spinner and dialog are reset, so rows from an earlier load stay on
                // screen.
                recyclerView.setRefreshing(false);
                loadingDialog.dismiss();
            }
        });
    }

}
