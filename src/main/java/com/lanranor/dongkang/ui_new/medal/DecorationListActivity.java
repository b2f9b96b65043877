/*
 * Shows one page of medal entries in a grid. onCreate builds the views, wires the click handlers
 * and posts the user's uid and page number to the list endpoint. A successful reply is parsed into
 * MyMedalListInfo, and the data list of its first body entry becomes the source of a new
 * DecorationAdapter on the GridView. Tapping a cell opens DecorationDetailsActivity with that
 * entry's name, fid and hid, and the header's right icon opens MyMedalWallActivity. The activity
 * stays registered on EventBus until onDestroy, and a "MyMedalList" event sends the same request
 * again.
 */
package com.lanranor.dongkang.ui_new.medal;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.EventDareResult;
import com.lanranor.dongkang.info_new.MyMedalListInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class DecorationListActivity extends BaseActivity {

    TextView tv_Overall_title;
    View rl_fanhui;
    ImageView im_overall_right1;
    ImageView im_t;
    GridView grid_view;

    DecorationAdapter adapter;
    /**
     * Sent as the currentPage parameter; nothing in this class changes it, so every request,
     * reloads included, asks for page 1.
     */
    int currentPage = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decoration_list);
        initView();
        initListener();
        initHttp();
    }

    private void initView() {
        // This registration is paired with the unregister in onDestroy; with this EventBus
        // version, public onEventMainThread methods receive posted events on the main thread.
        EventBus.getDefault().register(this);
        TAG = "家庭健康官";
        grid_view = $(R.id.grid_view);
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        im_t = $(R.id.im_t);
        im_overall_right1 = $(R.id.im_overall_right1);
        im_overall_right1.setImageResource(R.drawable.medal_icon_xz);
        ViewUtils.showViews(View.VISIBLE, im_overall_right1);
        tv_Overall_title.setText(TAG);
        // Header image keeps a 750:314 aspect ratio at full screen width
        int width = OtherUtils.getShieldingWidth(this);
        // Integer arithmetic truncates: a 1080-pixel width gives 1080 * 314 / 750 = 452 pixels of
        // height.
        int height = width * 314 / 750;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        im_t.setLayoutParams(layoutParams);
    }


    private void initListener() {
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });

        im_overall_right1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                startActivity(MyMedalWallActivity.class);
            }
        });

        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                LogUtil.e(TAG, position + "点击ITEM");
                // The adapter is only assigned in initData, so item lookups depend on a
                // successful, non-empty response having been applied.
                MyMedalListInfo.DataBean item = adapter.getItem(position);
                startActivity(DecorationDetailsActivity.class, new Object[]{
                        "title", item.hName,
                        "fid", item.fid,
                        "hid", item.hid,
                });

            }
        });

    }

    private void initHttp() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("currentPage", currentPage);
        loadingDialog.show();
        HttpUtil.post(this, "https://api.medal-service.example/json/familyHealthOfficerList.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG, result);
                loadingDialog.dismiss();
                // A null result is treated as a parse failure, and the grid is then left as it
                // was.
                MyMedalListInfo info = JsonUtil.parseJsonToBean(result, MyMedalListInfo.class);
                if (info != null) {
                    initData(info);
                } else {
                    LogUtil.e("JSon解析失败", TAG);
                }
            }

            @Override
            public void onError(Exception error, String msg) {
                loadingDialog.dismiss();
            }
        });


    }

    private void initData(MyMedalListInfo INFO) {
        // Only the first body entry is read; a missing or empty body, or an empty data list,
        // leaves the current adapter and grid untouched.
        if (INFO.body != null && INFO.body.size() != 0 && INFO.body.get(0).data != null && INFO.body.get(0).data.size() != 0) {
            // Each applied response builds a new adapter instead of updating the old one, so a
            // reload replaces the whole grid contents.
            adapter = new DecorationAdapter(this, INFO.body.get(0).data);
            grid_view.setAdapter(adapter);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);}
    public void onEventMainThread(EventDareResult event) {
        String msg = event.getMsg();
        if("MyMedalList".equals(msg)){
            initHttp();
        }
    }


}
