/*
 * Shows one list page filled by a single network request. initView binds the title bar, hides the
 * back control, gives the RecyclerView a vertical LinearLayoutManager and creates the FindAdapter,
 * then calls onRefresh. onRefresh posts a short delayed task that checks the network and calls
 * getData. getData's POST callback parses the reply into a FindBean and hands its body to the
 * adapter. The adapter is attached to the RecyclerView only on that success path, so the list
 * stays empty until the first good reply.
 */
package com.lanranor.dongkang.fragment_new.service_team;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment.BaseFragment;
import com.lanranor.dongkang.info_new.FindBean;
import com.lanranor.dongkang.ui_new.adapter.FindAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class FindFragment extends BaseFragment{
    private FindAdapter findAdapter;

    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find, container, false);
    }
    private NetworkStateUtil net;
    TextView tv_Overall_title;
    View rl_fanhui;
    private    RecyclerView recyclerView;
    int page = 1;//当前页数
    Handler handler = new Handler();
    @Override
    protected void initView() {
        // TAG also serves as the visible page title, which is set on tv_Overall_title below.
        TAG = "安和数选";
        net = NetworkStateUtil.instance();
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        rl_fanhui = $(R.id.rl_fanhui);
        // INVISIBLE rather than GONE keeps the back control's space in the title bar layout.
        ViewUtils.showViews(View.INVISIBLE,rl_fanhui);
        tv_Overall_title.setText(TAG);

        initfooter();
        initListener();
        recyclerView = (RecyclerView) $(R.id.find_recycleview);
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is created here but not set on recyclerView; onSuccess attaches it once data
        // has arrived.
        findAdapter = new FindAdapter(getContext());

        onRefresh();
    }

    private void initfooter() {
        LinearLayout footer = (LinearLayout) $(R.id.ll_footer);
    }
    /**
     * 刷新
     */
    public void onRefresh() {
        // The 5 ms delay runs the check and the request on a later pass of the handler's looper,
        // after initView has returned.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // When offline, a toast is shown and no request is made, so the page and the list
                // keep their current state.
                if (!net.isNetworkConnected(getContext())) {
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                page =1;
                getData();

            }
        }, 5);
    }
    /**
     * 获取数据
     *
     */
    private void getData() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type","sxbq");
        HttpUtil.post(getContext(), "https://api.example/json/meteDateListV3.htm", params, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String json) {
                LogUtil.e("Json解析", "商城列表Json"+json);
                // A reply that does not parse gives null and is only logged; the adapter and the
                // list are left as they were.
                FindBean  findBean = JsonUtil.parseJsonToBean(json,FindBean.class);
                if (findBean !=null) {
                    findAdapter.setFind(findBean.getBody());
                    recyclerView.setAdapter(findAdapter);
                } else {
                    LogUtil.e("Json解析失败", "商城列表Json");
                }

            }

            @Override
            public void onError(Exception e, String json) {
                LogUtil.e("mssg",e.getMessage());
                // The toast shows the raw reply text passed to onError, while the exception
                // message goes only to the log.
                ToastUtil.showToast(App.getContext(), json);
                loadingDialog.dismiss();
            }
        });
    }
    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

}
