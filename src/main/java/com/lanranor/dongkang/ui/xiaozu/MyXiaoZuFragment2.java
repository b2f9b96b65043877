/*
 * Lists the circles the user already belongs to, with pull-to-refresh, and opens a circle's
 * details when a row is tapped. initView wires the recycler and triggers onRefresh, which checks
 * the network after a 5 ms delay and then calls getData to post the uid and fill the adapter. uid
 * and loadingDialog are not declared in this class, so they come from BaseFragment. An
 * EventInXiaoZu from anywhere reloads the list, and the join button posts an EventRefreshXiaoZu
 * tagged "TWO" instead of opening a screen here.
 */
package com.lanranor.dongkang.ui.xiaozu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.fragment.BaseFragment;
import com.lanranor.dongkang.info.EventInXiaoZu;
import com.lanranor.dongkang.info.EventRefreshXiaoZu;
import com.lanranor.dongkang.info.XiaoZuInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui_new.xiaozu.circle.CircleDetailsActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class MyXiaoZuFragment2 extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Shown when the response has an empty body and hidden once rows are present.
     */
    View rl_null;
    private NetworkStateUtil net;
    private EasyRecyclerView recyclerView;

    RecyclerArrayAdapter adapter;

    View tv_join;


    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_xiaozu_my, container, false);

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);

        net = NetworkStateUtil.instance();
        // This writes the uid field inherited from BaseFragment, which getData later sends.
        uid = LoginBusiness.getUid();

        recyclerView = (EasyRecyclerView) $(R.id.recyclerView);
        rl_null = $(R.id.rl_null);
        tv_join = $(R.id.tv_join);


        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);

        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));

        adapter = new RecyclerArrayAdapter(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new XiaoZuListHolder(parent, mActivity);
            }
        };
        recyclerView.setAdapterWithProgress(adapter);


        // Every row here is a circle the user belongs to, so a tap always opens its details with
        // the sid as a string extra.
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                String sid = xiaoZuInfo.body.get(position).sid;
                //已经是成员
                Intent intent = new Intent(getContext(), CircleDetailsActivity.class);
                intent.putExtra("sid", "" + sid);
                startActivity(intent);


            }
        });
        // Both showing the error view and tapping it resume load-more.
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
        recyclerView.setRefreshListener(this);

        onRefresh();

    }

    /**
     * onDestroy clears every pending post from this handler.
     */
    protected Handler handler = new Handler();
    @Override
    public void onRefresh() {

        // If there is no network, the spinner stops, load-more pauses and a toast appears, and
        // getData is skipped.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(getContext())) {

                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                getData();
            }
        }, 5);

    }

    /**
     * Cleared only after a successful response, so the blocking dialog shows on the first load and
     * again after a failed one.
     */
    private boolean first =true;
    private XiaoZuInfo xiaoZuInfo;

    public void getData() {
        if (first) {
            // The dialog belongs to BaseFragment and may be null, so it is shown only when it
            // exists.
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }


        String url = "https://api.circle-app.example/json/getSocialCircleByUid.htm";
        LogUtil.e("我额小组url",url);
        Map<String,Object> params = new HashMap<>();
        params.put("uid",uid);
        HttpUtil.post(getContext(), url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("我额小组",result);
                XiaoZuInfo parsed = JsonUtil.parseJsonToBean(result, XiaoZuInfo.class);
                // If parsing fails, the previous rows stay, the failure is logged and the spinner stops.
                if (parsed!=null && parsed.body!=null){
                    xiaoZuInfo = parsed;
                    // The adapter is cleared so a refresh replaces the old rows rather than adding
                    // to them.
                    adapter.clear();
                    if (xiaoZuInfo == null || xiaoZuInfo.body.size() == 0) {
                        adapter.addAll((Collection) null);
                        rl_null.setVisibility(View.VISIBLE);
                    }else {
                        adapter.addAll(xiaoZuInfo.body);
                        rl_null.setVisibility(View.GONE);
                    }

                }else {
                    LogUtil.e("Json解析失败","我额小组");
                    recyclerView.setRefreshing(false);
                }
                // Runs after both the parsed and the failed-parse branches, so the dialog is
                // dismissed on every success response.
                loadingDialog.dismiss();
                first = false;
            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                LogUtil.e("mssg", ex.getMessage());
                ToastUtil.showToast(App.getContext(), errorMsg);
                recyclerView.setRefreshing(false);
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers each EventInXiaoZu on the main thread, and each one triggers a full
     * reload.
     */
    public void onEventMainThread(EventInXiaoZu event) {
        LogUtil.e("onEventMainThread",""+event.getMsg());
        onRefresh();
    }
    @Override
    protected void initListener() {
        super.initListener();

        // Instead of navigating, this broadcasts an EventRefreshXiaoZu carrying "TWO" for
        // whichever subscriber handles it.
        tv_join.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                // 点击加入小组
                EventBus.getDefault().post(new EventRefreshXiaoZu("TWO"));

            }
        });

    }

}
