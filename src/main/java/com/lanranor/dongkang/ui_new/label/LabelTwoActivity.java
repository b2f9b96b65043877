/*
 * Walks the user through four label categories on a single tag flow layout, then submits every
 * pick in one request. initHttp fetches the category lists, and initData keeps the first body
 * entry and shows its dkhm1 list. Each press of the next button copies the selected positions of
 * the list on screen into label_select_yes, swaps the adapter to the next list (dkhm2, then dkhm3,
 * then dkhm) and advances index. On the fourth press httpSubmit sends all collected ids with the
 * stored uid. Success finishes with RESULT_OK; failure drops the last category's picks and rewinds
 * index to 3.
 */
package com.lanranor.dongkang.ui_new.label;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.LabelTwoInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.flowlayout.FlowLayout;
import com.lanranor.dongkang.view.flowlayout.TagAdapter;
import com.lanranor.dongkang.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Set;

/**
 * index and label_select_yes are shared by the click handler and the submit callbacks, and they
 * carry the wizard's whole progress.
 */
public class LabelTwoActivity extends BaseActivity {

    View rl_fanhui;
    TextView tv_next;
    TagFlowLayout label_xuan;
    TextView tv_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_two);
        initView();
        initHttp();
        initListener();
    }


    /**
     * The header is set to the first step's text before any data arrives.
     */
    private void initView() {
        rl_fanhui = $(R.id.rl_fanhui);
        tv_next = $(R.id.tv_next);
        label_xuan = $(R.id.label_xuan);
        tv_num = $(R.id.tv_num);
        tv_num.setText("个人标签（1/4 ）");
    }

    /**
     * Unlike LabelOneActivity, this request shows no loading dialog and sends no parameters. On
     * error nothing is bound, so the flow layout stays empty.
     */
    private void initHttp() {
        HttpUtil.post(this, "https://api.healthlabel.example/json/meteDatePartList.htm", new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG, result);
                LabelTwoInfo info = JsonUtil.parseJsonToBean(result, LabelTwoInfo.class);
                if (info != null) {
                    initData(info);
                } else {
                    LogUtil.e(TAG, "Json 解析失败");
                }
            }

            @Override
            public void onError(Exception ex, String result) {

            }
        });
    }


    /**
     * Only the first body element is used; any further elements are ignored.
     */
    private void initData(LabelTwoInfo info) {
        if (info == null || info.body == null || info.body.size() == 0) {
            return;
        }
        mBodyBean = info.body.get(0);
        if (mBodyBean == null) {
            return;
        }

        // The first category uses the blue style, the same one LabelOneActivity gives labels of
        // type "dkhm1".
        mTagAdapter = new TagAdapter<LabelTwoInfo.DkhmBean>(mBodyBean.dkhm1) {
            @Override
            public View getView(FlowLayout parent, int position, LabelTwoInfo.DkhmBean bean) {
                TextView tv = (TextView) View.inflate(App.getContext(), R.layout.mytwo_lable_item_select, null);
                tv.setBackgroundResource(R.drawable.mytwo_bg_team_lable_blue);
                XmlResourceParser xrp = getResources().getXml(R.color.mytwo_color_lable_blue);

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
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The handler runs through the NoDoubleClickListener built with 1000 rather than a plain
        // click listener.
        tv_next.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                // An empty selection blocks every step, including submission, without moving
                // index, so each category needs at least one pick.
                if (label_xuan.getSelectedList().size() == 0) {
                    ToastUtil.show(App.getContext(), "请选择最少一个标签");
                    return;
                }

                // Selected positions index into the list currently bound, so each branch reads the
                // set before setAdapter swaps in the next list. For example, at index 0 a
                // selection of {0, 2} adds dkhm1[0] and dkhm1[2].
                if (index == 0) {
                    tv_next.setText("下一步");
                    Set<Integer> set = label_xuan.getSelectedList();
                    for (Integer s : set) {
                        // Each category's selections are appended once; a failed submission removes
                        // step 4's before index steps back to it.
                        label_select_yes.add(mBodyBean.dkhm1.get(s));
                        LogUtil.e("已选标签1", mBodyBean.dkhm1.get(s).mName + "=id=" + mBodyBean.dkhm1.get(s).mid);
                    }
                    mTagAdapter = new TagAdapter<LabelTwoInfo.DkhmBean>(mBodyBean.dkhm2) {
                        @Override
                        public View getView(FlowLayout parent, int position, LabelTwoInfo.DkhmBean bean) {

                            TextView tv = (TextView) View.inflate(App.getContext(), R.layout.mytwo_lable_item_select, null);
                            tv.setBackgroundResource(R.drawable.mytwo_bg_team_lable_main);
                            XmlResourceParser xrp = getResources().getXml(R.color.mytwo_color_lable_main);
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
                    index++;
                    // The header text and index++ run in different orders across branches, but
                    // both happen before the handler returns.
                    tv_num.setText("工作性质（2/4 ）");
                } else if (index == 1) {
                    tv_next.setText("下一步");
                    Set<Integer> set = label_xuan.getSelectedList();
                    for (Integer s : set) {
                        label_select_yes.add(mBodyBean.dkhm2.get(s));
                        LogUtil.e("已选标签2", mBodyBean.dkhm2.get(s).mName + "=id=" + mBodyBean.dkhm2.get(s).mid);
                    }
                    mTagAdapter = new TagAdapter<LabelTwoInfo.DkhmBean>(mBodyBean.dkhm3) {
                        @Override
                        public View getView(FlowLayout parent, int position, LabelTwoInfo.DkhmBean bean) {

                            TextView tv = (TextView) View.inflate(App.getContext(), R.layout.mytwo_lable_item_select, null);
                            tv.setBackgroundResource(R.drawable.mytwo_bg_team_lable_purple);
                            XmlResourceParser xrp = getResources().getXml(R.color.mytwo_color_lable_purple);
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
                    tv_num.setText("生活模式（3/4 ）");
                    index++;
                } else if (index == 2) {
                    // From here the button reads as submit while the fourth category is shown.
                    tv_next.setText("提交");
                    Set<Integer> set = label_xuan.getSelectedList();
                    for (Integer s : set) {
                        label_select_yes.add(mBodyBean.dkhm3.get(s));
                        LogUtil.e("已选标签3", mBodyBean.dkhm3.get(s).mName + "=id=" + mBodyBean.dkhm3.get(s).mid);
                    }
                    mTagAdapter = new TagAdapter<LabelTwoInfo.DkhmBean>(mBodyBean.dkhm) {
                        @Override
                        public View getView(FlowLayout parent, int position, LabelTwoInfo.DkhmBean bean) {

                            TextView tv = (TextView) View.inflate(App.getContext(), R.layout.mytwo_lable_item_select, null);
                            tv.setBackgroundResource(R.drawable.mytwo_bg_team_lable_red);
                            XmlResourceParser xrp = getResources().getXml(R.color.mytwo_color_lable_red);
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
                    tv_num.setText("关注话题（4/4 ）");
                    index++;
                } else if (index == 3) {
                    // Picks from the dkhm list are appended here, the same entries resetLastStep
                    // later removes.
                    tv_next.setText("提交");
                    Set<Integer> set = label_xuan.getSelectedList();
                    for (Integer s : set) {
                        label_select_yes.add(mBodyBean.dkhm.get(s));
                        LogUtil.e("已选标签4", mBodyBean.dkhm.get(s).mName + "=id=" + mBodyBean.dkhm.get(s).mid);
                    }

                    // index moves past 3 while the request is pending; a failed submission moves it
                    // back to 3 so the last step can be submitted again.
                    index++;
                    httpSubmit();
                } else {
                    LogUtil.e(TAG, "已经提交过了");
                    ToastUtil.show(App.getContext(), "已经提交过了");
                }
            }
        });
    }

    private void httpSubmit() {
        // The uid comes from preferences with default 0 and goes into the query string; the body
        // carries nothing.
        String url = "https://api.healthlabel.example/json/setupMeteDate3.htm" + "?uid=" + PrefUtil.getLong("uid", 0, App.getContext());
        LogUtil.e("打了", label_select_yes.size() + "个标签");
        // One "&mids=" pair is appended per collected bean in step order. For example, uid 7 with
        // mids a and b gives "?uid=7&mids=a&mids=b".
        String am = "";
        for (LabelTwoInfo.DkhmBean bean : label_select_yes) {
            LogUtil.e("已经选择的标签:", bean.mName);
            LogUtil.e("已经选择的标签:", bean.mid);
            am = am + "&mids" + "=" + bean.mid;
        }
        url += am;
        loadingDialog.show();
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                // Only status "1" counts as success; a parse failure and any other status both
                // take the retry path.
                if (info != null && "1".equals(info.status)) {
                    myFinish();
                } else {
                    LogUtil.e("json封装出错", "打标签");
                    resetLastStep();
                }
            }

            @Override
            public void onError(Exception ex, String result) {
                loadingDialog.dismiss();
                resetLastStep();
            }
        });
    }

    /**
     * Rewinds only the last step so the user can press submit again without redoing the first
     * three categories.
     */
    private void resetLastStep() {
        // removeAll drops every collected entry equal to an element of dkhm, so only the
        // fourth-step picks go and the earlier steps' picks stay. The dkhm adapter is still bound,
        // so the next press re-reads its current selection.
        label_select_yes.removeAll(mBodyBean.dkhm);
        index = 3;
    }

    /**
     * Reached only after a status "1" reply.
     */
    private void myFinish() {
        // LabelOneActivity reloads on any result anyway.
        setResult(RESULT_OK, new Intent());
        finish();
    }


    /**
     * Replaced at each step with an adapter over the next category's list.
     */
    TagAdapter mTagAdapter;
    /**
     * Null until initData receives a non-empty body.
     */
    LabelTwoInfo.BodyBean mBodyBean;
    /**
     * Grows in step order; its contents become the mids parameters at submission.
     */
    ArrayList<LabelTwoInfo.DkhmBean> label_select_yes = new ArrayList<>();
    //当前步骤：0个人标签 1工作性质 2生活模式 3关注话题，大于3表示已提交
    int index = 0;

}
