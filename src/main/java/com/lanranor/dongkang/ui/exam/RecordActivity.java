/*
 * Records a plan task: it loads the task's prompt and tag options for the tid extra, shows them in
 * a grid, and posts the chosen tags with a remark. onCreate reads isTop, builds the views, fetches
 * the task through getInfo and then wires the listeners. toSubmitRecord needs the adapter created
 * in getInfo's success callback, so submitting does nothing until that load has succeeded. After a
 * successful submit, isTop decides between opening PlanDetailActivity2 with a top-to-bottom
 * transition and returning RESULT_OK with isPlanRecord=true.
 */
package com.lanranor.dongkang.ui.exam;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.PlanRecordInfo;
import com.lanranor.dongkang.ui.datahealth.PlanDetailActivity2;
import com.lanranor.dongkang.ui.exam.adapter.PlanRecordAdapter;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.CommonEditText;
import com.lanranor.dongkang.view.MyGridView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计划记录
 */
public class RecordActivity extends BaseActivity implements View.OnClickListener {
    private ImageView im_fanhui;
    private Button id_btn_submit_record;
    private MyGridView mGridView;
    private PlanRecordAdapter mRecordAdapter;
    private LoadingDialog loadingDialog;
    private String tid;
    private CommonEditText id_et_remark;
    private TextView id_tv_max_num;
    private TextView tv_commit;
    private ScrollView id_sv_record;
    private boolean isHasFocus = false;
    private boolean isCurrentActive = false;
    private TextView id_tv_record_name;
    private LinearLayout id_ll_record;
    private TextView tv_num;
    /**
     * Defaults to false when the extra is absent, and decides the navigation after a successful
     * submit.
     */
    private boolean isTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isTop = getIntent().getBooleanExtra("isTop",false);
        LogUtil.e("isTop",""+isTop);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        initView();
        initData();
        initListener();
    }
    private void initView() {
        // Created in initView so that initData can show it right away.
        loadingDialog = LoadingDialog.getLoading(this);
        im_fanhui = $(R.id.im_fanhui);
        mGridView = $(R.id.record_gridview);
        id_btn_submit_record = $(R.id.id_btn_submit_record);
        id_et_remark = $(R.id.id_common_et);
        tv_num = $(R.id.tv_num);
        id_tv_max_num = $(R.id.id_tv_max_num);
        id_et_remark.setHint("备注");
        // Caps the remark at 100 characters; together with id_tv_max_num and the tv_num counter
        // from initListener, it reads as "37/100".
        InputFilter[] filters = {new InputFilter.LengthFilter(100)};
        id_et_remark.setFilters(filters);
        id_tv_max_num.setText("/100");
        id_tv_record_name = $(R.id.id_tv_record_name);
        id_ll_record = $(R.id.id_ll_record);
        tv_commit = $(R.id.tv_overall_right);
        id_sv_record = $(R.id.id_sv_record);
        tv_commit.setVisibility(View.VISIBLE);
        tv_commit.setText("提交");
        String planName = getIntent().getStringExtra("planName");
        LogUtil.e("planName",planName);
        TextView tv_title = $(R.id.tv_title);
        tv_title.setText(planName);
    }

    private void initData() {
        tid = getIntent().getStringExtra("tid");
        LogUtil.e("tid ==",tid);
        loadingDialog.show();
        getInfo();
    }

    private void getInfo() {
        String url = "https://api.healthapp.example/json/questionTaskInfo.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("tid", tid);
        LogUtil.e("计划记录url",url);
        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("计划记录info",result);
                // A null parse result is only logged, but the layout is still revealed and the
                // dialog dismissed below.
                PlanRecordInfo recordInfo = JsonUtil.parseJsonToBean(result, PlanRecordInfo.class);
                if(recordInfo==null){
                    LogUtil.e("计划记录info","JSON解析失败");
                }else if("1".equals(recordInfo.status)&&recordInfo.body!=null&&recordInfo.body.size()>0){
                    PlanRecordInfo.BodyBean bodyBean = recordInfo.body.get(0);
                    if(bodyBean==null){
                        return;
                    }
                    id_tv_record_name.setText(bodyBean.contexnt);
                    // This is the only place mRecordAdapter is assigned, and toSubmitRecord
                    // returns early while it is null.
                    mGridView.setAdapter(mRecordAdapter = new PlanRecordAdapter(RecordActivity.this,bodyBean.ops));
                }else {
                    // Any other response shows the server's msg.
                    ToastUtil.show(RecordActivity.this,recordInfo.msg);
                }
                id_ll_record.setVisibility(View.VISIBLE);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String error) {
                LogUtil.e("计划记录info",""+e);
                ToastUtil.show(RecordActivity.this, error);
                id_ll_record.setVisibility(View.VISIBLE);
                loadingDialog.dismiss();
            }
        });


    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        final View id_root_view = findViewById(R.id.id_root_view);
        id_root_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Compares the window height with the activity root height. For example, 1920px
                // minus 1100px is 820px; at density 3, 200dp is 600px, so the keyboard counts as
                // open and the view scrolls to y=820.
                int distance = id_root_view.getRootView().getHeight() - id_root_view.getHeight();
                LogUtil.e("initListener",""+distance);
                if (distance > DensityUtil.dp2px(RecordActivity.this, 200)) {
                    //这里是软键盘打开,将滚动条向下滚动
                    LogUtil.e("initListener","键盘打开了");
                    id_sv_record.smoothScrollTo(0,distance);
                } else {
                    //软键盘关闭
                    LogUtil.e("initListener","键盘关闭了");

                }
            }
        });
        id_et_remark.setOnTextChaged(new CommonEditText.OnTextChaged() {
            @Override
            public void setText(String text) {
                // Updates the live count shown next to the "/100" limit.
                tv_num.setText(""+text.length());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_btn_submit_record:
                // 提交记录,这个不要
                break;
            case R.id.im_fanhui:
                // Hides the keyboard before leaving so it does not stay open over the previous
                // screen.
                OtherUtils.hideKeyboard(this);
                finishActivity();
                break;
            case R.id.tv_overall_right:
                toSubmitRecord();
                break;
        }
    }

    //提交计划记录
    private void toSubmitRecord() {
        if(mRecordAdapter==null){
            return;
        }
        List<String> anids = mRecordAdapter.getAnids();
        // At least one tag must be selected; the dialog is not shown when submission is refused.
        if(anids.size()<1){
            ToastUtil.show(this,"至少选择一个标签");
            return;
        }
        loadingDialog.show();
        String remark = id_et_remark.getText().toString().trim();
        if(TextUtils.isEmpty(remark)){
            remark ="";
        }
        //备注是用户输入，放进URL前先编码
        try {
            // UTF-8 is a charset that every Java platform must support, so the remark arrives
            // encoded; an empty remark becomes an empty context value.
            remark = URLEncoder.encode(remark, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String Url="";
        for (int i = 0; i < anids.size(); i++) {
            String anid = anids.get(i);
            // Repeats the key once per selected tag, so tags "3" and "7" give "&anid=3&anid=7".
            Url =Url+"&anid="+anid;
        }
       // Unlike getInfo, all values travel in the query string and the post carries no parameter
       // map.
       String baseUrl = "https://api.healthapp.example/json/questionTask.htm?context="+remark+"&tid="+tid+Url;
        LogUtil.e("确认记录url",baseUrl);
        HttpUtil.post(this, baseUrl, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("确认记录info",result);
                try {
                    JSONObject object = new JSONObject(result);
                    // getString throws when status is missing. That lands in the catch, so
                    // there is no toast and no navigation, but finally still dismisses the dialog.
                    String status = object.getString("status");
                    String msg = object.optString("msg");
                    if("1".equals(status)){
                       // Opens the plan detail screen with tid, type "4", taskStatus "1", from
                       // "user" and isTop; inside this branch isTop is true, so the transition
                       // runs and finishActivity does not.
                       if(isTop){
                           //跳转到计划详情2
                           Intent intent = new Intent(RecordActivity.this, PlanDetailActivity2.class);
                           intent.putExtra("tid",tid);
                           intent.putExtra("type","4");
                           intent.putExtra("taskStatus","1");
                           intent.putExtra("from","user");
                           intent.putExtra("isTop",isTop);
                           startActivity(intent);
                           if(isTop){
                               AnimUtil.fromTopToBottom2(RecordActivity.this);
                           }else {
                               finishActivity();
                           }
                        }else {
                            // Reports the new record to the caller; isTop is false here, so
                            // finishActivity closes the screen.
                            Intent intent = new Intent();
                            intent.putExtra("isPlanRecord",true);
                            setResult(RESULT_OK,intent);
                            if(isTop){
                                AnimUtil.fromTopToBottom2(RecordActivity.this);
                            }else {
                                finishActivity();
                            }
                        }
                    }else {
                        // optString gives an empty message when msg is absent.
                        ToastUtil.show(RecordActivity.this,msg);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                } finally {
                    // Dismisses the dialog for both parsed and unparsable responses.
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Exception e, String error) {
                LogUtil.e("确认记录error",""+e);
                // A network error keeps the screen open so the user can retry.
                ToastUtil.show(RecordActivity.this, error);
                loadingDialog.dismiss();
            }
        });
    }
}
