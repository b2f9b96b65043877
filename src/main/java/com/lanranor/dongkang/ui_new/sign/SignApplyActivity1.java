/*
 * First screen of a two-step sign application. It reads the sign body passed under "signInfo" and
 * shows its step1 strings as selectable tags. Clicks on the last tag and on the other tags are
 * routed to clearAllSelect with different flags, which keeps the two kinds of choice apart. On
 * "next" it joins the chosen tags into one comma-separated string and hands it, with signInfo and
 * from, to SignApplyActivity2. The layout must be inflated and the views found before data is
 * bound and listeners are attached.
 */
package com.lanranor.dongkang.ui_new.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SignMeteInfo;
import com.lanranor.dongkang.info_new.CheckSignInfo;
import com.lanranor.dongkang.utils.AppManager;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.flowlayout.FlowLayout;
import com.lanranor.dongkang.view.flowlayout.TagAdapter;
import com.lanranor.dongkang.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 签约申请第一步：选择不适症状
 */
public class SignApplyActivity1 extends BaseActivity implements View.OnClickListener, TagFlowLayout.OnTagClickListener {


    private ImageView im_fanhui;

    private Button id_btn_next;

    private TagFlowLayout id_fl_symptom;

    private ScrollView id_sv_sign;

    private LoadingDialog loadingDialog;

    /**
     * 签约的价格
     */
    private String signPrice;

    /**
     * 想要签约的条目的TID
     */
    private String tid;

    private List<SignMeteInfo.MetesBean> symptomLabelList;

    /**
     * 此次标签中所有的症状
     */
    private List<String> labelDatas;

    /**
     * 签约的第一部分的跳入类型
     */
    private String from;

    /**
     * Parcelable body taken from the launching intent. It is forwarded unchanged to the next step,
     * which reads its step2 labels, price and tid from it.
     */
    private CheckSignInfo.BodyBean signInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_apply1);
        loadingDialog = LoadingDialog.getLoading(SignApplyActivity1.this);
        // initData calls setFrom and setAdapter on the flow layout found in initView, so the two
        // cannot swap order. Listeners go on last, once the labels are bound.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        AppManager.getAppManager().addActivity(this);
        im_fanhui = (ImageView) findView(R.id.im_fanhui);
        TextView id_tv_title = (TextView) findView(R.id.id_tv_title);
        id_tv_title.setText("签约申请");
        id_fl_symptom = (TagFlowLayout) findView(R.id.id_fl_symptom);
        id_btn_next = (Button) findView(R.id.id_btn_next);
        id_sv_sign = (ScrollView) findView(R.id.id_sv_sign1);
    }

    private void initData() {
        symptomLabelList = new ArrayList<>();
        from = getIntent().getStringExtra("from");
        signInfo = getIntent().getParcelableExtra("signInfo");
        id_fl_symptom.setFrom("signApply");
        //获取到数据中的签约价格与对应的TID
        if (signInfo != null) {
            signPrice = signInfo.price;
            labelDatas = signInfo.step1;
            // Appending "" turns the tid into text so it can be logged and sent as a string.
            tid = signInfo.tid + "";
            LogUtil.e("签约价格", signPrice);
            LogUtil.e("tid", tid);
            LogUtil.e("from", from);
            setLabelAdapter(labelDatas);
        }
    }

    private void setLabelAdapter(List<String> labelDatas) {
        id_fl_symptom.setAdapter(new TagAdapter<String>(labelDatas) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) View.inflate(SignApplyActivity1.this, R.layout.sign_flowlayout_item, null);
                tv.setText(s);
                return tv;
            }
        });
    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);
        id_btn_next.setOnClickListener(this);
        id_fl_symptom.setOnTagClickListener(this);
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        LogUtil.e(TAG + " onTagClick", position + "");
        if (position == labelDatas.size() - 1)
            id_fl_symptom.clearAllSelect(true, position);
        else
            id_fl_symptom.clearAllSelect(false, labelDatas.size() - 1);
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui:
                OtherUtils.forbidKeyboard(SignApplyActivity1.this);
                finish();
                break;
            case R.id.id_btn_next:
                toNext();
                break;
        }
    }

    /**
     * 进入下一个界面
     * 携带签约信息与已选的症状（逗号分隔）
     */
    private void toNext() {
        // Each selected position indexes into labelDatas. temp counts the items already written,
        // so the comma is left off only for the last one. For example, labels [a, b, c] with
        // positions 0 and 2 chosen give "a,c", in the set's iteration order. An empty or null
        // selection shows a toast and stays on this screen.
        Set<Integer> list = id_fl_symptom.getSelectedList();
        if (list != null && list.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            int temp = 0;
            for (Integer id : list) {
                LogUtil.e(TAG + " toNext id", id + "");
                String info = labelDatas.get(id);
                buffer.append(temp == list.size() - 1 ? info : info + ",");
                LogUtil.e(TAG + " temp ", (++temp) + "");
            }
            // The joined string travels as "step1Data". The next screen sends it back to the
            // server beside its own step2 string.
            Intent intent = new Intent(SignApplyActivity1.this, SignApplyActivity2.class);
            intent.putExtra("from",from);
            intent.putExtra("signInfo",signInfo);
            intent.putExtra("step1Data", buffer.toString());
            startActivity(intent);
        } else {
            ToastUtil.show(SignApplyActivity1.this, "请至少选择一个不适症状");
        }
    }
}
