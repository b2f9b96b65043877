/*
 * Describes one task as it arrives from the server: ids, type codes, text, end time, completion
 * flag, status and the replies given to it.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class BaseTask {

        public int fenlei;
        /**
         * 任务的id
         */
        public int aid;
        /**
         * 主机状态0忽略,1冰雪EPP,2稻壳粉,3抗卤膜冻冠,4抗卤膜,5普罗拉斯,6纳什基因,7摩亚双极
         */
        public int carry;
        /**
         * Replies made to the task. Each reply may carry an image, text, a time and a list of
         * chosen options.
         */
        public List<ReplyBean> reply;
        public String context;
        public String endTime;
        /**
         * 是否完成0未完成,1完成
         */
        public int finish;
        /**
         * 任务的id
         */
        public int tid;

        public String iconUrl;
        /**
         * 任务名称
         */
        public String name;
        /**
         * 任务类型
         */
        public int type;
        /**
         * 对应左图列表对应的任务,任务类型ID（1智能口腔护理,2运动任务，3智能手套_温度计，4智能手套_冷敷前，5智能手套_冷敷后，
         */
        public int scheme_type;
        /**
         * 任务状态
         */
        public String task_status;


        public static class ReplyBean {
                public String img;
                public List<TaskOptionBean> taskOption;

                public String time;
                public String context;


        }

        /**
         * One option inside a reply, held as a url string and a value string.
         */
        public static class TaskOptionBean {
                public String url;
                public String val;
        }
}
