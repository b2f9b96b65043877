/*
 * Shows the same health library list as the plain search screen, but through a CityAdapter wrapped
 * in a header adapter, with a SuspensionDecoration and an IndexBar fed the same data. initView
 * wires these around an empty list, and initHttp picks its endpoint from the intent ids. On
 * success, initHttp hands the first body element's data to initDatas. initDatas either shows the
 * empty view, or builds a new CityBean list and passes it to the index bar, decoration and
 * adapter. Taps on the search box and on entries open the search and details screens.
 */
package com.lanranor.dongkang.ui_new.health_library;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.HealthLibrarySearchInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui_new.health_library.index_bar.CityAdapter;
import com.lanranor.dongkang.ui_new.health_library.index_bar.HeaderRecyclerAndFooterWrapperAdapter;
import com.lanranor.dongkang.ui_new.health_library.index_bar.ViewHolder;
import com.lanranor.dongkang.ui_new.health_library.index_bar.bean.CityBean;
import com.lanranor.dongkang.ui_new.health_library.index_bar.suspension.SuspensionDecoration;
import com.lanranor.dongkang.ui_new.health_library.index_bar.widget.IndexBar;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthLibrarySearchBarActivity extends BaseActivity {
    RecyclerView mRecyclerView;
    IndexBar mIndexBar;
    TextView mTvSideBarHint;
    View rl_fanhui;

    TextView tv_Overall_title;
    View view_title;

    private CityAdapter mAdapter;
    private LinearLayoutManager mManager;
    /**
     * Starts as an empty list shared with the adapter and decoration at setup. initDatas replaces
     * it with a new list, so that list has to be handed to each of them again.
     */
    private List<CityBean> mDatas = new ArrayList<>();

    private SuspensionDecoration mDecoration;

    private static final String INDEX_STRING_TOP = "↑";

    HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter;

    String ctTypeIds;
    String meteDataId;
    View ll_null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_library_search_bar);
        initView();
        // initView must run first: it reads the ids this request sends and creates mIndexBar,
        // mDecoration and the adapters that the response handler fills.
        initHttp("");
        initListener();

    }

    private void initView() {


        ctTypeIds = getIntent().getStringExtra("ctTypeIds");
        meteDataId = getIntent().getStringExtra("meteDataId");
        String title = getIntent().getStringExtra("title");
        LogUtil.e("传", "ctTypeIds=" + ctTypeIds);
        TAG = "标题";
        if (!TextUtils.isEmpty(title)) {
            TAG = title;
        }
        ll_null = $(R.id.ll_null);
        ViewUtils.showViews(View.INVISIBLE, ll_null);

        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);


         rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_Overall_title.setText(TAG);
        view_title = $(R.id.view_title);
        view_title.setBackgroundColor(OtherUtils.getColor(R.color.white));


        mRecyclerView = $(R.id.recyclerView);
        mIndexBar = $(R.id.indexBar);
        mTvSideBarHint = $(R.id.tvSideBarHint);//HintTextView


        // The same LinearLayoutManager is later passed to the IndexBar.
        mRecyclerView.setLayoutManager(mManager = new LinearLayoutManager(this));
        mAdapter =new CityAdapter(this, mDatas);
        // The wrapper adds header rows around mAdapter; this anonymous subclass binds nothing to
        // them.
        mHeaderAdapter=new HeaderRecyclerAndFooterWrapperAdapter(mAdapter) {

            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o) {

            }
        };

        initHeader();
        mRecyclerView.setAdapter(mHeaderAdapter);

        // The decoration receives the wrapper's header count, because RecyclerView positions
        // include those header rows while mDatas does not.
        mRecyclerView.addItemDecoration(mDecoration = new SuspensionDecoration(this, mDatas).setHeaderViewCount(mHeaderAdapter.getHeaderViewCount()));


        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager
        mAdapter.setOnClickListener(new CityAdapter.OnClickListener() {
            @Override
            public void onItemClick(int position, String title, String nameId) {

                startActivity(HealthLibrayDetailsActivity.class,new Object[]{"title",title,"nameId",nameId});
            }
        });



    }


    private void initHeader() {

        // rl_search is looked up in the activity layout; besides the ids, the search screen also
        // receives the title 词条编辑.
        $(R.id.rl_search).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                LogUtil.e(TAG, "搜索");

                startActivity(HealthLibrarySearchNullActivity.class, new Object[]{"meteDataId", meteDataId, "type", "1", "ctTypeIds", ctTypeIds,"title", "词条编辑"});
            }
        });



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

        // A non-empty ctTypeIds decides the endpoint, and meteDataId is then left out; otherwise
        // meteDataId is sent even when it is null.
        if (!TextUtils.isEmpty(ctTypeIds)) {
            params.put("ctTypeIds", ctTypeIds);
            params.put("uid", uid);
            uri = "https://api.healthlib.example/json/getCtType.htm";

        } else {
            params.put("meteDataId", meteDataId);
            params.put("uid", uid);
            uri = "https://api.healthlib.example/json/articleEntry.htm";
        }

        if (!TextUtils.isEmpty(keyWord)) {
            params.put("keyWord", keyWord);

        }


        HttpUtil.post(this, uri, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG, result);
                loadingDialog.dismiss();
                LogUtil.e(TAG, result);
                HealthLibrarySearchInfo info = JsonUtil.parseJsonToBean(result, HealthLibrarySearchInfo.class);
                if (info != null) {
                   // Only the first body element's data is shown.
                   initDatas( info.body.get(0).data);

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


    private void initDatas(List<HealthLibrarySearchInfo.DataBean> resultList) {

        // A fresh list is made for each response, so entries from an earlier response are not
        // appended to.
        mDatas = new ArrayList<>();
        // Null and empty results both show the empty view and hide the list, then return before
        // the index bar, decoration and adapter are updated.
        if (resultList == null || resultList.size() == 0) {
            ViewUtils.showViews(View.VISIBLE, ll_null);

            ViewUtils.showViews(View.GONE, mRecyclerView);
            return;

        }

        ViewUtils.showViews(View.GONE, ll_null);
        ViewUtils.showViews(View.VISIBLE, mRecyclerView);

        //原始数据
        for (int i = 0; i < resultList.size(); i++) {
            // Each CityBean gets the entry's keyWord and id, in that order.
            CityBean cityBean = new CityBean(resultList.get(i).keyWord,resultList.get(i).id);
            mDatas.add(cityBean);
        }

        //数据处理
        mIndexBar.setmSourceDatas(mDatas)//设置数据
                .invalidate();

        mDecoration.setmDatas(mDatas);//设置悬停数据


        mAdapter.setDatas(mDatas);
        // The RecyclerView's adapter is the wrapper, so the wrapper is the one notified of the
        // change.
        mHeaderAdapter.notifyDataSetChanged();


    }


}
