/*
 * Models a home response with one video, one tryGoods entry and a team list per body entry; the
 * field doc comments show sample values.
 */
package com.lanranor.dongkang.info_new.home;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.List;

public class HomeInfoV9 extends BaseInfo {

    public List<BodyBean> body;

    public static class BodyBean {
        /**
         * titleCI : 先用大米和面粉里面，内容为中间状态
         * authorCI : 作者
         * videoUrl : abc
         * videoImg : def
         */

        public VideoBean video;
        /**
         * title : 流调问卷
         * num : 23
         */

        public TryGoodsBean tryGoods;

        /**
         * Team entries hold only image, intro and name, with no id field.
         */
        public List<TeamBean> team;
    }

    public static class VideoBean {
        public String titleCI;
        public String authorCI;
        public String videoUrl;
        public String videoImg;
    }

    public static class TryGoodsBean {
        public String title;
        /**
         * num is an int count, while the title stays text.
         */
        public int num;
    }

    public static class TeamBean {
        public String image;
        public String intro;
        public String name;
    }
}
