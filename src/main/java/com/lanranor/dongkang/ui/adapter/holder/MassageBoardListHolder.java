/*
 * Binds one message board post and lets the user like it from the row. setData fills the author,
 * text, time, the raw like, comment and read counts, and the like icon, then hooks the like area
 * to httpZan. httpZan posts the post id and the stored uid. On a status "1" reply it marks the
 * bean as liked and raises its count; any other status shows the server's message.
 */
package com.lanranor.dongkang.ui.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.group.MessageBoardInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 留言板列表的holder
 */
public class MassageBoardListHolder extends BaseViewHolder<MessageBoardInfo.ClassPostListBean> {
    private ImageView im_avatar;
    private TextView tv_name;
    private TextView tv_huodong;
    private TextView tv_time;
    private TextView tv_zan;
    private TextView tv_pinglun;
    private TextView tv_yanjing;
    private LinearLayout ll_zan;
    private ImageView im_zan;

    public MassageBoardListHolder(ViewGroup parent) {
        super(parent, R.layout.adapter_massage_baard_list);
        tv_name = $(R.id.tv_name);
        im_avatar = $(R.id.im_avatar);
        tv_huodong = $(R.id.tv_huodong);
        tv_time = $(R.id.tv_time);
        tv_zan = $(R.id.tv_zan);
        tv_pinglun = $(R.id.tv_pinglun);
        tv_yanjing = $(R.id.tv_yanjing);
        ll_zan = $(R.id.ll_zan);
        im_zan = $(R.id.im_zan);
    }

    @Override
    public void setData(final MessageBoardInfo.ClassPostListBean data) {
        super.setData(data);
        if (data != null) {
            ImageUtil.showCircle(im_avatar, data.user.img);
            tv_name.setText(data.user.trueName);
            tv_huodong.setText(data.context);
            tv_time.setText(data.addTime);
            // Unlike the other list holders here, zero counts are shown as "0" rather than a
            // blank.
            tv_zan.setText("" + data.zanNum);
            tv_pinglun.setText("" + data.commentNum);
            tv_yanjing.setText("" + data.readnum);

            // Status 1 shows the selected icon and every other value shows the plain one.
            if (data.zanStatus == 1) {
                //点赞了
                im_zan.setImageResource(R.drawable.item_group_dianzan1_select);
            } else {
                //没有点赞
                im_zan.setImageResource(R.drawable.item_group_dianzan1);
            }
            // Recreated on each bind, so the captured bean belongs to the post currently shown.
            ll_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // data.zanNum is read when the tap happens, so after a successful like has
                    // updated the bean, a second tap passes the new count.
                    httpZan(data.classPostId, data.zanNum, data);
                }
            });

        }
    }

    //点赞------
    private void httpZan(int id, final int zanNum, final MessageBoardInfo.ClassPostListBean zanBean) {
        // uid defaults to 0 when none is stored.
        long uid = PrefUtil.getLong("uid", 0, getContext());
        String url = "https://api.example/json/zanclick.htm";
        Map<String, Object> map = new HashMap<String, Object>();
        // The body holds type "4", uid and id; the comment details holder posts to the same
        // endpoint with type "2".
        map.put("type", "4");
        map.put("uid", uid);
        map.put("id", id);
        // No loading dialog is shown for this request, unlike the comment details holder.
        HttpUtil.post(getContext(), url, map, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String json) {
                LogUtil.e("点赞", json);
                // A reply that fails to parse is ignored, with no toast and no view change.
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(json, SimpleInfo.class);
                if (simpleInfo != null) {
                    // Status "1" sets the liked icon and shows the bind-time count plus one:
                    // zanNum 7 displays 8. The bean is updated too, so a rebind keeps the new
                    // count and icon.
                    if (simpleInfo.status.equals("1")) {
                        //1表示添加点赞
                        zanBean.zanStatus = 1;
                        zanBean.zanNum = zanNum + 1;
                        im_zan.setImageResource(R.drawable.item_group_dianzan1_select);
                        tv_zan.setText("" + (zanNum + 1));
                    } else {
                        // The server's message is toasted through App.getContext() rather than the
                        // holder's context.
                        ToastUtil.show(App.getContext(), simpleInfo.msg);
                    }

                }
            }

            @Override
            public void onError(Exception ex, String result) {
                LogUtil.e("mssg", ex.getMessage());
                // Errors log the exception message and toast the callback's result text, and the
                // icon and count stay as they were.
                ToastUtil.showToast(App.getContext(), result);
            }
        });
    }
}
