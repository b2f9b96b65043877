package com.lanranor.dongkang.info;

/**
 * One entry of GoodsInfo.BodyEntity.goodsSpecssMapVal (a goods attribute). No field of it is
 * read by the app, so Gson fills nothing here.
 */
public class GoodsSpecssMapVal {
}
