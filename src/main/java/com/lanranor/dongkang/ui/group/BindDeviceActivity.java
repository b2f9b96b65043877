/*
 * Shows the user's bound devices in a pull-to-refresh list filled from a POST request keyed by the
 * stored uid. A failed request, an unparsable reply, a non-"1" status or an empty body all show a
 * placeholder adapter instead. Tapping a row picks a target by substrings in the device name: a
 * CommonH5Activity page started for result with from/type/uid extras, or ExerciseActivity after
 * the BLE helper is closed. bodyList is shared by the loader, the adapter and the tap handler. It
 * is reloaded on pull-to-refresh and whenever CommonH5Activity returns RESULT_OK.
 */
package com.lanranor.dongkang.ui.group;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.util.DensityUtil;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.DeviceInfo;
import com.lanranor.dongkang.ui.adapter.BindAdapter;
import com.lanranor.dongkang.ui.adapter.PlanNullAdapter;
import com.lanranor.dongkang.ui.bledata.BluetoothLeService;
import com.lanranor.dongkang.ui.bledata.helper.BleHelper;
import com.lanranor.dongkang.ui.bledata.ui.ExerciseActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定设备
 */

public class BindDeviceActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Request code for the CommonH5Activity launches; onActivityResult reloads the list only for
     * this code.
     */
    private static final int ADDDATA = 1;
    private ListView mListBind;
    private TextView title;
    private ImageView im_fanhui;
    private BindAdapter mBindAdapter;
    /**
     * Read once in initView and passed as a string extra to the web pages; initData reads the
     * preference again for its own URL.
     */
    private long uid;
    /**
     * Row positions in the list map straight to indices here, so the tap handler relies on the
     * adapter being built over this same list.
     */
    private List<DeviceInfo.BodyBean> bodyList;
    private NetworkStateUtil mNet;
    private SwipeRefreshLayout mSwipeLayout;
    private BluetoothLeService bluetoothLeService;
    /**
     * Singleton helper; it is closed before ExerciseActivity is opened for the wristband row.
     */
    private BleHelper bleDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        // initView must run first because the request callbacks started in initData write to
        // mListBind and mSwipeLayout.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        uid = PrefUtil.getLong("uid",0,this);
        mListBind = (ListView) findViewById(R.id.id_listview_bind);
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        title = (TextView) findViewById(R.id.tv_title);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipelayout_bind);
        title.setText("绑定设备");
        setSwipeLayout();

    }

    private void setSwipeLayout() {
        mSwipeLayout.setColorSchemeColors(this.getResources().getColor(R.color.main_color));
        // The spinner diameter is given as 50 dp, converted to pixels for this screen.
        mSwipeLayout.setSize(DensityUtil.dip2px(this, 50));//设置风火轮大小
        mSwipeLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);//设置风火轮背景色
        mSwipeLayout.setOnRefreshListener(this);
    }

    private void initData() {
        bleDao = BleHelper.getInstance();
        // The service reference is only logged here and is not used elsewhere in this class.
        bluetoothLeService = bleDao.getBluetoothLeService();
        LogUtil.e("bluetoothLeService2====","" + bluetoothLeService);
        mNet = NetworkStateUtil.instance();
        // Each call makes a fresh empty list, so after a failed reload bodyList is empty even if
        // an older adapter was showing rows.
        bodyList = new ArrayList<>();
        String url = "https://api.healthapp.example/json/bindingEquipment.htm?uid="+PrefUtil.getLong("uid",0,this);
        LogUtil.e("绑定设备接口url=", url);
        HttpUtil.post(BindDeviceActivity.this, url,
                new HttpUtil.OnResultListener() {

                    @Override
                    public void onSuccess(String json) {

                        LogUtil.e("绑定设备接口info=", json);
                        DeviceInfo info = JsonUtil.parseJsonToBean(
                                json, DeviceInfo.class);
                        // Only a reply whose body is non-null and whose status is "1" reaches
                        // setDeviceInfo; every other outcome falls back to the "no device info"
                        // placeholder.
                        if (info == null) {
                            LogUtil.e("绑定设备接口", "JSON解析失败");
                            mListBind.setBackgroundColor(getResources().getColor(R.color.char_color12));
                            PlanNullAdapter mPlanNUllAdapter = new PlanNullAdapter(BindDeviceActivity.this,null,"还没有设备信息");
                            mListBind.setAdapter(mPlanNUllAdapter);
                        } else if (info.body != null && info.status.equals("1")) {
                            setDeviceInfo(info);
                        }else {
                            mListBind.setBackgroundColor(getResources().getColor(R.color.char_color12));
                            PlanNullAdapter mPlanNUllAdapter = new PlanNullAdapter(BindDeviceActivity.this,null,"还没有设备信息");
                            mListBind.setAdapter(mPlanNUllAdapter);
                        }
                        // Reached on all three branches, so a pull-to-refresh spinner always stops
                        // after a reply.
                        mSwipeLayout.setRefreshing(false);//停止下拉动画
                    }

                    @Override
                    public void onError(Exception e, String result) {
                        // When online the spinner stops at once. When offline it keeps spinning
                        // for 2000 ms before stopping, while the placeholder and the toast appear
                        // immediately.
                        if (mNet.isNetworkConnected(BindDeviceActivity.this)) {
                            mSwipeLayout.setRefreshing(false);//停止下拉动画
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mSwipeLayout.setRefreshing(false);//停止下拉动画
                                }
                            }, 2000);
                        }
                        mListBind.setBackgroundColor(getResources().getColor(R.color.char_color12));
                        PlanNullAdapter mPlanNUllAdapter = new PlanNullAdapter(BindDeviceActivity.this,null,"还没有设备信息");
                        mListBind.setAdapter(mPlanNUllAdapter);
                        LogUtil.e("绑定设备接口error=", String.valueOf(e.getMessage()));
                        ToastUtil.show(BindDeviceActivity.this, result);
                    }
                });
    }

    private void setDeviceInfo(DeviceInfo info) {
        // An empty body list is treated the same as a missing one and shows the placeholder.
        if (info.body.size() > 0){
            // addAll appends, which is why reload paths start from an empty list before calling
            // initData.
            bodyList.addAll(info.body);
            mBindAdapter = new BindAdapter(this,bodyList);
            mListBind.setAdapter(mBindAdapter);
        }else {
            mListBind.setBackgroundColor(getResources().getColor(R.color.char_color12));
            PlanNullAdapter mPlanNUllAdapter = new PlanNullAdapter(BindDeviceActivity.this,null,"还没有设备信息");
            mListBind.setAdapter(mPlanNUllAdapter);
        }

    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListBind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While the placeholder adapter is shown, bodyList is empty, so taps on its rows
                // are ignored here.
                if (bodyList != null && bodyList.size() > 0) {
                    DeviceInfo.BodyBean bean = bodyList.get(position);
                    // Names are tested in this order and the first matching substring wins; a name
                    // matching none of them does nothing. Both body-test rows open the "physical"
                    // page, and only type differs: "2" for the constitution analysis and "1" for
                    // the ten-item national test.
                    if(bean.name.contains("血糖")){
                        startActivity(CommonH5Activity.class,"from","blood_sugar","type","3","uid",""+uid);
                    }else if (bean.name.contains("血压")){
                        startActivity(CommonH5Activity.class,"from","blood_pressure","type","4","uid",""+uid);
                    }else if(bean.name.contains("运动手环")){
                        LogUtil.e("获取到的手机型号是===",Build.MODEL);
                        LogUtil.e("手机版本号",Build.VERSION.SDK_INT+"");
                        // Returns before touching the BLE helper, so an unsupported phone keeps
                        // its current connection state.
                        if (!OtherUtils.isBluetoothSupport()){
                            ToastUtil.show(BindDeviceActivity.this,"手机不支持蓝牙4.0!");
                            return;
                        }
                        // The helper's connection is closed before ExerciseActivity starts.
                        if (bleDao != null){
                            bleDao.close();
                        }
                        startActivity(new Intent(BindDeviceActivity.this, ExerciseActivity.class));


                    }else if(bean.name.contains("体质分析")){
                        startActivity(CommonH5Activity.class,"from","physical","type","2","uid",""+uid);
                    }else if(bean.name.contains("国民十项")){
                        startActivity(CommonH5Activity.class, "from", "physical", "type", "1", "uid", "" + uid);
                    }

                }
            }
        });

        mListBind.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only when the first row sits exactly at the top, so
                // the gesture does not compete with list scrolling. With no child views it stays
                // enabled, so the load can be retried.
                boolean enable = true;
                // Example: if the first visible position is 3, or it is 0 but the first child's
                // top is -12, enable is false and the refresh gesture is blocked.
                if (mListBind != null && mListBind.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = mListBind.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = mListBind.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                mSwipeLayout.setEnabled(enable);
            }
        });

    }



    /**
     * All three values go as String extras, and the activity is started for result with ADDDATA so
     * that a RESULT_OK from the page triggers a reload here.
     */
    private void startActivity(Class clazz, String key1, String value1, String key2, String value2, String key3, String value3){

        Intent intent = new Intent(this,clazz);
        intent.putExtra(key1, value1);
        intent.putExtra(key2, value2);
        intent.putExtra(key3, value3);
        startActivityForResult(intent,ADDDATA);
    }

    @Override
    public void onRefresh() {
        // The reload runs 500 ms after the gesture; the spinner is stopped later by the request
        // callbacks, not here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bodyList.clear();
                initData();
            }
        }, 500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case ADDDATA:
                // Any RESULT_OK carrying data reloads the list whatever the "add" flag holds; the
                // flag is only logged.
                if (resultCode == RESULT_OK && data != null){
                    boolean add = data.getBooleanExtra("add",false);
                    LogUtil.e("添加状态",""+add);
                    bodyList.clear();
                    initData();

                }
                break;
        }
    }
}
