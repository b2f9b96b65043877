/*
 * Loads one interpretation report by the id passed in the launching intent and fills a detail
 * screen from the first element of the response body. onCreate binds the views, sends the POST
 * request and wires the back button. The scroll view stays hidden until initData has filled every
 * section. A failed request, an unparsable reply or an empty body therefore leaves the screen
 * blank once the loading dialog is dismissed. The info field is assigned only inside the network
 * callback, and initData reads it from there.
 */
package com.lanranor.dongkang.ui.report;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.ReportReviewAdminInfo;
import com.lanranor.dongkang.ui.adapter.report.ReportSubmitAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.view.flowlayout.FlowLayout;
import com.lanranor.dongkang.view.flowlayout.TagAdapter;
import com.lanranor.dongkang.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleiReportDetailsActivity extends BaseActivity {

    TextView tv_Overall_title;
    ImageView im_fanhui;
    /**
     * Parsed response, assigned in onSuccess. Only body.get(0) is ever read, so any further
     * elements in the body are ignored.
     */
    ReportReviewAdminInfo info;
    LoadingDialog loadingDialog;
    /**
     * Taken from the "id" intent extra and sent as the only request parameter.
     */
    private String id;
    ScrollView scroll_view;
    LinearLayout ll_bohui;
    TextView tv_msg;
    LinearLayout ll_user;
    TextView tv_bianhao;
    ImageView im_u_touxiang;
    TextView tv_time;
    TextView pay_type;
    TextView tv_pay_price;
    GridView grid_view;
    TagFlowLayout id_fl_label1;
    TagFlowLayout id_fl_label2;
    TextView tv_bz;
    TextView tv_user_id;
    TextView tv_user_name;
    View line_bz;
    LinearLayout ll_bz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_report_details_simple);
        // initView must run first, because initHttp uses the loadingDialog and id that initView
        // sets.
        initView();
        initHttp();
        initListener();
    }

    private void initView() {
        loadingDialog = LoadingDialog.getLoading(this);
        id = getIntent().getStringExtra("id");
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText("解读报告详情");
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        scroll_view = (ScrollView) $(R.id.scroll_view);
        // Kept hidden so a partly filled layout is never shown; initData makes it visible as its
        // last step.
        scroll_view.setVisibility(View.GONE);
        ll_bohui = (LinearLayout) $(R.id.ll_bohui);
        tv_msg = (TextView) $(R.id.tv_msg);
        ll_user = (LinearLayout) $(R.id.ll_user);
        tv_bianhao = (TextView) $(R.id.tv_bianhao);
        im_u_touxiang = (ImageView) $(R.id.im_u_touxiang);
        tv_time = (TextView) $(R.id.tv_time);
        pay_type = (TextView) $(R.id.pay_type);
        tv_pay_price = (TextView) $(R.id.tv_pay_price);
        grid_view = (GridView) $(R.id.grid_view);
        id_fl_label1 = (TagFlowLayout) $(R.id.id_fl_label1);
        id_fl_label2 = (TagFlowLayout) $(R.id.id_fl_label2);
        tv_bz = (TextView) $(R.id.tv_bz);
        tv_user_id = (TextView) $(R.id.tv_user_id);
        tv_user_name = (TextView) $(R.id.tv_user_name);
        line_bz = $(R.id.line_bz);
        ll_bz = (LinearLayout) $(R.id.ll_bz);
    }

    private void initData() {
        // With no parsed info or an empty body, nothing is filled and the scroll view stays
        // hidden.
        if (info == null || info.body.isEmpty()) {
            return;
        }
        // Status 10 and 20 hide both the reject panel and the reviewer panel. Status 30 shows only
        // the reviewer panel. Status 21 shows both and puts the bh text into tv_msg. Any other
        // status leaves both panels at their layout defaults.
        if (info.body.get(0).status == 10) {//状态：10未支付，21驳回
            ll_bohui.setVisibility(View.GONE);
            ll_user.setVisibility(View.GONE);
        } else if (info.body.get(0).status == 20) {
            ll_bohui.setVisibility(View.GONE);
            ll_user.setVisibility(View.GONE);
        } else if (info.body.get(0).status == 30) {
            ll_bohui.setVisibility(View.GONE);
            ll_user.setVisibility(View.VISIBLE);
        } else if (info.body.get(0).status == 21) {
            ll_bohui.setVisibility(View.VISIBLE);
            ll_user.setVisibility(View.VISIBLE);
            tv_msg.setText(info.body.get(0).bh);
        }
        tv_bianhao.setText("解读编号：" + info.body.get(0).no);
        tv_time.setText(info.body.get(0).addTime);
        // Unpaid reports show no amount. Otherwise a payType of exactly "6" shows the F-code label
        // and the fcode value in the price field. Any other payType, including empty or null,
        // shows the WeChat label with "¥" prefixed to price, so a price of 29.9 displays as
        // "¥29.9".
        if (info.body.get(0).status == 10){
            pay_type.setText("支付方式：未支付");
            tv_pay_price.setText("");
        }else {
            if (!TextUtils.isEmpty(info.body.get(0).payType) && info.body.get(0).payType.equals("6")){
                pay_type.setText("支付方式：F码");
                tv_pay_price.setText(info.body.get(0).fcode);
            }else {
                pay_type.setText("支付方式：微信");
                tv_pay_price.setText("¥" + info.body.get(0).price);
            }
        }
        // The avatar and reviewer fields are filled for every status, even when ll_user is hidden.
        ImageUtil.showCircle(im_u_touxiang, info.body.get(0).auserImg);
        tv_user_id.setText(info.body.get(0).a_honor);
        tv_user_name.setText(info.body.get(0).aTrueName);
        // The remark block and its divider line are toggled together; an empty or null bz hides
        // both.
        if (TextUtils.isEmpty(info.body.get(0).bz)) {
            ll_bz.setVisibility(View.GONE);
            line_bz.setVisibility(View.GONE);
        } else {
            line_bz.setVisibility(View.VISIBLE);
            ll_bz.setVisibility(View.VISIBLE);
            tv_bz.setText(info.body.get(0).bz);
        }
        // Names from libr are copied in order into the first tag flow.
        List<ReportReviewAdminInfo.LibrBean> libr = info.body.get(0).libr;
        final List<String> lable1 = new ArrayList<String>();
        for (int i = 0; i < libr.size(); i++) {
            lable1.add(libr.get(i).name);
        }
        id_fl_label1.setAdapter(new TagAdapter<String>(lable1) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                // Each tag is a fresh TextView inflated from report_reason_item2 with the
                // application context and no parent.
                TextView tv = (TextView) View.inflate(App.getContext(), R.layout.report_reason_item2, null);
                tv.setText(o);
                return tv;
            }
        });
        // Same pattern as above, with libq names going into the second tag flow.
        List<ReportReviewAdminInfo.LibqBean> libq = info.body.get(0).libq;
        final List<String> lable2 = new ArrayList<String>();
        for (int i = 0; i < libq.size(); i++) {
            lable2.add(libq.get(i).name);
        }
        id_fl_label2.setAdapter(new TagAdapter<String>(lable2) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) View.inflate(App.getContext(), R.layout.report_reason_item2, null);
                tv.setText(o);
                return tv;
            }
        });
        // Attachment URLs keep their server order and are handed to ReportSubmitAdapter, which
        // backs the grid.
        List<ReportReviewAdminInfo.AccessoryBean> accessory = info.body.get(0).accessory;
        ArrayList<String> images_url = new ArrayList<>();
        for (int i = 0; i < accessory.size(); i++) {
            images_url.add(accessory.get(i).url);
        }
        ReportSubmitAdapter adapter = new ReportSubmitAdapter(this, images_url);

        grid_view.setAdapter(adapter);
        // Revealed only after every section above has been set.
        scroll_view.setVisibility(View.VISIBLE);
    }


    private void initHttp() {
        loadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        // The report id is the sole request parameter.
        params.put("id", id);
        String url = "https://api.app-service.example/json/libSheet.htm";
        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("我的解读报告详情", result);
                // A null result means parsing failed. The failure is only logged, and the screen
                // stays hidden.
                info = JsonUtil.parseJsonToBean(result, ReportReviewAdminInfo.class);
                if (info != null) {
                    initData();
                } else {
                    LogUtil.e("我的解读报告详情", "Json解析出错");
                }
                // Dismissed after initData in both branches, so the dialog closes whether or not
                // parsing succeeded.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String result) {
                // On a network error the dialog is dismissed with no message, and the screen stays
                // hidden.
                loadingDialog.dismiss();
            }
        });
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
