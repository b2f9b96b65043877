/*
 * Shows the details of one tryout application, identified by the "TLID" intent extra. initData
 * reads that id and shows the loading dialog, then getInfo posts it as the tlId query parameter.
 * On status "1" the scroll area is made visible and setTryoutPlanInfo fills the views from the
 * first body entry. The suggestion row and its bz text appear only for application statuses 2 and
 * 3. Both callbacks dismiss the dialog.
 */
package com.lanranor.dongkang.ui.tryout;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.TryoutPlanDetailInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

public class TryoutPlanDetailActivity extends BaseActivity {

    private ImageView im_fanhui;
    private TextView title;
    private LoadingDialog loadingDialog;
    /**
     * If the intent has no "TLID" extra, this stays null. String concatenation then puts the text
     * "null" into the request URL.
     */
    private String tlId;
    private ImageView goods_img;
    private TextView goods_name;
    private TextView tv_apply_num;
    private TextView tv_plan;
    private TextView tv_suggest;
    private Button btn_apply_status;
    private Button btn_apply_result;
    private LinearLayout ll_suggest;
    private ScrollView scroll_plan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_detail2);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {

        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        Intent intent = getIntent();
        if (intent != null) {
            tlId = intent.getStringExtra("TLID");
        }
        getInfo();
    }

    private void getInfo() {
        String url = "https://api.vendor.example/json/tryLogInfo.htm?tlId=" + tlId;
        LogUtil.e("试用计划详情 url", url);
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e("试用计划详情 info", response);
                TryoutPlanDetailInfo info = JsonUtil.parseJsonToBean(response, TryoutPlanDetailInfo.class);
                if (info == null) {
                    LogUtil.e("JSON解析失败", "试用计划详情");
                } else {
                    // Only a non-null status equal to "1" fills the screen. Otherwise msg is
                    // toasted, and a null msg shows as "null".
                    if(info.status != null && info.status.equals("1")){
                        // The scroll area is made visible only here, on a successful response.
                        ViewUtils.showViews(View.VISIBLE,scroll_plan);
                        setTryoutPlanInfo(info);
                    }else {
                        ToastUtil.show(TryoutPlanDetailActivity.this,""+info.msg);
                    }
                }
                // Runs after a parse failure as well as after a handled response.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("试用计划详情 info", e + "");
                ToastUtil.show(TryoutPlanDetailActivity.this, msg);
                loadingDialog.dismiss();
            }
        });
    }

    private void setTryoutPlanInfo(TryoutPlanDetailInfo info) {
        if (info.body != null && info.body.size() > 0) {
            // Only the first entry is shown, and any further entries are ignored.
            TryoutPlanDetailInfo.BodyBean bean = info.body.get(0);
            if (bean != null) {
                // Hiding the row first means only statuses 2 and 3 turn it back on. For example,
                // status 4 leaves it GONE, and status 2 shows it with bz.
                ViewUtils.showViews(View.GONE,ll_suggest);
                ImageUtil.show(goods_img,bean.goods_main_photo);
                goods_name.setText(""+bean.goodsName);
                // num is concatenated ahead of the label, so 12 yields "12" followed by the
                // suffix.
                tv_apply_num.setText(bean.num + "人已申请");
                //1：申请中；2：申请成功；3：申请失败；4：已发货
                if (bean.status == 1){
                    // A status outside 1 to 4 matches no branch and leaves the button text as it
                    // was.
                    btn_apply_status.setText("申请中");
                }else if (bean.status == 2){
                    ViewUtils.showViews(View.VISIBLE,ll_suggest);
                    btn_apply_status.setText("申请成功");
                    // A null bz is shown as "null" because it is concatenated with "".
                    tv_suggest.setText(""+bean.bz);

                }else if (bean.status == 3){
                    ViewUtils.showViews(View.VISIBLE,ll_suggest);
                    btn_apply_status.setText("申请失败");
                    tv_suggest.setText(""+bean.bz);
                } else if(bean.status == 4){
                    btn_apply_status.setText("已发货");
                }

                // A null or empty context clears the text instead of keeping any earlier value.
                if (!TextUtils.isEmpty(bean.context) ){
                    tv_plan.setText(bean.context);
                }else {
                    tv_plan.setText("");
                }
            }
        }
    }

    private void initView() {
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        title = (TextView) findViewById(R.id.title);
        title.setText("试用计划");

        goods_img = (ImageView) findViewById(R.id.goods_img);
        goods_name = (TextView) findViewById(R.id.goods_name);
        tv_apply_num = (TextView) findViewById(R.id.tv_apply_num);
        tv_plan = (TextView) findViewById(R.id.tv_plan);
        tv_suggest = (TextView) findViewById(R.id.tv_suggest);
        btn_apply_status = (Button) findViewById(R.id.btn_apply_status);

        ll_suggest = (LinearLayout) findViewById(R.id.ll_suggest);
        // scroll_plan is shown only after a successful response in getInfo.
        scroll_plan = (ScrollView) findViewById(R.id.scroll_plan);
    }
}
