/*
 * Shows one meal's food list in a recycler view and lets the user delete foods, change their
 * weight, add foods and run an analysis. The host calls onRefresh with the empty-state text, the
 * day, its short form, the meal type and the list. Those stored values are reused by the add
 * button, the weight-sheet title and the energy check. Row callbacks from NutritionalListHolder
 * either confirm and then delete on the server, or open a bottom sheet with a ruler whose chosen
 * weight is posted back. A successful weight update is written into the item in place, and a
 * successful delete only posts an EventInNutritional event.
 */
package com.lanranor.dongkang.ui_new.nutrition_alanalysis;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment.BaseFragment;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.EventInNutritional;
import com.lanranor.dongkang.info_new.NutritionalAnalysisInfo;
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
import com.lanranor.dongkang.widget.webview.WebViewX5Activity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NutritionalAnalysisFragment extends BaseFragment {
    View ll_null;
    TextView tv_tips_null;
    TextView tv_analyze, tv_add;

    private EasyRecyclerView recyclerView;
    private RecyclerArrayAdapter adapter;
    /**
     * Shared between the ruler listener and the confirm button: it always holds the last formatted
     * weight shown in the sheet, and that value is the one sent.
     */
    String sValue;//设置的重量

    private String timeDate, timeDateMD;
    /**
     * Sent unchanged to the food library screen when adding a food.
     */
    private int datatype;//数据的类型，早中晚。

    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nutritional_analysis, container, false);
    }

    @Override
    protected void initView() {
        recyclerView = (EasyRecyclerView) $(R.id.recyclerView);
        ll_null = $(R.id.ll_null);
        tv_tips_null = (TextView) $(R.id.tv_tips_null);

        tv_analyze = (TextView) $(R.id.tv_analyze);
        tv_add = (TextView) $(R.id.tv_add);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));

        // The adapter builds a NutritionalListHolder for each row and routes that row's delete and
        // edit callbacks into this fragment.
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                NutritionalListHolder holder = new NutritionalListHolder(parent);
                holder.setOnNutritionalListener(new NutritionalListHolder.OnNutritionalListener() {
                    @Override
                    public void onDel(final int position, final NutritionalAnalysisInfo.DinnerBean data) {//删除
                        // The delete request runs only after OK is pressed. Cancel just closes the
                        // dialog.
                        final MyDialog dialog = new MyDialog(getContext(), "是否确认删除食物？");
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

                    @Override
                    public void onEdit(int position, NutritionalAnalysisInfo.DinnerBean data) {//编辑
                        myOnEdit(position, data);
                    }
                });
                return holder;
            }
        });


        //自定义点击监听
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The adapter holds DinnerBean items added by onRefresh, so the cast matches what
                // was added.
                final NutritionalAnalysisInfo.DinnerBean mealBean = (NutritionalAnalysisInfo.DinnerBean) adapter.getItem(position);

                if (mealBean.fType == 1) {//fType为1是自定义食物
                    return;
                }
                // Non-custom foods open the single-food details screen, identified by fid.
                Intent intent = new Intent(getContext(), SingleFoodDetailsActivity.class);
                intent.putExtra("fid", mealBean.fid);
                startActivity(intent);
            }
        });

        // Both the error view being shown and a click on it call resumeMore on the adapter.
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

        // Adds a footer after the list rows, inflated from footer_null_50. onBindView leaves it
        // unchanged.
        adapter.addFooter(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return View.inflate(App.getContext(), R.layout.footer_null_50, null);
            }

            @Override
            public void onBindView(View headerView) {

            }
        });

    }

    @Override
    protected void initListener() {
        super.initListener();

        tv_analyze.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(View v) {
                checkFoodsEnergy();
            }
        });
        // Passes the day, short day and meal type stored by onRefresh. Before the first onRefresh,
        // these are null and 0.
        tv_add.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(getContext(), FoodLibraryActivity.class);
                intent.putExtra("timeDate", timeDate);
                intent.putExtra("timeDateMD", timeDateMD);
                intent.putExtra("datatype", datatype);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
    }



    //实现数据刷新（显示三餐）
    public void onRefresh(String emptyTips, String timeDate, String timeDateMD, int datatype, List<NutritionalAnalysisInfo.DinnerBean> mealBeanList) {
        // Stores the day, short day and meal type first, even when the list is empty, so the add
        // and analyze buttons still work for that meal.
        this.timeDate = timeDate;
        this.timeDateMD = timeDateMD;
        this.datatype = datatype;


        // An empty list shows the placeholder with the caller's emptyTips text. The adapter is
        // also cleared so the previous meal's rows disappear.
        if (mealBeanList == null || mealBeanList.size() == 0) {
            ViewUtils.showViews(View.VISIBLE, ll_null);
            LogUtil.e(TAG, "mealBeanList没有数据");
            tv_tips_null.setText(emptyTips);
            adapter.clear();
            return;
        }
        ViewUtils.showViews(View.GONE, ll_null);
        LogUtil.e(TAG, "有数据");
        // Replaces the whole list: old rows are cleared, all new items are added, then the view is
        // refreshed.
        adapter.clear();
        adapter.addAll(mealBeanList);
        adapter.notifyDataSetChanged();

    }


    /**
     * Deletes on the server by feid only. The adapter is not changed here.
     */
    private void myOnDel(final int position, final NutritionalAnalysisInfo.DinnerBean data) {
        LogUtil.e(TAG, "删除");
        Map<String, Object> params = new HashMap<>();
        params.put("feid", data.feid);

        loadingDialog.show();
        HttpUtil.post(getContext(), "https://api.nutrition-app.example/json/delMeal.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e(TAG + "1f-", response);
                loadingDialog.dismiss();
                SimpleInfo info = JsonUtil.parseJsonToBean(response, SimpleInfo.class);
                if (info != null && "1".equals(info.status)) {
                    // On status "1" the row stays in the local list. Only an event is posted, so
                    // the list changes when onRefresh next supplies new data.
                    EventBus.getDefault().post(new EventInNutritional(""));
                }
            }

            @Override
            public void onError(Exception e, String response) {
                loadingDialog.dismiss();
            }
        });

    }

    /**
     * Editing only opens the weight sheet. Saving happens later in updateInfo.
     */
    private void myOnEdit(final int position, final NutritionalAnalysisInfo.DinnerBean data) {
        LogUtil.e(TAG, "编辑");
        showBottomSheetDialog(data);
    }


    /**
     * Builds the weight sheet for one food. The ruler starts at the current weight, each ruler
     * move updates sValue and the label, and confirm sends sValue.
     */
    public void showBottomSheetDialog(final NutritionalAnalysisInfo.DinnerBean data) {
        final DialogFromBottomNutrional dialogFromBottom = new DialogFromBottomNutrional(getContext());
        dialogFromBottom.setContentView(R.layout.dialog_layout_select);

        TextView tv_tiem = (TextView) dialogFromBottom.findViewById(R.id.tv_tiem);
        ImageView im_gusuan = (ImageView) dialogFromBottom.findViewById(R.id.im_gusuan);
        final TextView tv_value = (TextView) dialogFromBottom.findViewById(R.id.tv_value);
        final TextView tv_unit = (TextView) dialogFromBottom.findViewById(R.id.tv_unit);
        final TextView tv_cancel = (TextView) dialogFromBottom.findViewById(R.id.tv_cancel);//取消
        final TextView tv_confirm = (TextView) dialogFromBottom.findViewById(R.id.tv_confirm);//确定
        RulerView ruler_height = (RulerView) dialogFromBottom.findViewById(R.id.ruler_height);

        /*回显*/
        float w;
        // A missing weight starts the sheet at 100. Otherwise the string is parsed, and a
        // non-numeric weight makes Float.parseFloat throw NumberFormatException.
        if (TextUtils.isEmpty(data.weight)) {
            w = 100;
        } else {
            w = Float.parseFloat(data.weight);
        }
        // The int cast drops the fraction before formatting, so a weight of "150.7" is echoed from
        // "150".
        sValue = MoneyUtil.formatPriceByStringOne(String.valueOf((int) w));//回显 舍弃小数位。
        tv_unit.setText(sValue + "g");

        String mealType;//早中晚餐
        // Type 0 is breakfast and type 1 is lunch. Any other value, such as 2 or 5, is shown as
        // dinner.
        mealType = data.type == 0 ? "早餐" : data.type == 1 ? "午餐" : "晚餐";
        tv_tiem.setText(timeDateMD + "/" + mealType + "(" + data.name + ")");


        // The ruler starts at w, the unrounded weight, even though the label shows the truncated
        // value.
        ruler_height.setValue(w, 0f, 2000f, 1f);
        ruler_height.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(String value) {
                // Every ruler change overwrites sValue, so confirm sends the last value shown. If
                // the ruler is never moved, it sends the echoed value.
                sValue = MoneyUtil.formatPriceByStringOne(value);
                tv_unit.setText(sValue + "g");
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
                LogUtil.e(TAG, "确定" + sValue);

                dialogFromBottom.dismiss();
                // The sheet closes before the request. A failed update leaves the old weight in
                // place without reopening the sheet.
                updateInfo(data, sValue);
            }
        });
        im_gusuan.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens the estimate screen on top of the sheet. The sheet stays open underneath.
                startActivity(FoodModelActivity.class, "title", "估算");
            }
        });

        dialogFromBottom.show();
    }

    private void updateInfo(final NutritionalAnalysisInfo.DinnerBean data, final String sValue) {
        // Sends the user, the meal type, the entry's feid and the new weight string.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("type", data.type);
        params.put("feid", data.feid);
        params.put("weight", sValue);

        loadingDialog.show();
        HttpUtil.post(getContext(), "https://api.nutrition-app.example/json/setMeal.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e(TAG + "1f-", response);
                loadingDialog.dismiss();
                SimpleInfo info = JsonUtil.parseJsonToBean(response, SimpleInfo.class);
                if (info != null && "1".equals(info.status)) {
                    // On success the bean is changed in place and the adapter is refreshed, so the
                    // row shows the new weight without reloading from the server. On failure
                    // nothing local changes.
                    data.weight = sValue;
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Exception e, String response) {
                loadingDialog.dismiss();
            }
        });

    }


    /**
     * 校验食物记录能量事接口
     */
    private void checkFoodsEnergy() {

        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("day", timeDate);

        loadingDialog.show();

        // Same check as the whole-day report, but status "1" opens the chart web page directly,
        // with no dialog in between.
        HttpUtil.postNoToast(getContext(), "https://api.nutrition-app.example/json/checkFoodsEnergy.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String response) {
                loadingDialog.dismiss();
                SimpleInfo info = JsonUtil.parseJsonToBean(response, SimpleInfo.class);
                if (info != null && "1".equals(info.status)) {
                    String path = "https://m.nutrition-app.example/dk_native/food_charts/food_charts.html?day=" + timeDate + "&uid=" + uid;
                    Intent intent = new Intent(getContext(), WebViewX5Activity.class);
                    intent.putExtra("path", path);
                    intent.putExtra("title", "营养分析");
                    startActivity(intent);
                } else if (info != null) {
                    // Any other parsed status toasts the server message. An unparseable response
                    // or a network error only closes the loading dialog.
                    ToastUtil.show(App.getContext(), info.msg);
                }
            }

            @Override
            public void onError(Exception e, String response) {
                loadingDialog.dismiss();
            }
        });
    }

}
