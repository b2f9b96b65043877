/*
 * Sets up an MPAndroidChart LineChart as a fixed, non-interactive line drawn over 24 hour labels.
 * initChartDataSet turns off touch, drag and zoom, passes the points to setChartData, then styles
 * the legend and axes and redraws. setChartData can also be called on its own to replace the data.
 * The helper is one shared instance created on demand, and reset clears it so that the next
 * getHelper builds a new one.
 */
package com.lanranor.dongkang.ui.bledata.helper;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.lanranor.dongkang.R;

import java.util.ArrayList;
import java.util.List;

public class LineChartHelper {

    private static LineChartHelper helper;

    private LineChartHelper(){
    }

    /**
     * 单例获取helper
     */
    public static LineChartHelper getHelper(){
        // The instance is created on the first call, and later calls return that same object until
        // reset clears it.
        if(helper == null){
            helper = new LineChartHelper();
        }
        return helper;
    }

    /**
     *
     *   初始化折线图
     *
     */
    public void initChartDataSet(Context mContext, LineChart mLineChart, List<Integer> datas, List<Integer> x_indexs){
        mLineChart.setDescription(""); // 设置描述
        mLineChart.setNoDataText("");  //没有数据时显示的文字
        mLineChart.setTouchEnabled(false); //设置是否可以触摸
        mLineChart.setDragDecelerationFrictionCoef(0.9f);//拖拽滚动时手放开是否会持续滚动，范围0-1，0是立即停止，1是永不停止。
        mLineChart.setDragEnabled(false);//是否可以拖拽
        mLineChart.setScaleEnabled(false);//是否可以缩放
        mLineChart.setDrawGridBackground(false);
        mLineChart.setHighlightPerDragEnabled(false);//能否拖拽高亮线(数据站)
        mLineChart.setPinchZoom(false);//是否支持两指/多指缩放

        // The data is set before the animations below so that animateX has entries to animate. The
        // 400 ms X animation draws the line across, and animateY(0) adds no vertical motion.
        setChartData(mContext,mLineChart,datas,x_indexs);

        mLineChart.animateY(0);//设置Y轴动画
        mLineChart.animateX(400);

        mLineChart.setBorderColor(Color.parseColor("#ffffff"));

        //设置属性
        Legend l = mLineChart.getLegend(); // 图例
        l.setForm(Legend.LegendForm.LINE); // 设置图例的形状
        l.setFormSize(0f); // 设置图例中图标的大小
        l.setTextSize(15f);// 设置图例中文字的大小
        l.setTextColor(Color.RED); // 设置图例中文字的颜色
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);  //设置图例中的位置

        //X轴
        XAxis xLabels = mLineChart.getXAxis();
        xLabels.setTextSize(12f);
        xLabels.setTextColor(Color.BLACK);
        xLabels.setDrawGridLines(false);
        xLabels.setDrawAxisLine(true);
        xLabels.setDrawLabels(true);//是否绘制标签
        // With one label skipped between each pair, only every other hour label is drawn: 0, 2, 4
        // and so on up to 22.
        xLabels.setLabelsToSkip(1);//设置两个坐标点之间的间距
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);//X轴显示位置


        //右侧y轴
        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setEnabled(false);//是否显示右侧Y轴

        //左侧y轴
        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        // Fixing the minimum at 0 keeps the baseline at zero, so the axis does not start at the
        // smallest value.
        leftAxis.setAxisMinValue(0f);
        leftAxis.setDrawGridLines(false);

        mLineChart.invalidate();//更新界面
    }

    public void setChartData(Context mContext, LineChart lineChart, List<Integer> data, List<Integer> x_indexs) {
        ArrayList<String> xValues = new ArrayList<String>();
        // Builds 24 fixed category labels, "0" to "23", one for each hour, so the x axis has the
        // same length whatever data arrives.
        for (int i = 0; i <= 23; i++) {
            xValues.add(i +"");
        }

        // y轴的数据
        ArrayList<Entry> yValues = new ArrayList<Entry>();
        // Each point pairs x_indexs.get(i) with data.get(i), in the order this Entry constructor
        // takes them. data must have at least as many elements as x_indexs, or get throws. A null
        // or empty x_indexs leaves the dataset empty.
        if(x_indexs != null && x_indexs.size()>0){
            for (int i = 0; i < x_indexs.size(); i++) {
                yValues.add(new Entry(x_indexs.get(i), data.get(i)));
            }
        }

        // create a dataset and give it a type
        // y轴的数据集合
        LineDataSet lineDataSet = new LineDataSet(yValues, "");
        lineDataSet.setDrawCubic(false);//设置曲线
        lineDataSet.setLineWidth(1.5f);//绘图边线
        lineDataSet.setCircleRadius(3f);       // 设置传值点（圆点）的大小

        //  显示曲线颜色
        lineDataSet.setColor(mContext.getResources().getColor(R.color.main_color));
        lineDataSet.setCircleColor(mContext.getResources().getColor(R.color.main_color));
        lineDataSet.setDrawValues(false);
        // create a data object with the datasets
        // 用y轴的集合来设置参数
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<ILineDataSet>();
        lineDataSets.add(lineDataSet); // add the datasets

        LineData data2 = new LineData(xValues, lineDataSets);

        data2.setValueTextColor(Color.RED);//在折现上显示的数字颜色
        data2.setValueTextSize(9f);
        // 设置数据
        lineChart.setData(data2);
    }

    /**
     * Drops the shared instance. Callers still holding the old reference keep using it, and the
     * next getHelper creates a new one.
     */
    public void reset(){
        if(helper != null){
            helper = null;
        }
    }

}
