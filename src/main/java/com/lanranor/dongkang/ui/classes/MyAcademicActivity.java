/*
 * Shows the signed-in user's list of studies and lets them open one. onCreate binds the views,
 * shows a loading dialog and posts the stored uid to a learning endpoint. A status "1" reply fills
 * the list through LearnAdapter. A parse failure, any other status or a network error puts a
 * LearnNullAdapter placeholder in the list instead. Tapping a row opens MyLearnActivity with that
 * row's cid, img and chance, or LoginActivity when no uid is stored; bodyList is the state the
 * reply handler and the click listener share.
 */
package com.lanranor.dongkang.ui.classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.LearnInfo;
import com.lanranor.dongkang.ui.adapter.AcademicAdapter;
import com.lanranor.dongkang.ui.adapter.LearnAdapter;
import com.lanranor.dongkang.ui.adapter.LearnNullAdapter;
import com.lanranor.dongkang.ui.user.LoginActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.List;

/**
 * 我的学业页面
 */

public class MyAcademicActivity extends BaseActivity {
    private RoundCornerProgressBar pb_progress;
    private ListView mListLearn;
    private ImageView im_fanhui;
    private TextView title;
    private int type = 2;
    private RelativeLayout rl_title;
    private AcademicAdapter mAcademicAdapter;
    private LearnAdapter mLearnAdapter;
    /**
     * Rows of the last successful reply; it stays null while only the placeholder adapter has been
     * shown, and the click listener uses it to map a list position to a row.
     */
    private List<LearnInfo.BodyBean> bodyList;
    private TextView tv_academic;
    private LinearLayout id_ll_learn;
    private RelativeLayout id_rl;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_academic);

        // The order matters because initListener and the reply callbacks use the views that
        // initView binds.
        initView();
        initData();
        initListener();

    }

    private void initView() {
        pb_progress = (RoundCornerProgressBar) findViewById(R.id.pb_progress);
        mListLearn = (ListView) findViewById(R.id.id_listview_learn);
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        title = (TextView) findViewById(R.id.id_title_tv);
        tv_academic = (TextView) findViewById(R.id.tv_academic);
        id_ll_learn = (LinearLayout) findViewById(R.id.id_ll_learn);
        title.setText("我的学业");
        id_rl = (RelativeLayout) findViewById(R.id.id_rl);

    }

    private void initData() {
        // Created and shown before the request; each of the two HTTP callbacks dismisses it.
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        getInfo();

    }

    private void getInfo() {
        // The uid defaults to 0 when none is stored, so a signed-out user still sends a request,
        // e.g. "...myLearning.htm?uid=0".
        final String url = "https://api.dongkang.example/json/myLearning.htm?uid=" + PrefUtil.getLong("uid", 0, this);
        LogUtil.e("我的学业url", url);
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("我的学业info", result);
                LearnInfo learnInfo = JsonUtil.parseJsonToBean(result, LearnInfo.class);
                // Null bean or body is checked before status, so an unparseable reply falls back
                // to the placeholder rather than reaching setInfo.
                if (learnInfo == null || learnInfo.body == null) {
                    LogUtil.e("我的学业", "JSON解析失败");
                    mListLearn.setAdapter(new LearnNullAdapter(MyAcademicActivity.this, null, "还没有学业信息"));
                } else {
                    // Comparing from the literal side keeps a null status on the placeholder
                    // branch.
                    if ("1".equals(learnInfo.status)) {
                        setInfo(learnInfo);
                    } else {
                        mListLearn.setAdapter(new LearnNullAdapter(MyAcademicActivity.this, null, "还没有学业信息"));
                        // Appending "" turns a null msg into the text "null" instead of passing
                        // null to the toast.
                        ToastUtil.show(MyAcademicActivity.this, learnInfo.msg + "");
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String errString) {
                LogUtil.e("我的学业", e.getMessage() + "");
                mListLearn.setAdapter(new LearnNullAdapter(MyAcademicActivity.this, null, "还没有学业信息"));
                ToastUtil.show(MyAcademicActivity.this, errString);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 设置itme数据
     *
     * @param learnInfo
     */
    private void setInfo(LearnInfo learnInfo) {
        bodyList = learnInfo.body;
        // Only a non-empty list reveals the tv_academic heading; an empty list still shows the
        // list area, but with the placeholder row.
        if (bodyList != null && bodyList.size() > 0) {
            id_ll_learn.setVisibility(View.VISIBLE);
            tv_academic.setVisibility(View.VISIBLE);
            mListLearn.setVisibility(View.VISIBLE);
            mListLearn.setAdapter(mLearnAdapter = new LearnAdapter(this, bodyList));
        } else {
            id_ll_learn.setVisibility(View.VISIBLE);
            mListLearn.setVisibility(View.VISIBLE);
            mListLearn.setAdapter(new LearnNullAdapter(MyAcademicActivity.this, null, "还没有学业信息"));
        }


    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListLearn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The placeholder adapter can still report rows while bodyList is null or shorter,
                // so such taps are ignored instead of indexing past the data.
                if (bodyList == null || position >= bodyList.size()) {
                    return;
                }
                LearnInfo.BodyBean body = bodyList.get(position);
                // A stored uid of 0 means no login, so the user is sent to log in instead of to
                // the course page.
                if (PrefUtil.getLong("uid", 0, MyAcademicActivity.this) == 0) {
                    startActivity(new Intent(MyAcademicActivity.this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(MyAcademicActivity.this, MyLearnActivity.class);
                    intent.putExtra("cid", body.cid + "");
                    intent.putExtra("img", body.img + "");
                    // Sent as a float extra because MyLearnActivity reads it with
                    // getFloatExtra("chance", 0); cid and img above become the text "null" when
                    // absent.
                    intent.putExtra("chance", Float.valueOf(body.chance));
                    startActivity(intent);
                }

            }
        });
    }

}
