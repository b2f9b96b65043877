/*
 * Loads the members of one group and lists them, and opens a one-to-one chat when a member is
 * tapped. onCreate finds the views, shows the loading dialog and starts a single member request
 * for the "gid" intent extra, then sets the click listeners. The member list and its adapter are
 * set together in the success callback and are shared with onResume and the item click handler,
 * which both check the list for null first. A failed parse, a status other than "1", or an empty
 * body shows the empty-state image instead of a list.
 */
package com.lanranor.dongkang.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.AllMemberInfo;
import com.lanranor.dongkang.ui.adapter.GroupChatAdapter;
import com.lanranor.dongkang.ui.im.ui.ChatActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:小组成员列表页面
 */
public class NutritionQaskActivity extends BaseActivity {
    private TextView title;
    private ImageView im_fanhui;
    private ListView mListQask;
    /**
     * Stays null until a successful reply with at least one member, so the click handler and
     * onResume check it before use.
     */
    private List<AllMemberInfo.BodyBean> mavinList;//用户列表
    private GroupChatAdapter mQaskAdapter;
    private String gid;
    private LoadingDialog loadingDialog;//加载中
    private ImageView im_null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qask);
        initView();
        initData();
        initListener();
    }
    private void initView() {
        im_null=(ImageView)$(R.id.im_null);
        mListQask = (ListView) findViewById(R.id.id_listview_qask);
        im_fanhui= (ImageView) findViewById(R.id.im_fanhui);
        title = (TextView) findViewById(R.id.tv_Overall_title);
        title.setText("小组成员");
    }

    private void initData() {
        loadingDialog=LoadingDialog.getLoading(NutritionQaskActivity.this);
        // Null if the caller did not pass a "gid" extra; it is then sent as the "tid" parameter
        // unchanged.
        gid=getIntent().getStringExtra("gid");//需要传入小组id
        loadingDialog.show();
        getInfo();//获取小组成员

    }

    @Override
    protected void onResume() {
        super.onResume();
        // mavinList and mQaskAdapter are assigned together in onSuccess, so a non-null list means
        // the adapter exists too.
        if (mavinList != null) {
            mQaskAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取所有成员的接口
     */
    private void getInfo() {
        // Falls back to 0 when no uid has been stored.
        long uid=PrefUtil.getLong("uid",0, App.getContext());
        Map<String,Object> params=new HashMap<>();
        params.put("tid",gid);
        params.put("uid",uid);
        HttpUtil.post(NutritionQaskActivity.this, "https://api.group-app.example/json/getTeamMemberByUid.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e("小组成员info", response);
                AllMemberInfo allMemberInfo = JsonUtil.parseJsonToBean(response, AllMemberInfo.class);
                if (allMemberInfo == null) {
                    LogUtil.e("小组成员info", "JSON解析失败");
                    im_null.setVisibility(View.VISIBLE);
                } else {
                    // Status "1" with at least one member fills the list; any other status, or an
                    // empty body, shows the empty image and the server's msg.
                    if(allMemberInfo.status.equals("1")&&allMemberInfo.body!=null&&allMemberInfo.body.size()>0){
                        im_null.setVisibility(View.INVISIBLE);
                        mavinList=allMemberInfo.body;
                        // A new adapter is created for each successful reply, and the field keeps
                        // the latest one for onResume.
                        mListQask.setAdapter(mQaskAdapter = new GroupChatAdapter(NutritionQaskActivity.this, mavinList));
                    }
                    else{
                        im_null.setVisibility(View.VISIBLE);
                        ToastUtil.show(NutritionQaskActivity.this,allMemberInfo.msg);
                    }
                }
                loadingDialog.dismiss();
            }
            @Override
            public void onError(Exception error, String msg) {
                loadingDialog.dismiss();
                LogUtil.e("小组成员",String.valueOf(error.getMessage()));
                ToastUtil.show(NutritionQaskActivity.this,msg);
            }
        });
    }

    private void initListener() {
        mListQask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps before the members have loaded are ignored.
                if (mavinList == null) {
                    return;
                }
                //点击item,获取用户id,昵称和头像。并传递到下一个页面
                AllMemberInfo.BodyBean bodyBean=mavinList.get(position);
                // The ListView position is used directly as the index into mavinList, which
                // matches the order given to the adapter.
                String uid=bodyBean.uid;//用户id
                String userNickName=bodyBean.name;//用户昵称
                String headPic=bodyBean.images;//用户头像

                // The member's id, nickname and avatar are passed to the chat screen, with
                // chatType set to 1; the nickname is sent under two keys.
                Intent intent=new Intent(NutritionQaskActivity.this,ChatActivity.class);
                intent.putExtra("userId",uid);
                intent.putExtra("userNickName",userNickName);
                intent.putExtra("chatType", 1);
                intent.putExtra("avatarOfOhter", headPic);
                intent.putExtra("nickNameOfOhter",userNickName);
                startActivity(intent);
            }
        });
        //返回
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              finish();
            }
        });
    }

}
