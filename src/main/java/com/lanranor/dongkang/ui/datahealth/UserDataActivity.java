/*
 * Shows one member's profile header and health metrics, with a trend chart for the selected
 * metric. Using the tid and userId extras, it requests the member record and fills the header from
 * the first body entry. It then requests a year of chart data with that entry's tjCode, data and
 * meteStr list. The chart response fills metaList and the parallel lists in datalist, drives a
 * horizontal adapter, and adds or refreshes a TrendFragment. Item taps and the fragment's point
 * callback post messages to handler, which updates the title, the date label and, through
 * updateAdapter, the values for the chosen date.
 */
package com.lanranor.dongkang.ui.datahealth;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment.TrendFragment;
import com.lanranor.dongkang.info.ChartDataInfo;
import com.lanranor.dongkang.info.MetaListInfo;
import com.lanranor.dongkang.info.UserMemberInfo;
import com.lanranor.dongkang.ui.adapter.HealthDataAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户查看个人数据
 */

public class UserDataActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes for handler: DATA_REFRESH carries a chart point's time and value, and
     * MOVEMENTS_REFRESH carries the newly selected metric's names.
     */
    private static final int DATA_REFRESH = 3;
    private static final int MOVEMENTS_REFRESH = 4;
    private TextView tv_title;
    private ImageView im_fanhui;
    private LinearLayout id_ll_comment, id_ll_goal, id_ll_plan;
    private ImageView id_iv_user_photo;
    private TextView id_tv_username;
    private TextView id_tv_user_age;
    private ImageView id_iv_im1;
    private FrameLayout id_fl_add;
    private RecyclerView mRecycleData;
    private HealthDataAdapter mDataAdapter;
    /**
     * Holds four parallel lists, nameList, valueList, unitList and isShow, whose positions match
     * metaList; the item click and updateAdapter rely on that alignment.
     */
    private MetaListInfo datalist;
    private TextView id_tv_data_name;
    private TextView id_tv_data_time;
    /**
     * Created unattached in initData; setHealthInfo replaces it with an instance carrying
     * arguments whenever the current one is not yet added.
     */
    private TrendFragment fragment;
    private String cName, enName;
    private List<ChartDataInfo.BodyBean> metaList;
    private String tid, userId;
    /**
     * Position of the last tapped metric, 0 until a tap; DATA_REFRESH uses it to pick the metaList
     * entry.
     */
    private int index = 0;
    /**
     * These three values are copied from the first member record in chartInfo and sent with the
     * chart request.
     */
    private String data;
    private String tjCode;
    private ArrayList<UserMemberInfo.MeteStrBean> meteStrList;
    private String meteStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_data);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        im_fanhui = $(R.id.im_fanhui);
        tv_title = $(R.id.tv_title);
        tv_title.setText("个人数据");
        id_ll_comment = $(R.id.id_ll_comment);
        id_ll_goal = $(R.id.id_ll_goal);
        id_ll_plan = $(R.id.id_ll_plan);
        id_iv_user_photo = $(R.id.id_iv_user_photo);
        id_tv_username = $(R.id.id_tv_username);
        id_tv_user_age = $(R.id.id_tv_user_age);
        id_fl_add = $(R.id.id_fl_add);
        id_iv_im1 = $(R.id.id_iv_im1);
        mRecycleData = $(R.id.id_recycle_data);
        id_tv_data_name = $(R.id.id_tv_data_name);
        id_tv_data_time = $(R.id.id_tv_data_time);
    }

    private void initData() {
        fragment = new TrendFragment();
        index = 0;
        metaList = new ArrayList<>();

        datalist = new MetaListInfo();
        datalist.nameList = new ArrayList<>();
        datalist.valueList = new ArrayList<>();
        datalist.unitList = new ArrayList<>();
        datalist.isShow = new ArrayList<>();

        getBundleInfo();
        getInfo();

    }

    /**
     * Leaves tid and userId null when the extras are absent; getInfo then sends them as they are,
     * and onClick forwards them.
     */
    private void getBundleInfo() {
        Intent intent = getIntent();
        if (intent != null) {
            tid = intent.getStringExtra("tid");
            userId = intent.getStringExtra("userId");
            LogUtil.e("tid==", tid + " ;userId==" + userId);
        }
    }

    private void getInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        map.put("tid", tid);

        String url = "https://api.health-app.example/json/toMember.htm";
        LogUtil.e("用户查看个人数据url", url);

        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("用户查看个人数据info", json);

                UserMemberInfo info = JsonUtil.parseJsonToBean(json, UserMemberInfo.class);
                if (info == null) {
                    LogUtil.e("用户查看个人数据info", "JSON解析失败");
                } else if ("1".equals(info.status) && info.body != null) {
                    setInfo(info);
                } else {
                    ToastUtil.show(UserDataActivity.this, info.msg);
                }
            }

            @Override
            public void onError(Exception ex, String err) {
                LogUtil.e("用户查看个人数据info", ex + "");
                ToastUtil.show(UserDataActivity.this, err);
            }
        });
    }

    /**
     * Only the first record of body is used; an empty list returns here without touching the
     * header or requesting the chart.
     */
    private void setInfo(UserMemberInfo info) {

        UserMemberInfo.BodyBean bodyBean = null;

        if (info.body.size() > 0) {
            bodyBean = info.body.get(0);
        }

        if (bodyBean == null) {
            return;
        }
        ImageUtil.showCircle(id_iv_user_photo, bodyBean.images);
        id_tv_username.setText(bodyBean.name);
        // An age of 0 or below leaves the age label with its layout text.
        if (bodyBean.age > 0) {
            id_tv_user_age.setText(bodyBean.age + "岁");
        }
        // Sex values 1 and 2 pick the two icons; any other value keeps the layout's image.
        if (bodyBean.sex == 1) {
            id_iv_im1.setImageResource(R.drawable.xingbei);
        } else if (bodyBean.sex == 2) {
            id_iv_im1.setImageResource(R.drawable.xingbie);
        }

        chartInfo(bodyBean);
    }

    private void chartInfo(UserMemberInfo.BodyBean bodyBean) {

        data = bodyBean.data;
        tjCode = bodyBean.tjCode;
        meteStrList = bodyBean.meteStr;
        LogUtil.e("data=", data);
        LogUtil.e("tjCode=", tjCode);
        LogUtil.e("meteStrList=", meteStrList != null ? meteStrList.size() + "" : 0 + "");

        //获取趋势图
        Map<String, Object> map = new HashMap<>();
        map.put("IDCode", tjCode);
        map.put("data", data);

        // metaJson is sent only when meteStr has entries; Gson serialises the whole list into one
        // JSON array string.
        if(meteStrList!=null&&meteStrList.size()>0){
            Gson gson=new Gson();

            String json =gson.toJson(meteStrList);

            map.put("metaJson",json);

        }

        String url = "https://api.health-app.example/hware_server/json/getOneYearDataV2.htm";
        LogUtil.e("折线图url", url);

        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("折线图info6", json);

                ChartDataInfo info = JsonUtil.parseJsonToBean(json, ChartDataInfo.class);
                if (info == null) {
                    LogUtil.e("折线图info6", "JSON解析失败");
                } else if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
                    setHealthInfo(info);
                } else {
                    ToastUtil.show(UserDataActivity.this, info.msg);
                }
            }

            @Override
            public void onError(Exception ex, String err) {
                LogUtil.e("折线图info6", ex + "");
                ToastUtil.show(UserDataActivity.this, err);
            }
        });
    }

    private void setHealthInfo(final ChartDataInfo info) {

        // metaList becomes the single source for the names, units and per-date values that the
        // click listener and updateAdapter use later.
        metaList.clear();
        metaList.addAll(info.body);
        LogUtil.e("有多少项数据", metaList.size() + "");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        if (metaList != null && metaList.size() > 0) {
            mRecycleData.setLayoutManager(layoutManager);
            datalist.isShow.clear();
            datalist.nameList.clear();
            datalist.valueList.clear();
            datalist.unitList.clear();
            // Builds one row per metric. Example: with three metrics where only the second has
            // readings, isShow becomes [true, false, false] and valueList becomes ["-", v, "-"],
            // where v is the second metric's first reading. The first metric's enName and name
            // become the initial selection.
            for (int i = 0; i < metaList.size(); i++) {

                if (i == 0) {
                    datalist.isShow.add(true);
                    enName = metaList.get(0).enName;
                    cName = metaList.get(0).name;
                } else {
                    datalist.isShow.add(false);
                }

                List<ChartDataInfo.DatalistBean> datalistBeanList = metaList.get(i).datalist;
                if (datalistBeanList != null && datalistBeanList.size() > 0) {

                    String unit = metaList.get(i).unit;
                    // The first entry of the metric's datalist is shown as its current value.
                    String value = datalistBeanList.get(0).value;
                    datalist.nameList.add(metaList.get(i).name);
                    datalist.valueList.add(value);
                    datalist.unitList.add(unit);

                    LogUtil.e("name", metaList.get(i).name);
                    LogUtil.e("value", value);
                } else {

                    String unit = metaList.get(i).unit;
                    datalist.nameList.add(metaList.get(i).name);
                    datalist.valueList.add("-");
                    datalist.unitList.add(unit);

                    LogUtil.e("name", metaList.get(i).name);
                    LogUtil.e("msg", "DatalistBean没有数据");
                }
            }

            mDataAdapter = new HealthDataAdapter(App.getContext(), datalist);
            mRecycleData.setAdapter(mDataAdapter);

            id_tv_data_name.setText(OtherUtils.addString(metaList.get(0).name, "数据走势"));

            // On the first load, a new fragment receives enName and the full body list as
            // arguments and is added to id_fl_add; commitAllowingStateLoss lets the add go through
            // even after state has been saved. Later loads push the new data into the existing
            // fragment instead.
            if (!fragment.isAdded()) {
                //传值给趋势图
                fragment = new TrendFragment();
                Bundle bundle = new Bundle();
                bundle.putString("enName", enName);
                bundle.putParcelableArrayList("BodyBean", info.body);
                fragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().add(R.id.id_fl_add, fragment).show(fragment).commitAllowingStateLoss();

            } else {
                fragment.refreshData(info.body, enName);
            }

            // The fragment transaction commits asynchronously, so right after the first add
            // isAdded can still be false, in which case showFragment only registers the data
            // listener.
            showFragment(enName);

            mDataAdapter.setOnItemClickLitener(new HealthDataAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(HealthDataAdapter.ViewHolder view, int position) {
                    // index is set before the size check so that later DATA_REFRESH messages
                    // target the tapped metric.
                    index = position;

                    if (metaList.size() <= 0) {
                        return;
                    }

                    enName = metaList.get(position).enName;

                    cName = datalist.nameList.get(position);

                    // Leaves exactly one isShow flag true, the tapped one, and the adapter then
                    // redraws to reflect it.
                    for (int i = 0; i < metaList.size(); i++) {
                        if (i == position) {
                            datalist.isShow.set(i, true);
                        } else {
                            datalist.isShow.set(i, false);
                        }
                    }

                    mDataAdapter.notifyDataSetChanged();

                    LogUtil.e("enName=", enName);

                    // The title change goes through handler, so it runs after this click callback
                    // has returned.
                    Message message = new Message();
                    message.what = MOVEMENTS_REFRESH;
                    Bundle bundle = new Bundle();
                    bundle.putString("enName", enName);
                    bundle.putString("name", cName);
                    message.setData(bundle);
                    handler.sendMessage(message);

                    showFragment(enName);
                }
            });
        } else {
            LogUtil.e("msg", "metaList没有数据");
        }

        if (metaList != null && metaList.size() == 0) {
        }

    }

    /**
     * refresh(enName) runs only once the fragment is attached. The listener is set on every call;
     * each chart point it reports becomes a DATA_REFRESH message carrying the time and the value
     * as a string.
     */
    private void showFragment(String enName) {

        if (!fragment.isAdded()) {
            LogUtil.e("showFragment", "折线图Fragment没有添加");
        } else {
            LogUtil.e("showFragment", "Fragment添加过了");
            fragment.refresh(enName);
        }


        fragment.setOnTrendDataListening(new TrendFragment.OnTrendDataListening() {
            @Override
            public void getData(String time, Float data) {
                LogUtil.e("showFragment_time", time);
                LogUtil.e("showFragment_data", data.toString());

                Message message = new Message();
                message.what = DATA_REFRESH;
                Bundle bundle = new Bundle();
                bundle.putString("time", time);
                bundle.putString("data", data.toString());
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Built during activity construction on the UI thread, so the no-argument Handler binds to the
     * main looper and every message is handled there, where views may be touched.
     */
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case DATA_REFRESH:

                    Bundle data = msg.getData();

                    String time = (String) data.get("time");
                    String dataStr = (String) data.get("data");

                    if (id_tv_data_time != null) {
                        id_tv_data_time.setText(time);
                    }

                    metaList.get(index).name = dataStr;

                    LogUtil.e("msg_time", time);
                    LogUtil.e("msg_data", dataStr);

                    updateAdapter(time);
                    break;
                case MOVEMENTS_REFRESH:
                    // The data here is the Bundle local declared in the DATA_REFRESH case, which
                    // shares the switch block's scope; the String field of the same name is
                    // untouched.
                    data = msg.getData();

                    String name = (String) data.get("name");
                    String enName_get = (String) data.get("enName");
                    id_tv_data_name.setText(OtherUtils.addString(name, "数据走势"));
                    LogUtil.e("msg_name", name);
                    LogUtil.e("msg_enName", enName_get);
                    break;
            }
        }
    };

    /**
     * Rebuilds only valueList for the given date, leaving names, units and isShow alone, so
     * positions stay aligned. Each metric takes the value of its first reading whose date equals
     * time, or "-" if none matches. Example: for time "T1", metric A with readings (T0, 60) and
     * (T1, 61) and metric B with none give valueList ["61", "-"].
     */
    private void updateAdapter(String time) {
        LogUtil.e("要刷新的时间", time);

        if (metaList != null && metaList.size() > 0) {
            datalist.valueList.clear();

            for (int i = 0; i < metaList.size(); i++) {
                String value = "-";
                List<ChartDataInfo.DatalistBean> dataBeanList = metaList.get(i).datalist;
                if (dataBeanList != null && dataBeanList.size() != 0) {

                    for (int j = 0; j < dataBeanList.size(); j++) {
                        ChartDataInfo.DatalistBean dataBean = dataBeanList.get(j);
                        if (dataBean.date.equals(time)) {
                            value = dataBean.value;
                            LogUtil.e("要加入的数据", dataBean.value);
                            break;
                        }
                    }

                }

                datalist.valueList.add(value);
            }

            mDataAdapter.notifyDataSetChanged();
        }

    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);
        id_ll_comment.setOnClickListener(this);
        id_ll_goal.setOnClickListener(this);
        id_ll_plan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three targets get tid, userId and from "mavin". The comment and goal screens receive
        // them nested in a "bundle" extra, while the task screen gets them as top-level extras.
        Bundle bundle = new Bundle();
        bundle.putString("tid", tid);
        bundle.putString("userId", userId);
        bundle.putString("from", "mavin");

        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
            case R.id.id_ll_comment:
                startActivity(CommentListActivity.class, bundle);

                break;
            case R.id.id_ll_goal:
                startActivity(GoalListActivity.class, bundle);

                break;
            case R.id.id_ll_plan:
                Intent intent = new Intent(this, AllTaskActivity2.class);
                intent.putExtra("tid", tid);
                intent.putExtra("userId", userId);
                intent.putExtra("from", "mavin");
                startActivity(intent);
                break;
        }
    }

    /**
     * Wraps the bundle as the single extra "bundle", so its values are reached through
     * getBundleExtra("bundle") rather than as top-level extras.
     */
    private void startActivity(Class clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }
}
