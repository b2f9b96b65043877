/*
 * Shows an expert's management screen. initView looks up the header views and three ManageItem
 * rows. initData then calls setItem, which fills each row with fixed numbers, labels, a type name
 * and an icon through chained setters.
 */
package com.lanranor.dongkang.ui_new.expert_attest;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.widget.ManageItem;

/*
 * 专家管理
 */
public class ExpertManageActivity extends BaseActivity {

    private ImageView mIvExpertPhoto;

    private TextView mTvExpertName;

    private TextView mTvExpertZy;

    private TextView mTvEdit;

    private TextView mTvMoney;

    private FrameLayout mFlCircle;

    private FrameLayout mFlWenda;

    /**
     * Each of these three rows shows two number and label pairs plus a type name and icon, all set
     * in setItem.
     */
    private ManageItem mGroupItem;

    private ManageItem mCircleItem;

    private ManageItem mWendaItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_manage);
        // initView has to run before initData, because setItem calls setters on the ManageItem
        // fields found there.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mIvExpertPhoto = findView(R.id.iv_expert_photo);
        mTvExpertName = findView(R.id.tv_expert_name);
        mTvExpertZy = findView(R.id.tv_expert_zy);
        mTvEdit = findView(R.id.tv_edit);
        mTvMoney = findView(R.id.tv_money);
        mFlCircle = findView(R.id.fl_circle);
        mFlWenda = findView(R.id.fl_wenda);
        mGroupItem = findView(R.id.group_item);
        mCircleItem = findView(R.id.circle_item);
        mWendaItem = findView(R.id.wenda_item);
    }

    /**
     * Delegates to setItem, which writes literal values; for example, the group row shows 10 sent
     * groups and 6 completed orders.
     */
    private void initData() {
        setItem();
    }

    /**
     * Passes the click straight to BaseActivity's handler.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    private void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*
     * 设置item
     */
    private void setItem() {

        //发团
        mGroupItem.setTvNum1("10").setTvType1("发团数").setTvNum2("6").setTvType2("成交订单").
                setTvTypeName("发团").setIvTypeIcon(R.drawable.icon_send_group);
        //圈子
        mCircleItem.setTvNum1("1").setTvType1("新建圈子").setTvNum2("80").setTvType2("成员人数").
                setTvTypeName("圈子").setIvTypeIcon(R.drawable.icon_circle_green);
        //问答
        mWendaItem.setTvNum1("10").setTvType1("待回答").setTvNum2("200").setTvType2("已回答")
                .setTvTypeName("问答").setIvTypeIcon(R.drawable.icon_wd_green);
    }
}
