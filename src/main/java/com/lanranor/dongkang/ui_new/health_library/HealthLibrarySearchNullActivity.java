/*
 * Offers a fresh search when a health-library lookup found nothing: a list header holds a text
 * field and search button, and a query posts the keyword to one of two endpoints, chosen by
 * whether the ctTypeIds extra is present. initData fills the list with the returned entries or, on
 * no rows, clears it and shows the empty layout, whose clickable part opens a dialog that posts a
 * request for the entry to be added. Tapping a row opens HealthLibrayDetailsActivity with that
 * row's keyword and id. searchWord, ctTypeIds and meteDataId are shared between the header
 * listeners and both requests.
 */
package com.lanranor.dongkang.ui_new.health_library;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.HealthLibrarySearchInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogEditTextHealthLib;
import com.lanranor.dongkang.utils.MyDialogMsg;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索为空界面
 */
public class HealthLibrarySearchNullActivity extends BaseActivity {
    private EasyRecyclerView recyclerView;
    /**
     * Raw adapter whose rows are HealthLibrarySearchInfo.DataBean items bound by
     * HealthLibrarySearchNullHolder; the item click listener casts to that type.
     */
    private RecyclerArrayAdapter adapter;
    protected Handler handler = new Handler();
    TextView tv_tips_null;
    /**
     * Starts INVISIBLE, then initData sets it GONE when rows arrive and VISIBLE when a search
     * returns none.
     */
    View ll_null;//空布局

    /**
     * Sent as meteDataId when ctTypeIds is empty, and always sent with an add-entry request.
     */
    String meteDataId;
    String searchWord;
    /**
     * A non-empty value switches initHttp to the category endpoint and its ctTypeIds parameter.
     */
    String ctTypeIds;

