/*
 * Shows a single-choice list of relationship tags loaded from the server, plus a trailing "+自定义"
 * tag that lets the user type a custom relationship, and forwards the chosen name to
 * SignPayActivity. onCreate runs initView (reads the signInfo, tid and from extras and limits
 * selection to one tag), then initHttp, whose success callback parses the reply and calls initData
 * to build the adapter, then initListener for the back and next buttons. The metes list is shared
 * by the adapter, the tag click handler and the next handler. Custom entries are inserted just
 * before the "+自定义" tag, so that tag always stays last.
 */
package com.lanranor.dongkang.ui_new.punch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.CheckSignInfo;
import com.lanranor.dongkang.info_new.home.MeteDataInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui_new.sign.SignPayActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogEditTextRelationship;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.flowlayout.FlowLayout;
import com.lanranor.dongkang.view.flowlayout.TagAdapter;
import com.lanranor.dongkang.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabelRelationshipActivity extends BaseActivity {

    View rl_fanhui, title_view_line;
    TextView tv_Overall_title,tv_next;
    String tid;
    TagFlowLayout label_xuan;
    List<MeteDataInfo.MetesBean> metes;
    /**
     * Rebuilt from the selected positions on each tap of the next button; only its first element
     * is used.
     */
    ArrayList<MeteDataInfo.MetesBean> label_select_yes = new ArrayList<>();
    MeteDataInfo labelTwoInfo;
    TagAdapter mTagAdapter;

    int index = 0;
    CheckSignInfo.BodyBean signInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_relationship);
        initView();
        initHttp();
        initListener();
    }

    private void initView(){
        // TAG is inherited from BaseActivity and prefixes every log line in this screen.
        TAG = "关系标签=";
        signInfo = getIntent().getParcelableExtra("signInfo");
        tid = getIntent().getStringExtra("tid");
        // from is a BaseActivity field; it is passed on unchanged to SignPayActivity in
        // httpSubmit.
        from = getIntent().getStringExtra("from");
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_next = $(R.id.tv_next);
        label_xuan = $(R.id.label_xuan);
        title_view_line = $(R.id.title_view_line);

        ViewUtils.showViews(View.VISIBLE,title_view_line);

        tv_Overall_title.setText("为谁签约");
        // With at most one selected tag, label_select_yes.get(0) in the next handler is the user's
        // only choice.
        label_xuan.setMaxSelectCount(1);
    }

    private void initHttp(){
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        // The type key picks which metadata list the server returns; only the first group's metes
        // are used.
        map.put("type", "qsgx");
        HttpUtil.post( this, "https://api.health-app.example/json/meteDateListByType.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String retStr) {
                LogUtil.e(TAG, retStr);
                labelTwoInfo = JsonUtil.parseJsonToBean(retStr, MeteDataInfo.class);
                if (labelTwoInfo != null) {
                    initData(labelTwoInfo);
                } else {
                    LogUtil.e(TAG, "Json 解析失败");
                }
                // The dialog is dismissed whether or not parsing succeeded, and onError dismisses
                // it too, so it never stays open after a reply.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception exception, String msg) {
                loadingDialog.dismiss();
            }

        });

    }

    private void initData(MeteDataInfo labelTwoInfo){
        // Returns before any adapter is set, so the tag area stays empty when the reply has no
        // groups.
        if(labelTwoInfo == null || labelTwoInfo.body == null || labelTwoInfo.body.size() == 0){
            return;
        }
        metes = labelTwoInfo.body.get(0).metes;
        if(metes == null){
            // Leaves metes non-null before returning, even though no adapter is built in this
            // case.
            metes = new ArrayList<>();
            return;
        }
        // Appends the "+自定义" tag at the end of the list. Its isAdd is false, so only entries the
        // user typed have isAdd true.
        MeteDataInfo.MetesBean metesBean = new MeteDataInfo.MetesBean();
        metesBean.mName = "+自定义";
        metesBean.isAdd = false;
        metes.add(metesBean);
        mTagAdapter = new TagAdapter<MeteDataInfo.MetesBean>(metes) {
            @Override
            public View getView(FlowLayout parent, int position, MeteDataInfo.MetesBean s) {
                TextView tv = (TextView) View.inflate(App.getContext(), R.layout.mytwo_lable_item_select, null);
                tv.setText(s.mName);
                return tv;
            }
        };
        label_xuan.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                //最后一个是添加的
                if (position == metes.size() - 1) {
                    LogUtil.e(TAG, "点击最后一个");
                    mTagAdapter.setNoSelectedList(metes.size() - 1);
                    //自定义
                    MyDialogEditTextRelationship dialog = new MyDialogEditTextRelationship(LabelRelationshipActivity.this);
                    dialog.show(new MyDialogEditTextRelationship.OnValueListener() {
                        @Override
                        public void getStarValur(String result) {
                            // On empty input the dialog stays open and only a toast is shown.
                            if (TextUtils.isEmpty(result)) {
                                ToastUtil.show(App.getContext(), "请输入一种关系");
                            } else {
                                dialog.dismiss();
                                MeteDataInfo.MetesBean metesBean = new MeteDataInfo.MetesBean();
                                metesBean.isAdd = true;
                                metesBean.mName = result;
                                // Inserts before the add tag. Example: with size 4 the new entry
                                // goes to index 3, the add tag moves to 4, and setSelectedList(4 -
                                // 2 = 3) then selects the new entry.
                                metes.add(metes.size() - 1, metesBean);
                                mTagAdapter.notifyDataChanged();
                                // After the insert the list holds at least the new entry and the
                                // add tag, so size() - 2 is the new entry's index.
                                if (metes.size() >= 2) {
                                    mTagAdapter.setSelectedList(metes.size() - 2);
                                }
                            }
                        }
                    });
                }
                return false;
            }
        });
        label_xuan.setAdapter(mTagAdapter);
    }

    private void initListener(){
        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_next.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                //是否选择了数据
                if(label_xuan.getSelectedList().size()==0){
                    ToastUtil.show(App.getContext(), "请选择一种关系");
                    return;
                }
                // Clearing first keeps repeated taps on the next button from piling up old
                // selections.
                label_select_yes.clear();
                for (int i : label_xuan.getSelectedList()) {
                    label_select_yes.add(metes.get(i));
                    LogUtil.e("已选标签4", metes.get(i).mName + "=id=" + metes.get(i).mid);
                }
                MeteDataInfo.MetesBean metesBean = label_select_yes.get(0);
                // Both branches only log. Custom entries carry no mid, so the next step receives
                // just the name in either case.
                if (metesBean.isAdd) {
                    //自己添加的，还没有id
                    LogUtil.e(TAG, "自定义的");
                } else {
                    LogUtil.e(TAG, "系统的");
                }
                String mName = metesBean.mName;
                httpSubmit(mName);
            }
        });
    }

    /**
     * Passes only the relationship name, along with signInfo, from and uid, with empty step1 and
     * step2. finish() removes this screen so that back navigation skips it.
     */
    private void httpSubmit(final String forMe) {
        LogUtil.e(TAG+"打了的标签",""+forMe);
        Intent intent = new Intent(LabelRelationshipActivity.this, SignPayActivity.class);
        intent.putExtra("signInfo",signInfo);
        intent.putExtra("signFor",forMe);
        intent.putExtra("from",from);
        intent.putExtra("step1","");
        intent.putExtra("step2","");
        intent.putExtra("uid",uid);
        startActivity(intent);
        finish();
    }

    /**
     * Returns RESULT_OK with an empty Intent to the caller and closes the screen.
     */
    private void myFinish() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }
}
