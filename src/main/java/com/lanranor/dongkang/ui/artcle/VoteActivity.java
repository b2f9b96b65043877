/*
 * Shows an article's vote counts as a pie chart and lets a logged-in user cast one agree, disagree
 * or pass vote. onCreate shows a loading dialog and calls getInfo, which posts the user id and
 * article id and hands the parsed VoteBean to setInfo. setInfo fills the chart, hides the buttons
 * if this user has already voted, and dismisses the dialog. Each vote button checks the network
 * and then calls submitInfo with its vote type, which requires a login and allows one request in
 * flight at a time through isAlreadySubmit. A result with request code 10 reloads the info.
 */
package com.lanranor.dongkang.ui.artcle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.info.PublicBean;
import com.lanranor.dongkang.info.VoteBean;
import com.lanranor.dongkang.info.vote.Body;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.VoteBusiness;

import java.util.HashMap;
import java.util.Map;

import lecho.lib.hellocharts.view.PieChartView;

public class VoteActivity extends BaseActivity {
    private PieChartView mArticleChart;
    private RelativeLayout mVoteAgree;
    private RelativeLayout mVoteDisagree;
    private RelativeLayout mVotePass;
    private RelativeLayout mVoteContainer;
    private RelativeLayout mVoteTipContainer;
    private TextView mVoteTip;
    private LinearLayout mVoteButtonContainer;
    private VoteBusiness business;
    private VoteBean mVoteBean;
    private String mArticleId;
    private RelativeLayout mVoteBackContainer;
    /**
     * Counts parsed from the last getInfo response and handed to the chart; nothing in this class
     * changes them after a vote.
     */
    private int agree;
    private int disagree;
    private int pass;
    private LoadingDialog mLoadingDialog;
    /**
     * Set before the vote request is sent, so a second tap while it is in flight is ignored.
     * It is cleared when the vote is not accepted or the request fails, so the vote can be retried.
     */
    boolean isAlreadySubmit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnimUtil.forward(this);
        setContentView(R.layout.activity_vote);
        init();
        getInfo();
    }

    /**
     * articleId comes from the launching intent. The loading dialog shown here stays up until
     * getInfo's response is handled, and each of its success, empty and error paths dismisses it.
     */
    private void init() {
        mArticleId = getIntent().getStringExtra("articleId");
        business = new VoteBusiness();
        mLoadingDialog = LoadingDialog.getLoading(this);
        mLoadingDialog.show();
        initView();
        initListner();
    }

    private void initView() {
        mVoteContainer = (RelativeLayout) findViewById(R.id.vote_pie_chart);
        mVoteTipContainer = (RelativeLayout) findViewById(R.id.vote_tip_container);
        mVoteBackContainer = (RelativeLayout) findViewById(R.id.vote_back_container);
        mArticleChart = (PieChartView) findViewById(R.id.article_chart);
        mVoteAgree = (RelativeLayout) findViewById(R.id.vote_agree);
        mVoteDisagree = (RelativeLayout) findViewById(R.id.vote_disagree);
        mVotePass = (RelativeLayout) findViewById(R.id.vote_pass);
        mVoteTip = (TextView) findViewById(R.id.vote_tip);
        mVoteButtonContainer = (LinearLayout) findViewById(R.id.vote_button_container);
    }

    private void initListner() {
        mVoteBackContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AnimUtil.back(VoteActivity.this);
            }
        });
        mVoteAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each vote button checks connectivity first and shows a toast without sending
                // anything when offline. The three handlers differ only in the type they pass: 1
                // agree, 2 disagree, 3 pass.
                if (!NetworkStateUtil.instance().isNetworkConnected(VoteActivity.this)) {
                    ToastUtil.show(VoteActivity.this, "网络不给力");
                    return;
                }
                submitInfo(1);
            }
        });
        mVoteDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkStateUtil.instance().isNetworkConnected(VoteActivity.this)) {
                    ToastUtil.show(VoteActivity.this, "网络不给力");
                    return;
                }
                submitInfo(2);
            }
        });
        mVotePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkStateUtil.instance().isNetworkConnected(VoteActivity.this)) {
                    ToastUtil.show(VoteActivity.this, "网络不给力");
                    return;
                }
                submitInfo(3);
            }
        });
    }

    private void submitInfo(final int type) {
        // The login check comes before the in-flight guard, so a tap while logged out opens login
        // without setting isAlreadySubmit.
        if (!LoginBusiness.isLogin()) {
            LoginBusiness.goLoginAndBack(this, "VoteActivity");
            return;
        }
        if (isAlreadySubmit)
            return;
        isAlreadySubmit = true;
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("uid", uid);
        // The key is spelled "artcleId" here and in getInfo, and the request sends it under
        // exactly that name, so renaming it changes what the server receives.
        map.put("artcleId", mArticleId);
        map.put("vote", type);

        HttpUtil.post(this, "https://api.vote-service.example/json/vote.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                PublicBean bean = JsonUtil.parseJsonToBean(data, PublicBean.class);
                if (bean != null) {
                    // Only status "1" counts as accepted. The chart replaces the tip, the buttons
                    // are removed, and isAlreadySubmit stays true so no second vote can be sent
                    // from this screen. Any other status clears the flag and shows the server's
                    // message.
                    if (bean.getStatus().equals("1")) {
                        ToastUtil.show(VoteActivity.this, "投票成功");
                        mVoteContainer.setVisibility(View.VISIBLE);
                        mVoteTipContainer.setVisibility(View.INVISIBLE);
                        // The type captured from the click picks which counter the business object
                        // increments; a type outside 1 to 3 would show the chart but change no
                        // count and leave the buttons visible.
                        switch (type) {
                            case 1:
                                business.addAgree();
                                mVoteButtonContainer.setVisibility(View.GONE);
                                break;
                            case 2:
                                business.addDisAgree();
                                mVoteButtonContainer.setVisibility(View.GONE);
                                break;
                            case 3:
                                business.addPass();
                                mVoteButtonContainer.setVisibility(View.GONE);
                                break;
                        }
                    } else {
                        isAlreadySubmit = false;
                        ToastUtil.show(VoteActivity.this, bean.getMsg());
                    }
                }
            }

            @Override
            public void onError(Exception ex, String msg) {
                isAlreadySubmit = false;
            }
        });
    }

    /**
     * Public so it can be rerun from onActivityResult. A response that fails to parse only
     * dismisses the dialog, while a request error also shows its message.
     */
    public void getInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("artcleId", mArticleId);
        HttpUtil.post(this, "https://api.vote-service.example/json/voteInfo.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                mVoteBean = JsonUtil.parseJsonToBean(result, VoteBean.class);
                if (mVoteBean == null) {
                    mLoadingDialog.dismiss();
                    return;
                }
                setInfo();
            }

            @Override
            public void onError(Exception ex, String msg) {
                mLoadingDialog.dismiss();
                ToastUtil.show(VoteActivity.this, msg);
            }
        });
    }

    private void setInfo() {
        // Uses only the first body entry. type1, type2 and type3 are numeric strings for agree,
        // disagree and pass, and Integer.valueOf throws NumberFormatException if one is not a
        // number.
        Body body = mVoteBean.body.get(0);
        agree = Integer.valueOf(body.type1);
        disagree = Integer.valueOf(body.type2);
        pass = Integer.valueOf(body.type3);
        business.setPieData(mArticleChart, agree, disagree, pass);
        // For a logged-in user who has voted (voteStatus 1) the chart is shown and the buttons are
        // hidden.
        if (LoginBusiness.isLogin() && body.voteStatus == 1) {
            mVoteContainer.setVisibility(View.VISIBLE);
            mVoteTipContainer.setVisibility(View.INVISIBLE);
            mVoteTip.setText("你已经投过票");
            mVoteButtonContainer.setVisibility(View.INVISIBLE);
            mLoadingDialog.dismiss();
        } else {
            // In this branch the buttons keep their current visibility and only the dialog is
            // dismissed, so both branches of setInfo end the loading state.
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 triggers a fresh getInfo, so setInfo re-checks LoginBusiness.isLogin()
        // and the voted state. Other request codes are ignored, and super is not called.
        if (requestCode == 10) {
            getInfo();
        }
    }
}
