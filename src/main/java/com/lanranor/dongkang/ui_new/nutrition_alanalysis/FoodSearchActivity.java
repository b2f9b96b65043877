/*
 * Searches a remote food list by keyword, shows the results page by page in a recycler list, and,
 * when opened with a day, lets the user pick a weight for a food and record it as a meal. initView
 * reads the intent extras and builds the adapter, whose holder type and footer depend on whether
 * timeDate is present. The search box and the search button both reset currentPage to 1 and call
 * getData, while onLoadMore raises currentPage and calls getData again. searchWord, currentPage
 * and totalPage are shared by these calls and by getData's reply handler, which drops replies that
 * are no longer current. Editing an item opens a bottom dialog whose ruler writes sValue, and
 * confirming sends that weight through updateInfo.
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
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.RulerView;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The adapter calls onLoadMore when the list reaches the more view registered in initView.
 */
public class FoodSearchActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener{
    private EasyRecyclerView recyclerView;
    private RecyclerArrayAdapter adapter;
    private NetworkStateUtil net;
    TextView tv_tips_null;
    RelativeLayout rl_fanhui;
    TextView tv_Overall_title;
    /**
     * Taken from the first body entry of each accepted reply; it stays 0 until then, and 0 turns
     * off the end-of-pages check in getData.
     */
    private long totalPage;
    /**
     * Last non-empty trimmed query; onLoadMore reuses it, and getData's reply handler compares
     * against it.
     */
    String searchWord;
    EditText et_search;
    TextView tv_search;
    View ll_null;
    /**
     * Lets getData show the loading dialog only until the first accepted reply sets this to false.
     */
    private boolean first = true;
    /**
     * Runs the delayed task posted by onLoadMore; onDestroy clears its queue.
     */
    protected Handler handler = new Handler();
    /**
     * Pages start at 1; a new search resets this to 1, onLoadMore adds 1, and getData or its error
     * handler step it back when a page can't be shown.
     */
    private long currentPage = 1;
    /**
     * A non-empty value switches the screen to meal mode, with editable holders and a create-food
     * footer; updateInfo sends it as the day.
     */
    String timeDate;
    String timeDateMD;
    /**
     * Meal slot with a default of 0: 0 and 1 get their own labels in the dialog, any other value
     * gets the third label, and updateInfo sends it as the type.
     */
    int datatype;
    /**
     * Weight text formatted by MoneyUtil; set when the dialog opens and on each ruler change, and
     * sent by the confirm button.
     */
    String sValue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_search);
        initView();
        initListener();
    }

    protected void initView() {
        timeDate = getIntent().getStringExtra("timeDate");
        timeDateMD = getIntent().getStringExtra("timeDateMD");
        datatype = getIntent().getIntExtra("datatype",0);

        String title = getIntent().getStringExtra("title");

        // TAG doubles as the screen title and the log tag, with a fixed fallback when no title
        // extra is passed.
        if (TextUtils.isEmpty(title)) {
            TAG = "食物库";
        } else {
            TAG = title;
        }
        net = NetworkStateUtil.instance();
        recyclerView = $(R.id.recyclerView);
        tv_tips_null = $(R.id.tv_tips_null);
        tv_tips_null = $(R.id.tv_tips_null);

        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        ll_null = $(R.id.ll_null);
        // The empty placeholder stays hidden until a first-page reply comes back with no data.
        ViewUtils.showViews(View.INVISIBLE,ll_null);
        tv_Overall_title.setText(TAG);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));

        // Without timeDate, the plain holder is used and taps reach the adapter's item click
        // listener below; with it, the search holder reports edit and item taps through its own
        // listener.
        adapter = new RecyclerArrayAdapter<FoodLibraryInfo.DataBean>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                if (TextUtils.isEmpty(timeDate)) {
                    return new FoodLibraryHolder(parent);
                } else {
                    FoodLibrarySearchHolder holder = new FoodLibrarySearchHolder(parent);
                    holder.setOnNutritionalListener(new FoodLibrarySearchHolder.OnFoodLibrarylListener() {
                        @Override
                        public void onEdit(int position, FoodLibraryInfo.DataBean data) {
                            myOnEdit(position, data);
                        }

                        @Override
                        public void onItemClick(int position, FoodLibraryInfo.DataBean data) {
                            // The item is read from the adapter by position instead of from the
                            // data argument.
                            FoodLibraryInfo.DataBean dataBean = (FoodLibraryInfo.DataBean) adapter.getItem(position);
                            Intent intent = new Intent(FoodSearchActivity.this, SingleFoodDetailsActivity.class);
                            intent.putExtra("fid", dataBean.fid);
                            startActivity(intent);
                        }
                    });
                    return holder;
                }
            }

        };
        recyclerView.setAdapterWithProgress(adapter);
        intHeaderView();
        // Registers this activity as the load-more listener, using em_view_more as the more view.
        adapter.setMore(R.layout.em_view_more,  this);
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                // Tapping the error view calls resumeMore, so loading more can continue after
                // getData's error handler paused it.
                adapter.resumeMore();
            }
        });
        // The create-food footer is added only in meal mode.
        if (!TextUtils.isEmpty(timeDate)) {
            adapter.addFooter(new RecyclerArrayAdapter.ItemView() {
                @Override
                public View onCreateView(ViewGroup parent) {
                    View view = View.inflate(App.getContext(),R.layout.footer_food_library_search,null);
                    initfooter(view);
                    return view;
                }

                @Override
                public void onBindView(View headerView) {

                }
            });
        }

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // In meal mode this listener only logs; the details screen is opened from the
                // search holder's onItemClick above.
                if (TextUtils.isEmpty(timeDate)) {
                    LogUtil.e(TAG,"点击"+position);
                    FoodLibraryInfo.DataBean dataBean = (FoodLibraryInfo.DataBean) adapter.getItem(position);
                    Intent intent = new Intent(FoodSearchActivity.this,SingleFoodDetailsActivity.class);
                    intent.putExtra("fid",dataBean.fid);
                    startActivity(intent);
                } else {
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
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    private void intHeaderView() {
        et_search = $(R.id.et_search);
        tv_search = $(R.id.tv_search);
        OtherUtils.setEditTextInhibitInputSpaChat(et_search);
        openKey(et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
//点击输入法右下角按钮回调
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed and returns true; any other action returns false so
        // it gets its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            //收软键盘
            hideKeyboard();
            searchWord = et_search.getText().toString().trim();
            if (!TextUtils.isEmpty(searchWord)) {
                // With the page reset to 1, the reply handler clears the list first, so a new
                // query replaces the rows instead of appending to them.
                currentPage = 1;
                getData(searchWord);
            } else {
                ToastUtil.show(App.getContext(),"不能为空");
            }
            return true;
        }
        return false;
    }
});

        // Does the same as the keyboard search action, with 1000 passed to NoDoubleClickListener.
        tv_search.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                hideKeyboard();
                searchWord = et_search.getText().toString().trim();
                if (!TextUtils.isEmpty(searchWord)) {
                    currentPage = 1;
                    getData(searchWord);
                } else {
                    ToastUtil.show(App.getContext(),"不能为空");
                }

            }
        });
    }

    public void getData(String name) {
        if (first && loadingDialog != null) loadingDialog.show();
        // Once totalPage is known, a page past it is undone and no request is sent. Example:
        // totalPage 3, onLoadMore raised currentPage to 4, so it drops back to 3 and a null
        // collection is handed to the adapter. While totalPage is still 0 the check is skipped.
        if (currentPage > totalPage && totalPage != 0) {
            currentPage -= 1;
            LogUtil.e("没有数据了",currentPage + "");
            adapter.addAll((Collection) null);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("name",name);
        map.put("currentPage", currentPage);
        LogUtil.e(TAG, "https://api.dongkang.example/json/searchFoodList.htm");
        // Query and page are captured now, so the reply can be checked against the state at the
        // time it arrives.
        final String reqName = name;
        final long reqPage = currentPage;
        HttpUtil.post(this, "https://api.dongkang.example/json/searchFoodList.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String string) {
                LogUtil.e(TAG, string);
                // A reply for a word or page that is no longer current is ignored.
                if (!reqName.equals(searchWord) || reqPage != currentPage) {
                    // Example: a new search while page 2 is loading sets currentPage back to 1, so
                    // the page-2 reply returns here without touching the list.
                    return;
                }
                FoodLibraryInfo foodLibraryInfo = JsonUtil.parseJsonToBean(string,FoodLibraryInfo.class);
                if (foodLibraryInfo != null && foodLibraryInfo.body != null && foodLibraryInfo.body.size() > 0) {
                    // Both the page count and the rows come from the first body entry only.
                    totalPage = foodLibraryInfo.body.get(0).totalPage;
                    // The first page clears the list; empty data adds nothing and shows the
                    // placeholder, otherwise the placeholder is hidden and the rows are added.
                    if (currentPage == 1) {
                        adapter.clear();
                        if (foodLibraryInfo.body.get(0).data == null || foodLibraryInfo.body.get(0).data.size() == 0) {
                            adapter.addAll((Collection) null);
                            ViewUtils.showViews(View.VISIBLE,ll_null);
                        } else {
                            ViewUtils.showViews(View.INVISIBLE,ll_null);
                            adapter.addAll(foodLibraryInfo.body.get(0).data);
                        }
                    } else if (foodLibraryInfo == null || foodLibraryInfo.body.size()==0) {
                        adapter.addAll((Collection) null);
                    } else {
                        // Later pages are appended to the rows already shown.
                        adapter.addAll(foodLibraryInfo.body.get(0).data);
                    }
                } else {
                    // An unparsable reply or an empty body adds no rows and is logged.
                    adapter.addAll((Collection) null);
                    LogUtil.e("Json解析失败", TAG);
                }
                loadingDialog.dismiss();
                first = false;
            }

            @Override
            public void onError(Exception e, String srt) {
                LogUtil.e("mssg", e.getMessage());
                // Stepping back lets the next load-more ask for the same page again. Example: page
                // 3 fails, currentPage becomes 2, and the next onLoadMore asks for 3. Page 1 stays
                // at 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                adapter.pauseMore();
                ToastUtil.showToast(App.getContext(), srt);
                recyclerView.setRefreshing(false);
                loadingDialog.dismiss();
            }
        });

    }

    /**
     * Called from the search holder's onEdit; the position is not used.
     */
    private void myOnEdit(int position, FoodLibraryInfo.DataBean data) {
        LogUtil.e(TAG,"编辑");
        showBottomSheetDialog(data);
    }

    /**
     * 底部弹出选择重量的Dialog
     */
    public void showBottomSheetDialog(FoodLibraryInfo.DataBean dataBean) {

        // 初始化控件
        final DialogFromBottomNutrional dialogFromBottom = new DialogFromBottomNutrional(this);
        dialogFromBottom.setContentView(R.layout.dialog_layout_select);

        // 初始化控件
        TextView tvTime = (TextView) dialogFromBottom.findViewById(R.id.tv_tiem);
        ImageView imGusuan = (ImageView)dialogFromBottom.findViewById(R.id.im_gusuan);
        TextView tvValue = (TextView) dialogFromBottom.findViewById(R.id.tv_value);
        final TextView tv_unit = (TextView) dialogFromBottom.findViewById(R.id.tv_unit);
        TextView tvCancel = (TextView) dialogFromBottom.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) dialogFromBottom.findViewById(R.id.tv_confirm);
        RulerView rulerHeight = (RulerView) dialogFromBottom.findViewById(R.id.ruler_height);
        String nowTime = "" ;
        // Picks the meal label shown in the dialog heading from datatype.
        if(datatype ==0){
            nowTime ="早餐";
        }else if(datatype ==1){
            nowTime ="午餐";
        }else{
            nowTime ="晚餐";
        }
        tvTime.setText(timeDateMD + "/" + nowTime+"("+dataBean.fName+")" );

        // An empty weight starts the ruler at 100; other text goes through Float.parseFloat, which
        // throws NumberFormatException if the text is not a number.
        String weight = dataBean.weight;
        float cValue =0;
        if (TextUtils.isEmpty(weight)) {
            cValue = 100;
        } else {
            cValue = Float.parseFloat(weight);
        }
        // sValue is set before any ruler move, so confirming without moving sends the starting
        // weight. Example: weight "250" gives cValue 250.0 and the unit text "250.0g".
        sValue = MoneyUtil.formatPriceByStringOne(String.valueOf(cValue));
        tv_unit.setText(cValue + "g");
        // The ruler runs from 0 to 2000 in steps of 1, starting at cValue.
        rulerHeight.setValue(cValue, 0, 2000, 1);
        rulerHeight.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(String value) {
                // Each ruler move overwrites sValue, so the confirm button sends the last value
                // shown.
                sValue = MoneyUtil.formatPriceByStringOne(value);
                tv_unit.setText(sValue + "g");
            }
        });
        // 取消按钮的点击事件
        tvCancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e(TAG, "取消");
                dialogFromBottom.dismiss();
            }
        });
        // 确认按钮的点击事件
        tvConfirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e(TAG, "确定" + sValue);
                dialogFromBottom.dismiss();
                // The dialog closes before the request, and sValue goes to updateInfo as the
                // weight.
                updateInfo(dataBean,sValue);
            }
        });

        imGusuan.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens FoodModelActivity with a title extra; the weight dialog is not dismissed.
                startActivity(FoodModelActivity.class,new Object[]{"title","估算"});
            }
        });
        dialogFromBottom.show();
    }

    /**
     * Records the food for the day and meal slot given in the intent, with the chosen weight and
     * the uid inherited from BaseActivity.
     */
    private void updateInfo(FoodLibraryInfo.DataBean dataBean,String weight) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("day", timeDate);
        map.put("type", datatype);
        map.put("foodId", dataBean.fid);
        map.put("weight", weight);
        loadingDialog.show();

        HttpUtil.post(this, "https://api.dongkang.example/json/setMeal.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String string) {
                LogUtil.e(TAG, string);
                loadingDialog.dismiss();
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(string,SimpleInfo.class);
                // Any parsed reply posts an EventInNutritional with an empty string on the default
                // EventBus for any subscribers and shows the server's msg; nothing is posted when
                // parsing returns null.
                if (simpleInfo != null) {
                    EventBus.getDefault().post(new EventInNutritional(""));
                    ToastUtil.show(App.getContext(),simpleInfo.msg);
                }
            }

            @Override
            public void onError(Exception e, String srt) {
                // On error the dialog is closed and no message is shown.
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The network check runs in a task posted with a 5 ms delay; without a connection, loading
        // more is paused and a toast is shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(FoodSearchActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(),"网络不给力");
                } else {
                    LogUtil.e("page", "page+1");
                    // The page goes up before the request; getData or its error handler step it
                    // back if that page can't be shown.
                    currentPage += 1;
                    getData(searchWord);
                }
            }
        }, 5);
    }

    @Override
    protected void onDestroy() {
        // Removes any pending load-more task so it doesn't run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
