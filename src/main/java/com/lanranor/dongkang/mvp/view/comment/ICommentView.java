/*
 * Callbacks for a comment screen: one each for a comment list result, a save result and an agree
 * result, plus one error callback that takes an int module with the reason.
 */
package com.lanranor.dongkang.mvp.view.comment;

import com.lanranor.dongkang.info_new.CommentCommentAgreeInfo;
import com.lanranor.dongkang.info_new.CommonCommentListInfo;
import com.lanranor.dongkang.info_new.CommonCommentSaveInfo;

public interface ICommentView {


    void commentList(CommonCommentListInfo commentListInfo);

    void commentSave(CommonCommentSaveInfo commonCommentSaveInfo);

    void commentAgree(CommentCommentAgreeInfo commentCommentAgreeInfo);

    void commentError(int module, String reason);
}
