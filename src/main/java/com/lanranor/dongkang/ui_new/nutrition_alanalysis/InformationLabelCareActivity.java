/*
 * Lets the user pick health-concern labels from a server-supplied grid, in one of two modes set by
 * the isLian extra. initHttp loads the labels, and initData copies them into the list the adapter
 * shows and seeds labelsID from entries the server marks as selected. Taps then keep each label's
 * select flag and labelsID in step. With isLian set, the next button forwards the profile extras
 * plus the chosen ids to InformationLabelLifeActivity; otherwise the right button saves the ids to
 * the server and returns RESULT_OK.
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

public class InformationLabelCareActivity extends BaseActivity {

    GridView gridView;
    InformationLabelAdapter adapter;

    RelativeLayout rl_fanhui;
    TextView tv_Overall_title;
    TextView tv_ttt;
    /** 完成按钮 */
    TextView tv_right_ok;

    /**
     * Backing list of the grid adapter built in initView; initData refills it in place and then
     * calls notifyDataSetChanged so the grid redraws.
     */
    ArrayList<Lableinfo.Body> labels = new ArrayList<>();
    Lableinfo info;
    TextView tv_next;
    /**
     * Read once from the isLian extra, false when absent; true shows the next button and makes the
     * right button post the close event, false hides next and makes the right button save.
     */
    boolean isLian;
    /** 最多选几个标签 */
    public static final int maxLabelNum = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_label_care);
        // initView must run first, because it creates the adapter and views that initListener
        // attaches to and that initData, reached from the initHttp callback, refreshes.
        initView();
        initHttp();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the bus stops holding this activity as a
        // subscriber once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers every EventInformationAlter here on the main thread, whatever its text. A
     * cancel tap on either label screen therefore finishes every label screen still registered,
     * including the one that posted it.
     */
    public void onEventMainThread(EventInformationAlter event) {
        this.finish();
    }

    private void initView() {
        isLian = getIntent().getBooleanExtra("isLian",false);
        EventBus.getDefault().register(this);
        TAG = "个人资料";
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        rl_fanhui = (RelativeLayout) $(R.id.rl_fanhui);
        tv_right_ok = (TextView) $(R.id.tv_right_ok);
        tv_next = $(R.id.tv_next);
        tv_next.setText("下一步");
        tv_ttt = $(R.id.tv_ttt);
        tv_Overall_title.setText(TAG);
        tv_right_ok.setText("取消");
        ViewUtils.showViews(View.VISIBLE,tv_right_ok);
        tv_ttt.setText("以下哪种是你关心的健康问题？");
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
        String url;
        url = "https://api.healthapp.example/json/meteDateList2.htm" + "?uid="+uid;
        loadingDialog.show();
        com.lanranor.dongkang.utils.HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("标签result=", json);
                // A null parse result leaves the grid empty; the dialog is dismissed either way.
                info = JsonUtil.parseJsonToBean(json, Lableinfo.class);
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

    /**
     * Rebuilds both lists from the last response. For example, body entries with select 1,0,1 and
     * mids a,b,c give a three-cell grid with labelsID [a, c]. Clearing labelsID first keeps ids
     * from an earlier load from piling up.
     */
    private void initData() {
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

    /**
     * Ids of the selected labels in the order they were picked. Both the next button and
     * updateInfo2 send this list, so it must match the select flags.
     */
    public ArrayList<String> labelsID = new ArrayList<>();

    private void initListener() {
        adapter.setOnLabelClickListener(new InformationLabelAdapter.OnLabelClickListener() {
            @Override
            public void OnClickListener(int position) {
                final Lableinfo.Body label = labels.get(position);
                // Deselecting is never blocked. Selecting with 100 ids already held shows a toast
                // and changes nothing.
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
                if(labelsID.size()==0){
                    ToastUtil.show(App.getContext(),"最少选择一个标签");
                }else{
                    for(String mid : labelsID){
                        LogUtil.e("选择好的标签ID",mid);
                    }
                    // Profile extras from the previous screen pass through unchanged; gender falls
                    // back to 1 when absent.
                    long gender = getIntent().getLongExtra("gender",1);
                    String birthday = getIntent().getStringExtra("birthday");
                    String mHeight = getIntent().getStringExtra("mHeight");
                    String mWeight = getIntent().getStringExtra("mWeight");
                    String mStrength = getIntent().getStringExtra("mStrength");
                    String mNick = getIntent().getStringExtra("mNick");
                    LogUtil.e("昵称", "" + mNick);
                    LogUtil.e("性别", "" + gender);
                    LogUtil.e("生日", "" + birthday);
                    LogUtil.e("身高", "" + mHeight);
                    LogUtil.e("体重", "" + mWeight);
                    LogUtil.e("体力", "" + mStrength);
                    Intent intent = new Intent(InformationLabelCareActivity.this,InformationLabelLifeActivity.class);
                    intent.putExtra("isLian",isLian);
                    intent.putExtra("gender",gender);
                    intent.putExtra("birthday",birthday);
                    intent.putExtra("mHeight",mHeight);
                    intent.putExtra("mWeight",mWeight);
                    intent.putExtra("mStrength",mStrength);
                    intent.putExtra("mNick",mNick);
                    // Sent as an ArrayList<String> extra, which InformationLabelLifeActivity reads
                    // with getStringArrayListExtra and joins for its final save.
                    intent.putExtra("careLabel",labelsID);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so back on the next
                    // screen skips it.
                    finish();
                }
            }
        });
        tv_right_ok.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(isLian){//直接将关闭事件发出去 添加标签页面所有的Activity就关闭了
                    EventBus.getDefault().post(new EventInformationAlter("close"));
                }else{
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
     * Edit-mode save: posts the selection to updateInfoV2 with type 8;
     * InformationLabelLifeActivity uses type 9 on the same endpoint. Nothing is sent with an empty
     * selection.
     */
    private void updateInfo2() {
        if(labelsID.size()==0){
            ToastUtil.show(App.getContext(),"最少选择一个标签");
        }else{
            // For example, labelsID [12, 40, 7] becomes "12,40,7".
            String mids = StringUtils.join(labelsID.toArray(), ",");

            Map<String, Object> map = new HashMap<>();
            map.put("uid", uid);
            map.put("type", "8");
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
                    // Only status "1" counts as saved. Any other reply or a failed parse just logs
                    // and leaves the screen open with its selection.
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
                    // Network errors only close the dialog; no message is shown.
                    loadingDialog.dismiss();
                }
            });
        }
    }

}
