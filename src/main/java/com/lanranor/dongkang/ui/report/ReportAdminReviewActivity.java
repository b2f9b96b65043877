/*
 * Loads one report sheet by the id passed in the launching Intent and shows the user's header,
 * three tag groups, an optional note and a grid of attachment images. The content and buttons stay
 * hidden until the fetch succeeds and intData has filled them. The reject button asks for a
 * reason, posts it to the server, then broadcasts an EventBus refresh carrying the caller's list
 * position and closes. The read button passes the parsed info, id, status and position on to
 * ReportAdminRecordingActivity and closes this screen too if that screen returns OK with isFinish
 * set. onCreate must run initView before initHttp and initListener, because both use views and the
 * dialog that initView looks up.
 */
package com.lanranor.dongkang.ui.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EventReportList;
import com.lanranor.dongkang.info.ReportReviewAdminInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.ui.adapter.report.ReportSubmitAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogEditText;
import com.lanranor.dongkang.utils.MyDialogReportBoHui;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.flowlayout.FlowLayout;
import com.lanranor.dongkang.view.flowlayout.TagAdapter;
import com.lanranor.dongkang.view.flowlayout.TagFlowLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportAdminReviewActivity extends BaseActivity {

    /**
     * Log tag for the fetch and the button clicks; the reject request logs under its own tags.
     */
    private static final String TAB = "营养师处理报告";
    ImageView im_fanhui;
    TextView tv_Overall_title;
    ImageView im_u_touxiang;
    TextView tv_user_name;
    ImageView im_u_sex;
    TextView tv_user_id;
    TextView tv_status;
    TagFlowLayout fl_my_label;
    GridView grid_view;
    TagFlowLayout id_fl_label1;
    TagFlowLayout id_fl_label2;

    TextView tv_bz;
    Button id_btn_reject;
    Button id_btn_read;
    ScrollView scroll_view;
    LoadingDialog loadingDialog;
    /**
     * Stays null until a fetch parses, and both action buttons do nothing while it is null.
     */
    ReportReviewAdminInfo info;
    /**
     * Report sheet id from the Intent; it goes into the fetch URL and the reject params, and is
     * forwarded to the recording screen.
     */
    String id;
    private int status;//状态
    /**
     * Defaults to -1 when the caller sends no position; it is never read here, only forwarded in
     * the reject event and to the recording screen.
     */
    private int position = -1;//刷新哪个
    LinearLayout ll_btn;
    LinearLayout ll_bz;
    View line_bz;

    /**
     * Request code for the recording screen; onActivityResult acts only on results returned under
     * it.
     */
    private static final int SETING1 = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_admin_review);
        initView();
        initHttp();
        initListener();
    }

    private void initView() {
        loadingDialog = LoadingDialog.getLoading(this);
        id = getIntent().getStringExtra("id");
        status = getIntent().getIntExtra("status", 0);
        position = getIntent().getIntExtra("position", -1);
        LogUtil.e("status状态 ", status + "");
        LogUtil.e("status刷哪个 ", position + "");
        im_fanhui = $(R.id.im_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_Overall_title.setText("解读报告");
        im_u_touxiang = $(R.id.im_u_touxiang);
        tv_user_name = $(R.id.tv_user_name);
        im_u_sex = $(R.id.im_u_sex);
        tv_user_id = $(R.id.tv_user_id);
        tv_status = $(R.id.tv_status);
        // The status label is hidden here and nothing in this class makes it visible again.
        tv_status.setVisibility(View.INVISIBLE);
        fl_my_label = $(R.id.fl_my_label);
        grid_view = $(R.id.grid_view);
        id_fl_label1 = $(R.id.id_fl_label1);
        id_fl_label2 = $(R.id.id_fl_label2);
        tv_bz = $(R.id.tv_bz);
        id_btn_reject = $(R.id.id_btn_reject);
        id_btn_read = $(R.id.id_btn_read);
        scroll_view = $(R.id.scroll_view);
        // Hidden until intData finishes, so a failed or unparsable fetch leaves only the title bar
        // on screen.
        scroll_view.setVisibility(View.GONE);
        ll_btn = $(R.id.ll_btn);
        ll_bz = $(R.id.ll_bz);
        line_bz = $(R.id.line_bz);
    }

    private void initHttp() {
        loadingDialog.show();
        // The sheet id goes as a query parameter; this request sends no body params.
        String url = "https://api.health-app.example/json/libSheet.htm?id=" + id;
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAB, result);
                // A null parse result only writes a log line, leaving info null and the content
                // hidden.
                info = JsonUtil.parseJsonToBean(result, ReportReviewAdminInfo.class);
                if (info != null) {
                    intData(info);
                } else {
                    LogUtil.e(TAB, "Json解析出错");
                }
                // Dismissed on both parse outcomes and in onError, so the dialog closes however
                // the request ends.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String error) {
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
        id_btn_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(TAB, "驳回");
                if (null == info) {
                    return;
                }
                showDialog();

            }
        });
        id_btn_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(TAB, "解读");
                if (null == info) {
                    return;
                }
                Intent intent = new Intent(ReportAdminReviewActivity.this, ReportAdminRecordingActivity.class);
                // The whole parsed object travels as an extra, so the recording screen receives
                // the data without fetching it again.
                intent.putExtra("ReportReviewAdminInfo", info);
                intent.putExtra("id", id);
                intent.putExtra("status", status);
                intent.putExtra("position", position);
                startActivityForResult(intent, SETING1);
            }
        });
    }

    /**
     * Every field is read from the first element of info.body; any further elements are ignored.
     */
    private void intData(ReportReviewAdminInfo info) {
        ImageUtil.showCircle(im_u_touxiang, info.body.get(0).userImg);
        tv_user_name.setText(info.body.get(0).trueName);
        // A sex value of 1 picks report_sex_1; any other value, 0 included, falls to report_sex_0.
        if (1 == info.body.get(0).sex) {
            im_u_sex.setImageResource(R.drawable.report_sex_1);
        } else {
            im_u_sex.setImageResource(R.drawable.report_sex_0);
        }
        tv_user_id.setText("健康ID：" + info.body.get(0).tjCode);

        // Each tag group keeps only the bean names, so three userMete entries named A, B and C
        // become three tags A, B, C in that order.
        List<ReportReviewAdminInfo.UserMeteBean> userMete = info.body.get(0).userMete;
        List<String> list = new ArrayList<>();
        for (int i = 0; i < userMete.size(); i++) {
            list.add(userMete.get(i).name);
        }
        //我的标签
        TagAdapter adapter = new TagAdapter<String>(list) {
            // All three TagAdapters work the same way: each inflates report_reason_item2 as a
            // TextView and sets one name on it; only their lists differ.
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) View.inflate(ReportAdminReviewActivity.this,
                        R.layout.report_reason_item2, null);
                tv.setText(s);
                return tv;
            }
        };
        fl_my_label.setAdapter(adapter);
        //备注
        if (TextUtils.isEmpty(info.body.get(0).bz)) {
            ll_bz.setVisibility(View.GONE);
            line_bz.setVisibility(View.GONE);
        } else {
            ll_bz.setVisibility(View.VISIBLE);
            line_bz.setVisibility(View.VISIBLE);
            tv_bz.setText(info.body.get(0).bz);
        }

        List<ReportReviewAdminInfo.LibrBean> libr = info.body.get(0).libr;
        List<String> list1 = new ArrayList<>();
        for (int i = 0; i < libr.size(); i++) {
            list1.add(libr.get(i).name);
        }
        TagAdapter adapter1 = new TagAdapter<String>(list1) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) View.inflate(ReportAdminReviewActivity.this,
                        R.layout.report_reason_item2, null);
                tv.setText(s);
                return tv;
            }
        };
        id_fl_label1.setAdapter(adapter1);

        List<ReportReviewAdminInfo.LibqBean> libq = info.body.get(0).libq;
        List<String> list2 = new ArrayList<>();
        for (int i = 0; i < libq.size(); i++) {
            list2.add(libq.get(i).name);
        }
        TagAdapter adapter2 = new TagAdapter<String>(list2) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) View.inflate(ReportAdminReviewActivity.this,
                        R.layout.report_reason_item2, null);
                tv.setText(s);
                return tv;
            }
        };
        id_fl_label2.setAdapter(adapter2);

        // Attachments are reduced to their URLs, which ReportSubmitAdapter renders in the grid.
        List<ReportReviewAdminInfo.AccessoryBean> accessory = info.body.get(0).accessory;
        ArrayList<String> urlList = new ArrayList<>();
        for (int i = 0; i < accessory.size(); i++) {
            urlList.add(accessory.get(i).url);//添加url
        }
        ReportSubmitAdapter adapter3 = new ReportSubmitAdapter(ReportAdminReviewActivity.this, urlList);
        grid_view.setAdapter(adapter3);

        // Content and buttons are revealed last, so they appear only after every part above has
        // been filled.
        scroll_view.setVisibility(View.VISIBLE);
        ll_btn.setVisibility(View.VISIBLE);
    }

    //弹出用户填写dialog
    private void showDialog() {
        MyDialogReportBoHui dialog = new MyDialogReportBoHui(this);
        // The callback gets the typed reason; if it is empty a toast asks for one and nothing is
        // sent.
        dialog.show(new MyDialogEditText.OnValueListener() {
            @Override
            public void getStarValur(String value) {
                LogUtil.e("valur", value);
                if (TextUtils.isEmpty(value)) {
                    ToastUtil.show(App.getContext(), "请输入驳回理由");
                    return;
                }
                httpBH(value);
            }
        });
    }

    private void httpBH(final String valur) {
        loadingDialog.show();
        // The reviewer's uid comes from preferences and is 0 when none is stored.
        long aUser = PrefUtil.getLong("uid", 0, App.getContext());
        Map<String, Object> params = new HashMap<>();
        // Sent as a form map: reviewer uid as auser, sheet id, and the reason under bh.
        params.put("auser", aUser);
        params.put("id", id);
        params.put("bh", valur);
        String url = "https://api.health-app.example/json/bhLibSheet.htm";
        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("驳回result", result);
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (null != simpleInfo) {
                    // Only a status of "1" counts as success; any other value shows the server's
                    // msg and keeps the screen open.
                    if (simpleInfo.status.equals("1")) {
                        ToastUtil.show(App.getContext(), "已驳回");
                        // The event carries the caller's position and the reason, so a subscriber
                        // showing the list can update that row; finish then returns the user
                        // there.
                        EventBus.getDefault().post(new EventReportList("Refresh", 21, position, valur));
                        finish();
                    } else {
                        ToastUtil.show(App.getContext(), simpleInfo.msg);
                    }
                } else {
                    LogUtil.e("驳回", "Json解析出错");
                }

                // Still runs after finish(), since finish only schedules destruction, so the
                // dialog is closed on every outcome.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String error) {
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK under SETING1 with isFinish true closes this screen; a cancel or a false
        // flag keeps the report open.
        if (resultCode == RESULT_OK) {
            if (requestCode == SETING1) {
                boolean isFinish = data.getBooleanExtra("isFinish", false);
                if (isFinish)
                    finish();
            }
        }

    }
}
