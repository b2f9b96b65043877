/*
 * Shows three service counts for the user whose uid is stored in preferences, and turns each count
 * into a link to the same list screen. initView registers with EventBus, binds the views and
 * triggers the first refresh. Each refresh waits 500 ms, checks the network and posts the uid; a
 * successful reply fills the counts through setData. onDestroy clears the pending delayed call and
 * unregisters, pairing with initView.
 */
package com.lanranor.dongkang.ui_new.report_medical;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment.BaseFragment;
import com.lanranor.dongkang.info_new.EventReportHealthServiceInfoMavin;
import com.lanranor.dongkang.info_new.ReportHealthServiceInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

public class ReportHealthServiceInfoMavinFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    RelativeLayout rl_1;
    RelativeLayout rl_2;
    RelativeLayout rl_3;
    TextView tv_num_1,tv_num_2,tv_num_3;
    private LoadingDialog loading;
    /**
     * Read once in initView, defaulting to 0 when nothing is stored, and appended to the request
     * url as the uid query parameter.
     */
    private long uid = 0;
    SwipeRefreshLayout mSwipeLayout;
    private NetworkStateUtil net;
    /**
     * Kept as a field so onDestroy can drop a pending delayed refresh with
     * removeCallbacksAndMessages(null).
     */
    private Handler handler = new Handler();
    /**
     * The loading dialog in getData is shown only while this is true; a successful reply sets it
     * back to false.
     */
    private boolean first = false;
    @Override
    protected View initLayout(LayoutInflater inflater,ViewGroup parent,Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_report_health_service_info_mavin,parent,false);
    }
    @Override
    protected void initView(){
        EventBus.getDefault().register(this);
        loading = LoadingDialog.getLoading(getActivity());
        uid = PrefUtil.getLong("uid", 0, App.getContext());
        net = NetworkStateUtil.instance();
        mSwipeLayout = (SwipeRefreshLayout) $(R.id.id_swipelayout);
        rl_1 = (RelativeLayout) $(R.id.rl_1);
        rl_2 = (RelativeLayout) $(R.id.rl_2);
        rl_3 = (RelativeLayout) $(R.id.rl_3);
        tv_num_1 = (TextView) $(R.id.tv_num_1);
        tv_num_2 = (TextView) $(R.id.tv_num_2);
        tv_num_3 = (TextView) $(R.id.tv_num_3);
        SwipeRefreshUtil.setSiwpeLayout(mSwipeLayout, getContext(), this);
        // Starts the first load. TAG is assigned on the next line, but getData runs only after the
        // 500 ms delay, so its log lines already use the new TAG.
        onRefresh();
        TAG = "服务未处理数量";
    }
    @Override
    protected void initData(){
    }
    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The network is checked when the delayed call runs, not when the swipe starts.
                // With no connection the spinner is stopped and a toast shown, and no request is
                // made.
                if (!net.isNetworkConnected(getContext())) {
                    mSwipeLayout.setRefreshing(false);
                    ToastUtil.showL(App.getContext(),"网络不给力");
                    return;
                }else{
                    // 请求接口
                    getData();
                }
            }
        }, 500);
    }
    public void getData() {
        if (first) {
            loading.show();
        }
        // The uid travels in the query string, and this post overload receives no params map.
        final String url = "https://api.health-app.example/json/mavinHealthServiceInfo.htm"+"?uid="+uid;
        LogUtil.e(TAG, url);
        HttpUtil.post(getContext(), url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG, result);
                ReportHealthServiceInfo reportHealthServiceInfo = JsonUtil.parseJsonToBean(result, ReportHealthServiceInfo.class);
                // Only the first body element is used. A null reply, a null body or an empty body
                // is just logged, and the old counts stay on screen.
                if (reportHealthServiceInfo != null && reportHealthServiceInfo.body != null&&reportHealthServiceInfo.body.size()!=0) {
                    setData(reportHealthServiceInfo.body.get(0));
                } else {
                    LogUtil.e("Json解析失败", TAG);
                }
                // On success and on a parse failure alike, the dialog and the spinner are stopped;
                // onError does the same but leaves first unchanged.
                loading.dismiss();
                first = false;
                mSwipeLayout.setRefreshing(false);
            }
            @Override
            public void onError(Exception e, String s) {
                LogUtil.e("mssg", e.getMessage());
                ToastUtil.showToast(App.getContext(), s);
                mSwipeLayout.setRefreshing(false);
                loading.dismiss();
            }
        });
    }

    private void setData(ReportHealthServiceInfo.BodyBean reportHealthServiceInfo) {
        tv_num_1.setText(reportHealthServiceInfo.serviceTimeNum);
        tv_num_2.setText(reportHealthServiceInfo.takeNum);
        tv_num_3.setText(reportHealthServiceInfo.allNum);
        // Listeners are attached on each successful load, so the rows do nothing when tapped until
        // the first reply arrives; later loads replace them.
        rl_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到营养大咖服务list
                //大咖端
                Intent intent = new Intent(getContext(),ReportIntroductionMyListMavinInsideActivity.class);
                // rl_1 passes processType "2", rl_2 passes "3" and rl_3 passes none, so the same
                // list screen opens with three different extras.
                intent.putExtra("processType","2");
                startActivity(intent);
            }
        });
        rl_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到营养大咖服务list
                //大咖端
                Intent intent = new Intent(getContext(),ReportIntroductionMyListMavinInsideActivity.class);
                intent.putExtra("processType","3");
                startActivity(intent);
            }
        });
        rl_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到营养大咖服务list
                //大咖端
                Intent intent = new Intent(getContext(),ReportIntroductionMyListMavinInsideActivity.class);
                startActivity(intent);
            }
        });

    }
    //消息接收
    public void onEventMainThread(EventReportHealthServiceInfoMavin eventReportHealthServiceInfoMavin) {
        LogUtil.e("onEventMainThread",eventReportHealthServiceInfoMavin.getMsg()+"");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending refresh keeps its runnable from touching views or starting a
        // request after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
}
