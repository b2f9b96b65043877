/*
 * Collects a free-text review and three star ratings and posts them with the stored user id to a
 * save-evaluation endpoint. onCreate finds the views, then wires the click and text listeners, and
 * every edit updates a character counter. Submitting checks for text, shows a loading dialog and
 * calls putHttp. putHttp builds the form map and posts it. A status of "1" opens a one-button
 * dialog that closes the page, and other replies show the server message as a toast. pageBack,
 * exposed to WebView JavaScript, closes the page with an isComment result.
 */
package com.lanranor.dongkang.ui_new.report_medical;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.GoRegisterInfo2;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务流程评价页
 */
public class ServiceProcessCommentActivity extends BaseActivity implements TextWatcher {
    private ImageView mImBack;
    private EditText mEtComment;
    TextView mTvNum;
    private RatingBar mRbProfession;
    private RatingBar mRbService;
    private RatingBar mRbAgree;
    private TextView mTvSubmitComment;
    String ofid;
    String goodsId;
    String evaluatesGoodsSpec;
    /**
     * Built once in initView, shown just before the request in submitComment, and dismissed in
     * both HTTP callbacks of putHttp.
     */
    private LoadingDialog mLoadingDialog;//loading条

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_process_comment);
        // initView must run before initListener, because the listener setup uses the view fields
        // it fills.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mTvNum = (TextView) findView(R.id.tv_num);
        mImBack = (ImageView) findView(R.id.im_fanhui);
        TextView tvTitle = (TextView) findView(R.id.tv_title);
        tvTitle.setText("服务评价");
        mEtComment = (EditText) findView(R.id.et_comment);
        mTvSubmitComment = (TextView) findView(R.id.tv_submit_comment);
        mRbProfession = (RatingBar) findView(R.id.rb_profession);
        mRbService = (RatingBar) findView(R.id.rb_service);
        mRbAgree = (RatingBar) findView(R.id.rb_agree);
        mLoadingDialog = LoadingDialog.getLoading(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.im_fanhui) {
            finish();
        } else if (id == R.id.tv_submit_comment) {
            submitComment();
        }
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void pageBack() {
        // JavaScript bridge methods are called off the UI thread, so the result and finish are
        // posted to the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //关闭当前页面
                Intent intent = new Intent();
                // The calling screen reads isComment=true from the result Intent in its
                // onActivityResult.
                intent.putExtra("isComment", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void submitComment() {
        // TextUtils.isEmpty only rejects zero length, so a comment of just spaces passes this
        // check.
        if (TextUtils.isEmpty(mEtComment.getText().toString())) {
            ToastUtil.showL(this, "评价内容不能为空");
        } else {
            // The dialog stays up until putHttp's success or error callback dismisses it.
            mLoadingDialog.show();
            putHttp();
        }
    }

    private void initListener() {
        mTvSubmitComment.setOnClickListener(this);
        mImBack.setOnClickListener(this);
        mEtComment.addTextChangedListener(this);
    }

    public void showDialog(String msg) {
        final MyDialog dialog = new MyDialog(this, msg);
        dialog.show();
        // Cancel is hidden after show(), so OK is the only way out, and it both dismisses the
        // dialog and closes the page.
        dialog.btnCancel.setVisibility(View.GONE);
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Shows the current character count, so typing "好评" displays 2.
        mTvNum.setText(editable.length() + "");
    }

    private void initData() {

    }

    private void putHttp() {
        // 0 is the default when no uid is stored, and it is treated as logged out, which closes
        // the page.
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        if (uid == 0) {
            LogUtil.e("没登录", "提交评价");
            finish();
        } else {
            String comment = mEtComment.getText().toString();
            if (TextUtils.isEmpty(comment)) {
                ToastUtil.showL(this, "评价内容不能为空");
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put("uid", uid);
                map.put("ofid", ofid);
                map.put("goodsId", goodsId);
                map.put("evaluatesGoodsSpec", evaluatesGoodsSpec);
                map.put("evauatesInfo", comment);
                // Ratings are truncated to whole numbers, so 4.5 stars is sent as "4". The service
                // bar fills evaluatesDescription, the agree bar fills evaluatesService, and the
                // profession bar fills evaluatesShip.
                map.put("evaluatesDescription", "" + (int) mRbService.getRating());
                map.put("evaluatesService", "" + (int) mRbAgree.getRating());
                map.put("evaluatesShip", "" + (int) mRbProfession.getRating());
                String url = "https://api.health-service.example/json/saveEvaluates.htm";
                LogUtil.e("评价Url=", url);
                HttpUtil.post(ServiceProcessCommentActivity.this, url, map, new HttpUtil.OnResultListener() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("评价result", result);
                        GoRegisterInfo2 info2 = JsonUtil.parseJsonToBean(result, GoRegisterInfo2.class);
                        if (info2 != null) {
                            // Status "1" means saved and shows the server message in a dialog that
                            // ends the page. Any other status leaves the page open and toasts the
                            // message.
                            if (info2.status.equals("1")) {
                                showDialog(info2.msg);
                            } else {
                                ToastUtil.show(App.getContext(), info2.msg);
                            }
                        } else {
                            LogUtil.e("Json解析失败", "评论Json");
                        }
                        // Runs after every parse outcome, including a null parse result.
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Exception e, String result) {
                        mLoadingDialog.dismiss();
                    }
                });
            }
        }
    }
}
