package com.lanranor.dongkang.info_new;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.List;

public class WaitAnswerAndCommentInfo extends BaseInfo{


  /**
   * status : 1
   * msg : 获取成功
   * ANDROID_VERSION : 4.0.0
   * ANDROID_VERSION_CODE : 12
   * IOS_VERSION : 3.8
   * IOS_VERSION_CODE : 11
   * body : [{"title":"提问标题","context":"提问内容","name":"提问人","img":"F1AD8B792E7544E41613849559B072E3.jpg","url":"very-image","questionTime":"提问时间","answerTime":"回答时间","mavinName":"回答人","isAnswer":"是否回答(0.未回答；1.已回答)","cid":"空中医院id","isEvaluation":"是否评论(0.未评论,1.已评论)","evaluationscore":"评分","content":"评论内容","zanStatus":"点赞状态(0. 未点赞；1.已点赞)","zanNum":"点赞个数","audios":[{"url":"very-image","time":"5","id":"3037"}]}]
   */

  public List<BodyBean> body;



  public static class BodyBean {
    /**
     * title : 提问标题
     * context : 提问内容
     * name : 提问人
     * img : F1AD8B792E7544E41613849559B072E3.jpg
     * url : very-image
     * questionTime : 提问时间
     * answerTime : 回答时间
     * mavinName : 回答人
     * isAnswer : 是否回答(0.未回答；1.已回答)
     * cid : 空中医院id
     * isEvaluation : 是否评论(0.未评论,1.已评论)
     * evaluationscore : 评分
     * content : 评论内容
     * zanStatus : 点赞状态(0. 未点赞；1.已点赞)
     * zanNum : 点赞个数
     * audios : [{"url":"very-image","time":"5","id":"3037"}]
     */

    public String title;
    public String context;
    public String name;
    public String img;
    public String url;
    public String questionTime;
    public String answerTime;
    public String mavinName;
    /**
     * 0 means not answered and 1 means answered.
     */
    public int isAnswer;
    public String cid;
    /**
     * 0 means not evaluated and 1 means evaluated.
     */
    public int isEvaluation;
    public String evaluationscore;
    public String content;
    /**
     * Text codes: "0" not liked, "1" liked. Compare them as strings, unlike the int flags above.
     */
    public String zanStatus;
    /**
     * A count kept as text. Parse it before arithmetic.
     */
    public String zanNum;
    public List<AudiosBean> audios;
  }

  /**
   * One audio clip. time is text ("5" in the sample) and id is an int.
   */
  public static class AudiosBean {
    /**
     * url : very-image
     * time : 5
     * id : 3037
     */

    public String url;
    public String time;
    public int id;
  }
}
