/*
 * Shows the signed-in user's circles as a pull-to-refresh list and lets the user open or join one.
 * initView wires the recycler, its header and its click handling, then starts the first load.
 * onRefresh checks the network after a short delay and calls getData, which posts the uid and
 * fills the adapter from the response. Tapping a row opens the circle's details, asks for an
 * invitation code, or sends a join request through httpYqm. A successful join posts an
 * EventInXiaoZu, and onEventMainThread receives it and reloads the list; onDestroy unregisters
 * from EventBus and drops pending handler posts.
 */
package com.lanranor.dongkang.ui.xiaozu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.fragment.BaseFragment;
import com.lanranor.dongkang.info.EventInXiaoZu;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.XiaoZuInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui_new.xiaozu.circle.CircleDetailsActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogEditText;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class MyXiaoZuFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Placeholder view: shown when the server returns an empty list and hidden when rows are
     * added.
     */
    View rl_null;
    private NetworkStateUtil net;
    private EasyRecyclerView recyclerView;

    RecyclerArrayAdapter adapter;

    /**
     * Filled from LoginBusiness in initView and sent with every list request; it stays 0 until
     * initView runs.
     */
    private long uid = 0;
    /**
     * Blocking dialog shared by the list request and the join request; each request dismisses it
     * in both its success and its error callbacks.
     */
    private LoadingDialog loading;
    View tv_join;
    RelativeLayout rl_h_;
    View rl_left;
    View rl_iv_communicate;
    TextView tv_Overall_title;


    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_xiaozu, container, false);

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);

        // The null check keeps the dialog that already exists if initView runs again.
        if (loading == null) {
            loading = LoadingDialog.getLoading(getActivity());
        }
        net = NetworkStateUtil.instance();
        uid = LoginBusiness.getUid();

        recyclerView = (EasyRecyclerView) $(R.id.recyclerView);
        rl_left = $(R.id.rl_left);
        rl_null = $(R.id.rl_null);
        tv_join = $(R.id.tv_join);
        rl_iv_communicate = $(R.id.rl_iv_communicate);

        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText("同行");


        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);

        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));

        // Every row, whatever its view type, is bound by XiaoZuListHolder.
        adapter = new RecyclerArrayAdapter(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new XiaoZuListHolder(parent, mActivity);
            }
        };
        // With progress, the recycler shows its progress view until the adapter first gets data.
        recyclerView.setAdapterWithProgress(adapter);
        loadingDialog = LoadingDialog.getLoading(mActivity);
        // The header is created by the adapter, kept in a field so getData can reveal it, and
        // starts INVISIBLE so it keeps its space without showing before any data arrives.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                header = View.inflate(App.getContext(), R.layout.activity_xiaozu_head, null);

                header.setVisibility(View.INVISIBLE);
                return header;
            }

            @Override
            public void onBindView(View headerView) {
            }
        });


        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes xiaoZuInfo.body, the same list getData handed to the adapter.
                // Members go straight to details. Otherwise isInvitation == 1 opens the code
                // dialog, and any other value joins with an empty code. For example, isMember 0
                // with isInvitation 0 calls httpYqm("", sid).
                int isMember = xiaoZuInfo.body.get(position).isMember;
                int isInvitation = xiaoZuInfo.body.get(position).isInvitation;
                String sid = xiaoZuInfo.body.get(position).sid;

                if (isMember == 1) {
                    //已经是成员
                    Intent intent = new Intent(getContext(), CircleDetailsActivity.class);
                    intent.putExtra("sid", "" + sid);
                    startActivity(intent);


                } else if (isInvitation == 1) {
                    //需要邀请码
                    showDialog(sid);

                } else {
                    //不需要邀请码
                    httpYqm("", sid);
                }
            }
        });
        // Both the error display and a tap on the error view resume the adapter's load-more state.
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

        // The first load runs as soon as the views are wired, without waiting for a swipe.
        onRefresh();

    }

    /**
     * Posts go to the looper of the thread that built the fragment; onDestroy removes any that are
     * still pending.
     */
    protected Handler handler = new Handler();
    private LoadingDialog loadingDialog;

    @Override
    public void onRefresh() {

        // When offline, load-more is paused, the swipe spinner stops and a toast is shown, and no
        // request is sent.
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
     * Only the first getData shows the blocking dialog; later refreshes show only the swipe
     * spinner. It is cleared only in onSuccess, so after an error the next attempt shows the
     * dialog again.
     */
    private boolean first = true;
    private XiaoZuInfo xiaoZuInfo;
    View header;

    /**
     * Posts the uid to the list endpoint and replaces the adapter contents with the parsed body.
     * It toggles the empty placeholder and always dismisses the loading dialog.
     */
    public void getData() {
        if (first && loading != null) {
            loading.show();
        }


        String url = "https://api.circle-app.example/json/getSocialCircleByUid.htm";
        LogUtil.e("我额小组url", url);
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        HttpUtil.post(getContext(), url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("我额小组", result);
                // The header is revealed on any successful response, even when the JSON later
                // fails to parse.
                if (header != null) {
                    header.setVisibility(View.VISIBLE);
                }

                XiaoZuInfo parsed = JsonUtil.parseJsonToBean(result, XiaoZuInfo.class);
                // If the JSON cannot be parsed, the current list stays on screen, the failure is
                // logged and the spinner stops.
                if (parsed != null && parsed.body != null) {
                    xiaoZuInfo = parsed;
                    // The adapter is cleared before it is refilled, so a refresh replaces the rows
                    // instead of appending to them.
                    adapter.clear();

                    // An empty body shows the placeholder; a non-empty body hides it.
                    if (xiaoZuInfo == null || xiaoZuInfo.body.size() == 0) {
                        adapter.addAll((Collection) null);
                        rl_null.setVisibility(View.VISIBLE);
                    } else {
                        adapter.addAll(xiaoZuInfo.body);
                        rl_null.setVisibility(View.GONE);
                    }

                } else {
                    LogUtil.e("Json解析失败", "我额小组");
                    recyclerView.setRefreshing(false);
                }
                // Reached on both the parsed and the unparsed path, so the dialog never stays up
                // after a response.
                loading.dismiss();
                first = false;
            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                LogUtil.e("mssg", ex.getMessage());
                ToastUtil.showToast(App.getContext(), errorMsg);
                recyclerView.setRefreshing(false);
                loading.dismiss();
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
     * EventBus calls this on the main thread for each EventInXiaoZu, including the one httpYqm
     * posts after a join, so the list reloads with the new membership.
     */
    public void onEventMainThread(EventInXiaoZu event) {
        LogUtil.e("onEventMainThread", "" + event.getMsg());
        onRefresh();
    }

    @Override
    protected void initListener() {
        super.initListener();

        // The left button and the join text both open the full circle list.
        rl_left.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                // 点击加入小组
                Intent intent = new Intent(getContext(), AllXiaoZuActivity.class);
                startActivity(intent);
            }
        });

        tv_join.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(getContext(), AllXiaoZuActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * The dialog accepts only digits, at most six. An empty value shows a toast and sends nothing;
     * any other value is passed to httpYqm with the circle id.
     */
    private void showDialog(final String sid) {

        final MyDialogEditText dialog = new MyDialogEditText(getContext(),"邀请码");
        dialog.et_content.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialog.et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        dialog.setCanceledOnTouchOutside(true);
        dialog.show(new MyDialogEditText.OnValueListener() {
            @Override
            public void getStarValur(String valur) {
                LogUtil.e("valur",valur);
                if (TextUtils.isEmpty(valur)) {
                    ToastUtil.show(App.getContext(), "请输入邀请码");
                }else {
                    httpYqm(valur,sid);
                }
            }
        });
    }

    /**
     * Sends a join request; yqm is the invitation code and is empty for open circles. The uid here
     * is read from preferences with a default of 0, not taken from the field.
     */
    private void httpYqm(final String yqm, final String sid) {
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        loading.show();

        String url = "https://api.circle-app.example/json/applySocialCircleV2.htm";
        Map<String, Object> parms = new HashMap();
        parms.put("uid", uid);
        parms.put("sid", sid);
        parms.put("invitation", yqm);
        HttpUtil.post(getContext(), url, parms, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String result) {
                LogUtil.e("申请小组result", result);
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                // Status "1" counts as success. Any other parsed status shows the server's msg,
                // and an unparseable reply shows nothing.
                if (info != null && (1 + "").equals(info.status)) {
                    //请求成功 跳转

                    EventBus.getDefault().post(new EventInXiaoZu("加入圈子了"));
                    Intent intent = new Intent(getContext(), CircleDetailsActivity.class);
                    intent.putExtra("sid", "" + sid);
                    startActivity(intent);


                } else if (info != null) {
                    ToastUtil.show(App.getContext(), info.msg);
                }
                loading.dismiss();

            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                // On a network error only the dialog is dismissed; nothing is shown to the user.
                loading.dismiss();
            }
        });

    }


}
