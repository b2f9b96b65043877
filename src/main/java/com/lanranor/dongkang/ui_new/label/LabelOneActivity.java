/*
 * Shows the user's current personal labels and lets them open the editor. On create it binds the
 * views, then posts the stored uid under a loading dialog. When the reply parses, it either fills
 * the tag flow layout or shows the empty panel. The next button opens LabelTwoActivity for a
 * result, and any return from it reruns the same request so the shown labels reflect the new
 * choices.
 */
package com.lanranor.dongkang.ui_new.label;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.LabelOneInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.flowlayout.FlowLayout;
import com.lanranor.dongkang.view.flowlayout.TagAdapter;
import com.lanranor.dongkang.view.flowlayout.TagFlowLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Read-only view of the labels; editing happens in LabelTwoActivity.
 */
public class LabelOneActivity extends BaseActivity {

    View rl_fanhui;
    TextView tv_next;
    /**
     * ll_null and ll_data are toggled together in initData, so exactly one of them is visible
     * after a successful parse.
     */
    LinearLayout ll_null;
    LinearLayout ll_data;
    TagFlowLayout label_xuan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_one);
        initView();
        // initView has to run first because initHttp and initListener use the bound fields;
        // initData runs later, from the network callback.
        initHttp();
        initListener();
    }

    private void initHttp() {
        // With no stored uid the default 0 is still sent as the uid parameter.
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);

        // The dialog is dismissed in both callbacks, so a failed request does not leave it on
        // screen.
        loadingDialog.show();

        HttpUtil.post(this, "https://api.healthlabel.example/json/userMeteDate.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                LabelOneInfo info = JsonUtil.parseJsonToBean(result, LabelOneInfo.class);
                // On a parse failure nothing on screen changes, and the panels keep whatever
                // visibility the layout gives them.
                if (info == null) {
                    LogUtil.e(TAG, "Json解析失败");
                } else {
                    initData(info);
                }
            }

            @Override
            public void onError(Exception ex, String result) {
                loadingDialog.dismiss();
            }
        });

    }

    private void initData(LabelOneInfo info) {
        // A null body and an empty body both count as having no labels; the button wording
        // switches between the edit and add texts to match.
        if (info.body != null && info.body.size() != 0) {
            tv_next.setText("修改个性化标签");
            ViewUtils.showViews(View.VISIBLE, ll_data);
            ViewUtils.showViews(View.GONE, ll_null);
            TagAdapter mTagAdapter = new TagAdapter<LabelOneInfo.BodyBean>(info.body) {


                @Override
                public View getView(FlowLayout parent, int position, LabelOneInfo.BodyBean bean) {
                    TextView tv = (TextView) View.inflate(App.getContext(), R.layout.mytwo_lable_item_select, null);
                    XmlResourceParser xrp = null;
                    // Colours follow the category a label came from, matching LabelTwoActivity's
                    // steps: "dkhm1" blue, "dkhm3" purple, "dkhm" red. Any other type, such as
                    // "dkhm2" or a null type, gets the main colour; equals on the literal keeps a
                    // null type from throwing.
                    if ("dkhm1".equals(bean.type)) {
                        tv.setBackgroundResource(R.drawable.mytwo_bg_team_lable_blue);
                        xrp = getResources().getXml(R.color.mytwo_color_lable_blue);
                    } else if ("dkhm3".equals(bean.type)) {
                        tv.setBackgroundResource(R.drawable.mytwo_bg_team_lable_purple);
                        xrp = getResources().getXml(R.color.mytwo_color_lable_purple);
                    } else if ("dkhm".equals(bean.type)) {
                        tv.setBackgroundResource(R.drawable.mytwo_bg_team_lable_red);
                        xrp = getResources().getXml(R.color.mytwo_color_lable_red);
                    } else {
                        tv.setBackgroundResource(R.drawable.mytwo_bg_team_lable_main);
                        xrp = getResources().getXml(R.color.mytwo_color_lable_main);
                    }

                    // A failure to build the colour list is swallowed, so that tag keeps the text
                    // colour from its item layout.
                    try {
                        ColorStateList colorStateList = ColorStateList.createFromXml(getResources(), xrp);
                        tv.setTextColor(colorStateList);
                    } catch (Exception e) {

                    }
                    tv.setText(bean.mName);
                    return tv;
                }
            };
            label_xuan.setAdapter(mTagAdapter);
            // Called after the adapter is set, so the tags are only listed and not picked here.
            label_xuan.setCanSelect(false);
        } else {
            tv_next.setText("添加个性化标签");
            ViewUtils.showViews(View.VISIBLE, ll_null);
            ViewUtils.showViews(View.GONE, ll_data);
        }
    }

    private void initView() {
        rl_fanhui = $(R.id.rl_fanhui);
        tv_next = $(R.id.tv_next);
        ll_data = $(R.id.ll_data);
        ll_null = $(R.id.ll_null);
        label_xuan = $(R.id.label_xuan);
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is passed, but onActivityResult reloads without checking it.
                startActivityForResult(LabelTwoActivity.class, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload ignores both codes, so backing out of LabelTwoActivity without submitting
        // also refetches the labels.
        initHttp();
    }
}
