/*
 * Lets the user pick one or more labels from a tag flow layout and hands the chosen beans back to
 * the caller as RESULT_OK under the "label_xuan" extra. When type is "post_scsj" the choices are a
 * fixed local list of four entries; for any other type they come from a server request that passes
 * type as a query parameter. Either way setLabelInfo stores the list in metes and preselects every
 * entry whose mid matches a bean passed in through "myMetes". The confirm button and the back
 * paths both turn the flow layout's selected positions into beans by indexing metes, so metes must
 * be set before either runs.
 */
package com.lanranor.dongkang.ui_new.create_team;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.ExpertLabelInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.flowlayout.FlowLayout;
import com.lanranor.dongkang.view.flowlayout.TagAdapter;
import com.lanranor.dongkang.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 *
 * 选择标签
 */
public class CreateTeamLableActivity extends BaseActivity {


    RelativeLayout rl_fanhui;
    TextView tv_Overall_title, tv_deputy_title, tv_right_ok;
    TagFlowLayout label_xuan;
    String type;
    /**
     * List backing the current adapter; the flow layout reports selections as positions, and those
     * positions are looked up in this list.
     */
    List<ExpertLabelInfo.MetesBean> metes;
    /**
     * Beans the caller marked as already chosen, matched against the loaded list by mid only;
     * initView replaces a missing extra with an empty list, so it is never null afterwards.
     */
    ArrayList<ExpertLabelInfo.MetesBean> myMetes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_team_lable);
        // initView must come first, because it reads type and myMetes from the intent, and
        // initHttp and setLabelInfo depend on both.
        initView();
        initHttp();
        initListener();
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // myFinish records the current selection as the result before finishing, so
                // leaving by the back button still returns what is ticked.
                myFinish();
                CreateTeamLableActivity.this.finish();
            }
        });
        tv_right_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm insists on at least one selection, unlike myFinish, which may return an
                // empty list.
                if(label_xuan.getSelectedList().size() == 0){
                    ToastUtil.show(App.getContext(), "请选择最少一个");
                    return;
                }
                ArrayList<ExpertLabelInfo.MetesBean> mybean = new ArrayList<>();
                // Each selected position is mapped to its bean in the order the selected set
                // iterates, not necessarily the order the user tapped.
                for(Integer dex:label_xuan.getSelectedList()){
                    mybean.add(metes.get(dex));
                }
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("label_xuan", mybean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initHttp() {
        // The "post_scsj" type needs no request; the four local beans use their list index as both
        // mid and dataTpye, 0 to 3.
        if("post_scsj".equals(type)){
            ArrayList<ExpertLabelInfo.MetesBean> temp=new ArrayList<>();
            ExpertLabelInfo.MetesBean metesBean = new ExpertLabelInfo.MetesBean();
            metesBean.mid = 0;
            metesBean.dataTpye = 0;
            metesBean.mName = "步数";
            ExpertLabelInfo.MetesBean metesBean1 = new ExpertLabelInfo.MetesBean();
            metesBean1.mid = 1;
            metesBean1.dataTpye = 1;
            metesBean1.mName = "血压";
            ExpertLabelInfo.MetesBean metesBean2 = new ExpertLabelInfo.MetesBean();
            metesBean2.mid = 2;
            metesBean2.dataTpye = 2;
            metesBean2.mName = "血糖";
            ExpertLabelInfo.MetesBean metesBean3 = new ExpertLabelInfo.MetesBean();
            metesBean3.mid = 3;
            metesBean3.dataTpye = 3;
            metesBean3.mName = "身高体重";
            temp.add(metesBean);
            temp.add(metesBean1);
            temp.add(metesBean2);
            temp.add(metesBean3);
            setLabelInfo(temp);
        }else {
            String url = "https://api.healthapp.example/json/meteDateListByType.htm?type=" + type;
            HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String data) {
                    LogUtil.e(TAG + "获取标签信息", data);
                    // Labels are shown only when parsing succeeds, status is "1" and body has an
                    // entry; only the first body entry's metes are used, and any other parsed
                    // result shows the server's msg.
                    ExpertLabelInfo expertLabelInfo = JsonUtil.parseJsonToBean(data, ExpertLabelInfo.class);
                    if (expertLabelInfo == null) {
                        LogUtil.e(TAG + "获取标签信息", "JSON解析失败");
                    } else if ("1".equals(expertLabelInfo.status) && expertLabelInfo.body != null && !expertLabelInfo.body.isEmpty()) {
                        ExpertLabelInfo.BodyBean bodyBean = expertLabelInfo.body.get(0);
                        setLabelInfo(bodyBean.metes);
                    } else {
                        ToastUtil.show(App.getContext(), expertLabelInfo.msg);
                    }
                    // The dialog is dismissed on the success path as well as on error.
                    loadingDialog.dismiss();
                }

                @Override
                public void onError(Exception e, String msg) {
                    // On error nothing is passed to setLabelInfo, so no tags are shown.
                    LogUtil.e(TAG, e.getMessage());
                    loadingDialog.dismiss();
                }
            });
        }

    }

    private void setLabelInfo(List<ExpertLabelInfo.MetesBean> datas) {
        metes = datas;
        TagAdapter tagAdapter = new TagAdapter<ExpertLabelInfo.MetesBean>(datas) {
            @Override
            public View getView(FlowLayout parent, int position, ExpertLabelInfo.MetesBean s) {
                // Each tag is a TextView inflated from the item layout and shows the bean's mName.
                TextView tv = (TextView) View.inflate(App.getContext(), R.layout.team_lable_item_select, null);
                tv.setText(s.mName);
                return tv;
            }
        };
        label_xuan.setAdapter(tagAdapter);

        // Every position whose mid matches a passed-in bean is collected; duplicates collapse in
        // the set. For example, passed mids {1, 3} against the local list select positions {1, 3}.
        Set<Integer> set = new HashSet<>();
        if(myMetes != null && myMetes.size() > 0) {
            for (int i = 0; i < myMetes.size(); i++) {
                ExpertLabelInfo.MetesBean my = myMetes.get(i);
                for(int r = 0; r < datas.size(); r++){
                    ExpertLabelInfo.MetesBean temp = datas.get(r);
                    if(my.mid == temp.mid){
                        set.add(r);
                        LogUtil.e(TAG  + "选中的标签", r + "");
                    }
                }
            }
            // The preselection goes through the adapter after it is attached, and only when there
            // was something passed in.
            tagAdapter.setSelectedList(set);
        }
    }

    private void initView() {
        TAG = "选标签";

        rl_fanhui = (RelativeLayout) $(R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_deputy_title = (TextView) $(R.id.tv_deputy_title);
        label_xuan = (TagFlowLayout) $(R.id.label_xuan);
        tv_right_ok = (TextView) $(R.id.tv_right_ok);

        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        // When the extra is absent this is -1, and the value is handed unchanged to the layout as
        // its maximum selection count.
        int chooseType = intent.getIntExtra("chooseType", -1);
        myMetes = intent.getParcelableArrayListExtra("myMetes");
        if(myMetes == null){
            myMetes = new ArrayList();
        }
        String Overall_title = intent.getStringExtra("Overall_title");
        String deputy_title = intent.getStringExtra("deputy_title");

        LogUtil.e(TAG, chooseType + "选择几个");
        label_xuan.setMaxSelectCount(chooseType);

        // Missing titles are shown as blank text; the deputy title is made visible only when it
        // has text.
        if (TextUtils.isEmpty(Overall_title)) {
            tv_Overall_title.setText("");
        } else {
            tv_Overall_title.setText(Overall_title);
        }
        if (TextUtils.isEmpty(deputy_title)) {
            tv_deputy_title.setText("");
        } else {
            tv_deputy_title.setText(deputy_title);
            ViewUtils.showViews(View.VISIBLE, tv_deputy_title);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // On the back key the current selection is stored as the result before the usual key
            // handling runs.
            case KeyEvent.KEYCODE_BACK:
                myFinish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void myFinish() {
        // Builds the same result as the confirm button but skips the at-least-one check.
        Intent intent = new Intent();
        ArrayList<ExpertLabelInfo.MetesBean> mybean = new ArrayList<>();
        for(Integer dex:label_xuan.getSelectedList()){
            mybean.add(metes.get(dex));
        }

        intent.putParcelableArrayListExtra("label_xuan", mybean);
        setResult(RESULT_OK, intent);
    }
}
