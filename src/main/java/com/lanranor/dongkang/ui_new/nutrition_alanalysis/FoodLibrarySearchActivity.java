/*
 * Searches the food library by keyword and shows the results page by page, then lets the user log
 * a chosen food with a weight for a meal. A search word from the keyboard or the search button
 * resets to page 1 and calls getData; onLoadMore raises currentPage and calls getData again, and
 * totalPage from the latest reply limits how far paging can go. The timeDate extra chooses the
 * mode: without it rows open the food details page, and with it rows use FoodLibrarySearchHolder,
 * a "create" footer is added, and the edit tap opens a bottom dialog whose confirm button posts
 * the meal through updateInfo. searchWord, currentPage, totalPage and sValue are fields shared
 * between these callbacks.
 */
package com.lanranor.dongkang.ui_new.nutrition_alanalysis;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.EventInNutritional;
import com.lanranor.dongkang.info_new.FoodLibraryInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui_new.toolbox.FoodModelActivity;
import com.lanranor.dongkang.utils.DialogFromBottomNutrional;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MoneyUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.RulerView;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class FoodLibrarySearchActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener{
    private RecyclerArrayAdapter adapter;
    private EasyRecyclerView recyclerView;
    TextView tv_Overall_title, tv_tips_null;
    RelativeLayout rl_fanhui;
    /**
     * Keeps the loading dialog to the first load: it is shown while this is true and cleared only
     * after a successful reply, so after a failed first request the next request shows the dialog
     * again.
     */
    private boolean first = true;
    private NetworkStateUtil net;
    String timeDate,timeDateMD;
    int datatype;
    EditText et_search;
    TextView tv_search;
    String searchWord;
    /**
     * Weight text shared between the ruler listener and the confirm button; it is filled when the
     * dialog opens, so confirming without moving the ruler sends the starting weight.
     */
    String sValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_index_search_list);
        initView();
        initListener();
    }
    protected Handler handler = new Handler();
    protected void initView() {
        timeDate = getIntent().getStringExtra("timeDate");
        timeDateMD = getIntent().getStringExtra("timeDateMD");
        datatype = getIntent().getIntExtra("datatype",0);
        String getTag = getIntent().getStringExtra("title");
        // The "title" extra becomes both TAG for logging and the on-screen title, with the
        // food-library label used when the extra is empty or missing.
        TAG = TextUtils.isEmpty(getTag) ? "食物库" : getTag;
        net = NetworkStateUtil.instance();
        recyclerView = $(R.id.rv);
        tv_tips_null = $(R.id.tv_tips_null);
        tv_tips_null = $(R.id.tv_tips_null);
        // 返回
        rl_fanhui = $(R.id.rl_fanhui);
        // 标题
        tv_Overall_title = $(R.id.search_tv_Overall_title);
        tv_Overall_title.setText(TAG);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // An empty timeDate means plain browsing; only when a day is given do rows get the
                // holder with an edit action that leads to logging a meal.
                if(TextUtils.isEmpty(timeDate)){
                    return new FoodLibraryHolder(parent);
                }else {
                    FoodLibrarySearchHolder foodLibrarySearchHolder = new FoodLibrarySearchHolder(parent);
                    foodLibrarySearchHolder.setOnNutritionalListener(new FoodLibrarySearchHolder.OnFoodLibrarylListener() {

                        @Override
                        public void onEdit(int position, FoodLibraryInfo.DataBean data) {
                            myOnEdit(position, data);
                        }

                        @Override
                        public void onItemClick(int position, FoodLibraryInfo.DataBean data) {
                            // The item is looked up again through adapter.getItem by position, and
                            // only its fid goes to the details page.
                            FoodLibraryInfo.DataBean item = (FoodLibraryInfo.DataBean) adapter.getItem(position);
                            Intent mIntent = new Intent(FoodLibrarySearchActivity.this, SingleFoodDetailsActivity.class);
                            mIntent.putExtra("fid",item.fid);
                            startActivity(mIntent);
                        }
                    });
                    return foodLibrarySearchHolder;
                }
            }
        });
        intHeaderView();
        adapter.setMore(R.layout.em_view_more, this);
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                // Only tapping the error view calls resumeMore.
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();

            }
        });
        // The "create" footer exists only in meal-logging mode, so plain browsing has no way to
        // start FoodCreateActivity from this list.
        if(!TextUtils.isEmpty(timeDate)){
            adapter.addFooter(new RecyclerArrayAdapter.ItemView() {
                @Override
                public View onCreateView(ViewGroup parent) {
                    View view = View.inflate(App.getContext(), R.layout.footer_food_library_search, null);
                    initfooter(view);
                    return view;
                }

                @Override
                public void onBindView(View headerView) {

                }
            });
        }
        //循环列表的点击
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // In meal-logging mode a row click only logs, because FoodLibrarySearchHolder
                // handles taps on its own left and right regions.
                if(TextUtils.isEmpty(timeDate)){
                    LogUtil.e(TAG,"点击"+position);
                    FoodLibraryInfo.DataBean item = (FoodLibraryInfo.DataBean) adapter.getItem(position);
                    Intent mIntent = new Intent(FoodLibrarySearchActivity.this, SingleFoodDetailsActivity.class);
                    mIntent.putExtra("fid",item.fid);
                    startActivity(mIntent);
                }else {
                    LogUtil.e(TAG,"点击"+position);
                }
            }
        });
    }

    private void initfooter(View view) {
        view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e(TAG,"新建");
                startActivity(FoodCreateActivity.class);
            }
        });

    }

    private void initListener() {
        // 返回
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    //顶部EditView+做Button
    private void intHeaderView() {
        et_search = $(R.id.et_search);
        tv_search = $(R.id.tv_search);
        openKey(et_search);
        //搜索健盘搜索按钮监听
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query; an empty or all-space word shows
                // a toast and sends nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchWord = et_search.getText().toString().trim();
                    if (!TextUtils.isEmpty(searchWord)) {
                        // A new search always starts over at page 1, which also makes getData
                        // replace the old rows instead of appending to them.
                        currentPage = 1;
                        getData(searchWord);
                    } else {
                        ToastUtil.show(App.getContext(), "不能为空");
                    }
                    // Returning true consumes the search action; other actions return false and
                    // keep their default handling.
                    return true;
                }
                return false;
            }
        });

        //顶部搜索按钮监听
        tv_search.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                searchWord = et_search.getText().toString().trim();
                if (!TextUtils.isEmpty(searchWord)) {
                    currentPage = 1;
                    getData(searchWord);
                } else {
                    ToastUtil.show(App.getContext(), "不能为空");
                }
            }
        });
    }

    /**
     * Page count from the last successful reply; it stays 0 until then, and 0 means no page limit
     * is checked yet.
     */
    private  long totalPage;
    private  long currentPage = 1;

    /**
     * Requests page currentPage for the given word and feeds the rows into the adapter; the
     * callbacks compare against the fields at reply time, so the caller must set currentPage
     * before calling.
     */
    public void getData(String name) {
        // 进入界面加载圆形进度条
        if (first && loadingDialog != null) {
            loadingDialog.show();
        }
        // Stops paging past the end: with totalPage 3, a load-more that raised currentPage to 4
        // sets it back to 3, hands the adapter a null batch so no rows are added, and sends no
        // request.
        if (currentPage > totalPage && totalPage != 0) {
            currentPage-=1;
            LogUtil.e("没有数据了",currentPage+"");
            adapter.addAll((Collection)null);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("name", name);
        map.put("currentPage", currentPage);
        LogUtil.e(TAG,"https://api.foodapp.example/json/searchFoodList.htm");
        // The word and page are captured at request time so onSuccess can tell whether its reply
        // still matches the current search.
        final String reqName = name;
        final long reqPage = currentPage;
        HttpUtil.post(this, "https://api.foodapp.example/json/searchFoodList.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG, result);
                // A reply for a word or page that is no longer current is ignored.
                if (!reqName.equals(searchWord) || reqPage != currentPage) {
                    return;
                }
                FoodLibraryInfo info = JsonUtil.parseJsonToBean(result, FoodLibraryInfo.class);
                if (info != null && info.body != null && info.body.size() > 0) {
                    // totalPage is taken from the first body entry of every accepted reply, so the
                    // page limit follows the latest search.
                    totalPage = info.body.get(0).totalPage;
                    // Page 1 replaces the list, so rows of an earlier word disappear; later pages
                    // append, so page 2 adds its rows below those of page 1.
                    if (currentPage == 1) {
                        adapter.clear();//清空adapter的数据
                        if (info.body.get(0).data != null && info.body.get(0).data.size() != 0) {
                            adapter.addAll(info.body.get(0).data);
                        } else {
                            adapter.addAll((Collection)null);
                        }
                    } else {
                        if (info == null || info.body.size() == 0) {
                            adapter.addAll((Collection)null);
                        } else {
                            adapter.addAll(info.body.get(0).data);
                        }
                    }
                } else {
                    // A reply that cannot be parsed or has no body adds no rows and only logs.
                    adapter.addAll((Collection)null);
                    LogUtil.e("Json解析失败", TAG);
                }
                // first is cleared only here, so the loading dialog is no longer shown by later
                // pages or searches once a reply has been accepted.
                loadingDialog.dismiss();
                first = false;
            }

            @Override
            public void onError(Exception e, String result) {
                LogUtil.e("mssg", e.getMessage());
                // Undoes the page step of a failed load-more (for example 3 back to 2) so the next
                // attempt asks for the same page; page 1 is never lowered.
                if (currentPage > 1) {
                    currentPage--;
                }
                // Pausing load-more makes the adapter show the error view, whose click calls
                // resumeMore to try again.
                adapter.pauseMore();
                ToastUtil.showToast(App.getContext(), result);
                recyclerView.setRefreshing(false);
                loadingDialog.dismiss();
            }
        });

    }

    private void myOnEdit(int position, FoodLibraryInfo.DataBean data) {
        LogUtil.e(TAG,"编辑");
        showBottomSheetDialog(data);
    }

    /**
     * Builds and shows the bottom dialog for logging one food: header text, weight ruler, cancel,
     * confirm and the estimate shortcut.
     */
    public void showBottomSheetDialog(FoodLibraryInfo.DataBean data) {
        DialogFromBottomNutrional dialogFromBottom = new DialogFromBottomNutrional(this);
        dialogFromBottom.setContentView(R.layout.dialog_layout_select);
        TextView tvTime = (TextView) dialogFromBottom.findViewById(R.id.tv_tiem);
        ImageView imEstimate = (ImageView) dialogFromBottom.findViewById(R.id.im_gusuan);
        TextView tvValue = (TextView) dialogFromBottom.findViewById(R.id.tv_value);
        TextView tv_unit = (TextView) dialogFromBottom.findViewById(R.id.tv_unit);
        TextView tvCancel = (TextView) dialogFromBottom.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) dialogFromBottom.findViewById(R.id.tv_confirm);
        RulerView rulerHeight = (RulerView) dialogFromBottom.findViewById(R.id.ruler_height);
        String timeRui;
        // The meal label comes from datatype: 0 gives breakfast, 1 gives lunch and any other value
        // gives dinner.
        if (datatype == 0) {
            timeRui = "早餐";
        } else if (datatype == 1) {
            timeRui = "午餐";
        } else {
            timeRui = "晚餐";
        }
        tvTime.setText(timeDateMD+"/"+timeRui +"("+ data.fName+")");
        float weight;
        // An empty weight on the item starts the ruler at 100; otherwise the stored weight string
        // is parsed, so "250" starts it at 250.
        if(TextUtils.isEmpty( data.weight)){
            weight = 100;
        }else {
            weight = Float.parseFloat(data.weight);
        }
        // Fills sValue before any ruler movement, so confirming right away sends the starting
        // weight.
        sValue = MoneyUtil.formatPriceByStringOne(String.valueOf(weight));
        tv_unit.setText( weight+ "g");
        rulerHeight.setValue(weight, 0, 2000, 1);
        rulerHeight.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(String value) {
                 // Each ruler move reformats the value into sValue and the unit label, and the
                 // confirm button later reads that latest value.
                 sValue = MoneyUtil.formatPriceByStringOne(value);
                tv_unit.setText(sValue + "g");
            }
        });

        tvCancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e(TAG, "取消");
                dialogFromBottom.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e(TAG, "确定" + sValue);
                dialogFromBottom.dismiss();
                // The dialog is closed before the request starts, and the weight sent is whatever
                // sValue holds at this moment.
                updateInfo(data,sValue);
            }
        });
        imEstimate.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Opens the estimation tool with the "估算" title; the dialog stays open behind
                    // it.
                    startActivity(FoodModelActivity.class, new Object[]{"title", "估算"});
                }
            });
        dialogFromBottom.show();
    }

    //作为添加提交的方法
    private void updateInfo(FoodLibraryInfo.DataBean data,String weight) {
        Map<String, Object> mapParms = new HashMap<>();
        mapParms.put("uid", uid);
        mapParms.put("day", timeDate);
        mapParms.put("type", datatype);
        mapParms.put("foodId", data.fid);
        mapParms.put("weight", weight);
        loadingDialog.show();
        HttpUtil.post(this, "https://api.foodapp.example/json/setMeal.htm", mapParms, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG, result);
                loadingDialog.dismiss();
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if(simpleInfo != null){
                    // On any parsed reply, an EventInNutritional is posted on the default EventBus
                    // so other screens listening for it can refresh, and the server's message is
                    // shown.
                    EventBus.getDefault().post(new EventInNutritional(""));

                    ToastUtil.show(App.getContext(), simpleInfo.msg);
                }
            }

            @Override
            public void onError(Exception e, String result) {
                // A failed request only closes the loading dialog; nothing is retried and no
                // message is shown.
                loadingDialog.dismiss();
            }
        });
    }
    @Override
    public void onLoadMore() {
        // The page step runs a few milliseconds later on the main thread through handler, which
        // onDestroy clears.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With no network the page number is left unchanged and load-more is paused, so
                // the next try asks for the same page.
                if (!net.isNetworkConnected(FoodLibrarySearchActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                LogUtil.e("page", "page+1");
                // The page is raised before getData, which either fetches it or, past totalPage,
                // lowers it again.
                currentPage += 1;
                getData(searchWord);
            }
        }, 5);
    }

    @Override
    protected void onDestroy() {
        // Removes any pending load-more runnable so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
