/*
 * Fills a horizontal list of health measurement items with their values and drives a TrendFragment
 * chart for the selected item, reporting changes to the host through the Handler given to the
 * constructor. Call the constructor, then one of the init overloads, then chartInfo, which posts
 * the request and on success hands the parsed result to setChartInfo. metaList and the four
 * parallel lists in datalist share the same index for each item, followed by one blank trailing
 * entry whose click opens MyDataListActivity. Item clicks send MOVEMENTS_REFRESH, and chart point
 * callbacks send DATA_REFRESH. updateAdapter then refills the values for the date that was picked.
 */
package com.lanranor.dongkang.ui.datahealth.present;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment.TrendFragment;
import com.lanranor.dongkang.info.ChartDataInfo;
import com.lanranor.dongkang.info.MetaListInfo;
import com.lanranor.dongkang.ui.adapter.HealthDataAdapter;
import com.lanranor.dongkang.ui_new.mydata.MyDataListActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChartPresentImpl implements ChartPresenter {
    private  Handler handler;
    private FragmentActivity context;
    private RecyclerView id_recycle_data;
    private TextView id_tv_data_name;
    private ImageView im_icon;
    private ImageView id_iv_add_data;
    private TextView id_tv_data_time;
    /**
     * Server items in display order, so position i here matches position i in every datalist list.
     */
    public List<ChartDataInfo.BodyBean> metaList;
    /**
     * Backs the adapter with four lists that must stay the same length: one entry per metaList
     * item plus a trailing blank entry.
     */
    public MetaListInfo datalist;
    /**
     * enName, cName and icon hold the currently selected item and are put into Bundles for the
     * host and the fragment.
     */
    public String enName;
    public String cName;
    public String icon;
    private HealthDataAdapter mDataAdapter;
    private  boolean isCanPunch;
    /**
     * Step total from setStepNum; it only replaces a "-" value for the steps item, and only when
     * greater than zero.
     */
    private long mStepSum;
    private  Boolean isFirend;//是否是好友
    private  String userId;//用户id
    /**
     * The two message codes come from init and become Message.what in the Handler messages.
     */
    private  int DATA_REFRESH;//刷新曲线图的数据
    private  int MOVEMENTS_REFRESH;//刷新运动记录
    public TrendFragment fragment;
    /**
     * Last clicked item position, starting at 0; updateAdapter uses it to decide whether to fill
     * in the step total.
     */
    private  int index;

    public ChartPresentImpl(Handler hd, FragmentActivity context,boolean isCanPunch) {
        LogUtil.e("handler==","" +hd);
        this.handler = hd;
        this.context = context;
        this.isCanPunch=isCanPunch;
        // The lists are created here so that later clear and add calls never meet null lists.
        metaList = new ArrayList<>();
        datalist = new MetaListInfo();
        datalist.nameList = new ArrayList();
        datalist.valueList = new ArrayList();
        datalist.unitList = new ArrayList();
        datalist.isShow=new ArrayList();
    }

    /***
     *
     * @param id_recycle_data
     * @param id_tv_data_name
     * @param id_iv_add_data
     * @param id_tv_data_time 时间
     * @param DATA_REFRESH
     * @param MOVEMENTS_REFRESH
     * @param isFirend
     * @param userId//uid
     */
    public void init(RecyclerView id_recycle_data, TextView id_tv_data_name, ImageView id_iv_add_data, TextView id_tv_data_time, int DATA_REFRESH, int MOVEMENTS_REFRESH, Boolean isFirend, String userId) {
        this.id_recycle_data = id_recycle_data;
        this.id_tv_data_name = id_tv_data_name;
        this.id_iv_add_data = id_iv_add_data;
        this.id_tv_data_time = id_tv_data_time;
        this.DATA_REFRESH = DATA_REFRESH;
        this.MOVEMENTS_REFRESH = MOVEMENTS_REFRESH;
        this.isFirend = isFirend;
        this.userId = userId;
        // An empty userId falls back to the stored uid; with no stored value this gives "0".
        if (TextUtils.isEmpty(userId)) {
            this.userId = PrefUtil.getLong("uid", 0, context) + "";
        }
    }

    /**
     * Same as the other overload but also keeps the left icon view; the other overload leaves
     * im_icon null, so setChartInfo skips loading the icon.
     */
    public void init(RecyclerView id_recycle_data, TextView id_tv_data_name, ImageView im_icon, ImageView id_iv_add_data, TextView id_tv_data_time, int DATA_REFRESH, int MOVEMENTS_REFRESH, Boolean isFirend, String userId) {
        this.id_recycle_data = id_recycle_data;
        this.id_tv_data_name = id_tv_data_name;
        this.im_icon = im_icon;//左侧图标
        this.id_iv_add_data = id_iv_add_data;
        this.id_tv_data_time = id_tv_data_time;
        this.DATA_REFRESH = DATA_REFRESH;
        this.MOVEMENTS_REFRESH = MOVEMENTS_REFRESH;
        this.isFirend = isFirend;
        this.userId = userId;
        if (TextUtils.isEmpty(userId)) {
            this.userId = PrefUtil.getLong("uid", 0, context) + "";
        }
    }
    /**
     * Finds the entry named 步数 and, if its value is "-" and mStepSum is positive, shows the total,
     * e.g. mStepSum 3200 gives "3200"; the adapter is notified even when nothing changed.
     */
    public  void updateStep(){
        if (mDataAdapter==null)return;
        if (datalist==null||datalist.valueList==null|| datalist.nameList==null)return;
        for (int i = 0; i < datalist.nameList.size(); i++) {
            if ("步数".equals(datalist.nameList.get(i))){
                if ("-".equals(datalist.valueList.get(i))&&mStepSum>0){
                    datalist.valueList.set(i,mStepSum+"");
                    break;
                }
            }
        }
        mDataAdapter.notifyDataSetChanged();
    }

    /**
     * @param data
     * @param idCode
     * @param meteStrList
     */
    @Override
    public <T> void chartInfo(String data, String idCode, ArrayList<T> meteStrList) {
        // With no data, a single blank entry is shown; metaList is cleared, so clicking position 0
        // satisfies position >= 0 and opens the full data list.
        if (TextUtils.isEmpty(data) || meteStrList == null || meteStrList.size() <= 0) {
            LogUtil.e("折线图没有数据", "data==" + data + " ;meteStrList=" + meteStrList);
            if (context == null || id_recycle_data == null) {
                return;
            }
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(OrientationHelper.HORIZONTAL);
            id_recycle_data.setLayoutManager(manager);
            metaList.clear();
            datalist.nameList.clear();
            datalist.valueList.clear();
            datalist.unitList.clear();
            datalist.isShow.clear();
            datalist.nameList.add("");
            datalist.valueList.add("");
            datalist.unitList.add("");
            datalist.isShow.add(false);
            mDataAdapter = new HealthDataAdapter(App.getContext(), datalist);
            id_recycle_data.setAdapter(mDataAdapter);
            id_recycle_data.setVisibility(View.VISIBLE);
            mDataAdapter.setOnItemClickLitener(new HealthDataAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(HealthDataAdapter.ViewHolder view, int position) {
                    LogUtil.e("position==", "" + position);
                    LogUtil.e("metaList.size()==", "" + metaList.size());
                    if (position >= metaList.size()) {
                        //测量项目大于返回的套餐item,跳转到查看全部链接
                        Intent intent = new Intent(context, MyDataListActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
            return;
        }
        // The item list is sent as one JSON string, serialized with Gson, alongside the ID code
        // and data value.
        Map params = new HashMap();
        params.put("IDCode", idCode);

        params.put("data", data);
        String metaJson = new Gson().toJson(meteStrList);
        params.put("metaJson", metaJson);
        LogUtil.e("折线图url", "https://api.health-vendor.example/hware_server/json/getOneYearDataV2.htm");
        LogUtil.e("metaJson", metaJson);
        HttpUtil.post(context, "https://api.health-vendor.example/hware_server/json/getOneYearDataV2.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("折线图info4", json);
                ChartDataInfo info = JsonUtil.parseJsonToBean(json, ChartDataInfo.class);
                if (info == null) {
                    LogUtil.e("折线图info4", "JSON解析失败");

                } else {
                    //JSON解析成功
                    if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
                        setChartInfo(info);
                    } else {
                        ToastUtil.show(context, info.msg);
                    }
                }
            }

            @Override
            public void onError(Exception ex, String msg) {//连接失败
                LogUtil.e("折线图info4", "" + ex);
                ToastUtil.show(context, msg);
            }
        });
    }

    @Override
    public void setChartInfo(ChartDataInfo info) {
        //显示折线图
        metaList.clear();
        // info.body must be non-null here because addAll would throw; chartInfo only calls this
        // with a non-empty body.
        metaList.addAll(info.body);
        LogUtil.e("有多少项数据", "" + metaList.size());
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(OrientationHelper.HORIZONTAL);

        if (this.metaList != null && this.metaList.size() > 0) {
            id_recycle_data.setLayoutManager(manager);
            datalist.isShow.clear();
            datalist.nameList.clear();
            datalist.valueList.clear();
            datalist.unitList.clear();
            for (int i = 0; i < metaList.size(); i++) {
                // The first item starts selected, and its enName, name and img become the current
                // selection.
                if (i == 0) {
                    //初始化项目选中状态
                    datalist.isShow.add(true);
                    enName = metaList.get(0).enName;
                    //用另个变量记录下被选中item的信息
                    //用于通知Fragment刷新
                    cName = metaList.get(0).name;
                    icon = metaList.get(0).img;
                } else {
                    datalist.isShow.add(false);
                }
                List<ChartDataInfo.DatalistBean> datalistBeen = metaList.get(i).datalist;



                // The first datalist entry gives the shown value; items without entries show "-".
                if (datalistBeen != null && datalistBeen.size() > 0) {
                    String unit = metaList.get(i).unit;
                    //取第一项的数据
                    String value = datalistBeen.get(0).value;
                    datalist.nameList.add(metaList.get(i).name);
                    datalist.valueList.add(value);
                    datalist.unitList.add(unit);
                    LogUtil.e("名称 name", metaList.get(i).name);
                    LogUtil.e("value", value);
                } else {
                    String unit = metaList.get(i).unit;
                    datalist.nameList.add(metaList.get(i).name);
                    datalist.valueList.add("-");
                    datalist.unitList.add(unit);
                    LogUtil.e("名称 name", metaList.get(i).name);
                    LogUtil.e("msg", "DatalistBean没有数据");
                }
                // Index i is valid in valueList because exactly one value was added for each
                // earlier item.
                if ("步数".equals(metaList.get(i).name )){
                    if ("-".equals(datalist.valueList.get(i))&&mStepSum>0){
                        datalist.valueList.set(i,mStepSum+"");
                    }
                }



            }
            // The trailing blank entry sits at position metaList.size(), and the click listener
            // treats that position as "view all".
            datalist.nameList.add("");
            datalist.valueList.add("");
            datalist.unitList.add("");
            datalist.isShow.add(false);
            // A new adapter is built on every call, so a listener set on an earlier adapter no
            // longer applies.
            mDataAdapter = new HealthDataAdapter(App.getContext(), datalist);

            id_recycle_data.setAdapter(mDataAdapter);


            // The title is the first item's name followed by 数据走势.
            id_tv_data_name.setText(OtherUtils.addString(metaList.get(0).name, "数据走势"));

            if (im_icon != null) {
                ImageUtil.showSquare3(im_icon, icon);
            }
            FragmentManager fmg = null;
            if (context != null) {
                fmg = context.getSupportFragmentManager();
            }
            // Stops before any fragment transaction if the activity or its fragment manager is
            // destroyed.
            if (fmg == null || fmg.isDestroyed() || context.isDestroyed()) {//fmg不应该为空，容错处理
                return;
            }
            //创建TrendFragment并显示
            if (fragment == null) {
                fragment = new TrendFragment();
                Bundle bundle = new Bundle();
                bundle.putString("enName", enName);
                bundle.putParcelableArrayList("BodyBean", info.body);
                fragment.setArguments(bundle);
                LogUtil.e("showFragment", "折线图Fragment没有添加");
                if (!fragment.isAdded()) {
                    // commitAllowingStateLoss avoids the exception that commit throws after the
                    // activity has saved its state.
                    fmg.beginTransaction().add(R.id.fl_member_data, fragment).show(fragment).commitAllowingStateLoss();
                } else {
                    //展示Fragment
                    fmg.beginTransaction().show(fragment).commitAllowingStateLoss();
                }
            } else {
                if (info.body != null) {//刷新折线图数据
                    fragment.refreshData(info.body, enName);
                }
            }
            // The commit runs asynchronously, so on first creation the fragment may not be added
            // yet; showFragment then only attaches the data listener.
            showFragment(enName, DATA_REFRESH);
            //为折线图添加item点击监听
            mDataAdapter.setOnItemClickLitener(new HealthDataAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(HealthDataAdapter.ViewHolder holder, int position) {
                    // Positions at or past metaList.size() can only be the trailing blank entry.
                    if (position >= metaList.size()) {
                        //测量项目大于返回的套餐item,跳转到查看全部链接
                        LogUtil.e("尾部==" + isCanPunch, position + "");
                        Intent intent = new Intent(context, MyDataListActivity.class);
                        context.startActivity(intent);
                    } else {
                        // Saved so that a later updateAdapter knows which item is selected.
                        index = position;
                        if (metaList.size() <= 0) {
                            return;
                        }
                        enName = metaList.get(position).enName;
                        LogUtil.e("onItemClick", enName);
                        cName = datalist.nameList.get(position);
                        icon = metaList.get(position).img;
                        // Exactly one item ends up selected; the trailing entry is not in this
                        // loop and stays false.
                        for (int i = 0; i < metaList.size(); i++) {
                            if (i == position) {
                                datalist.isShow.set(i, true);
                            } else {
                                datalist.isShow.set(i, false);
                            }
                        }
                        mDataAdapter.notifyDataSetChanged();
                        LogUtil.e("enName=", enName);
                        //通过handler发送消息
                        Message message = new Message();
                        message.what = MOVEMENTS_REFRESH;
                        Bundle bundle = new Bundle();
                        bundle.putString("enName", enName);
                        bundle.putString("name", cName);
                        bundle.putString("icon", icon);
                        message.setData(bundle);
                        if (handler != null) {
                            handler.sendMessage(message);
                        }
                        showFragment(enName, DATA_REFRESH);
                    }
                }
            });
        } else {
            LogUtil.e("msg", "metaList没有数据");

        }
    }

    /***
     * 刷新Fragment
     *
     * @param name
     */
    private void showFragment(String name, int DATA_REFRESH) {


        // fragment must already be set, which setChartInfo guarantees before calling this; refresh
        // only runs once the fragment is attached.
        if (!fragment.isAdded()) {
            LogUtil.e("showFragment", "折线图Fragment没有添加");
        } else {
            //刷新曲线图
            LogUtil.e("showFragment", "Fragment添加过了");
            fragment.refresh(name);
        }
        // Each call replaces the fragment's listener; the chosen point is sent as strings, e.g.
        // 72.5f becomes "72.5".
        fragment.setOnTrendDataListening(new TrendFragment.OnTrendDataListening() {
            @Override
            public void getData(String time, Float data) {
                LogUtil.e("showFragment_time", time);
                LogUtil.e("showFragment_data", data.toString());
                //通过handler发送消息
                Message message = new Message();
                message.what = DATA_REFRESH;
                Bundle bundle = new Bundle();
                bundle.putString("time", time);
                bundle.putString("data", data.toString());
                message.setData(bundle);
                if (handler != null) {
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Rebuilds only valueList for the given date; the names, units and selection flags keep their
     * positions. Each item shows the value of its first entry whose date equals data, or "-" if
     * none matches.
     */
    public void updateAdapter(String data) {

        LogUtil.e("要刷新的时间", "updateAdapter==" + data);
        LogUtil.e("要刷新的条目", "updateAdapter==" + index);
        if (metaList != null && metaList.size() > 0) {
            datalist.valueList.clear();
            for (int i = 0; i < metaList.size(); i++) {
                //对应各项，以时间填充
                List<ChartDataInfo.DatalistBean> datalist = metaList.get(i).datalist;

                String info = "-";
                if (datalist == null || datalist.size() == 0) {
                    this.datalist.valueList.add(info);
                } else {

                    for (int j = 0; j < datalist.size(); j++) {
                        ChartDataInfo.DatalistBean datalistBean = datalist.get(j);
                        if (datalistBean.date.equals(data)) {
                            info = datalistBean.value;
                            LogUtil.e("要加入的数据", datalistBean.value);
                            break;
                        }
                    }
                    this.datalist.valueList.add(info);
                }
            }
            // Re-adds the trailing blank value so that valueList again matches nameList in length.
            datalist.valueList.add("");
            if (index < metaList.size()){
                // Here the steps item is matched by enName "buNum", while setChartInfo and
                // updateStep match the display name 步数.
                if ("buNum".equals(metaList.get(index).enName)){
                    if ("-".equals(datalist.valueList.get(index))&&mStepSum>0){
                        datalist.valueList.set(index,mStepSum+"");
                    }
                }
            }
            // mDataAdapter is set by then, because metaList is only non-empty after setChartInfo
            // has built an adapter.
            mDataAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only stores the total; updateStep or a later rebuild is what shows it.
     */
    public  void setStepNum(long mStepSum) {
        this.mStepSum = mStepSum;

    }
}
