/*
 * Lets the user set whether one contact may view their profile data, for the contact passed in the
 * intent extra "bean". onCreate reads that extra and binds the views, then asks the server for the
 * current status, then wires the clicks; both server calls are skipped when no contact was passed.
 * The switch row stays hidden until a non-empty status arrives. A tap sends the opposite of the
 * switch's current state, and the switch moves only after the server answers with status "1". A
 * confirmed change is also announced by posting an EventNewMsg on EventBus.
 */
package com.lanranor.dongkang.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.helpdesk.easeui.widget.EaseSwitchButton;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EventNewMsg;
import com.lanranor.dongkang.info.FindAllFriendInfo;
import com.lanranor.dongkang.info.FindOtherSeeStatusInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置联系人查看资料权限
 */
public class RelationSeeStatusActivity extends BaseActivity {
    ImageView im_fanhui;
    EaseSwitchButton switch_see;
    RelativeLayout rl_switch_speaker;
  /**
   * Contact being edited; it is null when the extra is missing, which turns both server calls into
   * no-ops.
   */
  FindAllFriendInfo.FriendListBean bean;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_relation_see_status);
    initView();
    // initView must run first because it reads bean, which initHttp needs.
    initHttp();
    initListener();
  }

  /**
   * 获取是否是被屏蔽
   */
  private void initHttp() {
    if (bean == null) return;
    HttpUtil.post(this, "https://api.health-app.example/json/findOtherSeeStatus.htm?rid="+bean.rid, new HttpUtil.OnResultListener() {
      @Override
      public void onSuccess(String msg) {
        FindOtherSeeStatusInfo info = JsonUtil.parseJsonToBean(msg, FindOtherSeeStatusInfo.class);
        // Only a parsed reply with at least one body entry is applied; otherwise the row stays
        // hidden and nothing changes.
        if (info != null && info.body != null && info.body.size() > 0) initData(info);
      }

      @Override
      public void onError(Exception e, String msg) {

      }
    });
  }

  private void initData(FindOtherSeeStatusInfo info) {
    // A first body entry of "1" shows the switch on; any other value, such as "0", shows it off.
    if (info.body.get(0).equals("1")) {
      switch_see.openSwitch();
    } else {
      switch_see.closeSwitch();
    }
    // The row becomes visible only here, so the user cannot toggle before the current state is
    // known.
    rl_switch_speaker.setVisibility(View.VISIBLE);
  }

  private void initView() {
    im_fanhui = $(R.id.im_fanhui);
    TextView tv_Overall_title = $(R.id.tv_Overall_title);
    switch_see = $(R.id.switch_see);
    rl_switch_speaker = $(R.id.rl_switch_speaker);
    tv_Overall_title.setText("设置查看资料权限");
    bean = getIntent().getParcelableExtra("bean");
    if (bean != null) {
      LogUtil.e("传过来的rid", bean.rid);
      LogUtil.e("传过来的seeStatus", bean.seeStatus);
    } else {
      LogUtil.e("传过来的bean", "null");
    }
  }

  private void initListener() {
    im_fanhui.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        finish();
      }
    });
    // Tap handler built on NoDoubleClickListener with 2000; it reads the switch state before any
    // change and asks for the opposite value.
    switch_see.setOnClickListener(new NoDoubleClickListener(2000) {
      @Override public void onNoDoubleClick(View view) {
        if (switch_see.isSwitchOpen()) {
          setRelationSeeStatus("0");//开启状态
        } else {
          setRelationSeeStatus("1");//关闭状态
        }
      }
    });
  }

  /**
   * 设置用户之间的查看资料权限
   */
  private void setRelationSeeStatus(final String seeStatus) {
    if (bean == null) return;
    Map<String, Object> map = new HashMap<>();
    map.put("rid", bean.rid);
    map.put("status", seeStatus);
    HttpUtil.post(this, "https://api.health-app.example/json/setRelationSeeStatus.htm", map, new HttpUtil.OnResultListener() {
      @Override
      public void onSuccess(String msg) {
        SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(msg, SimpleInfo.class);
        if (simpleInfo == null) {
          ToastUtil.show(App.getContext(), "设置失败，请稍后重试");
          return;
        }
        ToastUtil.show(App.getContext(), simpleInfo.msg);
        // Any status other than "1" leaves the switch as it was, after the server message has been
        // shown.
        if (!simpleInfo.status.equals("1")) return;
        EventBus.getDefault().post(new EventNewMsg("刷新联系人"));
        // The switch follows the value that was sent: "1" opens it and "0" closes it, so tapping
        // an open switch sends "0" and the switch ends closed.
        if (seeStatus.equals("1")) {
          switch_see.openSwitch();
        } else {
          switch_see.closeSwitch();
        }
      }

      @Override
      public void onError(Exception e, String msg) {

      }
    });
  }
}
