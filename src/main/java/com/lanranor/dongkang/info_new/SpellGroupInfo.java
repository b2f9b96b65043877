package com.lanranor.dongkang.info_new;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.List;

public class SpellGroupInfo extends BaseInfo {

    /**
     * status : 1
     * msg : 成功
     * ANDROID_VERSION : 4.0.0
     * ANDROID_VERSION_CODE : 12
     * IOS_VERSION : 3.8
     * IOS_VERSION_CODE : 11
     * body : [{"goodsName":"商品名","goodsImg":"7BBB1B675900E50A1F35E06BFC7299EB.jpg","goodsCurrentPrice":"商品现价值","goodsId":"商品Id","lsid":"31","rate":"0.1","name":"营养名字","img":"EF9E969497C7CBB05783D5751D003B6A.jpg","zy":"专业","meteDatas":["31","0.1"],"title":"分享标题","content":"分享内容","shareUrl":"very_path/index.html?fgid=12","uid":"41","price":"5000","type":1}]
     */

    public List<BodyBean> body;

    /**
     * One group-buy offer. price stays text ("5000"), while rate is a double (0.1).
     */
    public static class BodyBean {
        /**
         * goodsName : 商品名
         * goodsImg : 7BBB1B675900E50A1F35E06BFC7299EB.jpg
         * goodsCurrentPrice : 商品现价值
         * goodsId : 商品Id
         * lsid : 31
         * rate : 0.1
         * name : 营养名字
         * img : EF9E969497C7CBB05783D5751D003B6A.jpg
         * zy : 专业
         * meteDatas : ["31","0.1"]
         * content : 分享内容
         * shareUrl : very_path/index.html?fgid=12
         * uid : 41
         * price : 5000
         * type : 1
         * dietitianName ; 营养师名字
         * dietitianImg : 营养师头像

         * buyType
         * errorStatus
         * msg
         */

        public String goodsName;
        public String goodsImg;
        public String goodsCurrentPrice;
        public String goodsId;
        public String lsid;
        public double rate;
        public String name;
        public String img;
        public String zy;
        public String content;
        public String shareUrl;
        public String uid;
        public String price;
        public int type;
        /**
         * In the sample this repeats lsid and rate as strings: ["31","0.1"].
         */
        public List<String> meteDatas;
        public int buyType;
        /**
         * errorStatus and msg belong to this entry and are separate from the response's own status
         * and msg.
         */
        public String errorStatus;
        public String msg;
        public String dietitianName;
        public String dietitianImg;
        /**
         * Not in the sample, so it is 0 when absent.
         */
        public long kc;

    }
}
