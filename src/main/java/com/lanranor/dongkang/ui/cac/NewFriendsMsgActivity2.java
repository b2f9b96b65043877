/*
 * Shows the signed-in user's friend request records and records whether any of them is still
 * pending. initData runs once on create: it loads the records for the stored uid, fills the list
 * and builds the adapter, then saves an unread count through the DAO. refresh repeats the same
 * request but clears the list and notifies the existing adapter. Because of this, refresh needs
 * initData to have succeeded first, so that mAdapter and dao are set.
 */
package com.lanranor.dongkang.ui.cac;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.FindAllRelationLogInfo;
import com.lanranor.dongkang.ui.cac.adapter.NewFriendsMsgAdapter2;
import com.lanranor.dongkang.ui.im.db.InviteMessgeDao;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewFriendsMsgActivity2 extends BaseActivity {

    TextView tv_Overall_title;
    View rl_fanhui;
    private ListView lv_list;
    NewFriendsMsgAdapter2 mAdapter;
    /**
     * Created in initData and used by both callbacks to store the pending-request flag as an
     * unread count.
     */
    InviteMessgeDao dao;

    private List<FindAllRelationLogInfo.ListBean> list = new ArrayList<>();
    ImageView im_overall_right1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friends_msg);
        initView();
        initData();
    }

    private void initData() {
        dao = new InviteMessgeDao(this);
        // If no uid has been stored, 0 is sent as the uid.
        long uid = PrefUtil.getLong("uid", 0, this);
        Map<String, Object> map = new HashMap<>();
        map.put("uid",uid);
        HttpUtil.post(this,"https://api.example/json/findAllRelationLog.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("查询请求状态result", result);
                FindAllRelationLogInfo findAllRelationLogInfo = JsonUtil.parseJsonToBean(result, FindAllRelationLogInfo.class);
                if (findAllRelationLogInfo == null) {
                    LogUtil.e("Json解释错误","查询请求状态");
                }else{
                    // Only the first element of body is read, and its list supplies all the rows;
                    // the records are appended here, with no clear, since this runs once on
                    // create.
                    list.addAll(findAllRelationLogInfo.body.get(0).list);
                    mAdapter =  new NewFriendsMsgAdapter2(NewFriendsMsgActivity2.this,list);
                    lv_list.setAdapter(mAdapter);
                    boolean isShow = false;
                    // The scan stops at the first record with status 0. For example, statuses 1,
                    // 2, 0 give isShow true and a saved count of 1, while an empty list or one
                    // with no 0 saves 0.
                    for (FindAllRelationLogInfo.ListBean listBean :findAllRelationLogInfo.body.get(0).list ) {
                        if (listBean.status == 0) {
                            isShow = true;
                            LogUtil.e("查询请求","有一条未处理请求");
                            break;
                        }
                    }
                    LogUtil.e("新的朋友所有请求通知initData", "红点通知" + (isShow ? 1 : 0) );
                    // A count of 1 is saved no matter how many records are pending, so the value
                    // works as an on/off flag for a red-dot indicator.
                    dao.saveUnreadMessageCount(isShow ? 1 : 0);
                }
            }
            // A failed request leaves the list empty and the saved unread count unchanged.
            @Override
            public void onError(Exception e, String error) {

            }
        });
    }

    private void initView() {
        im_overall_right1= (ImageView) $(R.id.im_overall_right1);
        tv_Overall_title= (TextView) $(R.id.tv_Overall_title);
        rl_fanhui= $(R.id.rl_fanhui);
        lv_list= (ListView) $(R.id.lv_list);
        tv_Overall_title.setText("添加记录");
        im_overall_right1.setImageResource(R.drawable.cac_jia_main);
        // The add icon is made visible by the helper and then set to INVISIBLE on the next line,
        // so it ends up hidden while its click listener is still attached.
        ViewUtils.showViews(View.VISIBLE, im_overall_right1);
        im_overall_right1.setVisibility(View.INVISIBLE);
        im_overall_right1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewFriendsMsgActivity2.this, NewFriendActivity.class);
                startActivity(intent);
            }
        });

        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Can be called from outside the activity to reload the records and update the list and the
     * flag; it reuses mAdapter and dao from initData instead of creating them.
     */
    public void refresh() {
        long uid = PrefUtil.getLong("uid", 0, this);
        Map<String, Object> map = new HashMap<>();
        map.put("uid",uid);
        HttpUtil.post(this,"https://api.example/json/findAllRelationLog.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("查询请求状态result", result);
                FindAllRelationLogInfo findAllRelationLogInfo = JsonUtil.parseJsonToBean(result, FindAllRelationLogInfo.class);
                if (findAllRelationLogInfo == null) {
                    LogUtil.e("Json解释错误","查询请求状态");
                }else{
                    // Clearing before refilling replaces the rows, so records removed on the
                    // server also disappear from the list.
                    list.clear();
                    list.addAll(findAllRelationLogInfo.body.get(0).list);
                    mAdapter.notifyDataSetChanged();
                    boolean isShow = false;
                    for (FindAllRelationLogInfo.ListBean listBean :findAllRelationLogInfo.body.get(0).list ) {
                        if (listBean.status == 0) {
                            isShow = true;
                            LogUtil.e("查询请求","有一条未处理请求");
                            break;
                        }
                    }
                    LogUtil.e("新的朋友所有请求通知refresh","红点通知" + (isShow ? 1 : 0) );
                    // Writes the same 1 or 0 value as initData, so the stored flag follows the
                    // latest successful load.
                    dao.saveUnreadMessageCount(isShow ? 1 : 0);
                }
            }
            @Override
            public void onError(Exception e, String error) {

            }
        });
    }
}
