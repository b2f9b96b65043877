/*
 * Embeds the same paged food list in a fragment and lets a food be logged into a meal. A row's
 * edit action opens a bottom dialog with a weight ruler, and confirming posts the food, weight,
 * day and meal type to setMeal. Listing follows the same sequence of delayed onRefresh/onLoadMore,
 * network check, currentPage change and getData, but with a 5 ms delay. It also has an empty-state
 * view for a first page with no rows. timeDate, timeDateMD and datatype come from the fragment
 * arguments and are reused by the dialog label, the save request and the search screen. After a
 * saved meal an EventBus event is posted and the host activity finishes.
 */
package com.lanranor.dongkang.ui_new.nutrition_alanalysis;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment.BaseFragment;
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
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.RulerView;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class FoodLibraryListFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnLoadMoreListener {
    RelativeLayout rl_fanhui;
    String timeDate;
    String timeDateMD;
    int datatype;
    TextView tv_tips_null;
    TextView tv_Overall_title;
    private EasyRecyclerView recyclerView;
    private RecyclerArrayAdapter adapter;
    View view_title;

    private NetworkStateUtil net;
    protected Handler handler = new Handler();

    /**
     * Page to request next. Load-more raises it before the request, and failures or the
     * end-of-pages check lower it back.
     */
    private long currentPage = 1;
    /**
     * Page count from the last successful response; 0 means not yet known.
     */
    private long totalPage;
    LinearLayout ll_null;
    /**
     * Set false only in onSuccess, so the blocking loading dialog is shown on every request until
     * one succeeds.
     */
    boolean fish = true;

    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_food_library_list, container, false);

    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        // Arguments must be set before the view is built. These three values are later used by the
        // meal dialog, updateInfo and the search screen.
        timeDate = bundle.getString("timeDate");
        timeDateMD = bundle.getString("timeDateMD");
        datatype = bundle.getInt("datatype", 0);

        this.TAG = "食物库";
        view_title = $(R.id.view_title);
        net = NetworkStateUtil.instance();
        recyclerView = (EasyRecyclerView) $(R.id.recyclerView);
        ll_null = (LinearLayout) $(R.id.ll_null);
        tv_tips_null = (TextView) $(R.id.tv_tips_null);
        rl_fanhui = (RelativeLayout) $(R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText(TAG);
        // The layout's title bar and empty-state view start hidden; ll_null is shown again only
        // when page 1 comes back without rows.
        ViewUtils.showViews(View.GONE, ll_null, view_title);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshListener(this);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        adapter = new RecyclerArrayAdapter(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // Each holder gets its own listener. Edit opens the weight dialog, and a row tap
                // opens food details by the food id of the item at that position.
                FoodLibraryListHolder foodLibraryListHolder = new FoodLibraryListHolder(parent, true);
                foodLibraryListHolder.setOnNutritionalListener(new FoodLibraryListHolder.OnFoodLibrarylListener() {
                    @Override
                    public void onDel(int pos, FoodLibraryInfo.DataBean info) {

                    }

                    @Override
                    public void onEdit(int pos, FoodLibraryInfo.DataBean info) {
                        myOnEdit(pos, info);
                    }

                    @Override
                    public void onItemClick(int pos, FoodLibraryInfo.DataBean info) {
                        FoodLibraryInfo.DataBean bean = (FoodLibraryInfo.DataBean) adapter.getItem(pos);
                        Intent intent = new Intent(getContext(), SingleFoodDetailsActivity.class);
                        intent.putExtra("fid", bean.fid);
                        startActivity(intent);
                    }
                });
                return foodLibraryListHolder;
            }
        };
        recyclerView.setAdapterWithProgress(adapter);

        intHeaderView();

        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });

        adapter.setMore(R.layout.em_view_more, this);
        // Loads page 1 right away through the same delayed refresh path.
        onRefresh();
    }

    @Override
    protected void initListener() {

    }

    private void intHeaderView() {
        $(R.id.rl_search).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e(TAG, "搜索");
                // The search screen receives the same date, short date and meal type this fragment
                // was given.
                Intent intent = new Intent(getContext(), FoodLibrarySearchActivity.class);
                intent.putExtra("timeDate", timeDate);
                intent.putExtra("timeDateMD", timeDateMD);
                intent.putExtra("datatype", datatype);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Posted with a 5 ms delay. onDestroy removes pending runs so they cannot reach a
        // destroyed fragment.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                 /*
                   * 监听网络
                   */
                boolean networkConnected = net.isNetworkConnected(getContext());
                // While offline, paging is paused, the spinner stopped and currentPage left as it
                // was.
                if (!networkConnected) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                currentPage = 1;
                getData();
            }
        }, 5);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                /*
                   * 监听网络
                   */
                boolean networkConnected = net.isNetworkConnected(getContext());
                if (!networkConnected) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                LogUtil.e("page", "page+1");
                // Advanced before the request; getData and onError undo it when the page does not
                // exist or the call fails.
                currentPage++;
                getData();
            }
        }, 5);
    }

    public void getData() {
        if (fish) {
            loadingDialog.show();
        }
        //请求数据
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("currentPage", currentPage);
        params.put("uid", uid);

        String url = "https://api.nutrition.example/json/foodList.htm";
        LogUtil.e(TAG, url);
        // This is the same end-of-pages rule as in the list activity. With totalPage 3 and
        // currentPage raised to 4, the counter drops back to 3 and no request is sent. The null
        // addAll reports zero new items, ending load-more.
        if (currentPage > totalPage && totalPage != 0) {
            currentPage--;
            LogUtil.e("没有数据了", "" + currentPage);
            adapter.addAll((Collection) null);
            return;
        }

        HttpUtil.post(getContext(), url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e(TAG, json);
                fish = false;
                FoodLibraryInfo rObj = JsonUtil.parseJsonToBean(json, FoodLibraryInfo.class);
                if (rObj != null && rObj.body != null && rObj.body.size() > 0) {
                    totalPage = rObj.body.get(0).totalPage;
                    // On page 1 the list is replaced, and ll_null shows exactly when no rows came
                    // back.
                    if (currentPage == 1) {
                        adapter.clear();
                        if (rObj == null || rObj.body.size() == 0 || rObj.body.get(0).data == null || rObj.body.get(0).data.size() == 0) {
                            adapter.addAll((Collection) null);
                            ll_null.setVisibility(View.VISIBLE);
                        } else {
                            adapter.addAll(rObj.body.get(0).data);
                            ll_null.setVisibility(View.GONE);
                        }
                    } else {
                        if (rObj == null || rObj.body.size() == 0) {
                            adapter.addAll((Collection) null);
                        } else {
                            adapter.addAll(rObj.body.get(0).data);
                        }
                    }
                    loadingDialog.dismiss();
                } else {
                    LogUtil.e("Json解析失败", TAG);
                    // A failed parse on page 1 empties the list and shows the empty view. On a
                    // later page the counter is rolled back and paging paused, so the error
                    // footer's retry asks for the same page.
                    if (currentPage == 1) {
                        adapter.clear();
                        adapter.addAll((Collection) null);
                        ll_null.setVisibility(View.VISIBLE);
                    } else {
                        currentPage--;
                        adapter.pauseMore();
                    }
                    recyclerView.setRefreshing(false);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                LogUtil.e("mssg", e.getMessage());
                // Undoes the load-more increment so a retry repeats the page; page 1 is never
                // lowered.
                if (currentPage > 1) {
                    currentPage--;
                }
                adapter.pauseMore();
                ToastUtil.showToast(App.getContext(), errorMsg);
                recyclerView.setRefreshing(false);
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void myOnEdit(int pos, FoodLibraryInfo.DataBean info) {
        LogUtil.e(TAG, "编辑");
        showBottomSheetDialog(info);
    }

    String sValue;

    public void showBottomSheetDialog(final FoodLibraryInfo.DataBean info) {
        final DialogFromBottomNutrional dialog = new DialogFromBottomNutrional(getContext());
        dialog.setContentView(R.layout.dialog_layout_select);
        final TextView tv_time = (TextView) dialog.findViewById(R.id.tv_tiem);
        ImageView im_gusuan = (ImageView) dialog.findViewById(R.id.im_gusuan);
        final TextView tv_value = (TextView) dialog.findViewById(R.id.tv_value);
        final TextView tv_unit = (TextView) dialog.findViewById(R.id.tv_unit);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) dialog.findViewById(R.id.tv_confirm);
        RulerView ruler_height = (RulerView) dialog.findViewById(R.id.ruler_height);

        String mealType = "晚餐";
        // datatype 0 labels the dialog as breakfast, 1 as lunch and any other value as dinner,
        // matching the type codes updateInfo sends.
        if (datatype == 0) {
            mealType = "早餐";
        } else if (datatype == 1) {
            mealType = "午餐";
        }
        tv_time.setText(timeDateMD + "/" + mealType + "(" + info.fName + ")");
        float value;
        // A food without a weight starts at 100. Otherwise the weight string is parsed, so "250"
        // gives 250.0, and the label reads "250.0g" because a float is concatenated.
        if (TextUtils.isEmpty(info.weight)) {
            value = 100;
        } else {
            value = Float.parseFloat(info.weight);
        }
        // sValue starts from the full weight, so confirming without moving the ruler sends the
        // starting weight shown in the label. The ruler runs from 0 to 2000 in steps of 1.
        sValue = MoneyUtil.formatPriceByStringOne(String.valueOf(value));
        tv_unit.setText(value + "g");
        ruler_height.setValue(value, 0, 2000, (float) 1.0);
        ruler_height.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(String s) {
                // Each ruler move reformats the value and updates both the label and the amount
                // that confirm will send.
                sValue = MoneyUtil.formatPriceByStringOne(s);
                tv_unit.setText(sValue + "g");
            }
        });
        tv_cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e(TAG, "取消");
                dialog.dismiss();
            }
        });

        tv_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e(TAG, "确定" + sValue);
                // The dialog closes before the save request, so updateInfo's loading dialog is the
                // only feedback while it runs.
                dialog.dismiss();
                updateInfo(info, sValue);
            }
        });

        im_gusuan.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(FoodModelActivity.class, "title", "估算");
            }
        });
        dialog.show();
    }

    private void updateInfo(FoodLibraryInfo.DataBean info, String sValue) {
        // Saves one food at the chosen weight into the meal identified by uid, day and type.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("day", timeDate);
        params.put("type", datatype);   //0,1,2  分别代表早,中,晚
        params.put("foodId", info.fid);
        params.put("weight", sValue);    //重量
        loadingDialog.show();
        String url = "https://api.nutrition.example/json/setMeal.htm";
        HttpUtil.post(getContext(), url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e(TAG, json);
                loadingDialog.dismiss();

                SimpleInfo rObj = JsonUtil.parseJsonToBean(json, SimpleInfo.class);
                // Status "1" counts as success. Any other parsed status only shows the server
                // message, and an unparseable reply shows nothing.
                if (rObj != null && "1".equals(rObj.status)) {
                    // A saved meal posts the event so listeners can reload, shows the server
                    // message, and closes the host activity if it is still there.
                    EventBus.getDefault().post(new EventInNutritional(""));
                    ToastUtil.show(App.getContext(), rObj.msg);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else if (rObj != null) {
                    ToastUtil.show(App.getContext(), rObj.msg);
                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                // A failed request only closes the loading dialog, leaving the fragment open for
                // another try.
                loadingDialog.dismiss();
            }
        });
    }
}
