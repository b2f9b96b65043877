/*
 * Holds a status, a message, four version strings and a list of BodyEntity items, all in private
 * fields reached through plain getters and setters. Each BodyEntity carries four int counters and
 * a list of ObjsEntity records with string and int fields plus an image list. Setters store
 * exactly what they receive, including null, and getters return the same references, so a list
 * obtained from getBody or getObjs is the one held inside.
 */
package com.lanranor.dongkang.info;

import java.util.ArrayList;
import java.util.List;

public class GoodsCommentInfo {

    private String status;
    private String msg;
    private String ANDROID_VERSION;
    private String ANDROID_VERSION_CODE;
    private String IOS_VERSION;
    private String IOS_VERSION_CODE;
    private List<BodyEntity> body;

    /**
     * The setters below assign directly with no validation; passing null clears the field.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setANDROID_VERSION(String ANDROID_VERSION) {
        this.ANDROID_VERSION = ANDROID_VERSION;
    }

    public void setANDROID_VERSION_CODE(String ANDROID_VERSION_CODE) {
        this.ANDROID_VERSION_CODE = ANDROID_VERSION_CODE;
    }

    public void setIOS_VERSION(String IOS_VERSION) {
        this.IOS_VERSION = IOS_VERSION;
    }

    public void setIOS_VERSION_CODE(String IOS_VERSION_CODE) {
        this.IOS_VERSION_CODE = IOS_VERSION_CODE;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes the caller makes to it are
     * visible through getBody.
     */
    public void setBody(List<BodyEntity> body) {
        this.body = body;
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getANDROID_VERSION() {
        return ANDROID_VERSION;
    }

    public String getANDROID_VERSION_CODE() {
        return ANDROID_VERSION_CODE;
    }

    public String getIOS_VERSION() {
        return IOS_VERSION;
    }

    public String getIOS_VERSION_CODE() {
        return IOS_VERSION_CODE;
    }

    /**
     * Returns null when no list has been set.
     */
    public List<BodyEntity> getBody() {
        return body;
    }

    /**
     * Holds four int counters, which stay 0 if never set, and the objs list, behind the same kind
     * of plain accessors.
     */
    public static class BodyEntity {

        private int currentPage;
        private int rows;
        private int pageSize;
        private int totalPage;
        private List<ObjsEntity> objs;

        /**
         * No setter relates these counters to each other or to the size of objs; each is stored as
         * given.
         */
        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public void setRows(int rows) {
            this.rows = rows;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        /**
         * Like setBody, this keeps the caller's list reference.
         */
        public void setObjs(List<ObjsEntity> objs) {
            this.objs = objs;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public int getRows() {
            return rows;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getTotalPage() {
            return totalPage;
        }

        /**
         * Returns null if setObjs was never called.
         */
        public List<ObjsEntity> getObjs() {
            return objs;
        }

        /**
         * Record with private fields behind accessors, except imgs, which is public and has no
         * getter or setter, so code reads and writes it directly.
         */
        public static class ObjsEntity {

            private String evaluatesGoodsSpec;
            private int evaluatesId;
            private int userid;
            private String evaluatesInfo;
            private String evaluatesAddTime;
            private String trueName;
            private int evaluatesDescription;
            /**
             * The only public field in this class. Being typed as ArrayList, it accepts only an
             * ArrayList, not any List.
             */
            public ArrayList<String> imgs;
            private String user_img;

            /**
             * Each setter and getter below pairs one-to-one with a private field; user_img keeps
             * its underscore in both accessor names.
             */
            public void setEvaluatesGoodsSpec(String evaluatesGoodsSpec) {
                this.evaluatesGoodsSpec = evaluatesGoodsSpec;
            }

            public void setEvaluatesId(int evaluatesId) {
                this.evaluatesId = evaluatesId;
            }

            public void setUserid(int userid) {
                this.userid = userid;
            }

            public void setEvaluatesInfo(String evaluatesInfo) {
                this.evaluatesInfo = evaluatesInfo;
            }

            public void setEvaluatesAddTime(String evaluatesAddTime) {
                this.evaluatesAddTime = evaluatesAddTime;
            }

            public void setTrueName(String trueName) {
                this.trueName = trueName;
            }

            /**
             * evaluatesDescription is an int, while evaluatesInfo and evaluatesAddTime are
             * strings; nothing here parses or checks them.
             */
            public void setEvaluatesDescription(int evaluatesDescription) {
                this.evaluatesDescription = evaluatesDescription;
            }

            public void setUser_img(String user_img) {
                this.user_img = user_img;
            }

            public String getEvaluatesGoodsSpec() {
                return evaluatesGoodsSpec;
            }

            public int getEvaluatesId() {
                return evaluatesId;
            }

            public int getUserid() {
                return userid;
            }

            public String getEvaluatesInfo() {
                return evaluatesInfo;
            }

            public String getEvaluatesAddTime() {
                return evaluatesAddTime;
            }

            public String getTrueName() {
                return trueName;
            }

            public int getEvaluatesDescription() {
                return evaluatesDescription;
            }

            public String getUser_img() {
                return user_img;
            }
        }
    }
}
