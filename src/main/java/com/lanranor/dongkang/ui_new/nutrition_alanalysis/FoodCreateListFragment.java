/*
 * Shows the user's custom foods as a paged list fetched from customFoodList, and lets each one be
 * deleted or logged to a meal with a chosen weight. initView reads timeDate, timeDateMD and
 * datatype from the arguments, builds the adapter and starts the first refresh. onRefresh and
 * onLoadMore both reach getData through a 5 ms handler post and share currentPage and totalPage.
 * Editing opens a bottom ruler dialog whose confirm calls updateInfo, which on success broadcasts
 * an EventInNutritional and finishes the host activity, while a delete reloads the list. Any
 * EventInNutritional received while registered also reloads it, and onDestroy drops pending posts
 * and unregisters.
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
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.RulerView;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class FoodCreateListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    private EasyRecyclerView recyclerView;
    private RecyclerArrayAdapter adapter;

    /**
     * Runs the delayed refresh and load-more fetches; onDestroy clears it so a queued fetch cannot
     * run after the fragment is gone.
     */
    protected Handler handler = new Handler();
    /**
     * 1-based page sent to the server; onLoadMore raises it before fetching, and a failed fetch or
     * past-the-end request lowers it again.
     */
    private long currentPage = 1;
    /**
     * Stays 0 until the first response that parses, which keeps the past-the-end check in getData
     * switched off.
     */
    private long totalPage;
    /**
     * True until the first successful response; getData shows the loading dialog only while this
     * is set, so later pages and refreshes load without it.
     */
    boolean fish = true; //刚加载数据
    LinearLayout ll_null;
    RelativeLayout rl_footer;
    TextView tv_tips_null;
    RelativeLayout rl_fanhui; //返回
    TextView tv_Overall_title;
    View view_title;

    /**
     * Meal slot from the arguments, 0 when absent; it names the meal in the edit dialog and is
     * sent as the meal type to setMeal and FoodCreateActivity.
     */
    int datatype;
    String timeDate, timeDateMD;
    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_food_create_list, container, false); //加载布局
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy; events arrive through onEventMainThread.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if(null != bundle){
            timeDate = bundle.getString("timeDate");
            timeDateMD = bundle.getString("timeDateMD");
            datatype = bundle.getInt("datatype", 0);
        } else {
            LogUtil.e(TAG, "bundle==null");
        }
        TAG = "创建的食物";
        view_title = $(R.id.view_title);
        recyclerView = (EasyRecyclerView)$(R.id.recyclerView);
        ll_null = (LinearLayout)$(R.id.ll_null);
        rl_footer = (RelativeLayout) $(R.id.rl_footer);
        tv_tips_null = (TextView)$(R.id.tv_tips_null);
        rl_fanhui = (RelativeLayout)$(R.id.rl_fanhui);
        tv_Overall_title = (TextView)$(R.id.tv_Overall_title);
        tv_Overall_title.setText(TAG);



        // The empty-state view and the title bar both start hidden; getData reveals ll_null only
        // when page 1 comes back with no rows.
        ViewUtils.showViews(View.GONE, ll_null, view_title);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshListener(this);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // Every row gets a FoodLibraryListHolder whose edit callback goes to myOnEdit and whose
        // delete callback goes to myOnDel after a confirm dialog; row clicks do nothing.
        adapter = new RecyclerArrayAdapter<FoodLibraryInfo.DataBean>(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                FoodLibraryListHolder holder  = new FoodLibraryListHolder(parent, false);
                holder.setOnNutritionalListener(new FoodLibraryListHolder.OnFoodLibrarylListener() {
                    @Override
                    public void onItemClick(int position, FoodLibraryInfo.DataBean data) {

                    }

                    @Override
                    public void onEdit(int position, FoodLibraryInfo.DataBean data) {
                        myOnEdit(position, data);
                    }

                    @Override
                    public void onDel(int position, FoodLibraryInfo.DataBean data) {
                        MyDialog dialog = new MyDialog(getContext(), "是否确认删除食物？");
                        dialog.show();
                        dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                myOnDel(position, data);
                            }
                        });
                    }
                });
                return holder;
            }
        };
        recyclerView.setAdapterWithProgress(adapter);
        // Clicking the error view calls resumeMore, so the load-more footer can be tried again.
        adapter.setError(R.layout.em_view_error,new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        // Reaching the footer calls onLoadMore on this fragment.
        adapter.setMore(R.layout.em_view_more, this);
        // Starts the first page-1 fetch as soon as the view is set up.
        onRefresh();
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        rl_footer.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens the creation screen with the same meal slot and day; timeDateMD is not
                // passed on.
                Intent intent  = new Intent(getContext(), FoodCreateActivity.class);
                intent.putExtra("datatype", datatype);
                intent.putExtra("timeDate", timeDate);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        // The page is reset inside the delayed task, so the fetch asks for page 1 and its success
        // branch replaces the list.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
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
                LogUtil.e("page", "page+1");
                currentPage = currentPage + 1;
                // 需要延迟
                getData();
            }
        }, 5);
    }



    /**
     * 获取列表数据
     */
    public void getData() {
        if (fish) {
            loadingDialog.show(); //加载数据
        }
        Map<String, Object> params = new HashMap<>();
        params.put("currentPage", currentPage);
        params.put("uid", uid);
        String sUrl = "https://api.healthapp.example/json/customFoodList.htm";
        LogUtil.e(TAG, sUrl);
        // Past the last known page, e.g. totalPage 3 and currentPage just raised to 4, the page
        // drops back to 3 and the adapter gets a null collection, so no rows are added and no
        // request is made. totalPage is nonzero only after a successful response, which already
        // cleared fish, so this return does not leave a loading dialog open.
        if (currentPage > totalPage && totalPage != 0) {
            currentPage = currentPage - 1;
            LogUtil.e("没有数据了", currentPage + "");
            adapter.addAll((Collection) null);
            return;
        }
        HttpUtil.post(getContext(), sUrl, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String string) {
                LogUtil.e(TAG + "2f-", string);
                fish = false;
                FoodLibraryInfo info = JsonUtil.parseJsonToBean(string, FoodLibraryInfo.class);
                // totalPage comes from the first body entry; an unparsable or empty body logs, stops
                // the loading indicators and leaves the list as it was.
                if (null != info && null != info.body && info.body.size() > 0) {
                    totalPage = info.body.get(0).totalPage; //总页数
                    // Page 1 replaces the list: it is cleared first, then filled with the rows or
                    // switched to the empty-state view.
                    if (currentPage == 1) {
                        adapter.clear();
                        if (info == null || info.body.size() == 0 || info.body.get(0).data == null || info.body.get(0).data.size() == 0) {
                            adapter.addAll((Collection) null);
                            ll_null.setVisibility(View.VISIBLE);
                        } else {
                            adapter.addAll(info.body.get(0).data);
                            ll_null.setVisibility(View.GONE);
                        }
                    } else {
                        // Later pages append to the list; a null data list is passed to addAll as
                        // it is.
                        if (info == null || info.body.size() == 0) {
                            adapter.addAll((Collection) null);
                        } else {
                            adapter.addAll(info.body.get(0).data);
                        }
                    }
                } else {
                    LogUtil.e("Json解析失败", TAG);
                    // Lowers the page so a retried load-more asks for the same page, e.g. a failed
                    // page 3 leaves 2 and the retry requests 3 again.
                    if (currentPage > 1) {
                        currentPage = currentPage - 1;
                    }
                    recyclerView.setRefreshing(false);
                    // pauseMore stops the load-more footer; its error view, set in initView,
                    // resumes loading when tapped.
                    adapter.pauseMore();
                }
                loadingDialog.dismiss(); //关闭加载
            }

            @Override
            public void onError(Exception e, String string) { //recyclerview关闭刷新等待
                LogUtil.e("mssg", e.getMessage());
                // Same step-back as the parse-failure branch; page 1 is never lowered.
                if (currentPage > 1) {
                    currentPage--;
                }
                adapter.pauseMore();
                ToastUtil.showToast(App.getContext(), string);
                recyclerView.setRefreshing(false);
                loadingDialog.dismiss(); //关闭加载
            }
        });
    }

    /**
     * 编辑
     * @param position
     * @param data
     */
    private void myOnEdit(int position, FoodLibraryInfo.DataBean data) {
        LogUtil.e(TAG, "编辑");
        showBottomSheetDialog(data);
    }


    /**
     * Weight text shared by the ruler listener and the confirm button of the dialog that is open;
     * each showBottomSheetDialog call resets it.
     */
    String sValue;

    /***
     * 选择数量
     */
    public void showBottomSheetDialog(FoodLibraryInfo.DataBean data) {
        DialogFromBottomNutrional dialogFromBottom = new DialogFromBottomNutrional(getContext());
        dialogFromBottom.setContentView(R.layout.dialog_layout_select);
        TextView tv_tiem = (TextView)dialogFromBottom.findViewById(R.id.tv_tiem);
        ImageView im_gusuan = (ImageView)dialogFromBottom.findViewById(R.id.im_gusuan);

        TextView tv_value = (TextView)dialogFromBottom.findViewById(R.id.tv_value);
        TextView tv_unit = (TextView)dialogFromBottom.findViewById(R.id.tv_unit);
        TextView tv_cancel = (TextView)dialogFromBottom.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView)dialogFromBottom.findViewById(R.id.tv_confirm);
        RulerView ruler_height = (RulerView)dialogFromBottom.findViewById(R.id.ruler_height);
        String mealName = "早餐";
        // 0 gives breakfast, 1 lunch and every other value dinner, e.g. datatype 2 titles the
        // sheet as timeDateMD + "/晚餐(" + fName + ")".
        if(datatype ==0){
            mealName = "早餐";
        }else  if(datatype ==1){
            mealName = "午餐";
        }else {
            mealName = "晚餐";
        }
        tv_tiem.setText(timeDateMD+"/"+mealName+"("+data.fName+")");
        float defaltData = 0;
        // An empty or null weight defaults to 100 g; otherwise the stored text is parsed, and a
        // non-numeric weight makes parseFloat throw NumberFormatException before the dialog shows.
        if(TextUtils.isEmpty(data.weight)){
            defaltData = 100;
        }else{
            defaltData = Float.parseFloat(data.weight);
        }


        // The starting sValue is built from the stored weight, so it matches the ruler and label
        // until the ruler moves.
        sValue = MoneyUtil.formatPriceByStringOne(String.valueOf(defaltData));
        // A float in string concatenation keeps its decimal, e.g. 100 is shown as "100.0g" until
        // the ruler moves and the formatted reading replaces it.
        tv_unit.setText(defaltData+"g");
        ruler_height.setValue(defaltData, 0, 2000, 1);
        ruler_height.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(String text) {
                // Each ruler move reformats the reading with MoneyUtil and updates both the label
                // and the value that confirm will send.
                sValue = MoneyUtil.formatPriceByStringOne(text);
                tv_unit.setText(sValue+"g");
            }
        });

        tv_cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e(TAG, "取消");
                dialogFromBottom.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e(TAG, "确定"+sValue);
                // The dialog closes before the request, and the weight sent is whatever sValue
                // held at the tap.
                dialogFromBottom.dismiss();
                updateInfo(data, sValue);
            }
        });
        im_gusuan.setOnClickListener(new NoDoubleClickListener() { //估算
            @Override
            public void onNoDoubleClick(View v) {
                // Opens FoodModelActivity titled 估算; the bottom dialog is not dismissed and stays
                // open behind it.
                startActivity(FoodModelActivity.class, "title", "估算");
            }
        });

        dialogFromBottom.show();
    }

    /***
     * 设置三餐的内容
     */
    private void updateInfo(FoodLibraryInfo.DataBean dataBean, String value) {
        // Logs this food to meal slot datatype on day timeDate with the chosen weight in grams.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("day", timeDate);
        params.put("type", datatype); //餐次
        params.put("foodId", dataBean.fid); //食物id
        params.put("weight", value);
        String urL = "https://api.healthapp.example/json/setMeal.htm";
        loadingDialog.show(); //加载数据

        HttpUtil.post(getContext(), urL, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String string) {
                LogUtil.e(TAG, string);
                loadingDialog.dismiss();
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(string, SimpleInfo.class);
                // Status "1" counts as success: the empty-message event makes this fragment
                // reload, FoodLibraryActivity ignores it because it only finishes on "FoodCreate",
                // and the host activity is finished here instead. Other statuses only toast the
                // server message; a body that fails to parse or a network error just closes the
                // loading dialog.
                if(null != simpleInfo && "1".equals(simpleInfo.status)){
                    EventBus.getDefault().post(new EventInNutritional(""));
                    ToastUtil.show(App.getContext(), simpleInfo.msg);
                    // getActivity() returns null once the fragment is detached, e.g. if the user
                    // left while the request was pending.
                    if (null != getActivity()) {
                        getActivity().finish();
                    }
                } else if (null != simpleInfo) {
                    ToastUtil.show(App.getContext(), simpleInfo.msg);
                }
            }
            @Override
            public void onError(Exception e, String string) {
                loadingDialog.dismiss();
            }
        });
    }

    /***
     * 删除
     * @param position
     * @param data
     */
    private void myOnDel(int position, FoodLibraryInfo.DataBean data) {
        LogUtil.e(TAG, "删除");
        // Removes the custom food by its fid; status "1" reloads the list from page 1, and any
        // other result leaves the list as it is with no message.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("fid", data.fid);
        String urL = "https://api.healthapp.example/json/delCustomFood.htm"; //删除
        loadingDialog.show();
        HttpUtil.post(getContext(), urL, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String string) {
                LogUtil.e(TAG, string);
                loadingDialog.dismiss();
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(string, SimpleInfo.class);
                if(null != simpleInfo && "1".equals(simpleInfo.status)){
                    onRefresh(); //删除成功直接刷新
                }
            }
            @Override
            public void onError(Exception e, String string) {
                loadingDialog.dismiss();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued refresh and load-more tasks so they cannot call getData after destruction.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
    /**
     * Any EventInNutritional, whatever its message, reloads the list from page 1 on the main
     * thread.
     */
    public void onEventMainThread(EventInNutritional event) {
        onRefresh();
    }
}
