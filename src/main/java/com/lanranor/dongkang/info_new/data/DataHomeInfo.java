/*
 * Wraps a list of body entries on top of BaseInfo. Each entry groups an IdBean with one reading
 * bundle per kind, and each bundle is typed as an empty subclass of the matching Parcelable bean.
 */
package com.lanranor.dongkang.info_new.data;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.List;

public class DataHomeInfo extends BaseInfo {
    public List<BodyBean> body;

    public static class BodyBean {
        public IdBean id;
        public BpInfo bloodPressure;
        public WeightInfo tiZhong;
        public StepNumInfo buNum;
        public BsInfo bloodSugar;
    }

    public static class IdBean {
        public String idCode;
        public String signingState; // "未签约成功",
        public String photo;
    }

    public static class BpInfo extends BloodPressureBean {
    }

    public static class WeightInfo extends WeightBean {
    }

    public static class StepNumInfo extends StepNumBean {
    }

    public static class BsInfo extends BloodSugarBean {

    }
}
