/*
 * Builds a tabbed food exchange screen. One request to foodExchangeDetail returns a list of
 * titles. Each title becomes a FoodEexchangeFragment page that receives the title's id as "fid",
 * with a MagicIndicator strip above the ViewPager. onCreate runs initView, initListener and
 * initHttp in that order, so view_pager is bound before any reply arrives. initData fills
 * fragments and the adapter. initMagicIndicator then builds one scaling title view per title and
 * binds the strip to the pager, so swipes and taps stay in step.
 */
package com.lanranor.dongkang.ui_new.toolbox;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment.FragmentAdapter;
import com.lanranor.dongkang.info_new.FoodEexchangeInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class FoodEexchangeActivity extends BaseActivity {
    View view_title;
    /**
     * Appended to and never cleared; initData fills it once per successful reply.
     */
    List<Fragment> fragments = new ArrayList<>();
    ViewPager view_pager;
    FragmentAdapter adapter;

    View rl_fanhui;
    TextView tv_Overall_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_exchange);
        initView();
        initListener();
        initHttp();
    }

    private void initView() {
        TAG="食物交换份";
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        rl_fanhui =$(R.id.rl_fanhui);
        tv_Overall_title =$(R.id.tv_Overall_title);
        tv_Overall_title.setText(TAG);
        view_pager =$(R.id.view_pager);
        view_title = $(R.id.view_title);
        // The title bar gets a white background to match the white indicator strip set later.
        view_title.setBackgroundColor(OtherUtils.getColor(R.color.white));
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                FoodEexchangeActivity.this.finish();
            }
        });
    }
    private void initHttp(){
        loadingDialog.show();
        // Posted with no parameter map; each fragment later calls the same endpoint with an "id".
        HttpUtil.post(this, "https://api.healthapp.example/json/foodExchangeDetail.htm", new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                LogUtil.e(TAG,result);
                FoodEexchangeInfo info = JsonUtil.parseJsonToBean(result, FoodEexchangeInfo.class);
                if (info != null) {
                    initData(info);
                } else {
                    LogUtil.e(TAG, "Json解析失败");
                }
            }

            @Override
            public void onError(Exception e, String error) {
                loadingDialog.dismiss();
            }
        });
    }

    private void initData(FoodEexchangeInfo info) {
      // Only the first body element is read, so the reply must hold at least one.
      final List<FoodEexchangeInfo.TitlesBean> titles = info.body.get(0).titles;
        // With null or empty titles the pager gets no adapter and the screen stays empty apart
        // from the log line.
        if (titles !=null && titles.size()!=0){
            for (int i = 0; i <titles.size() ; i++) {
                FoodEexchangeFragment fragment=new FoodEexchangeFragment();
                Bundle bundle=new Bundle();
                // Page i fetches with title i's id. For example, titles with ids "3" and "7" give
                // two pages, the first posting id "3".
                bundle.putString("fid",titles.get(i).id);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
            adapter = new FragmentAdapter(getSupportFragmentManager(),fragments);
            // A limit equal to the page count keeps every page alive once created. With 5 titles
            // the limit is 5, more than the 4 neighbours any page can have, so swiping back never
            // rebuilds a page or repeats its request.
            view_pager.setOffscreenPageLimit(titles.size());
            view_pager.setAdapter(adapter);
            initMagicIndicator(titles);
        }else {
            LogUtil.e(TAG,"没有titles");
        }
    }
    private void initMagicIndicator(final List<FoodEexchangeInfo.TitlesBean> titles) {
        MagicIndicator magicIndicator = (MagicIndicator) $(R.id.magic_indicator3);
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count equals the page count, so tab index and pager position always
                // match.
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each tab fades from the char_color1 normal color to the main_color selected
                // color, with 14dp text.
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(OtherUtils.getColor(R.color.char_color1));
                simplePagerTitleView.setSelectedColor(OtherUtils.getColor(R.color.main_color));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                simplePagerTitleView.setText(titles.get(index).title);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping tab index selects the pager page with the same index.
                        view_pager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // In wrap-content mode the line is as wide as the selected title's text, not the
                // whole tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(OtherUtils.getColor(R.color.main_color));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the strip so the line follows
        // swipes.
        ViewPagerHelper.bind(magicIndicator, view_pager);
    }
}
