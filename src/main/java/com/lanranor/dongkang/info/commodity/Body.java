package com.lanranor.dongkang.info.commodity;

/**
 * The goods of a goods detail answer: name, current price, main photo and the address to share.
 */
public class Body {

    public int goodsId;
    public String goodsName;
    public double goodsCurrentPrice;
    public String goodsMainPhoto;
    public String shareUrl;

    public String getGoodsName() {
        return goodsName;
    }

    public double getGoodsCurrentPrice() {
        return goodsCurrentPrice;
    }

    public String getGoodsMainPhoto() {
        return goodsMainPhoto;
    }
}
