package com.lanranor.dongkang.info;

import java.util.List;

public class CoureSearchInfo {

    /**
     * {
     "status": "ok",
     "msg": "查询成功",
     "IOS_VERSION": "2.1",
     "IOS_VERSION_CODE": "2",
     "body": {
     "currentPage": 1,
     "pageSize": 10,
     "totalPage": 1,
     "rows": 1,
     "objs": [
     {
     "zy": "全部",课程对应的专业名称
     "name": "全部",课程名称
     "img": "http://baidu.com/img.jpg",课程封面图
     "author": "看课看课",课程作者名称
     "articleId": "6cCbqEXTaj",课程id
     "msg": "实质性内容企鹅去吃完",课程简介
     "zanNum": 127",课程点赞数
     "dsnum": 0",打赏数量
     "time": "2016-10-15 16:17",课程发布时间
     "url": "...",课程播放地址
     "videoTime": "22:06",课程时长
     "lesson_from": "数美",课程来源
     "author_info": ",
     "teacher_status": 1,课程作者详情是否存在工作背景
     "piYurl": "http://baidu2.com/img.jpg",课程作者头像
     "course_from": "行业专业课程",行业专业或者课程
     "badgeNo": 1,轮播位置
     "score": "5", 评分
     "zxrs": "1111",在线人数
     "lsqk": "中级"
     历史情况
     "csfw": 1111,传送范围
     "color": "bounce-in1"颜色
     }
     ]
     }
     }
    * */

    public String status;
    public String msg;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public List<BodyBean> body;




    /**
     * Paging wrapper. The sample has currentPage 1, pageSize 10, totalPage 1 and rows 1; all are
     * ints.
     */
    public static class BodyBean {


        /**
         * currentPage : 1
         * pageSize : 10
         * totalPage : 1
         * rows : 1
         */

        public int currentPage;
        public int pageSize;
        public int totalPage;
        public int rows;
        public List<ObjsBean> objs;
    }

    /**
     * Adds no fields of its own; every video field comes from BaseVideoInfo. Fields added there
     * appear in search results too.
     */
    public static class ObjsBean extends BaseVideoInfo{

    }
}
