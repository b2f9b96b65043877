/*
 * Holds the response for a questionnaire result report: status, msg and version fields at the top,
 * then a body list of report entries. Each BodyBean keeps most values as Strings, including
 * numeric ones such as score and pgr. Only the counts num_level_0 to num_level_2, totalCount and
 * leadFrame are ints.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class EvaluationQResultInfo {

    /**
     * status : 200
     * msg : 成功
     * body : [{"diseaseTrend_msg":"4","num_msg":"5","id":"107","mentalHealth":"6","chartMsg":"1","psychological":"7","num_level_2":11,"symptomLevel_msg":"3","recordCount":11,"totalCount":10,"reportUrl":"","score":"38","level":"3","rec":"2","diseaseTrend":"4","currentTime":"2017-10-31 10:01:45","No":": 15","num_level_1":100,"symptomLevel":"3","title":"脾虚证\u2014症候自评量表报告","pgr":"84.38543307","num_level_0":205}]
     * IOS_VERSION : 1.0
     * IOS_VERSION_CODE : 1
     * ANDROID_VERSION : 1.0
     * ANDROID_VERSION_CODE : 1
     */

    public String status;
    public String msg;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public List<BodyBean> body;

    /**
     * The field set differs from the sample above. The keys psychological, recordCount, level, rec
     * and currentTime appear in the sample but have no field here. The fields dataFirstMsg,
     * emailFirstMsg, habitFirstMsg, healthyExecution, leadFrame, lifeStatus, overview and the _msg
     * fields that go with them are declared but do not appear in the sample.
     */
    public static class BodyBean {
        /**
         * diseaseTrend_msg : 4
         * num_msg : 5
         * id : 107
         * mentalHealth : 6
         * chartMsg : 1
         * psychological : 7
         * num_level_2 : 11
         * symptomLevel_msg : 3
         * recordCount : 11
         * totalCount : 10
         * reportUrl :
         * score : 38
         * level : 3
         * rec : 2
         * diseaseTrend : 4
         * currentTime : 2017-10-31 10:01:45
         * No : : 15
         * num_level_1 : 100
         * symptomLevel : 3
         * title : 脾虚证—症候自评量表报告
         * pgr : 84.38543307
         * num_level_0 : 205
         */

        public String diseaseTrend_msg;
        public String num_msg;
        public String id;
        public String mentalHealth;
        public String dataFirstMsg;
        public String emailFirstMsg;
        public String healthyExecution;
        public int leadFrame;
        public String mentalHealth_msg;
        public String habitFirstMsg;
        public String chartMsg;
        public int num_level_2;
        public String symptomLevel_msg;
        public int totalCount;
        public String reportUrl;
        public String score;
        public String diseaseTrend;
        /**
         * Keeps the raw text with its leading colon, ": 15" in the sample, so reading it as a
         * number needs trimming first.
         */
        public String No;
        public int num_level_1;
        public String symptomLevel;
        public String title;
        public int num_level_0;

        public String lifeStatus;
        public String overview;
        public String lifeStatus_msg;
        public String healthyExecution_msg;
        /**
         * Stays a String such as "84.38543307", so any numeric use must parse it.
         */
        public String pgr;
    }

}
