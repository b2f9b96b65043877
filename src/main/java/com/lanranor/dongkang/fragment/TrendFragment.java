/*
 * Shows one named series of chart data as a horizontally scrolling line chart and keeps a selected
 * point in view. The series list and the name to show arrive through the fragment arguments,
 * setData or refreshData; initHttp picks the entry whose enName matches, and initMyData reverses
 * its points into the chart and selects the last one. initMyListener must run after the chart
 * exists, because it reads the point spacing from lineView. The scroll listener it installs turns
 * each scroll offset into a point index and selects that point once scrolling stops. Each
 * selection is passed to the registered OnTrendDataListening as a date and a value.
 */
package com.lanranor.dongkang.fragment;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.ChartDataInfo;
import com.lanranor.dongkang.ui.base.BaseFragment;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.view.LineView;
import com.lanranor.dongkang.view.ObservableScrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TrendFragment extends BaseFragment {

    LineView lineView;
    private Handler mHandler = new Handler();
    DecimalFormat df;

    ObservableScrollView scrollView;

    private ArrayList<ChartDataInfo.BodyBean> bodyBeanList;//所有的数据
    String enName="";

    /**
     * initMyListener sets distance from the chart and point_num from it; until then both hold -8,
     * and onScroll overwrites middlePointNum.
     */
    int shieldingWidth = -8;//遮挡宽度
    int middlePointNum = 3;//中间点的数值
    int distance = -8;//每个标记之间的距离
    int point_num = -8;//标记点数目

    ArrayList<Float> dataList = new ArrayList<>();
    ArrayList<String> strList = new ArrayList<>();

    long uid;

    OnTrendDataListening onTrendDataListening;

    /**
     * Receives the date label and value of each selected point, or "-" and 0 when the chosen
     * series has no points.
     */
    public interface OnTrendDataListening{
        void getData(String date,Float value);
    }

    public void setOnTrendDataListening(OnTrendDataListening onTrendDataListening) {
        this.onTrendDataListening = onTrendDataListening;
    }

    @Override
    protected View initView() {
        View view = View.inflate(App.getContext(), R.layout.fragment_trend, null);
        initUI(view);
        // Both arguments are read after initUI, so the chart views exist before any data is drawn;
        // with no list passed, nothing is drawn and no scroll listener is set until setData or
        // refreshData runs.
        bodyBeanList=getArguments().getParcelableArrayList("BodyBean");
        enName = getArguments().getString("enName");
        if (bodyBeanList==null){
            LogUtil.e("传过来bodyBean","bodyBean没东西");
        }else{
            LogUtil.e("传过来bodyBean","bodyBean有东西"+" 集合大小"+bodyBeanList.size());
        }
        if (bodyBeanList!=null){
            initHttp(enName);
            initMyListener();
        }
        return view;
    }
    //设置数据的接口
    public void setData(ArrayList<ChartDataInfo.BodyBean> bodyBeanList) {
        this.bodyBeanList = bodyBeanList;
        // The series shown is the first entry's, so the list must hold at least one entry; get(0)
        // throws on an empty list.
        enName = bodyBeanList.get(0).enName;
        initHttp(enName);
        initMyListener();
    }

    //获取数据的接口
    public ArrayList<ChartDataInfo.BodyBean> getData() {
        return bodyBeanList;
    }

    @Override
    protected void initData() {
    }

    private void initUI(View view) {
        lineView = (LineView) view.findViewById(R.id.line_view);
        scrollView = (ObservableScrollView) view.findViewById(R.id.scrollView);

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Left and right margins are each half the screen width minus 30dp, leaving room for the
        // chart's first and last points to be scrolled toward the middle of the screen.
        param.setMargins(DensityUtil.getScreenWidth(mActivity)/2-DensityUtil.dp2px(mActivity,30),0,DensityUtil.getScreenWidth(mActivity)/2-DensityUtil.dp2px(mActivity,30),0);
        lineView.setLayoutParams(param);
    }


    /**
     * 用一项的数据填充折线图
     */
    private void initMyData(List<ChartDataInfo.DatalistBean> list) {
        if (null == scrollView) {
            LogUtil.e("scrollView==","null");
            return;
        }
        // The scroll view stays hidden while the new points are laid out and is shown 150ms later,
        // after the 50ms scroll below has moved it to its start position.
        scrollView.setVisibility(View.INVISIBLE);
        dataList.clear();
        strList.clear();
        if (list!=null&&list.size()!=0){
            LogUtil.e("有几条数据",""+list.size());
            // A single point stays at the left edge; more points scroll to the full width of the
            // content, where the newest point sits after the reversal below.
            if (list.size()==1){
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(0,0);
                    }
                }, 50);
            }else {
                //让scrollView滑动到最右
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(scrollView.getChildAt(0).getMeasuredWidth(),
                                0);
                    }
                }, 50);
            }

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.setVisibility(View.VISIBLE);
                }
            }, 150);


            // Points are added in reverse order, so the list's first entry becomes the last and
            // rightmost point; for entries A, B, C the chart reads C, B, A.
            for (int i = list.size()-1; i>=0  ; i--) {
                ChartDataInfo.DatalistBean datalistBean = list.get(i);
                dataList.add(Float.valueOf(datalistBean.value));
                strList.add(datalistBean.date);
            }
            if (dataList!=null&&dataList.size()>0){
                lineView.setDataListening(new LineView.OnDataListening() {

                    @Override
                    public void getData(String str, Float value, int index) {
                        if (onTrendDataListening!=null){
                            onTrendDataListening.getData(str,value);
                        }
                        LogUtil.e("选中的是第几个==",""+index);
                        // The scroll waits 50ms and rereads the spacing, so it uses the chart's
                        // current distance; with a spacing of 100 and index 3 the view scrolls to
                        // x = 300.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.e("前distance===", "" + distance);
                                distance = lineView.getDistance();
                                int x = distance * index;
                                LogUtil.e("后distance===", "" + distance);
                                LogUtil.e("index===", "" + index);
                                LogUtil.e("www===", "" + scrollView.getChildAt(0).getMeasuredWidth());
                                scrollView.smoothScrollTo(x, 0);

                            }
                        }, 50);
                    }
                });
                //自动开始画了
                lineView.setBottomTextList(strList);
                lineView.setDataList(dataList);

                // Selecting the last index starts on the rightmost point, matching the scroll to
                // the far right above.
                lineView.drawPopup(dataList.size() - 1);

            }else{
                LogUtil.e("msg==","没有数据");
            }
        }else{
            scrollView.setVisibility(View.INVISIBLE);
            LogUtil.e("msg==","chartInfo没数据");
            if (onTrendDataListening!=null){
                onTrendDataListening.getData("-",0.0f);
            }
        }
    }

    protected void initMyListener() {
        df = new DecimalFormat("#.00");
        if (null != lineView) {
            distance = lineView.getDistance();
        }
        //获取遮挡宽度
        shieldingWidth = OtherUtils.getShieldingWidth(mActivity);
        // Counts how many point spacings fit in the shielding width, plus one; with a width of
        // 1080 and a spacing of 120 that is 1080 / 120 + 1 = 10. The integer division needs a
        // non-zero distance.
        point_num = shieldingWidth / distance+1;

        if (null == scrollView) {
            return;
        }
        scrollView.setOnScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScroll(int l, int t) {
                // The scroll offset minus half the screen width is divided by the spacing and
                // rounded half away from zero, then half of point_num is added: with offset 1500,
                // screen 1080, spacing 120 and point_num 10, (1500 - 540) / 120 = 8.0 becomes 8,
                // and 8 + 5 gives 13.
                double d = (double) (l - DensityUtil.getScreenWidth(mActivity) / 2) / distance;
                if (d > 0) {
                    d = d + 0.5;
                } else {
                    d = d - 0.5;
                }
                middlePointNum = (int) (d) + point_num / 2;
            }

            @Override
            public void onScrollChanged(ObservableScrollView.ScrollType scrollState) {
                // The point is selected only once scrolling has stopped, after a 50ms delay and
                // clamped to the chart's dot range, so an offset past either end picks the first
                // or last point.
                if (scrollState == ObservableScrollView.ScrollType.IDLE) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("开始画点啦", "" + middlePointNum);
                            if (middlePointNum >= lineView.getDrawDotList().size()) {
                                middlePointNum = lineView.getDrawDotList().size() - 1;
                            } else if (middlePointNum < 0) {
                                middlePointNum = 0;
                            }
                            LogUtil.e("真正画点啦", "" + middlePointNum);
                            lineView.drawPopup(middlePointNum);
                        }
                    }, 50);
                } else if (scrollState == ObservableScrollView.ScrollType.TOUCH_SCROLL) {
                    //手指触摸时候
                } else if (scrollState == ObservableScrollView.ScrollType.FLING) {
                    //手指离开后，还可以滑动的惯性过程
                }
            }
        });
    }

    /**
     * 对外开放的刷新方法
     */
    public void refresh(String selectEnName) {
        LogUtil.e("要刷新的数",selectEnName);
        // Nothing is redrawn while no name is set yet or when the requested name is the one
        // already shown.
        if (!TextUtils.isEmpty(enName)&&!enName.equals(selectEnName)){
            initHttp(selectEnName);
        }
    }
    /**
     * 刷新数据
     * @param selectBodyBeanList
     * @param selectEnName
     */
    public void refreshData(ArrayList<ChartDataInfo.BodyBean> selectBodyBeanList, String selectEnName) {
        this.bodyBeanList=selectBodyBeanList;
        this.enName=selectEnName;

        // An empty or null list still replaces the stored data and name but leaves the chart as it
        // was.
        if (bodyBeanList!=null&&bodyBeanList.size()>0){
            LogUtil.e("msg","新号刷新数据");
            initHttp(selectEnName);
            initMyListener();
        }else{
            //没数据
            LogUtil.e("msg","新号没东西刷");

        }
    }

    private void initHttp(String selectEnName) {

        // enName is updated before the search, so a name that matches no entry is still remembered
        // while the chart keeps its old points.
        enName=selectEnName;
        if (bodyBeanList!=null&&bodyBeanList.size()>0){
            LogUtil.e("msg","列表有东西");
            LogUtil.e("列表大小",""+bodyBeanList.size());
            for (int i = 0; i < bodyBeanList.size(); i++) {
                ChartDataInfo.BodyBean bodyBean = bodyBeanList.get(i);
                LogUtil.e("111列表的bean.enName",""+bodyBean.enName);
                LogUtil.e("222要刷的enName",""+selectEnName);
                // Only the first matching entry is drawn.
                if (bodyBean.enName.equals(selectEnName)){
                    LogUtil.e("msg","找到要刷新的那项");
                    initMyData(bodyBean.datalist);
                    return;
                }
            }

        }else{
            LogUtil.e("msg","列表没东西");

        }
    }
}
