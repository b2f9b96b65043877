/*
 * Searches for a user by phone number and lists the matches. Typing in the search field and
 * pressing the keyboard's search action calls search, which posts the number to the find-friend
 * endpoint while the loading dialog is shown. The response goes to initData, or to a toast when it
 * cannot be read as a result list. The result list mList and the adapter are kept across searches,
 * so each new search replaces the shown rows rather than adding to them.
 */
package com.lanranor.dongkang.ui.cac;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.FindFriendInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.ui.adapter.FindFriendAdaper;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewFriendActivity extends BaseActivity {

    EditText et_cac;

    ImageView im_fanhui;
    LinearLayout ll_search;
    TextView tv_Overall_title;
    ListView lv_f;

    /**
     * Holds the rows of the latest search; initData clears and refills it in place instead of
     * replacing the object.
     */
    ArrayList<FindFriendInfo.BodyBean> mList = new ArrayList<>();
    FindFriendAdaper mAdaper;
    /**
     * The same dialog is shown by search, dismissed on success and on error, and also handed to
     * the adapter.
     */
    LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend);
        initView();
        initListener();
    }

    private void initListener() {
        et_cac.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME search action starts a query; returning false for other actions
                // leaves them to the default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    search(et_cac.getText().toString());
                    return true;
                }
                return false;
            }
        });



    }

    private void initView() {
        loadingDialog = LoadingDialog.getLoading(this);
        et_cac= (EditText) $(R.id.et_cac);
        tv_Overall_title= (TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText("新的朋友");
        im_fanhui= (ImageView) $(R.id.im_fanhui);
        lv_f= (ListView) $(R.id.lv_f);
        ll_search= (LinearLayout) $(R.id.ll_search);
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the search bar only writes a log entry; searching is driven by the keyboard
        // action on et_cac.
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg","搜索");
            }
        });

    }

    private void search(String userName) {
        // Only space characters are removed, so "138 0000 1111" is sent as "13800001111"; an input
        // made only of spaces becomes empty and sends nothing.
        userName=userName.replace(" ","");
        if (userName.isEmpty()) {
            return;
        }
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("phone", userName);
        HttpUtil.post(this,"https://api.example/json/findFriend.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("查找好友result", result);
                // When the reply does not parse as a result list, it is parsed again as a simple
                // message so that its msg text can be shown as a toast.
                FindFriendInfo findFriendInfo = JsonUtil.parseJsonToBean(result, FindFriendInfo.class);
                if( findFriendInfo == null ){
                    LogUtil.e("Json解析失败", "查找好友Json");
                    SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                    if (simpleInfo != null) {
                        ToastUtil.show(App.getInstance(), simpleInfo.msg);
                    }

                } else {
                    initData(findFriendInfo);
                }
                // The dialog is dismissed after either branch, including when neither parse
                // succeeds.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String error) {
                loadingDialog.dismiss();
            }
        });
    }

    private void initData(FindFriendInfo findFriendInfo) {
        // Clearing first means a search that returns an empty body leaves the list empty rather
        // than still showing the previous results.
        mList.clear();
        mList.addAll(findFriendInfo.body);
        // The adapter is built on the first search that returns results; later searches reuse it
        // and only call notifyDataSetChanged.
        if (mAdaper == null) {

            mAdaper = new FindFriendAdaper(NewFriendActivity.this, mList,loadingDialog);
            lv_f.setAdapter(mAdaper);
        }else{
            mAdaper.notifyDataSetChanged();
        }
    }
}
