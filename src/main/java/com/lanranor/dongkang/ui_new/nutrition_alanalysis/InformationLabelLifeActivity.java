/*
 * Loads lifestyle-state labels for the user and shows them in the same layout and grid adapter as
 * InformationLabelCareActivity, keeping each label's select flag and labelsID in step as cells are
 * tapped. In wizard mode (isLian true) the save button calls updateInfoAll. That method merges the
 * profile extras and care-label ids received from InformationLabelCareActivity with this screen's
 * ids into one setUpUserInfo request and, on success, opens MainActivity. Otherwise the right
 * button posts only this screen's ids through updateInfo2 and returns RESULT_OK. Any
 * EventInformationAlter on EventBus finishes the screen.
 */
package com.lanranor.dongkang.ui_new.nutrition_alanalysis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EventInformationAlter;
import com.lanranor.dongkang.info.Lableinfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class InformationLabelLifeActivity extends BaseActivity {

    GridView gridView;
    InformationLabelAdapter adapter;
    RelativeLayout rl_fanhui;
    TextView tv_Overall_title;
    TextView tv_ttt;
    /** 完成按钮 */
    TextView tv_right_ok,tv_next;

    /**
     * Backing list of the grid adapter; initData refills it in place and then notifies the
     * adapter.
     */
    ArrayList<Lableinfo.Body> labels = new ArrayList<>();
    Lableinfo info;
    /**
     * Taken from the isLian extra, false when absent; it decides whether the next button shows and
     * what the right button does.
     */
    boolean isLian;
    /**
     * Selected lifestyle label ids in tap order, sent comma-joined by both updateInfo2 and
     * updateInfoAll.
     */
    public ArrayList<String> labelsID = new ArrayList<>();
    /** 最多选几个标签 */
    public static final int maxLabelNum = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the care screen's layout, so the same view ids are looked up and only texts
        // differ.
        setContentView(R.layout.activity_information_label_care);
        initView();
        initHttp();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for any EventInformationAlter, whatever its text, including the one
     * this screen's own cancel button posts.
     */
    public void onEventMainThread(EventInformationAlter event) {
        this.finish();
    }

    private void initView() {
        EventBus.getDefault().register(this);
        isLian = getIntent().getBooleanExtra("isLian",false);
        TAG = "个人资料";
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        rl_fanhui = (RelativeLayout) $(R.id.rl_fanhui);
        tv_right_ok = (TextView) $(R.id.tv_right_ok);
        tv_next = $(R.id.tv_next);
        // Here the next button is the final step of the wizard, so it is labelled as save and
        // triggers updateInfoAll.
        tv_next.setText("保存");
        tv_Overall_title.setText(TAG);
        tv_right_ok.setText("取消");
        ViewUtils.showViews(View.VISIBLE,tv_right_ok);
        tv_ttt = $(R.id.tv_ttt);
        tv_ttt.setText("以下哪种符合你的生活状态？");
        gridView = (GridView) $(R.id.gridView);
        adapter = new InformationLabelAdapter(labels);
        gridView.setAdapter(adapter);

        if(isLian){
            tv_right_ok.setText("取消");
            ViewUtils.showViews(View.VISIBLE,tv_next);
        }else{
            tv_right_ok.setText("确认");
            ViewUtils.showViews(View.GONE,tv_next);
        }
    }

    private void initHttp() {
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        // Unlike the care screen, uid travels in the post map rather than the query string; the
        // reply is parsed into the same Lableinfo type.
        map.put("uid", uid);
        String urls = "https://api.healthapp.example/json/getLiveStatusList.htm";
        com.lanranor.dongkang.utils.HttpUtil.post(this, urls, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("标签result=", json);
                info = JsonUtil.parseJsonToBean(json, Lableinfo.class);
                // A failed parse leaves the grid empty; the dialog still closes.
                if (info != null) {
                    initData();
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                loadingDialog.dismiss();
            }
        });
    }

    private void initData() {

        // Rebuilds the grid and the selection from the response. For example, entries with select
        // 0,1 and mids x,y give labelsID [y].
        labels.clear();
        labelsID.clear();
        labels.addAll(info.body);
        for(int i = 0;i < info.body.size() ;i++){
            if(info.body.get(i).select==1){
                labelsID.add(info.body.get(i).mid);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void initListener() {
        adapter.setOnLabelClickListener(new InformationLabelAdapter.OnLabelClickListener() {
            @Override
            public void OnClickListener(int position) {
                final Lableinfo.Body label = labels.get(position);
                // Deselecting always succeeds. Selecting with 100 ids already held only shows a
                // toast. The Body object is shared with the adapter, so changing select alters the
                // cell once the adapter is notified.
                if(label.select==1){
                    LogUtil.e("不选中",label.mName);
                    label.select=0;
                    labelsID.remove(label.mid);
                }else{
                    if(labelsID.size()>=maxLabelNum){
                        ToastUtil.show(App.getContext(),"最多选"+maxLabelNum+"个");
                    }else{
                        LogUtil.e("选中",label.mName);
                        label.select=1;
                        labelsID.add(label.mid);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        tv_next.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                updateInfoAll();
            }
        });
        tv_right_ok.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //直接将关闭事件发出去 添加标签页面所有的Activity就关闭了
                if(isLian){
                    // Every subscriber still registered finishes, including this screen.
                    EventBus.getDefault().post(new EventInformationAlter("close"));
                }else{
                    // Edit mode: the right button, labelled 确认, saves only this screen's labels.
                    updateInfo2();
                }
            }
        });
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    /**
     * Posts the selection to updateInfoV2 with type 9, the care screen's save using type 8. It
     * returns early with a toast when nothing is selected.
     */
    private void updateInfo2() {
        if(labelsID.size()==0){
            ToastUtil.show(App.getContext(),"最少选择一个标签");
            return;
        }
        String mids = StringUtils.join(labelsID.toArray(), ",");
        //打生活方式标签的标签
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("type", "9");
        //值 标签id 多个已逗号分割
        map.put("value", mids);
        String url = "https://api.healthapp.example/json/updateInfoV2.htm";
        LogUtil.e("打标签url",url);
        loadingDialog.show();
        com.lanranor.dongkang.utils.HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("打标签url",json);
                SimpleInfo info = JsonUtil.parseJsonToBean(json, SimpleInfo.class);
                // Only status "1" counts as saved; otherwise it only logs and the screen stays
                // open.
                if(info!=null && info.status.equals("1"))
                {
                    Intent data = new Intent();
                    setResult(RESULT_OK,data);
                    finish();
                }else{
                    LogUtil.e("json封装出错","打标签");
                }
                loadingDialog.dismiss();
            }
            @Override
            public void onError(Exception e, String errorMsg) {
                // Errors close the dialog silently and keep the selection.
                loadingDialog.dismiss();
            }
        });

    }

    //最后一个页面提交所有用户信息，
    private void updateInfoAll() {
        // Saving requires at least one lifestyle label.
        if(labelsID.size()==0){
            ToastUtil.show(App.getContext(),"最少选择一个标签");
        }else{

            if(labelsID.size()==0){
                ToastUtil.show(App.getContext(),"最少选择一个标签");
            }else{
                for(String mid : labelsID){
                    LogUtil.e("选择好的生活标签ID",mid);
                }
                // Extras passed through from InformationLabelCareActivity; gender falls back to 1
                // when absent.
                long gender = getIntent().getLongExtra("gender",1);
                String birthday = getIntent().getStringExtra("birthday");
                String mHeight = getIntent().getStringExtra("mHeight");
                String mWeight = getIntent().getStringExtra("mWeight");
                String mStrength = getIntent().getStringExtra("mStrength");
                String mNick = getIntent().getStringExtra("mNick");
                //传过来的关心标签列表
                ArrayList<String> careLabel = getIntent().getStringArrayListExtra("careLabel");
                // The care ids chosen on the previous screen are joined the same way as this
                // screen's, for example ["3","5"] becomes "3,5".
                String keyLabels = StringUtils.join(careLabel.toArray(), ",");
                //获取当前页面的生活标签列表
                String lifeLabels = StringUtils.join(labelsID.toArray(), ",");
                Map<String,Object> map = new HashMap<>();
                LogUtil.e("昵称",""+mNick);
                LogUtil.e("性别",""+gender);
                LogUtil.e("生日",""+birthday);
                LogUtil.e("身高",""+mHeight);
                LogUtil.e("体重",""+mWeight);
                LogUtil.e("体力",""+mStrength);
                LogUtil.e("关心", ""+keyLabels);
                LogUtil.e("特征",""+lifeLabels);
                // The request maps each profile value to its server field name: mids carries the
                // care-label ids and mids1 this screen's lifestyle ids.
                map.put("uid",uid);
                map.put("trueName",mNick);
                // Sent as a long, not a string.
                map.put("sex",gender);
                map.put("birthday",birthday);
                map.put("Shengao",mHeight);
                map.put("tiZhong",mWeight);
                map.put("labourIntensity",mStrength);
                map.put("mids",keyLabels);
                map.put("mids1",lifeLabels);
                String url = "https://api.healthapp.example/json/setUpUserInfo.htm";
                LogUtil.e("完善个人信息url",url);
                LogUtil.e("map==",map.toString());
                loadingDialog.show();
                com.lanranor.dongkang.utils.HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
                    @Override
                    public void onSuccess(String json) {
                        LogUtil.e(TAG,json);
                        SimpleInfo info = JsonUtil.parseJsonToBean(json, SimpleInfo.class);
                        // Only status "1" ends the wizard; any other reply logs and leaves the
                        // user here to retry.
                        if(info!=null && info.status.equals("1"))
                        {
                            Intent intent = new Intent(InformationLabelLifeActivity.this, MainActivity.class);
                            // NEW_TASK with CLEAR_TASK clears the existing task, so
                            // after success back does not lead into the label screens.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        }else{
                            LogUtil.e("json封装出错",TAG);
                        }
                        loadingDialog.dismiss();
                    }
                    @Override
                    public void onError(Exception e, String errorMsg) {
                        // A network failure only closes the dialog, so the user stays on this
                        // screen with the selection intact.
                        loadingDialog.dismiss();
                    }
                });

            }
        }

    }


}
