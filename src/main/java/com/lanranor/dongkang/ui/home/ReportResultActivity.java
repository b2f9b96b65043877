/*
 * Shows one lab report, fetched by the id passed in the starting intent under "pypId". onCreate
 * binds the views, then shows a loading dialog and posts the request, then wires the back icon.
 * The reply is parsed into PYPDetailInfo. When status is "1" and body is present, setInfo fills
 * the title, image, advice and result list from the first body entry, and the report container is
 * made visible. Any other reply shows the server message, and the dialog is hidden after every
 * success or error callback.
 */
package com.lanranor.dongkang.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.PYPDetailInfo;
import com.lanranor.dongkang.ui.adapter.PypAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.ListViewForScrollView;

public class ReportResultActivity extends BaseActivity implements View.OnClickListener{
    private Object info;
    private ImageView fanhui;
    private TextView title;
    private PypAdapter mPypAdapter;
    private TableLayout tableLayout;
    private ListViewForScrollView mPypList;
    private ImageView iv_id_resport;
    private TextView tv_id_advice;
    private LinearLayout id_ll_advice;
    private LoadingDialog loadingDialog;
    private LinearLayout id_ll_report;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resport);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        fanhui.setOnClickListener(this);
    }

    private void initData() {
        title.setText("查看化验单");
        // The dialog is dismissed only in the request callbacks, so it stays up until the server
        // answers or the request fails.
        loadingDialog=LoadingDialog.getLoading(this);
        loadingDialog.show();
        getInfo();
    }

    private void initView(){
        fanhui = (ImageView) findViewById(R.id.im_fanhui);
        title = (TextView) findViewById(R.id.tv_fanhui_title);
        iv_id_resport=(ImageView)findViewById(R.id.iv_id_resport);
        mPypList = (ListViewForScrollView) findViewById(R.id.id_list_pyp);
        tv_id_advice = (TextView) findViewById(R.id.tv_id_advice);
        id_ll_advice = (LinearLayout) findViewById(R.id.id_ll_advice);
        id_ll_report = (LinearLayout) findViewById(R.id.id_ll_report);
    }
    public void getInfo() {
        // A missing extra is appended as the text "null", since string concatenation converts a
        // null reference that way.
        String url = "https://api.health-app.example/json/dateList.htm?pid=" + getIntent().getStringExtra("pypId");
        LogUtil.e("拍医拍详情接口url==", url);
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String pIndex) {
                LogUtil.e("拍医拍详情接口info==", pIndex);
                PYPDetailInfo info = JsonUtil.parseJsonToBean(pIndex, PYPDetailInfo.class);
                if (info == null) {
                    LogUtil.e("拍医拍详情接口info==", "JSON解析失败");
                } else {
                    if (info.status.equals("1")&&info.body!=null) {
                        setInfo(info);
                        // The container is revealed only after setInfo has run, so a failed or
                        // rejected reply leaves its visibility as the layout set it.
                        id_ll_report.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtil.show(ReportResultActivity.this, info.msg);
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String response) {
                LogUtil.e("拍医拍详情接口error==", String.valueOf(e.getMessage()));
                ToastUtil.show(ReportResultActivity.this, response);
                loadingDialog.dismiss();
            }
        });

    }

    private void setInfo(PYPDetailInfo info) {
        // Only the first entry of body is used. An empty list leaves the title as "查看化验单" and
        // fills nothing, though the caller still makes the container visible.
        if(info.body.size()>0){
            PYPDetailInfo.BodyBean bodyBean = info.body.get(0);
            title.setText(bodyBean.report_type + "化验单");
            ImageUtil.showSquare(iv_id_resport, bodyBean.image);
            // The advice row is shown only when jy has text; null or "" hides it with GONE, so it
            // takes no space.
            if(!TextUtils.isEmpty(bodyBean.jy)){
                tv_id_advice.setText(bodyBean.jy);
                id_ll_advice.setVisibility(View.VISIBLE);
            }else{
                id_ll_advice.setVisibility(View.GONE);
            }
            mPypAdapter = new PypAdapter(this, bodyBean.report_results);
            mPypList.setAdapter(mPypAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
        }
    }

}
