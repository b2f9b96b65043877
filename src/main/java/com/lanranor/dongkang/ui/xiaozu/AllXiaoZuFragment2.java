/*
 * Lists every social circle the server returns for the logged-in user in a pull-to-refresh list,
 * and lets the user open or join a circle. initView builds the list and then starts the first load
 * through onRefresh. onRefresh checks the network after a 5 ms delay and calls getData, which
 * replaces the list contents and the xiaoZuInfo model together. Tapping a circle the user already
 * belongs to opens its details. Otherwise httpYqm sends a join request, after first asking for a
 * six-digit numeric invitation code if the circle needs one. A successful join posts an
 * EventInXiaoZu, and onEventMainThread answers that event by reloading the list, so EventBus
 * registration in initView must be paired with unregistration in onDestroy.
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
import com.lanranor.dongkang.ui_new.xiaozu.circle.CircleDetailsActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogEditText;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 所有小组---new
 */

public class AllXiaoZuFragment2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private EasyRecyclerView recyclerView;
    /**
     * Raw adapter whose rows are XiaoZuListHolder views; getData fills it straight from
     * xiaoZuInfo.body, in the same order.
     */
    RecyclerArrayAdapter adapter;
    /**
     * Last successfully parsed server response. Item clicks index into its body by adapter
     * position, so it is replaced only at the same moment the adapter is refilled.
     */
    private XiaoZuInfo xiaoZuInfo;
    /**
     * Read once in initView and sent by getData; httpYqm reads its own uid from preferences
     * instead.
     */
    private long uid = 0;
    /**
     * Main-thread handler for the delayed refresh; onDestroy clears its queue so a pending refresh
     * cannot run after the fragment is gone.
     */
    private Handler handler = new Handler();
    private NetworkStateUtil net;
    /**
     * Controls whether getData shows the loading dialog. It is cleared only in onSuccess, so after
     * a failed first load the next attempt still shows the dialog.
     */
    private boolean first = true;

    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup mContainer, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_xiaozu_all2, mContainer, false);
    }

    @Override
    protected void initView() {
        // Registered before the first load so a join event posted while the list is loading still
        // triggers a reload.
        EventBus.getDefault().register(AllXiaoZuFragment2.this);

        net = NetworkStateUtil.instance();
        uid = LoginBusiness.getUid();
        recyclerView = (EasyRecyclerView) $(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        adapter = new RecyclerArrayAdapter(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new XiaoZuListHolder(parent, mActivity);
            }
        };
        // setAdapterWithProgress shows a progress view until the first addAll call reaches the
        // adapter.
        recyclerView.setAdapterWithProgress(adapter);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The click position maps one-to-one onto xiaoZuInfo.body because the adapter was
                // filled from that list in order.
                int isMember = xiaoZuInfo.body.get(position).isMember;
                int isInvitation = xiaoZuInfo.body.get(position).isInvitation;
                String sid = xiaoZuInfo.body.get(position).sid;
                // Members go straight to the circle. Non-members with isInvitation == 1 are asked
                // for a code; every other non-member is sent a join request with an empty code and
                // no dialog.
                if (isMember == 1) {
                    Intent intent = new Intent(getContext(), CircleDetailsActivity.class);
                    intent.putExtra("sid", sid + "");
                    startActivity(intent);
                } else {
                    if (isInvitation == 1) {//需要验证码
                        showDialog(sid);
                    } else {//不需要验证码
                        httpYqm("", sid, null);
                    }
                }
            }
        });

        // Both showing and tapping the error view call resumeMore on the adapter.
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

        // The first load takes the same route as a pull-to-refresh, including the network check.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When offline, load-more is paused, the refresh spinner stops and a toast is
                // shown; no request is made.
                if (!net.isNetworkConnected(getContext())) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                } else {
                    getData();
                }
            }
        }, 5);
    }

    public void getData() {
        if (first) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }

        LogUtil.e("所有小组url", "https://api.health-app.example/json/getAllSocialCircle.htm");
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        HttpUtil.post(getContext(), "https://api.health-app.example/json/getAllSocialCircle.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("所有小组", result);
                XiaoZuInfo parsedInfo = JsonUtil.parseJsonToBean(result, XiaoZuInfo.class);
                // The list is replaced only when both the bean and its body parsed. If parsing
                // fails, the old rows and xiaoZuInfo are kept and only the spinner is stopped.
                if (parsedInfo != null && parsedInfo.body != null) {
                    xiaoZuInfo = parsedInfo;
                    adapter.clear();
                    // An empty body is handed to the adapter as a null collection rather than as
                    // the empty list.
                    if (xiaoZuInfo.body.size() == 0) {
                        adapter.addAll((Collection) null);
                    } else {
                        adapter.addAll(xiaoZuInfo.body);
                    }
                } else {
                    LogUtil.e("Json解析失败", "所有小组");
                    recyclerView.setRefreshing(false);
                }
                // Runs on both parse outcomes, so even an unparsable reply ends first-load mode.
                loadingDialog.dismiss();
                first = false;

            }

            @Override
            public void onError(Exception mException, String msg) {
                // On a network error the list is left unchanged: the error is logged, the message
                // is toasted, the spinner stops and the dialog closes.
                LogUtil.e("mssg", mException.getMessage());
                ToastUtil.showToast(App.getContext(), msg);
                recyclerView.setRefreshing(false);
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(AllXiaoZuFragment2.this);
    }

    /**
     * greenrobot EventBus calls this method on the main thread by its name. Any EventInXiaoZu,
     * including the one httpYqm posts after a join, reloads the whole list so membership flags
     * update.
     */
    public void onEventMainThread(EventInXiaoZu event) {
        LogUtil.e("onEventMainThread",""+event.getMsg());
        onRefresh();
    }

    /**
     * 点击加入圈子时输入验证码
     */
    private void showDialog(final String sid) {
        //set view
        final MyDialogEditText myDialogEditText = new MyDialogEditText(getContext(), "邀请码");
        // The dialog is kept open after submit, so an empty entry only shows a toast. httpYqm
        // closes it only when the server reports status "1".
        myDialogEditText.setAutoDismiss(false);
        myDialogEditText.setCanceledOnTouchOutside(true);
        myDialogEditText.et_content.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The code is limited to at most 6 digits on a numeric keyboard.
        InputFilter[] filters = {new InputFilter.LengthFilter(6)};
        myDialogEditText.et_content.setFilters(filters);
        myDialogEditText.show(new MyDialogEditText.OnValueListener() {
            @Override
            public void getStarValur(String valur) {
                LogUtil.e("valur", valur);
                if (TextUtils.isEmpty(valur)) {
                    ToastUtil.show(App.getContext(), "请输入邀请码");
                } else {
                    httpYqm(valur, sid, myDialogEditText);
                }
            }
        });
    }

    /**
     * Sends a join request for circle sid. invitation is "" and the dialog is null when the circle
     * needs no code.
     */
    private void httpYqm(String invitation, final String sid, final MyDialogEditText myDialogEditText) {
        // This uid comes from the "uid" preference, defaulting to 0, not from the field set in
        // initView.
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        loadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("sid", sid);
        params.put("invitation", invitation);
        HttpUtil.post(getContext(), "https://api.health-app.example/json/applySocialCircleV2.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {

                LogUtil.e("申请小组result", result);
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                // An unparsable reply just closes the loading dialog, with no message.
                if (simpleInfo == null) {
                    loadingDialog.dismiss();
                    return;
                }
                // The server's message is toasted whatever the status.
                ToastUtil.show(App.getContext(), simpleInfo.msg);
                // Only status "1" closes the code dialog, broadcasts the join and opens the
                // circle. Any other status leaves the dialog open so the code can be re-entered.
                if (simpleInfo.status.equals("1")) {
                    if (myDialogEditText != null) {
                        myDialogEditText.dismiss();
                    }
                    // The event reaches this fragment's own onEventMainThread, which reloads the
                    // list so the circle now shows as joined.
                    EventBus.getDefault().post(new EventInXiaoZu("加入圈子了"));
                    //跳转
                    Intent intent = new Intent(getContext(), CircleDetailsActivity.class);
                    intent.putExtra("sid", sid + "");
                    startActivity(intent);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception mException, String msg) {
                // Network failures only close the loading dialog, without any message.
                loadingDialog.dismiss();
            }
        });
    }


}
