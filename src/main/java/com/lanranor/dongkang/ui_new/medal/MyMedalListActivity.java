/*
 * Shows the medals available to the current user in a grid, with a header count and an icon that
 * opens MyMedalWallActivity. onCreate looks up views, wires listeners, then posts uid to the
 * server; a successful response is parsed into MyMedalListInfo, and initData fills the count and
 * grid from the first body entry. Tapping a grid cell opens MedalDetailsActivity for that medal.
 * The activity registers with EventBus in initView and unregisters in onDestroy, and an
 * EventDareResult whose message is "MyMedalList" repeats the request so the grid is rebuilt.
 */
package com.lanranor.dongkang.ui_new.medal;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.EventDareResult;
import com.lanranor.dongkang.info_new.MyMedalListInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取健康勋章
 */
public class MyMedalListActivity extends BaseActivity {
    View rl_fanhui;

    TextView tv_Overall_title;

    ImageView im_x_medal;
    ImageView im_overall_right1;

    TextView tv_medal_num;

    View rl_ask;

    GridView grid_view;

    /**
     * Only assigned in initData when the first body entry has data, so grid clicks read from the
     * latest adapter.
     */
    MedalAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_medal_list);
        // Views must be looked up before listeners are attached to them; the request runs last.
        initView();
        initListener();
        initHttp();
    }


    private void initView() {
        // Pairs with the unregister in onDestroy; while registered, onEventMainThread receives
        // EventDareResult posts.
        EventBus.getDefault().register(this);
        // TAG serves both as the log tag and as the title text.
        TAG = "家庭健康官";
        grid_view = $(R.id.grid_view);
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        im_x_medal = $(R.id.im_x_medal);
        tv_medal_num = $(R.id.tv_medal_num);
        rl_ask = $(R.id.rl_ask);
        im_overall_right1 = $(R.id.im_overall_right1);
        // The shared title bar's right icon is given the medal image and made visible here, since
        // this screen uses it as a link.
        im_overall_right1.setImageResource(R.drawable.medal_icon_xz);
        ViewUtils.showViews(View.VISIBLE, im_overall_right1);
        tv_Overall_title.setText(TAG);
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {


                finish();
            }
        });

        rl_ask.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

            }
        });

        im_overall_right1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(MyMedalWallActivity.class);
            }
        });

        im_x_medal.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // Tapping the medal image hides the rl_ask panel.
                ViewUtils.showViews(View.GONE, rl_ask);
            }
        });

        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.e(TAG, position + "点击ITEM");
                MyMedalListInfo.DataBean item = adapter.getItem(position);
                // The array alternates names and values: "title" carries hName, and "fid" and
                // "hid" pass the item's ids.
                startActivity(MedalDetailsActivity.class, new Object[]{
                        "title", item.hName,
                        "fid", item.fid,
                        "hid", item.hid
                });
            }
        });


    }


    private void initHttp() {

        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);

        // Shown before the post and dismissed in both the success and error callbacks.
        loadingDialog.show();
        HttpUtil.post(this, "https://api.healthapp.example/json/familyHealthOfficerList.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {

                LogUtil.e(TAG, json);
                loadingDialog.dismiss();
                MyMedalListInfo info = JsonUtil.parseJsonToBean(json, MyMedalListInfo.class);

                // On a parse failure the failure is only logged, and the grid and count keep
                // whatever they showed before.
                if (info != null) {

                    initData(info);

                } else {
                    LogUtil.e("JSon解析失败", TAG);
                }

            }


            @Override
            public void onError(Exception ex, String msg) {
                loadingDialog.dismiss();
            }
        });


    }

    private void initData(MyMedalListInfo info) {

        // Every check short-circuits, and only body[0] is used; if it has no data, neither the
        // count nor the grid is touched. For example, body=[{totalNum:3, data:[a,b,c]}] shows
        // "已获得3枚" and three cells.
        if (info.body != null && info.body.size() != 0 && info.body.get(0).data != null && info.body.get(0).data.size() != 0) {
            tv_medal_num.setText("已获得" + info.body.get(0).totalNum + "枚");
            // A new adapter is built on each response, so a refresh replaces the grid contents.
            adapter = new MedalAdapter(this, info.body.get(0).data);
            grid_view.setAdapter(adapter);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * By greenrobot EventBus's naming convention, this is delivered on the main thread, so it can
     * touch views and show the dialog.
     */
    public void onEventMainThread(EventDareResult e) {

        if ("MyMedalList".equals(e.getMsg())) {

            initHttp();
        }
    }
}
