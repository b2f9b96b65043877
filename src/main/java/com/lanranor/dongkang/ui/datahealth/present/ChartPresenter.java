/*
 * Declares the two chart steps: chartInfo requests data for given inputs, and setChartInfo renders
 * a parsed ChartDataInfo.
 */
package com.lanranor.dongkang.ui.datahealth.present;

import com.lanranor.dongkang.info.ChartDataInfo;

import java.util.ArrayList;

public interface ChartPresenter {
     void setChartInfo(ChartDataInfo info);
     <T> void   chartInfo(String time,String id_code,ArrayList<T> meteStrList);
}
