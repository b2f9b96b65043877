/*
 * Looks up a family member by phone number and lists the matches. The search starts when the
 * keyboard's search action fires on et_cac. The number is posted to the findFriend endpoint, and
 * the parsed FindFriendInfo body fills a list shown through FindFamilyAdaper. The title bar's
 * right button opens NewFriendsMsgActivity2 to show earlier add requests. loadingDialog is shared
 * with the adapter and stays on screen while a request is running.
 */
package com.lanranor.dongkang.ui.user;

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
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.cac.NewFriendsMsgActivity2;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddFamilyActivity extends BaseActivity {

    LinearLayout ll_search;
    ImageView im_fanhui;
    EditText et_cac;
    TextView tv_Overall_title;
    ListView lv_f;
    View ll_title_text_right;
    ImageView im_text_right;
    TextView tv_text_right;
    /**
     * Backing list for the adapter; it is refilled in place by initData and never replaced by a
     * new list.
     */
    ArrayList<FindFriendInfo.BodyBean> mList = new ArrayList<>();
    FindFamilyAdaper mAdaper ;
    LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend);
        initView();
        initListener();
    }

    private void initListener() {
        // Only IME_ACTION_SEARCH triggers a search and consumes the event; any other editor action
        // returns false and the default handling runs.
        et_cac.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(et_cac.getText().toString());
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void initView() {
        // The loading dialog is created before any search can run, because search shows it and
        // both result paths dismiss it.
        loadingDialog=LoadingDialog.getLoading(AddFamilyActivity.this);
        et_cac = (EditText) $(R.id.et_cac);
        ll_title_text_right = $(R.id.ll_title_text_right);
        tv_Overall_title = (TextView)$(R.id.tv_Overall_title);
        tv_Overall_title.setText("添加家人");
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        lv_f = (ListView)$(R.id.lv_f);
        ll_search = (LinearLayout)$(R.id.ll_search);

        ll_title_text_right = $(R.id.ll_title_text_right);
        im_text_right = (ImageView)$(R.id.im_text_right);
        tv_text_right = (TextView)$(R.id.tv_text_right);


        im_text_right.setImageResource(R.drawable.add_record);
        tv_text_right.setText("添加记录");
        // The right-hand title button is hidden in the shared layout, so it is made visible here
        // with its own icon and label.
        ll_title_text_right.setVisibility(View.VISIBLE);

        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg","搜索");
            }
        });
        ll_title_text_right.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(NewFriendsMsgActivity2.class);
            }
        });
    };

    private void search(String phone) {
        // Spaces are removed before sending, for example "12 34" becomes "1234"; input made only
        // of spaces returns at once without showing the loading dialog.
        String simPhone = phone.replace(" ", "");
        if(simPhone.isEmpty())
            return;
        loadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("phone", "" + simPhone);
        HttpUtil.post(this, "https://api.app.example/json/findFriend.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("查找好友result", result);
                // A reply that does not parse as FindFriendInfo is parsed again as SimpleInfo;
                // when that works, its msg is shown as a toast.
                FindFriendInfo info = JsonUtil.parseJsonToBean(result, FindFriendInfo.class);
                if (info == null) {
                    LogUtil.e("Json解析失败", "查找好友Json");
                    SimpleInfo sinfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);

                    if (sinfo != null)
                        ToastUtil.show(App.getInstance(), sinfo.msg);

                } else {
                    initData(info);
                }
                // The dialog is dismissed after either branch and also in onError, so no result
                // path leaves it showing.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String errorMessage) {
                loadingDialog.dismiss();
            }
        });
    }
    private void initData(FindFriendInfo info) {
        // Results replace the previous contents. The adapter is built with mList on the first
        // result; later results only notify it.
        mList.clear();
        mList.addAll(info.body);
        if(mAdaper==null){
            mAdaper = new FindFamilyAdaper(AddFamilyActivity.this
                    ,mList,loadingDialog);
            lv_f.setAdapter(mAdaper);
        }
        else {
            mAdaper.notifyDataSetChanged();
        }
    }

}
