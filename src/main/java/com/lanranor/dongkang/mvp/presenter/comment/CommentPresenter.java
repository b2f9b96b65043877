/*
 * Sends three comment requests (list, save and like) to the server. Each one reads the user id
 * from preferences, defaulting to 0, builds a form map, posts it with HttpUtil, parses the JSON
 * reply into its bean and hands it to the view. On failure each request logs, shows a toast and
 * calls commentError with its own code: 0 for list, 1 for save, 2 for like. After onDestory the
 * view is null, so replies that arrive later are parsed and toasted but not delivered.
 */
package com.lanranor.dongkang.mvp.presenter.comment;

import android.content.Context;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.info_new.CommentCommentAgreeInfo;
import com.lanranor.dongkang.info_new.CommonCommentListInfo;
import com.lanranor.dongkang.info_new.CommonCommentSaveInfo;
import com.lanranor.dongkang.mvp.view.comment.ICommentView;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class CommentPresenter {
    private static final String TAG = "CommentPresenter";
    /**
     * Becomes null after onDestory; every callback checks it before use.
     */
    private ICommentView mCommentView;
    private Context mContext;

    public CommentPresenter(Context context, ICommentView commentView) {
        this.mContext = context;
        mCommentView = commentView;
    }

    /**
     * 评论列表
     *
     * @param currentPage
     * @param type
     * @param oid
     */
    public void commentListInfo(int currentPage, String type, String oid) {
        // Missing preference yields 0, which is sent to the server unchanged.
        long uid = PrefUtil.getLong("uid", 0, mContext);

        // 评论列表
        Map<String, Object> commentMap = new HashMap<>();
        // Map keys are the server's form field names; currentPage, type and oid are passed through
        // without checks.
        commentMap.put("currentPage", currentPage);
        commentMap.put("type", type);
        commentMap.put("oid", oid);
        commentMap.put("uid", uid);

        String commentListUrl = "https://api.healthapp.example/json/commentListV3.htm";
        LogUtil.e("评论列表url", commentListUrl);
        HttpUtil.post(mContext, commentListUrl, commentMap, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG + " 评论列表", result);
                // Parsing happens before the view check, so it runs even when the view has already
                // been cleared.
                CommonCommentListInfo commonCommentListInfo = JsonUtil.parseJsonToBean(result, CommonCommentListInfo.class);
                if (mCommentView != null) {
                    mCommentView.commentList(commonCommentListInfo);
                }
            }

            @Override
            public void onError(Exception e, String error) {
                LogUtil.e(TAG + " 评论列表error", e.getMessage());
                // The toast shows whether or not a view is still attached.
                ToastUtil.show(App.getContext(), error);
                if (mCommentView != null) {
                    // Code 0 tells the view that the list request failed.
                    mCommentView.commentError(0, error);
                }
            }
        });

    }

    /**
     * @param type    评论类型
     * @param oid     评论对象ID
     * @param content 评论内容
     */
    public void commentSaveInfo(String type, String oid, String content) {

        long uid = PrefUtil.getLong("uid", 0, mContext);
        LogUtil.e("uid==" + uid);

        // 评论保存
        Map<String, Object> saveMap = new HashMap<>();
        saveMap.put("type", type);
        saveMap.put("oid", oid);
        saveMap.put("uid", uid);
        // The server field for the comment text is named context, not content.
        saveMap.put("context", content);

        String commentSaveUrl = "https://api.healthapp.example/json/commentSaveV2.htm";
        LogUtil.e("保存评论url", commentSaveUrl);
        HttpUtil.post(mContext, commentSaveUrl, saveMap, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG + " 保存评论", result);
                CommonCommentSaveInfo commonCommentSaveInfo = JsonUtil.parseJsonToBean(result, CommonCommentSaveInfo.class);

                if (mCommentView != null) {
                    mCommentView.commentSave(commonCommentSaveInfo);
                }
            }

            @Override
            public void onError(Exception e, String error) {
                LogUtil.e(TAG + " 保存评论error", e.getMessage());
                ToastUtil.show(App.getContext(), error);
                if (mCommentView != null) {
                    // Code 1 marks a failed save.
                    mCommentView.commentError(1, error);
                }
            }
        });

    }


    /**
     * 评论点赞
     *
     * @param type 评论类型
     * @param id   评论ID
     */
    public void commentAgreeInfo(String type, String id) {
        long uid = PrefUtil.getLong("uid", 0, mContext);
        // 评论点赞
        Map<String, Object> agreeMap = new HashMap<>();
        agreeMap.put("type", type);
        agreeMap.put("uid", uid);
        // Here id is the comment being liked; there is no oid field, unlike the list and save
        // requests.
        agreeMap.put("id", id);
        String commentAgreeUrl = "https://api.healthapp.example/json/zanclick.htm";
        LogUtil.e("评论点赞url", commentAgreeUrl);
        HttpUtil.post(mContext, commentAgreeUrl, agreeMap, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG + " 评论点赞", result);
                CommentCommentAgreeInfo commentCommentAgreeInfo = JsonUtil.parseJsonToBean(result, CommentCommentAgreeInfo.class);
                if (mCommentView != null) {
                    mCommentView.commentAgree(commentCommentAgreeInfo);
                }
            }

            @Override
            public void onError(Exception e, String error) {
                LogUtil.e(TAG + " 评论点赞error", e.getMessage());
                ToastUtil.show(App.getContext(), error);
                if (mCommentView != null) {
                    // Code 2 marks a failed like.
                    mCommentView.commentError(2, error);
                }
            }
        });

    }


    /**
     * Pending requests are not cancelled; their results are only kept from reaching the view.
     */
    public void onDestory() {
        if (mCommentView != null) {
            mCommentView = null;
        }
    }


}
