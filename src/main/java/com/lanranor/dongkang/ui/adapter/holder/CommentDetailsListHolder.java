/*
 * Binds one comment row (avatar, name, text, time, like count and like icon) and lets the user
 * like the comment from the row. setData fills the views from the bean and attaches a click
 * handler to the like bar. The click calls httpZan, which posts the comment id and the stored uid,
 * then writes the returned count and status back into the same bean and views. The shared
 * loadingDialog is shown while that request runs and is closed in both callbacks.
 */
package com.lanranor.dongkang.ui.adapter.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.group.CommentDetailsInfo;
import com.lanranor.dongkang.info_new.DianZanInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class CommentDetailsListHolder extends BaseViewHolder<CommentDetailsInfo.ObjsBean> {
    /**
     * Built once per holder from the holder's context, so that context must be an Activity; this
     * one dialog is reused for every like request the row makes.
     */
    LoadingDialog loadingDialog = LoadingDialog.getLoading((Activity) getContext());
    private ImageView im_avatar;
    private TextView tv_name;
    private TextView tv_info;
    private TextView tv_time;
    private TextView tv_zan;
    private ImageView im_zan;
    private LinearLayout ll_dianzan;

    public CommentDetailsListHolder(ViewGroup parent) {
        super(parent, R.layout.adapter_comment_details_list2);
        im_avatar = $(R.id.im_avatar);
        tv_name = $(R.id.tv_name);
        tv_info = $(R.id.tv_info);
        tv_time = $(R.id.tv_time);
        tv_zan = $(R.id.tv_zan);
        im_zan = $(R.id.im_zan);
        ll_dianzan = $(R.id.ll_dianzan);
    }

    public CommentDetailsListHolder(ViewGroup parent, int flag) {
        this(parent);
        // Only flag 0 changes anything: it passes View.INVISIBLE for the like bar. Any other flag
        // leaves the bar as the layout inflated it.
        if (flag == 0) {//0表示隐藏点赞整栏,1表示显示;
            ViewUtils.showViews(View.INVISIBLE, ll_dianzan);
        }
    }

    @Override
    public void setData(final CommentDetailsInfo.ObjsBean data) {
        super.setData(data);
        if (data != null) {
            ImageUtil.showCircle(im_avatar, data.sendUser.userImg);
            tv_name.setText(data.sendUser.userName);
            tv_info.setText(data.content);
            tv_time.setText(data.time);
            tv_zan.setText("" + data.zanNum);
            // Status 0 gets the unliked icon and every other value gets the liked one; the success
            // callback below instead treats only 1 as liked.
            if (data.zanStatus == 0) {
                im_zan.setImageResource(R.drawable.xiaozu_zan2x);
            } else {
                im_zan.setImageResource(R.drawable.xiaozu_zan2_2x);
            }
            // A new listener is set on every bind, so the click always acts on the bean currently
            // shown and not on one from an earlier recycle.
            ll_dianzan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    httpZan(data, data.cid, data.zanNum);
                }
            });
        }
    }

    //点赞----------
    private void httpZan(final CommentDetailsInfo.ObjsBean data, int id, int zanNum) {
        // uid falls back to 0 when nothing is stored under "uid", and the request is still sent.
        long uid = PrefUtil.getLong("uid", 0, getContext());
        String url = "https://api.example/json/zanclick.htm";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", "2");
        map.put("uid", uid);
        map.put("id", id);
        // Shown before the post so the request is visible while in flight; both callbacks dismiss
        // it.
        loadingDialog.show();
        HttpUtil.post(getContext(), url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("点赞", json);
                // Dismissed before parsing, so a malformed reply still closes the dialog.
                loadingDialog.dismiss();
                DianZanInfo jsonToBean = JsonUtil.parseJsonToBean(json, DianZanInfo.class);
                // Only the first body entry is read; a null parse, null body or empty body leaves
                // the bean and views unchanged. The server's count replaces the local one, e.g.
                // zanNowCount 8 with zanNowStatus 1 shows "8" and the liked icon.
                if (jsonToBean != null && jsonToBean.body != null && jsonToBean.body.size() != 0) {
                    // Writing into the bean keeps a later rebind of this row consistent with what
                    // the request returned.
                    data.zanNum = jsonToBean.body.get(0).zanNowCount;
                    data.zanStatus = jsonToBean.body.get(0).zanNowStatus;
                    tv_zan.setText("" + jsonToBean.body.get(0).zanNowCount);
                    if (jsonToBean.body.get(0).zanNowStatus == 1) {
                        //点赞了
                        im_zan.setImageResource(R.drawable.xiaozu_zan2_2x);
                    } else {
                        //没有点赞
                        im_zan.setImageResource(R.drawable.xiaozu_zan2x);
                    }
                }
            }

            @Override
            public void onError(Exception ex, String result) {
                // The dialog is closed first, then the callback's result text is shown as a toast.
                loadingDialog.dismiss();
                LogUtil.e("mssg", ex.getMessage());
                ToastUtil.showToast(getContext(), result);
            }
        });
    }
}
