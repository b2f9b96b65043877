/*
 * Paged list holder whose objs entries each bundle addTime, content and cid strings, a list of
 * PdfsBean name and url pairs, sheetImages, a sheetType int and a list of SheetTipsListBean
 * entries. Each entry also has questionStatus and isShow ints. The data is only carried here;
 * nothing in this class reads or checks it.
 */
package com.lanranor.dongkang.info_new;

import java.util.ArrayList;
import java.util.List;

public class MRListInfo {

    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public List<BodyBean> body;

    public static class BodyBean {

        public int currentPage;
        public int pageSize;
        public int rows;
        public int totalPage;
        public List<ObjsBean> objs;
    }

    public static class ObjsBean {

        public String addTime;
        public String content;
        public String cid;
        public List<PdfsBean> pdfs;
        //病历
        public ArrayList<String> sheetImages;
        public int sheetType;
        public List<SheetTipsListBean> sheetTipsList;
        public int questionStatus;
        public int isShow;
    }

    public static class PdfsBean {

        public String name;
        public String url;
    }

    public static class SheetTipsListBean {

        public String title;
        public int type;
        public int stid;

    }
}
