package com.lanranor.dongkang.info_new;

public class CommonVoiceInfo {
    public String term;//期数
    public String content;//问题内容
    /**
     * Starts as an empty string rather than null, so it can be concatenated or compared without a
     * null check.
     */
    public String id = "";//主键对应的字段
    public String title;//问题标题
    public String zy;//问题专业
    public String img;//专家图片
    public String autor;//回复人
    public String audio;//答案
    public String time;
    public String tag;//对应Constant_new中的静态变量
    public long listenNum;//收听次数
    /**
     * Both second and listenNum are longs, so large totals do not overflow an int.
     */
    public long second;//语音总时长 秒
    public int voiceType;//语音类型：描述、专业
    public String tid;//语音id
    public String shareUrl;//分享链接
    public String logo;//分享图标

}