    RelativeLayout rl_fanhui;
    TextView tv_Overall_title;
    /**
     * Its click listener is set only when a search returns no rows, so it opens the add-entry
     * dialog only after an empty result.
     */
    View ll_null_c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_library_search_null);
        // initView must run first: initListener uses rl_fanhui, which initView looks up.
        initView();
        initListener();
    }

    protected void initView() {
        String title = getIntent().getStringExtra("title");
        meteDataId = getIntent().getStringExtra("meteDataId");
        ctTypeIds = getIntent().getStringExtra("ctTypeIds");

        LogUtil.e("传", ctTypeIds + "ctTypeIds");

        // TAG doubles as the screen title and the log tag; a missing title gives an empty string
        // for both.
        if (TextUtils.isEmpty(title)) {
            TAG = "";
        } else {
            TAG = title;
        }
        recyclerView = $(R.id.recyclerView);
        tv_tips_null = $(R.id.tv_tips_null);
        tv_tips_null = $(R.id.tv_tips_null);

        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        ll_null_c = $(R.id.ll_null_c);
        ll_null = $(R.id.ll_null);
        ViewUtils.showViews(View.INVISIBLE, ll_null);

        tv_Overall_title.setText(TAG);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new HealthLibrarySearchNullHolder(parent);
            }
        });
        // The search field lives in this header, so et_search and tv_search are null until the
        // header view is created; onBindView is empty because the listeners are attached once, at
        // creation.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                View headerView = View
                        .inflate(HealthLibrarySearchNullActivity.this, R.layout.activity_health_lib_search__null_head, null);
                intHeaderView(headerView);
                return headerView;
            }

            @Override
            public void onBindView(View headerView) {
            }
        });
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LogUtil.e(TAG, "点击" + position);
                // The row's keyWord and id go under the title and nameId keys, which
                // HealthLibrayDetailsActivity reads as its title and as the id for its page and
                // article lookup.
                HealthLibrarySearchInfo.DataBean item = (HealthLibrarySearchInfo.DataBean) adapter.getItem(position);

                startActivity(HealthLibrayDetailsActivity.class, "title", item.keyWord, "nameId", item.id);
            }
        });
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    /**
     * Assigned in intHeaderView when the header is inflated; both search triggers read their text
     * from et_search.
     */
    EditText et_search;
    TextView tv_search;

    private void intHeaderView(View view) {
        et_search = view.findViewById(R.id.et_search);
        tv_search = view.findViewById(R.id.tv_search);
        openKey(et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int t, KeyEvent e) {
                // Only the IME search action runs a query. Empty text under that action shows the
                // toast and is still consumed by returning true. Any other action returns false.
                if (t == EditorInfo.IME_ACTION_SEARCH) {
                    searchWord = et_search.getText().toString();
                    if (!TextUtils.isEmpty(searchWord))
                        initHttp(searchWord);
                    else
                        ToastUtil.show(App.getContext(), "不能为空");
                } else {
                    return false;
                }
                return true;
            }
        });
        // Same check as the keyboard action: non-empty text runs initHttp, empty text shows the
        // toast and sends nothing.
        tv_search.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                searchWord = et_search.getText().toString();
                if (!TextUtils.isEmpty(searchWord)) {
                    initHttp(searchWord);
                } else {
                    ToastUtil.show(App.getContext(), "不能为空");
                }
            }
        });
    }

    /**
     * Builds and posts the search. Example: with ctTypeIds "5" the map holds ctTypeIds, uid and
     * keyWord and goes to the category endpoint; with ctTypeIds empty it holds meteDataId, uid and
     * keyWord and goes to the entry endpoint. keyWord is left out when empty, though both callers
     * only pass non-empty text.
     */
    private void initHttp(String keyWord) {
        hideKeyboard();
        Map<String, Object> params = new HashMap<>();
        String url;
        if (!TextUtils.isEmpty(ctTypeIds)) {
            params.put("ctTypeIds", ctTypeIds);
            url = "https://api.healthapp.example/json/getCtType.htm";
        } else {
            params.put("meteDataId", meteDataId);
            url = "https://api.healthapp.example/json/articleEntry.htm";
        }
        params.put("uid", uid);
        if (!TextUtils.isEmpty(keyWord)) {
            params.put("keyWord", keyWord);
        }
        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String t) {
                LogUtil.e(TAG, t);
                loadingDialog.dismiss();
                LogUtil.e(TAG, t);
                HealthLibrarySearchInfo mInfo = JsonUtil.parseJsonToBean(t, HealthLibrarySearchInfo.class);
                if (mInfo != null) {
                    // Only the first element of body supplies the rows; its data list, possibly
                    // null or empty, goes straight to initData.
                    List<HealthLibrarySearchInfo.DataBean> data
                            = mInfo.body.get(0).data;
                    initData(data);
                } else {
                    LogUtil.e(TAG, "JSon解析有问题");
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String msg) {
                LogUtil.e("mssg", ex.getMessage());
                // The error text from HttpUtil is shown to the user; the list and empty layout
                // keep their previous state.
                ToastUtil.showToast(App.getContext(), msg);
                loadingDialog.dismiss();
            }
        });

    }

    /**
     * Each call replaces the list instead of appending. With rows the empty layout goes away; with
     * null or none the list is cleared and the empty layout shown, and setOnClickListener replaces
     * any listener left from an earlier empty result.
     */
    private void initData(List<HealthLibrarySearchInfo.DataBean> data) {
        if (data != null && data.size() > 0) {
            ViewUtils.showViews(View.GONE, ll_null);
            adapter.clear();
            adapter.addAll(data);
        }else{
            adapter.clear();
        ViewUtils.showViews(View.VISIBLE, ll_null);
            ll_null_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogEditText();
            }
        });
        LogUtil.e(TAG, "没有数据");
        }
    }

    /**
     * The text the user types comes back through getStarValur and is submitted by initHttpAdd.
     */
    private void showDialogEditText() {
        MyDialogEditTextHealthLib dialog = new  MyDialogEditTextHealthLib(this, "请输入希望我们补充的词条的名称");
        dialog.show(new MyDialogEditTextHealthLib.OnValueListener() {
            @Override
            public void getStarValur(String s) {
                hideKeyboard();
                initHttpAdd(s);//进行请求
            }
        });
    }

    /**
     * 提交希望补充的词条
     */
    private void initHttpAdd(String content) {
        // type is fixed at "1", and meteDataId is sent whichever endpoint the last search used.
        Map<String, Object> params = new HashMap<>();
        params.put("meteDataId", meteDataId);
        params.put("content", content);
        params.put("type", "1");
        params.put("uid", uid);
        HttpUtil.post(this, "https://api.healthapp.example/json/keyWordAdd.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String t) {
                LogUtil.e(TAG, t);
                loadingDialog.dismiss();
                SimpleInfo info = JsonUtil.parseJsonToBean(t, SimpleInfo.class);
                // Success needs a parsed reply with status "1"; anything else is only logged, so
                // the user sees no message.
                if (info == null || !"1".equals(info.status)) {
                    LogUtil.e(TAG, "JSon解析有问题");
                } else {
                    new MyDialogMsg(HealthLibrarySearchNullActivity.this, "你补充的词条已经提交成功，我们将会尽快完善该词条，谢谢你的参与！").show();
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
}
