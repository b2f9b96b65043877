/*
 * Shows the signed-in user's health data screen by fetching one family health record for the uid
 * stored in preferences. The first body element fills two sections: a management team, with one
 * advisor's photo, name, honor and description plus the other members in a grid, and a list of
 * data records. onCreate binds the views, shows the loading dialog and sends the first request.
 * Pull-to-refresh clears the member list after 500 ms and sends the request again. Both request
 * callbacks stop the refresh spinner and dismiss the dialog. Tapping the manage row opens a note
 * screen with the team id tid kept from the last response.
 */
package com.lanranor.dongkang.ui_new.group;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.http.HttpUtil;
import com.lanranor.dongkang.http.RetrofitHelper;
import com.lanranor.dongkang.info_new.group.HealthDataInfo;
import com.lanranor.dongkang.ui.adapter.MavinGridAdapter;
import com.lanranor.dongkang.ui.signing.MangagerNoteActivity;
import com.lanranor.dongkang.ui_new.adapter.group.HealthDataRecordAdapter;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.MyGridView;
import com.lanranor.dongkang.view.MyScrollView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//我的健康数据记录
public class PersonDataDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    private Context mContext;
    private LoadingDialog loadingDialog;
    private ImageView im_fanhui;
    private TextView id_tv_title;
    private LinearLayout id_ll_manage;//站在巨人的肩膀上
    private LinearLayout id_ll_group;//我的管理团队
    private View iv_manage_dot;//管理消息

    private TextView id_tv_userName_team;//我的管理团队
    private TextView id_tv_group_name;//集团、门店名称

    private TextView id_tv_mavin_name;//名称
    private TextView id_tv_mavin_honor;//从业多少年
    private TextView id_tv_mavin_desc;//介绍
    private TextView id_tv_username;//我的数据记录


    private ImageView id_iv_mavin_photo;//导师头像
    private MyGridView id_grid_mavin;//游览过大拿的用户
    private ListView id_list_healthData;
    private MyScrollView id_sv_data;
    private SwipeRefreshLayout id_swipe_data;
    private int tid;
    private List<HealthDataInfo.TeamBean.MemberBean> members;
    private List<HealthDataInfo.MeteDataBean> meteDatas;
    private HealthDataRecordAdapter dataRecordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_detail);
        loadingDialog = LoadingDialog.getLoading(this);
        mContext = this;
        initView();
        initData();
        initListener();
    }

    private void initView() {
        im_fanhui = (ImageView) this.findView(R.id.im_fanhui);
        id_tv_title = (TextView) findView(R.id.tv_title);
        id_ll_manage = (LinearLayout) this.findView(R.id.id_ll_manage);
        iv_manage_dot = findView(R.id.iv_manage_dot);
        id_ll_group = (LinearLayout) this.findView(R.id.id_ll_group);

        id_tv_userName_team = (TextView) this.findView(R.id.id_tv_userName_team);
        id_tv_group_name = (TextView) this.findView(R.id.id_tv_group_name);

        id_tv_mavin_name = (TextView) this.findView(R.id.id_tv_mavin_name);
        id_tv_mavin_honor = (TextView) this.findView(R.id.id_tv_mavin_honor);
        id_tv_mavin_desc = (TextView) this.findView(R.id.id_tv_mavin_desc);
        id_tv_username = (TextView) this.findView(R.id.id_tv_username);

        id_iv_mavin_photo = (ImageView) this.findView(R.id.id_iv_mavin_photo);
        id_grid_mavin = (MyGridView) this.findView(R.id.id_grid_mavin);
        id_list_healthData = (ListView) this.findView(R.id.id_list_healthData);
        id_sv_data = (MyScrollView) this.findView(R.id.id_sv_data);
        id_swipe_data = (SwipeRefreshLayout) this.findView(R.id.id_swipe_data);
        // The activity is passed both as the context and as the refresh listener; initListener
        // registers no refresh listener of its own, so onRefresh depends on this call.
        SwipeRefreshUtil.setSiwpeLayout(id_swipe_data,this,this);
    }

    private void initData() {
        // Both lists must exist before getInfo, because the callbacks append to them instead of
        // replacing them.
        members = new ArrayList<>();
        meteDatas = new ArrayList<>();
        loadingDialog.show();
        getInfo();
    }

    private void getInfo() {
        // When no uid is stored, the default 0 is sent as the string "0".
        long uid = PrefUtil.getLong("uid", 0, this);
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("uid", uid + "");
        Observable<HealthDataInfo> observable = RetrofitHelper.getService().myFamilyHealthInfo(paramMap);
        HttpUtil.post(mContext,observable, new HttpUtil.OnResultListener<HealthDataInfo>() {
            @Override
            public void onSuccess(HealthDataInfo t) {
                if (t == null) {
                    LogUtil.e("onSuccess", "JSON解析失败");
                } else {
                    // Only status "1" with a non-empty body counts as success, and only the first
                    // body element is shown. The scroll view becomes visible only on this path, so
                    // a failed first load keeps its layout visibility.
                    if ("1".equals(t.status) && t.body != null && t.body.size() > 0) {
                        setFamilyInfo(t.body.get(0));
                        id_sv_data.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtil.show(mContext, t.msg);
                    }
                }
                // This runs after both the null-parse branch and the status branch, so the spinner
                // and dialog end on every onSuccess outcome.
                id_swipe_data.setRefreshing(false);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e, String msg) {
                LogUtil.e("onError", e.getMessage());
                ToastUtil.show(mContext, msg);
                id_swipe_data.setRefreshing(false);
                loadingDialog.dismiss();
            }
        });
    }

    private void setFamilyInfo(HealthDataInfo.BodyBean bodyBean) {
        if (bodyBean != null) {
            // Plain string concatenation turns a null trueName into the text "null" before the
            // suffix.
            id_tv_userName_team.setText(bodyBean.trueName + "的管理团队");
            id_tv_username.setText(bodyBean.trueName + "的数据");

            setTeamInfo(bodyBean.team);//管理团队信息
            setMeteDataInfo(bodyBean.meteData);//我的数据记录
        } else {
            LogUtil.e("setFamilyInfo", "写后台的搞啥呢 这也给为空");
        }
    }

    private void setTeamInfo(HealthDataInfo.TeamBean teamBean) {
        if (teamBean != null) {
            // tid is kept for onClick; it stays 0 until a response carries a team.
            tid = teamBean.tid;
            id_tv_group_name.setText(teamBean.name);
            // A member with type 2 fills the advisor fields, and if several have type 2 the last
            // one's values stay on screen. Every other member is appended to members, which is
            // emptied only in onRefresh.
            for (int i = 0; i < teamBean.member.size(); i++) {
                HealthDataInfo.TeamBean.MemberBean memberBean = teamBean.member.get(i);
                if (memberBean.type == 2) { //顾问信息
                    ImageUtil.showCircle(id_iv_mavin_photo, memberBean.userImg);
                    id_tv_mavin_name.setText(memberBean.name);
                    id_tv_mavin_honor.setText(memberBean.honor);
                    id_tv_mavin_desc.setText(memberBean.describe);
                } else {
                    members.add(memberBean);
                }
            }
            // A new grid adapter is built on each call, always over the same members list.
            id_grid_mavin.setAdapter(new MavinGridAdapter(this, members));
        } else {
            LogUtil.e("setFamilyInfo", "写后台的搞啥呢 这也给为空");
        }
    }

    private void setMeteDataInfo(List<HealthDataInfo.MeteDataBean> meteDataBeans) {
        // The adapter is created once, bound to meteDatas; later calls refill that list and
        // notify that adapter.
        meteDatas.clear();
        // A null record list leaves meteDatas empty, so an existing adapter shows no rows after
        // the notify.
        if (meteDataBeans != null) {
            meteDatas.addAll(meteDataBeans);
        }
        if (dataRecordAdapter == null) {
            dataRecordAdapter = new HealthDataRecordAdapter(this, meteDatas);
            id_list_healthData.setAdapter(dataRecordAdapter);
        } else {
            dataRecordAdapter.notifyDataSetChanged();
        }
    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);
        id_ll_manage.setOnClickListener(this);

        id_list_healthData.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the current record list are ignored.
        if (position < meteDatas.size()) {
            HealthDataInfo.MeteDataBean meteDataBean = meteDatas.get(position);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_ll_manage://站在巨人的肩膀上
                // The team id is sent as text, for example tid 12 becomes "12", or "0" when no
                // team has been received.
                toActivity(MangagerNoteActivity.class, "tid", tid + "");
                break;
            case R.id.im_fanhui://返回
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The Handler is created on the main thread, so the delayed runnable and getInfo run
        // there.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Members are cleared because setTeamInfo only appends; without this, each refresh
                // would repeat the grid entries. meteDatas needs no clearing here because
                // setMeteDataInfo clears it itself.
                members.clear();
                getInfo();
            }
        }, 500);
    }
}
