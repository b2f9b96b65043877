/*
 * Shows a health library list for the category or metadata id carried by the launching intent.
 * onCreate builds the views, then posts one request whose endpoint depends on which id is present.
 * On success, the first body element's data goes to initData, which builds a
 * HealthLibrarySearchAdapter and attaches it to the RecyclerView. The adapter's callbacks open the
 * search screen or the details screen, passing on the same ids. Until the response arrives, the
 * list has a layout manager but no adapter.
 */
package com.lanranor.dongkang.ui_new.health_library;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.HealthLibrarySearchInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthLibrarySearchActivity extends BaseActivity {


    View rl_fanhui;
    TextView tv_Overall_title;
    View view_title;


    String ctTypeIds;
    String meteDataId;
    ListView list_view;

    private HealthLibrarySearchAdapter adapter;

    private LinearLayoutManager layoutManager;

    View ll_null;

    /**
     * 显示所有联系人的 RecyclerView
     */
    private RecyclerView contactList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_library_search);
        initView();
        // Runs after initView because the request reads ctTypeIds and meteDataId from the intent,
        // and its callback fills contactList; the empty keyword means no keyWord parameter is
        // sent.
        initHttp("");
        initListener();

    }

    private void initView() {


        ctTypeIds = getIntent().getStringExtra("ctTypeIds");
        meteDataId = getIntent().getStringExtra("meteDataId");
        String title = getIntent().getStringExtra("title");
        LogUtil.e("传", "ctTypeIds=" + ctTypeIds);
        // TAG serves as both the screen title and the log tag; it falls back to 标题 when the intent
        // has no non-empty title.
        TAG = "标题";
        if (!TextUtils.isEmpty(title)) {
            TAG = title;
        }
        ll_null = $(R.id.ll_null);

        // The empty-state view starts invisible, and nothing in this class changes it afterwards.
        ViewUtils.showViews(View.INVISIBLE, ll_null);

        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);


         rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_Overall_title.setText(TAG);
        view_title = $(R.id.view_title);
        view_title.setBackgroundColor(OtherUtils.getColor(R.color.white));

        //得到联系人列表显示控件（RecyclerView）
        contactList = (RecyclerView) findViewById(R.id.contact_list);

        //线性布局管理器
        layoutManager = new LinearLayoutManager(this);

        //列表显示控件设置布局管理器
        contactList.setLayoutManager(layoutManager);


    }

    private void initListener() {

        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });


    }

    private void initHttp(String keyWord) {
        hideKeyboard();
        Map<String, Object> params = new HashMap<>();
        String uri = "";

        // A non-empty ctTypeIds decides the endpoint, and meteDataId is then not sent at all;
        // otherwise meteDataId is sent even when it is null. Both branches add uid.
        if (!TextUtils.isEmpty(ctTypeIds)) {
            params.put("ctTypeIds", ctTypeIds);
            params.put("uid", uid);
            uri = "https://api.healthlib.example/json/getCtType.htm";

        } else {
            params.put("meteDataId", meteDataId);
            params.put("uid", uid);
            uri = "https://api.healthlib.example/json/articleEntry.htm";
        }

        // Only a non-empty keyword is added, so the empty string from onCreate asks for the
        // unfiltered list.
        if (!TextUtils.isEmpty(keyWord)) {
            params.put("keyWord", keyWord);

        }


        HttpUtil.post(this, uri, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG, result);
                loadingDialog.dismiss();
                LogUtil.e(TAG, result);
                // Only the first element of body is read, and its data list becomes the adapter's
                // source.
                HealthLibrarySearchInfo info = JsonUtil.parseJsonToBean(result, HealthLibrarySearchInfo.class);
                if (info != null) {
                    initData(info.body.get(0).data);

                } else {
                    LogUtil.e(TAG, "JSon解析有问题");
                }

                loadingDialog.dismiss();


            }

            @Override
            public void onError(Exception ex, String msg) {
                LogUtil.e("mssg", ex.getMessage());
                ToastUtil.showToast(App.getContext(), msg);
                loadingDialog.dismiss();
            }
        });


    }


    private void initData( List<HealthLibrarySearchInfo.DataBean> resultList) {

        // A new adapter is built for each response and replaces any earlier one, so its letter
        // grouping is rebuilt from scratch.
        adapter = new HealthLibrarySearchAdapter(this, resultList);
        adapter.setHealthLibraryListener(new HealthLibrarySearchAdapter.HealthLibraryListener() {
            @Override
            public void OnSearch(String keyWord) {
                //跳转搜索页面

                startActivity(HealthLibrarySearchNullActivity.class, new Object[]{"meteDataId",meteDataId,"type", "1","ctTypeIds",ctTypeIds});
            }

            @Override
            public void OnAdd() {

            }

            @Override
            public void OnSelect(String title, String nameId, int p) {
                LogUtil.e("点击选择了==", title + "=id=" + nameId);
                LogUtil.e("点击选择了==", title + "=v=" + title);
                LogUtil.e("点击选择了==", title + "=p=" + p);
                // title and nameId are the name and id of the tapped entry row, as read from the
                // adapter's rows.
                startActivity(HealthLibrayDetailsActivity.class,new Object[]{"title",title,"nameId",nameId});


            }
        });

        contactList.setAdapter(adapter);


    }


}
