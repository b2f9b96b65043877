/*
 * Shows a whole-day meal report. onRefresh takes one day's body with breakfast, lunch and dinner
 * lists. It clears three container layouts, then fills each with one inflated row per food, or
 * shows that meal's empty placeholder instead. A null body shows only the overall placeholder. The
 * report button sends the stored day to a server energy check. On status "1" it opens a two-button
 * dialog; otherwise it toasts the server message. The day sent comes from the last onRefresh call,
 * so the button only has a day once onRefresh has run.
 */
package com.lanranor.dongkang.ui_new.nutrition_alanalysis;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment.BaseFragment;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.NutritionalAnalysisInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.widget.webview.WebViewX5Activity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*整日报告的ui界面*/
public class NutritionalAnalysisAllFragment extends BaseFragment {
    /**
     * timeDate is sent as the "day" parameter of the energy check and is inserted into the chart
     * link built in showDialog.
     */
    String timeDate, timeDateMD;

    /**
     * Row containers that onRefresh refills: zao gets the breakfast list, wu the lunch list and
     * wan the dinner list.
     */
    LinearLayout listview_zao;
    LinearLayout listview_wu;
    LinearLayout listview_wan;

    TextView tv_lood_all,tv_zao,tv_wu,tv_wan;
    /**
     * The three per-meal placeholders depend on whether that meal's list is null or empty. ll_null
     * depends only on whether the whole body is null.
     */
    LinearLayout ll_null_zao,ll_null_wu,ll_null_wan,ll_null;//没数据的时候显示。


    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nutritional_analysis_all, container, false);
    }

    @Override
    protected void initView() {
        listview_zao = (LinearLayout) $(R.id.listview_zao);
        listview_wu = (LinearLayout) $(R.id.listview_wu);
        listview_wan = (LinearLayout) $(R.id.listview_wan);

        tv_lood_all = (TextView) $(R.id.tv_lood_all);

        tv_zao = (TextView) $(R.id.tv_zao);
        tv_wu = (TextView) $(R.id.tv_wu);
        tv_wan = (TextView) $(R.id.tv_wan);

        ll_null_zao = (LinearLayout) $(R.id.ll_null_zao);
        ll_null_wu = (LinearLayout) $(R.id.ll_null_wu);
        ll_null_wan = (LinearLayout) $(R.id.ll_null_wan);
        ll_null = (LinearLayout) $(R.id.ll_null);

        // The report button runs the energy check rather than opening a page itself. The chart and
        // profile screens are reached only through the dialog that a successful check shows.
        tv_lood_all.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                checkFoodsEnergy();
            }
        });

    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
    }


    public void onRefresh(String timeDate, String timeDateMD, NutritionalAnalysisInfo.BodyBean mealBeanList) {
        this.timeDate = timeDate;
        this.timeDateMD = timeDateMD;

        // addAllview only appends, so the containers are emptied first. Without this, rows from an
        // earlier day would stay under the new ones, and a null body would still show old rows.
        listview_zao.removeAllViews();
        listview_wu.removeAllViews();
        listview_wan.removeAllViews();


        if(mealBeanList==null){
            ViewUtils.showViews(View.VISIBLE,ll_null);
            return;
        }
        ViewUtils.showViews(View.GONE,ll_null);
        // Null and size 0 are treated the same. For example, with an empty breakfast and two lunch
        // items, the breakfast placeholder shows and the lunch container gets two rows.
        if(mealBeanList.breakfast==null||mealBeanList.breakfast.size()==0){
            ViewUtils.showViews(View.VISIBLE,ll_null_zao);
        }else {
            ViewUtils.showViews(View.GONE,ll_null_zao);
            addAllview(listview_zao, mealBeanList.breakfast);
        }

        if(mealBeanList.lunch==null||mealBeanList.lunch.size()==0){
            ViewUtils.showViews(View.VISIBLE,ll_null_wu);
        }else {
            ViewUtils.showViews(View.GONE,ll_null_wu);
            addAllview(listview_wu, mealBeanList.lunch);
        }

        if(mealBeanList.dinner==null||mealBeanList.dinner.size()==0){
            ViewUtils.showViews(View.VISIBLE,ll_null_wan);
        }else {
            ViewUtils.showViews(View.GONE,ll_null_wan);
            addAllview(listview_wan, mealBeanList.dinner);
        }

    }

    /**
     * Builds one row per list item and appends it to the container passed as listview_zao, which
     * may be any of the three meal containers. Each row is inflated without a parent, filled with
     * the item's fields and given its own click handler. Callers pass only non-null, non-empty
     * lists.
     */
    private void addAllview(LinearLayout listview_zao, List<NutritionalAnalysisInfo.DinnerBean> mealBeanList) {
        for (int i = 0; i < mealBeanList.size(); i++) {
            View v = View.inflate(App.getContext(), R.layout.adapter_list_nutritional, null);
            final NutritionalAnalysisInfo.DinnerBean mealBean = mealBeanList.get(i);
            ImageView im_avatar = (ImageView) v.findViewById(R.id.im_avatar);
            TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
            TextView tv_num = (TextView) v.findViewById(R.id.tv_num);
            TextView tv_value = (TextView) v.findViewById(R.id.tv_value);
            TextView tv_diy = (TextView) v.findViewById(R.id.tv_diy);

            tv_name.setText(mealBean.name);
            // The ratio is shown as energy per 100 grams. For example, a ratio of 52 gives
            // "52千卡/100克".
            tv_num.setText(mealBean.ratio + "千卡/100克");
            ImageUtil.showFoodImg(im_avatar, mealBean.img);

            // Weight is a string: "150" shows as "150g", while null or empty shows blank text
            // rather than "g" alone.
            if (!TextUtils.isEmpty(mealBean.weight)) {
                tv_value.setText(mealBean.weight + "g");
            } else {
                tv_value.setText("");
            }

            // INVISIBLE hides the custom-food marker but keeps its space in the row, unlike GONE.
            if (mealBean.fType == 1) {
                ViewUtils.showViews(View.VISIBLE, tv_diy);
            } else {
                ViewUtils.showViews(View.INVISIBLE, tv_diy);
            }

            v.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Custom foods open nothing on click. Other foods open the details screen with
                    // their fid.
                    if (mealBean.fType == 1) {//fType为1是自定义食物
                        return;
                    }

                    Intent intent = new Intent(getContext(), SingleFoodDetailsActivity.class);
                    intent.putExtra("fid", mealBean.fid);
                    startActivity(intent);
                }
            });

            listview_zao.addView(v);
        }

    }



    /**
     * 校验食物记录能量事接口
     */
    private void checkFoodsEnergy() {

        // uid comes from BaseFragment and day is the timeDate stored by the last onRefresh.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("day", timeDate);

        // The loading dialog is dismissed in both callbacks, so it closes whether the request
        // succeeds or fails.
        loadingDialog.show();

        HttpUtil.postNoToast(getContext(), "https://api.nutrition-app.example/json/checkFoodsEnergy.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String response) {
                loadingDialog.dismiss();
                SimpleInfo info = JsonUtil.parseJsonToBean(response, SimpleInfo.class);
                // The status is compared as the string "1". If the response can't be parsed, info
                // is null and nothing but the dismiss happens. On a network error, onError only
                // dismisses the dialog.
                if (info != null && "1".equals(info.status)) {
                    showDialog();

                } else if (info != null) {
                    ToastUtil.show(App.getContext(), info.msg);
                }
            }

            @Override
            public void onError(Exception e, String response) {
                loadingDialog.dismiss();
            }
        });
    }


    /**
     * Shows a yes/no dialog. Each button first dismisses the dialog and then starts a different
     * screen.
     */
    private void showDialog() {
        final MyDialog myDialog = new MyDialog(getContext(), "是否修改个人资料？");
        myDialog.show();
        // The cancel button opens the day's nutrition chart in the web view screen, with the link
        // built from timeDate and uid.
        myDialog.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();

                String path = "https://m.nutrition-app.example/dk_native/food_charts/food_charts.html?day=" + timeDate + "&uid=" + uid;
                Intent intent = new Intent(getContext(), WebViewX5Activity.class);
                intent.putExtra("path", path);
                intent.putExtra("title", "营养分析");
                startActivity(intent);

            }
        });

        // The OK button opens the personal-info edit screen. It passes the same chart link and
        // title as extras.
        myDialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                String path = "https://m.nutrition-app.example/dk_native/food_charts/food_charts.html?day=" + timeDate + "&uid=" + uid;

                Intent intent = new Intent(getContext(), MyInformationAlterActivity.class);
                intent.putExtra("path", path);
                intent.putExtra("title", "营养分析");
                startActivity(intent);


            }
        });
    }

}
