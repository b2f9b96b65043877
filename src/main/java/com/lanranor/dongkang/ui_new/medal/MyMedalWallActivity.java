/*
 * Shows the user's medal wall: a round avatar, a total count and a grid of earned medals, loaded
 * from a separate endpoint into the same MyMedalListInfo type as the medal list. onCreate looks up
 * views, wires the back button and grid, then posts uid. The empty placeholder rl_null is shown
 * when parsing fails, the body is empty, or the first entry has no data, and hidden otherwise.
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
import com.lanranor.dongkang.info_new.MyMedalListInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class MyMedalWallActivity extends BaseActivity {

    View rl_fanhui;

    TextView tv_Overall_title;

    GridView grid_view;

    MedalAdapter adapter;

    View rl_null;

    TextView tv_ranking;

    ImageView im_touxiang;

    /**
     * Holds a view from R.id.wrap_content; nothing else in the activity sets it.
     */
    TextView wrap_content;

    TextView tv_wall_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wall_list);
        initView();
        initListener();
        // initView runs first because the success callback writes into the views it looks up.
        initHttp();
    }

    private void initView() {

        TAG = "我的勋章墙";
        grid_view = $(R.id.grid_view);
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        rl_null = $(R.id.rl_null);
        tv_ranking = $(R.id.tv_ranking);
        im_touxiang = $(R.id.im_touxiang);
        wrap_content = $(R.id.wrap_content);
        tv_wall_num = $(R.id.tv_wall_num);

        tv_Overall_title.setText(TAG);
    }

    private void initListener() {

        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {


                finish();
            }
        });

        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.e(TAG, position + "点击ITEM");
                MyMedalListInfo.DataBean item = adapter.getItem(position);

            }
        });
    }

    private void initHttp() {

        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);

        loadingDialog.show();
        HttpUtil.post(this, "https://api.healthapp.example/json/myFamilyHealthOfficerList.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {

                LogUtil.e(TAG, json);
                // The dialog is dismissed before parsing, so it closes even if initData fails to
                // fill anything.
                loadingDialog.dismiss();
                MyMedalListInfo info = JsonUtil.parseJsonToBean(json, MyMedalListInfo.class);

                if (info != null) {

                    initData(info);


                } else {
                    // A response that does not parse is treated like an empty wall.
                    ViewUtils.showViews(View.VISIBLE,rl_null);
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

        // With no body there is no avatar or count to show either, so only the placeholder
        // appears.
        if (info.body == null || info.body.isEmpty()) {
            ViewUtils.showViews(View.VISIBLE,rl_null);
            return;
        }
        MyMedalListInfo.BodyBean bodyBean = info.body.get(0);

        // The avatar is loaded from user_img and drawn as a circle.
        ImageUtil.showCircle(im_touxiang,bodyBean.user_img);
        // Concatenating with an empty string turns totalNum into text whatever its type, so
        // setText never takes a number as a resource id.
        tv_wall_num.setText(""+bodyBean.totalNum);

        // The placeholder is toggled on every response, so a wall that gains medals on reload
        // hides it again.
        if (bodyBean.data!=null && bodyBean.data.size()!=0){
            ViewUtils.showViews(View.GONE,rl_null);
        }else{
            ViewUtils.showViews(View.VISIBLE,rl_null);
        }
        // The adapter is replaced on every response that has a body, whether or not data has
        // entries.
        adapter = new MedalAdapter(this, bodyBean.data);
        grid_view.setAdapter(adapter);


    }


}
