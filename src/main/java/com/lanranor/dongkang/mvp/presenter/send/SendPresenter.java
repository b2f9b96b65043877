/*
 * Builds and posts user submissions (notes, habit records, comments, posts, notices, letters and
 * lab-sheet uploads) to a set of JSON endpoints. Callers first set the text and attachment id
 * lists through the setters, then call one send method. Each send method puts scalar fields into a
 * params map, appends attachment, topic or tag ids to the URL as repeated query parameters, and
 * hands both to commonSend. commonSend posts through HttpUtil, parses the reply, reports success
 * to the view and dismisses the activity's loading dialog on both its success and error paths.
 * Content, id lists and the justText flag persist across sends until replaced.
 */
package com.lanranor.dongkang.mvp.presenter.send;

import android.text.TextUtils;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.info.EventPracticeWithMeDetails;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.CommonSendInfo;
import com.lanranor.dongkang.mvp.view.send.ISendView;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SendPresenter {
    private String mContent;
    /**
     * The lists start empty so the send loops can iterate before any setter is called. The setters
     * store the caller's list reference itself, so later changes the caller makes to that list are
     * seen by the next send.
     */
    private ArrayList<Integer> imageIds = new ArrayList<>();
    private ArrayList<Integer> pdfIds = new ArrayList<>();
    private ArrayList<Integer> mp4Ids = new ArrayList<>();

    private BaseActivity mActivity;
    private ISendView mView;
    /**
     * Read once at construction from preferences, defaulting to 0; several send methods re-read it
     * into a local instead of using this field.
     */
    private long uid;
    /**
     * Read only by sendPeer: while true a peer post may go out with no images, and when false at
     * least one image id is required.
     */
    private boolean justText = true;

    public SendPresenter(BaseActivity mActivity, ISendView view) {
        this.mActivity = mActivity;
        mView = view;
        uid = PrefUtil.getLong("uid", 0, mActivity);
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setImageIds(ArrayList<Integer> ids) {
        imageIds = ids;
    }
    public void setPDFIds(ArrayList<Integer> ids) {
        pdfIds = ids;
    }
    public void setMp4Ids(ArrayList<Integer> ids) {
        mp4Ids = ids;
    }

    public void setjustText(boolean justText) {
        this.justText = justText;
    }

    /**
     * The base URL has no query string, so the first image id is prefixed with '?' and the rest
     * with '&'; ids [5, 9] give "?aid=5&aid=9". The text goes in the map under "msg".
     */
    public void sendManageNote(String tid) {
        // 发布管理笔记
        Map<String, Object> params = new HashMap();
        params.put("tid", tid);
        params.put("uid", uid);
        params.put("msg", mContent);
        String url = "https://api.example/json/replySchedule.htm";
        String params_aids = "";
        for (int i = 0; i < imageIds.size(); i++) {
            params_aids += (i == 0 ? "?aid=" : "&aid=") + String.valueOf(imageIds.get(i));
        }
        url += params_aids;
        LogUtil.e("用户发布日记接口url", url);
        commonSend(url, params, "发布管理笔记");
    }

    /**
     * Uses a local uid read through the application context, which shadows the field; the record
     * type is fixed at 1.
     */
    public void sendHabit(String id) {
        // 发布习惯回复
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        // A list's toString, such as "[5, 9]", used here only for the log line.
        String aidsString = imageIds + "";
        LogUtil.e("replyData imageIds", "" + aidsString);
        Map<String, Object> params = new HashMap();
        params.put("hid", id);
        params.put("type", 1);
        params.put("uid", uid);
        params.put("content", mContent);
        String url = "https://api.example/json/addHabitRecordV3.htm";
        String params_aids = "";
        for (int i = 0; i < imageIds.size(); i++) {
            params_aids += (i == 0 ? "?aid=" : "&aid=") + String.valueOf(imageIds.get(i));
        }
        url += params_aids;
        LogUtil.e("用户发布习惯接口url", url);
        commonSend(url, params, "用户发布习惯接口");
    }

    /**
     * Empty or null content stops here with a toast and no request. The comment type sent is fixed
     * at "6", and relayUid is the same value as uid.
     */
    public void replyData(String type, String oid) {
        // 回复
        if (TextUtils.isEmpty(mContent)) {
            ToastUtil.show(App.getContext(), "内容不能为空");
            return;
        }
        LogUtil.e("uid==" + uid);
        Map<String, Object> params = new HashMap();
        params.put("type", "6");
        params.put("oid", oid);
        params.put("uid", uid);
        params.put("relayUid", uid);
        params.put("context", mContent);
        String url = "https://api.example/json/commentSaveV2.htm";

        // 参数拼接
        String params_aids = "";
        String access_str = "";
        // Each image adds one accessoryId pair plus one "&access_str=." marker, and all markers go
        // after all ids; ids [3, 4] end the URL with
        // "?accessoryId=3&accessoryId=4&access_str=.&access_str=.". With no images neither part is
        // added.
        for (int i = 0; i < imageIds.size(); i++) {
            params_aids += (i == 0 ? "?accessoryId=" : "&accessoryId=") + String.valueOf(imageIds.get(i));
            access_str += "&access_str=.";
        }
        url += params_aids;
        url += access_str;


        LogUtil.e("用户需要回复接口url", url);
        commonSend(url, params, "用户需要回复");
    }

    /**
     * Type "2" on the shared postingSave endpoint; note the key is "tId" and the image key is
     * "aIds".
     */
    public void sendDynamic(String tId) {
        // 发送动态
        long uid = PrefUtil.getLong("uid", 0, mActivity);
        String url = "https://api.example/json/postingSave.htm";
        Map<String, Object> params = new HashMap();
        params.put("tId", tId);
        params.put("type", "2");
        params.put("uid", uid);
        params.put("content", mContent);

        // 参数拼接
        String params_aids = "";
        for (int i = 0; i < imageIds.size(); i++) {
            params_aids += (i == 0 ? "?aIds=" : "&aIds=") + String.valueOf(imageIds.get(i));
        }
        url += params_aids;
        LogUtil.e("用户发布动态接口url", url);
        commonSend(url, params, "发布动态");
    }

    /**
     * The URL already carries "?uid=", so every topic and image id after it uses '&'. The topic
     * check runs before the image check, and each failed check only toasts and returns.
     */
    public void sendPeer(ArrayList<String> topics) {
        // 发布同行圈
        long uid = PrefUtil.getLong("uid", 0, mActivity);
        String url_head = "https://api.example/json/hotTopicCommentSave.htm";
        String url = url_head + "?uid=" + uid;

        if (null == topics || topics.size() == 0) {
            ToastUtil.show(App.getContext(), "请选择一个话题");
            return;
        }

        // 参数拼接 话题
        String params_hids = "";
        for (int i = 0; i < topics.size(); i++) {
            // Topics ["7", "8"] produce "&hids=7&hids=8".
            params_hids += "&hids=" + topics.get(i);
        }
        url += params_hids;


        Map<String, Object> params = new HashMap();
        params.put("context", mContent);
        params.put("type", "0");
        // Only when justText is false is an empty image list rejected.
        if (!justText && imageIds.size() < 1) {
            ToastUtil.show(App.getContext(), "最少选择一张照片");
            return;
        }
        // 参数拼接 照片
        String params_aids = "";
        for (int i = 0; i < imageIds.size(); i++) {
            params_aids += "&aids=" + String.valueOf(imageIds.get(i));
        }
        url += params_aids;
        LogUtil.e("用户发布动态接口url", url);
        commonSend(url, params, "发布同行圈");
    }

    /**
     * Same endpoint as sendPeer, but no image ids are appended; only the first video id is sent,
     * in the map as "vid", and a null or empty mp4Ids list stops with a toast.
     */
    public void sendPeerMp4(ArrayList<String> topics) {
        // 发布同行圈 视频
        String url_head = "https://api.example/json/hotTopicCommentSave.htm";
        String url = url_head + "?uid=" + PrefUtil.getLong("uid", 0, mActivity);

        if (null == topics || topics.size() == 0) {
            ToastUtil.show(App.getContext(), "请选择一个话题");
            return;
        }

        // 参数拼接 话题
        String params_hids = "";
        for (int i = 0; i < topics.size(); i++) {
            params_hids += "&hids=" + topics.get(i);
        }
        url += params_hids;
        Map<String, Object> params = new HashMap();
        params.put("context", mContent);
        params.put("type", "0");
        if (null == mp4Ids || mp4Ids.size() == 0) {
            ToastUtil.show(App.getContext(), "请选择一个视频文件");
            return;
        }
        params.put("vid", mp4Ids.get(0));

        LogUtil.e("用户视频发布动态接口url", url);
        commonSend(url, params, "发布同行圈");
    }

    /**
     * Type "3" on postingSave; the bId argument is sent as the "title" field.
     */
    public void sendGroupNotice(String bId, String tId) {
        // 发布公告
        long uid = PrefUtil.getLong("uid", 0, mActivity);
        String url = "https://api.example/json/postingSave.htm";
        Map<String, Object> params = new HashMap();
        params.put("content", mContent);
        params.put("title", bId);
        params.put("type", "3");
        params.put("uid", uid);
        params.put("tId", tId);

        // 参数拼接
        String params_aids = "";
        for (int i = 0; i < imageIds.size(); i++) {
            params_aids += (i == 0 ? "?aIds=" : "&aIds=") + String.valueOf(imageIds.get(i));
        }
        url += params_aids;
        LogUtil.e("发布公告接口url", url);
        commonSend(url, params, "发布公告");
    }

    /**
     * Same endpoint and title handling as sendGroupNotice, but type "8" and the second argument
     * goes under "cid" instead of "tId".
     */
    public void sendGlgg(String bId,String tId){
        // 发布公告
        long uid = PrefUtil.getLong("uid", 0, mActivity);
        String url = "https://api.example/json/postingSave.htm";
        Map<String, Object> params = new HashMap();
        params.put("content", mContent);
        params.put("title", bId);
        params.put("type", "8");
        params.put("uid", uid);
        params.put("cid", tId);

        // 参数拼接
        String params_aids = "";
        for (int i = 0; i < imageIds.size(); i++) {
            params_aids += (i == 0 ? "?aIds=" : "&aIds=") + String.valueOf(imageIds.get(i));
        }
        url += params_aids;
        LogUtil.e("发布公告接口url", url);
        commonSend(url, params, "发布公告");
    }
    /**
     * Uses the uid field read at construction; image ids go under "aids".
     */
    public void sendXin(String tid, String mid, String title) {
        // 写信给营养师留言
        Map<String, Object> params = new HashMap();
        params.put("msg", mContent);
        params.put("uid", uid);
        params.put("tid", tid);
        params.put("mid", mid);
        params.put("title", title);
        String url = "https://api.example/json/sendScheduleMail.htm";

        // 参数拼接
        String params_aids = "";
        for (int i = 0; i < imageIds.size(); i++) {
            params_aids += (i == 0 ? "?aids=" : "&aids=") + String.valueOf(imageIds.get(i));
        }
        url += params_aids;
        LogUtil.e("写信给营养师接口url", url);
        commonSend(url, params, "写信");
    }

    /**
     * The uid comes from the argument, not from preferences. sheetType 0 requires at least one
     * image and 1 requires at least one PDF; any other value skips both checks, and at least one
     * tag is always required.
     */
    public void sendMR(String uId, ArrayList<String> tags, int sheetType, int oType) {
        // 化验单上传
        String url_head = "https://api.example/json/sheetSaveV2.htm";
        String url = url_head + "?uid=" + uId;

        if (sheetType == 0 && imageIds.size() == 0) {
            ToastUtil.show(App.getContext(), "请上传图片");
            return;
        }
        if (sheetType == 1 && pdfIds.size() == 0) {
            ToastUtil.show(App.getContext(), "请上传PDF文件");
            return;
        }
        if (null == tags || tags.size() == 0) {
            ToastUtil.show(App.getContext(), "请选择一个标签");
            return;
        }

        // 参数aids_拼接 图片
        String params_aids_ = "";
        // Image and PDF ids share the "aids" key, so the server receives one combined list with
        // images first.
        for (int i = 0; i < imageIds.size(); i++) {
            params_aids_ += "&aids=" + String.valueOf(imageIds.get(i));
        }
        // 参数pdfIds 拼接 PDF
        String params_aids1_ = "";
        for (int i = 0; i < pdfIds.size(); i++) {
            params_aids1_ += "&aids=" + String.valueOf(pdfIds.get(i));
        }
        // 参数stids 拼接 标签
        String params_stids = "";
        for (int i = 0; i < tags.size(); i++) {
            params_stids += "&stids=" + tags.get(i);
        }

        // The URL already has "?uid=", so all appended pairs start with '&'; images [1], PDFs [2]
        // and tags ["a"] give "?uid=U&aids=1&aids=2&stids=a".
        url += params_aids_;
        url += params_aids1_;
        url += params_stids;
        LogUtil.e("化验单上传", url);
        LogUtil.e("上传", "备注" + mContent);
        Map<String, Object> params = new HashMap();
        params.put("content", mContent);
        params.put("sheetType", sheetType);
        params.put("oType", oType);
        commonSend(url, params, "体检报告上传");
    }

    /**
     * Type "9" on the comment endpoint; its label "跟我练评论" is matched by commonSend to post an
     * EventBus event, so the label here and there must stay identical.
     */
    public void savePracticeWithMeComment(String oid) {
        // 跟我练评论
        if (TextUtils.isEmpty(mContent)) {
            ToastUtil.show(App.getContext(), "内容不能为空");
            return;
        }
        LogUtil.e("uid==" + uid);
        Map<String, Object> params = new HashMap();
        params.put("type", "9");
        params.put("oid", oid);
        params.put("uid", uid);
        params.put("context", mContent);
        String url = "https://api.example/json/commentSaveV2.htm";

        // 参数拼接
        String params_aids = "";
        for (int i = 0; i < imageIds.size(); i++) {
            params_aids += (i == 0 ? "?accessoryId=" : "&accessoryId=") + String.valueOf(imageIds.get(i));
        }
        url += params_aids;


        LogUtil.e("营养餐评论接口url", url);
        commonSend(url, params, "跟我练评论");
    }

    /**
     * Same flow as the other comment savers with type "8"; empty content is rejected before any
     * request.
     */
    public void saveMealComment(String oid) {
        // 营养餐评论
        if (TextUtils.isEmpty(mContent)) {
            ToastUtil.show(App.getContext(), "内容不能为空");
            return;
        }
        LogUtil.e("uid==" + uid);
        Map<String, Object> params = new HashMap();
        params.put("type", "8");
        params.put("oid", oid);
        params.put("uid", uid);
        params.put("context", mContent);
        String url = "https://api.example/json/commentSaveV2.htm";

        // 参数拼接
        String params_aids = "";
        for (int i = 0; i < imageIds.size(); i++) {
            params_aids += (i == 0 ? "?accessoryId=" : "&accessoryId=") + String.valueOf(imageIds.get(i));
        }
        url += params_aids;


        LogUtil.e("营养餐评论接口url", url);
        commonSend(url, params, "营养餐评论接口");
    }

    /**
     * Shared post-and-handle step for every send method; sendMsg is both a log prefix and, for one
     * label, the trigger for an EventBus event.
     */
    private void commonSend(String url, Map params, String sendMsg) {
        LogUtil.e("commonSend", "" + mActivity.getLoading().isShowing());
        HttpUtil.post(mActivity, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(sendMsg + "接口info", result);
                // A first parse as CommonSendInfo; if that returns null, a fallback parse as
                // SimpleInfo reports success with an empty cid when its status is "1", and no
                // toast is shown on that path.
                CommonSendInfo info = JsonUtil.parseJsonToBean(result, CommonSendInfo.class);
                if (info == null) {
                    LogUtil.e(sendMsg + "info", "JSON解析失败");
                    SimpleInfo info1 = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                    if (info1 != null) {
                        if ("1".equals(info1.status) && mView != null) {
                            mView.sendSuccess("");
                        }
                    }
                } else {
                    if ("1".equals(info.status)) {
                        // Posted before the view callback, and only when the status is "1".
                        if ("跟我练评论".equals(sendMsg)) {
                            EventBus.getDefault().post(new EventPracticeWithMeDetails("commonPractice"));
                        }
                        if (mView != null) {
                            // The first body element's cid is handed to the view; an absent or
                            // empty body reports success with "".
                            if (null != info.body && info.body.size() > 0) {
                                mView.sendSuccess(info.body.get(0).cid);
                            } else {
                                mView.sendSuccess("");
                            }

                        }
                    }
                }
                // The server message is toasted whenever the first parse succeeded, whatever the
                // status.
                if (info != null) {
                    ToastUtil.show(mActivity, info.msg);
                }
                // Runs after parsing on every success path so the loading dialog closes even when
                // the view is gone.
                mActivity.getLoading().dismiss();
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                LogUtil.e(sendMsg + "error", "" + e);
                ToastUtil.show(mActivity, errorMsg);
                mActivity.getLoading().dismiss();
            }
        });
    }

    /**
     * Dropping the view lets responses that arrive later skip every view callback through the
     * mView null checks, while toasts and dialog dismissal still run.
     */
    public void onDestroyView() {
        if (mView != null) {
            mView = null;
        }
    }
}
