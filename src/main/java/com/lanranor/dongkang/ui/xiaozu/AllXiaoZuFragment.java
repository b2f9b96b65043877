/*
 * Lists all social circles for the current user in a pull-to-refresh list and handles taps on
 * them. initView registers with EventBus, builds the list and calls onRefresh, which after a short
 * delay checks the network, clears the adapter and loads the list through getData. Tapping a
 * circle the user belongs to opens CircleDetailsActivity; otherwise httpYqm sends a join request,
 * first asking for a six-digit invitation code when the circle needs one. A successful join posts
 * an EventInXiaoZu, which this fragment receives itself and answers with another refresh;
 * onDestroy unregisters and drops pending posts.
 */
package com.lanranor.dongkang.ui.xiaozu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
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

public class AllXiaoZuFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set from LoginBusiness in initView and sent by getData; httpYqm reads its own uid from
     * preferences instead.
     */
    private long uid=0;
    private LoadingDialog loading;
    private EasyRecyclerView recyclerView;
    RecyclerArrayAdapter adapter;
    /**
     * The last parsed list response; item clicks index into its body, which lines up with the
     * adapter because the adapter is filled from that same list in order.
     */
    private XiaoZuInfo xiaoZuInfo;
    /**
     * Carries the delayed refresh; onDestroy removes its callbacks so no refresh runs after the
     * fragment is gone.
     */
    private Handler handler = new Handler();


    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_xiaozu, container, false);
    }

    @Override
    protected void initData() {

    }
    private NetworkStateUtil net;
    @Override
    protected void initView() {
        //注册eventbus
        EventBus.getDefault().register(this);

        // Created only once per fragment, so a repeated initView keeps the same dialog that
        // callbacks dismiss.
        if (null == loading) {
            loading = LoadingDialog.getLoading(getActivity());
            loading.setFinish(false);
        }

        net = NetworkStateUtil.instance();
        uid = LoginBusiness.getUid();
        recyclerView = (EasyRecyclerView) $(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // Transparent 2dp gap between items, converted to pixels for the screen: at density 3.0
        // that is 6 px; no gap is drawn after the last item.
        DividerDecoration divider = new DividerDecoration(Color.TRANSPARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                        getResources().getDisplayMetrics()));
        divider.setDrawLastItem(false);
        recyclerView.addItemDecoration(divider);

        adapter = new RecyclerArrayAdapter(getContext()) {

            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new XiaoZuListHolder(parent, mActivity);
            }
        };
        recyclerView.setAdapterWithProgress(adapter);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The flags come from the tapped entry: isMember 1 means joined, isInvitation 1
                // means a code is needed.
                int isMember = xiaoZuInfo.body.get(position).isMember;//=1时是加入圈子
                int isInvitation = xiaoZuInfo.body.get(position).isInvitation;//=1时是邀请码
                String sid = xiaoZuInfo.body.get(position).sid;

                if (isMember == 1) {//不需要申请
                    Intent intent = new Intent(getContext(), CircleDetailsActivity.class);
                    intent.putExtra("sid", sid + "");
                    startActivity(intent);

                } else {//需要申请

                    // A circle that needs a code opens the code dialog; otherwise the join request
                    // goes out with an empty invitation.
                    if (isInvitation == 1) {
                        showDialog(sid);//1时是邀请码
                    } else {//不需要邀请码
                        httpYqm("", sid);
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
        onRefresh();
    }
    /**
     * getData shows the loading dialog only while this is true; a successful load sets it to
     * false.
     */
    private boolean first=false;
    @Override
    public void onRefresh() {//下拉刷新
        // The 5 ms post defers the work off the current call; with no network, load-more is
        // paused, the spinner stops, a toast is shown and the old items stay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean networkConnected = net.isNetworkConnected(getContext());
                if (!networkConnected) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                adapter.clear();//清空原数据之后重新获取
                getData();
            }
        }, 5);
    }

    /**
     * 获取网络数据
     */
    public void getData() {

        // The dialog is shown only while first is true; getData otherwise relies on the list's own
        // progress display.
        if (first) {
            loading.show();
        }
        String url = "https://api.app.example/json/getAllSocialCircle.htm";
        LogUtil.e("所有小组url", url);
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        HttpUtil.post(getContext(), url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("所有小组", result);
                // Clearing again on success means that, if two refreshes overlap, the later reply
                // replaces the list instead of adding to it.
                adapter.clear();
                xiaoZuInfo = JsonUtil.parseJsonToBean(result, XiaoZuInfo.class);

                if (null != xiaoZuInfo && null != xiaoZuInfo.body) {
                    // An empty body passes null cast to Collection to pick that addAll overload; a
                    // failed parse or a missing body is only logged and leaves the list cleared.
                    if (xiaoZuInfo.body.size() == 0) {
                        adapter.addAll((Collection) null);
                    } else {
                        adapter.addAll(xiaoZuInfo.body);
                    }
                } else {
                    LogUtil.e("Json解析失败", "所有小组");
                }
                loading.dismiss();
                 first = false;
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("mssg", e.getMessage());
                ToastUtil.showToast(App.getContext(), msg);
                // On failure the server msg is toasted, the refresh spinner is stopped and the
                // dialog is dismissed.
                recyclerView.setRefreshing(false);
                loading.dismiss();
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending posts are removed before unregistering, so neither a queued refresh nor a late
        // event reaches the destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * eventbus 方法1
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(EventInXiaoZu eventInXiaoZu) {
        LogUtil.e("onEventMainThread",""+eventInXiaoZu.getMsg());
        onRefresh();
    }

    //显示输入的邀请码的对话框
    private void showDialog(final String sid) {
        final MyDialogEditText dialogEditText = new MyDialogEditText(getContext(), "邀请码");

        // Only digits can be typed, and at most 6 of them.
        dialogEditText.et_content.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialogEditText.et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        dialogEditText.show(new MyDialogEditText.OnValueListener() {
            @Override
            public void getStarValur(String voucher) {//获取输入内容
                LogUtil.e("valur", voucher);
                // Empty input only shows a toast, and no request is sent.
                if (TextUtils.isEmpty(voucher)) {
                    ToastUtil.show(App.getContext(), "请输入邀请码");
                } else {
                    httpYqm(voucher, sid);
                }
            }
        });
    }

    //申请加入小组--------申请  再重新跳转到申请的页面
    private void httpYqm(final String invitation, final String sid) {
        // This local uid, read from preferences with default 0, hides the field for this request.
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        String url = "https://api.app.example/json/applySocialCircleV2.htm";
        loading.show();

        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("sid", sid);
        params.put("invitation", invitation);
        HttpUtil.post(getContext(), url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("申请小组result", result);
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (null != simpleInfo) {
                    // The server msg is toasted for any parsed reply, whether the join succeeded
                    // or not.
                    ToastUtil.show(App.getContext(), simpleInfo.msg);
                }
                if (null != simpleInfo && "1".equals(simpleInfo.status)) {//跳转到圈子中心
                    // Posting first lets this registered fragment reload the list so the circle
                    // shows as joined when the user comes back from the details screen.
                    EventBus.getDefault().post(new EventInXiaoZu("加入圈子了"));//通知刷新

                    Intent intent = new Intent(getContext(), CircleDetailsActivity.class);
                    intent.putExtra("sid", sid + "");
                    startActivity(intent);
                }

                loading.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {
                // On a network error only the dialog is dismissed; no message is shown.
                loading.dismiss();
            }
        });
    }
}
