/*
 * Binds each meal-comment item to a recycled list row: avatar, name, text with a five-line fold,
 * time, like count and status, and up to three images. getView fills the row, then setCommentImg
 * sizes and loads the images and setImgClickListener attaches listeners that open PhotoPreview
 * through lookPhoto. Tapping the like icon calls toAgreeInfo, which posts to the like endpoint; on
 * a successful reply setAgreeInfo stores the new count and status in the item and refreshes the
 * views if they still show that item. The item bound to a row is kept as a tag on the like icon,
 * which ties late replies to the right row.
 */
package com.lanranor.dongkang.ui_new.meal;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.MealCommentAgreeInfo;
import com.lanranor.dongkang.info_new.MealCommentInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui_new.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ScreenUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPreview;

/**
 * @desc 营养餐评论列表适配器
 */

public class MealCommentListAdapter extends CommonAdapter<MealCommentInfo.ObjsBean> {

    /**
     * Only read when the comment text is clicked, to log the list height; stays null when the
     * three-argument constructor is used.
     */
    ListView listView;
    /**
     * Sent as the "type" field of every like request made by this adapter.
     */
    private int mAgreeType;

    public MealCommentListAdapter(Activity context, List<MealCommentInfo.ObjsBean> datas, int agreeType) {
        super(context, datas);
        mAgreeType = agreeType;
    }

    public MealCommentListAdapter(Activity context, List<MealCommentInfo.ObjsBean> datas, int agreeType, ListView listView) {
        super(context, datas);
        mAgreeType = agreeType;
        this.listView = listView;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // The holder reuses convertView when one is given, so every view set below may still carry
        // state from another item and must be reset for this one.
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, viewGroup, R.layout.list_meal_comment, position);
        final MealCommentInfo.ObjsBean bean = mDatas.get(position);
        MealCommentInfo.SendUserBean sendUser = bean.sendUser;
        holder.showCircle(R.id.iv_reviewers_photo, sendUser.userImg);
        holder.setText(R.id.tv_reviewers_name, sendUser.userName);
        //评论
        final TextView tv_con_ts = (TextView) holder.getView(R.id.tv_comment_content);
        final ImageView im_punch_down_up = (ImageView) holder.getView(R.id.im_punch_down_up);
        // The text is first laid out with no practical limit so the delayed check below sees its
        // full line count.
        tv_con_ts.setMaxLines(1000);
        tv_con_ts.setText(bean.content);// 内容
        // The line count, limit and arrow are read and applied 100 ms later, after the text has
        // been laid out. Runs of 5 lines or fewer show no arrow and ignore clicks.
        im_punch_down_up.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tv_con_ts.getLineCount() <= 5) {// 行数<=5
                    tv_con_ts.setMaxLines(1000);
                    tv_con_ts.setClickable(false);
                    ViewUtils.showViews(View.INVISIBLE, im_punch_down_up);
                } else {// 行数>5
                    tv_con_ts.setMaxLines(5);
                    tv_con_ts.setClickable(true);
                    im_punch_down_up.setImageResource(R.drawable.punch_down);
                    ViewUtils.showViews(View.VISIBLE, im_punch_down_up);
                }
            }
        }, 100);
        // Toggle: if the text reports five lines or fewer it is expanded to 1000 lines with the up
        // arrow, otherwise it is folded back to five lines with the down arrow.
        tv_con_ts.setOnClickListener(new NoDoubleClickListener(50) {
            @Override
            public void onNoDoubleClick(View v) {
                if (tv_con_ts.getLineCount() <= 5) {// 行数<=5
                    tv_con_ts.setMaxLines(1000);
                    im_punch_down_up.setImageResource(R.drawable.punch_up);
                } else {// 行数>5
                    im_punch_down_up.setImageResource(R.drawable.punch_down);
                    tv_con_ts.setMaxLines(5);
                }
                LogUtil.e("计算高度", "高度=" + OtherUtils.getListViewHeightBasedOnChildren(listView));
            }
        });

        holder.setText(R.id.tv_comment_time, bean.time);// 时间
        final TextView tv_comment_agree = (TextView) holder.getView(R.id.tv_comment_agree);
        // A count of zero or below shows an empty label instead of "0".
        if (bean.zanNum <= 0)// 点赞数
            tv_comment_agree.setText("");
        else
            tv_comment_agree.setText(bean.zanNum + "");
        //点赞图标状态
        final ImageView iv_agree_status = (ImageView) holder.getView(R.id.iv_agree_status);
        // zanStatus 1 picks the filled icon; any other value shows the plain one.
        iv_agree_status.setImageResource(bean.zanStatus == 1 ? R.drawable.xiaozu_zan2_2x : R.drawable.xiaozu_zan2x);
        // The bean is tagged on the icon so setAgreeInfo can tell later whether this recycled view
        // still belongs to the same item.
        iv_agree_status.setTag(R.id.iv_agree_status, bean);
        iv_agree_status.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // position is captured at bind time; the request reads the item at that index when
                // the icon is tapped.
                toAgreeInfo(iv_agree_status, tv_comment_agree, position);
            }
        });
        //多张图片
        final ImageView ivCommentOne = (ImageView) holder.getView(R.id.iv_comment_one);
        LinearLayout llCommentImg = (LinearLayout) holder.getView(R.id.ll_comment_img);
        // Both image areas are hidden first so a recycled row that showed images does not keep
        // them for an item that has none.
        ViewUtils.showViews(View.GONE, llCommentImg, ivCommentOne);
        if (bean.imgs == null || bean.imgs.isEmpty()) {
            return holder.getConvertView();
        }
        // One image uses the single large view; two or more use the row of square tiles.
        if (bean.imgs.size() == 1) {
            ivCommentOne.setVisibility(View.VISIBLE);
            llCommentImg.setVisibility(View.GONE);
        } else {
            ivCommentOne.setVisibility(View.GONE);
            llCommentImg.setVisibility(View.VISIBLE);
        }
        setCommentImg(holder, position);// 设置图片
        return holder.getConvertView();
    }

    /**
     * 设置图片
     *
     * @param holder
     * @param position
     */
    private void setCommentImg(CommonViewHolder holder, int position) {
        ImageView ivComment1 = (ImageView) holder.getView(R.id.iv_comment1);
        ImageView ivComment2 = (ImageView) holder.getView(R.id.iv_comment2);
        ImageView ivComment3 = (ImageView) holder.getView(R.id.iv_comment3);
        ImageView ivCommentOne = (ImageView) holder.getView(R.id.iv_comment_one);
        //隐藏所有图片
        ViewUtils.showViews(View.GONE, ivComment1, ivComment2, ivComment3, ivCommentOne);
        //显示
        List<String> imgs = mDatas.get(position).imgs;
        if (imgs == null || imgs.isEmpty()) {
            LogUtil.e("营养餐评论列表", "图片集合对象为空");
        } else {
            // More than three images fall to default, which shows nothing but still reaches the
            // listener setup, where all four views are hidden and get no listener.
            switch (imgs.size()) {
                case 1:// 显示一张
                    ViewUtils.showViews(View.VISIBLE, ivCommentOne);
                    ImageUtil.showMealComment16s9(ivCommentOne, imgs.get(0));
                    break;
                case 2:// 显示两张
                case 3:// 显示三张
                    // 第一步：计算每张图片的宽高
                    int padding = DensityUtil.dp2px(mContext, 10);
                    // Each tile is a third of the screen width minus 90dp; e.g. 1080px at density
                    // 3 gives (1080 - 270) / 3 = 270px, with a 30px right margin.
                    int itemWidth = (ScreenUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 90)) / 3;
                    // The same LayoutParams object is set on every tile.
                    LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                    layoutparams.rightMargin = padding;
                    // 第二步：显示图片
                    showImg(imgs, layoutparams, ivComment1, ivComment2, ivComment3);
                    break;
                default:
                    LogUtil.e("营养餐评论列表", "图片不能超过三张");
                    break;
            }
        }
        // 给显示的ImageView设置点击事件
        setImgClickListener(position, ivCommentOne, ivComment1, ivComment2, ivComment3);
    }

    /**
     * 设置点击事件
     */
    private void setImgClickListener(int position, ImageView... imageViews) {
        // Visible views get a listener bound to this position; hidden ones get null, which clears
        // any listener left from a previous item on a recycled row.
        for (int i = 0; i < imageViews.length; i++)
            // 给显示的ImageView设置点击事件
            imageViews[i].setOnClickListener(imageViews[i].getVisibility() == View.VISIBLE ? new MyOnClickListener(position) : null);
    }

    /**
     * 显示数据
     *
     * @param data
     * @param layoutParams
     * @param ivs
     */
    private void showImg(List<String> data, LinearLayout.LayoutParams layoutParams, ImageView... ivs) {
        // Loops over the images, not the views, so two images fill only the first two tiles and
        // the third stays hidden; the caller reaches here only for sizes 2 and 3.
        for (int i = 0; i < data.size(); i++) {
            ivs[i].setLayoutParams(layoutParams);
            ivs[i].setVisibility(View.VISIBLE);
            ImageUtil.showSquare(ivs[i], data.get(i));
        }
    }

    /**
     * 点击图片
     *
     * @param imgPosition 图片在当前条目中的索引
     * @param position   当前条目在整个集合中所处的位置
     */
    private void lookPhoto(int imgPosition, int position) {
        // Returns without opening anything when the position is no longer in the list at tap time.
        if (mDatas == null || position >= mDatas.size())
            return;
        MealCommentInfo.ObjsBean bean = mDatas.get(position);
        // The preview gets the item's whole image list and opens at the tapped image, without
        // delete controls.
        PhotoPreview.builder()
                .setPhotos(bean.imgs)
                .setCurrentItem(imgPosition)
                .setShowDeleteButton(false)
                .start(mContext);
    }

    //第一步：将点赞信息数据返回到本地集合中zanStatus->1， zanNum->1，
    //第二步：确定点赞的作用
    private void toAgreeInfo(final ImageView iv_agree, final TextView tv_agree, final int position) {
        final MealCommentInfo.ObjsBean objsBean = mDatas.get(position);
        // Reads the stored user id, falling back to 0 when none has been saved.
        long uid = PrefUtil.getLong("uid", 0, mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("type", mAgreeType);
        map.put("uid", uid);
        map.put("id", objsBean.cid);// 此处传cid
        String murl = "https://api.app.example/json/zanclick.htm";
        LogUtil.e(" 营养餐评论点赞url", murl);
        HttpUtil.post(mContext, murl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(" 营养餐评论点赞result", result);
                // JSON转JavaBean
                MealCommentAgreeInfo agreeInfo = JsonUtil.parseJsonToBean(result, MealCommentAgreeInfo.class);
                // Null from the parser is treated as an unreadable reply and only logged.
                if (agreeInfo == null) {
                    LogUtil.e(" 营养餐评论点赞", "JSON解析失败");
                    return;
                }
                // Any status other than "1", or a missing or empty body, shows the server message;
                // only a successful reply with at least one body entry changes state.
                if (!"1".equals(agreeInfo.status) || agreeInfo.body == null || agreeInfo.body.isEmpty()) {
                    ToastUtil.show(App.getContext(), agreeInfo.msg);
                } else {
                    setAgreeInfo(agreeInfo, objsBean, iv_agree, tv_agree, position);
                }
            }

            @Override
            public void onError(Exception error, String msg) {
                // The exception text is logged and the listener's msg is shown to the user.
                LogUtil.e(" 营养餐评论点赞error", error.getMessage());
                ToastUtil.show(App.getContext(), msg);
            }
        });
    }

    /**
     * 点赞状态改变，点赞数改变
     */
    private void setAgreeInfo(MealCommentAgreeInfo agreeInfo, MealCommentInfo.ObjsBean item, ImageView ivAgree, TextView tvAgree, int position) {
        // Only the first body entry is used; toAgreeInfo calls this only when the body is
        // non-empty.
        MealCommentAgreeInfo.BodyBean bodyBean = agreeInfo.body.get(0);
        // The views are updated only while they still show this item.
        if (ivAgree.getTag(R.id.iv_agree_status) == item) {
            if (tvAgree != null) {
                // The count is written as is, so zero appears as "0" here while getView shows an
                // empty label.
                tvAgree.setText(String.valueOf(bodyBean.zanNowCount));// 更新赞数
            }
            ivAgree.setImageResource(bodyBean.zanNowStatus == 1 ? R.drawable.xiaozu_zan2_2x : R.drawable.xiaozu_zan2x);// 更新点赞的小图标（点赞/未点赞图标）
        }
        // Writing the server values into the item keeps later bindings of this position in line
        // with the reply.
        item.zanStatus = bodyBean.zanNowStatus;// 让数据集合中的当前条目的【点赞】状态发生改变
        item.zanNum = bodyBean.zanNowCount;
        mDatas.set(position, item);
    }

    /**
     * 公用的图标点击事件(注意类名)
     */
    private final class MyOnClickListener implements View.OnClickListener {
        /**
         * Passed to toAgreeInfo as the count view when the clicked view is the like icon; it is
         * assigned only through setTvAgree.
         */
        private TextView tv_agree;
        private int position;

        MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id; image ids map to index 0, 1 or 2 of the item's
            // list, and iv_comment_one shares index 0 with the first tile.
            switch (v.getId()) {
                case R.id.iv_agree_status:
                    toAgreeInfo((ImageView) v, tv_agree, position);
                    break;
                case R.id.iv_comment1:
                case R.id.iv_comment_one:
                    lookPhoto(0, position);
                    break;
                case R.id.iv_comment2:
                    lookPhoto(1, position);
                    break;
                case R.id.iv_comment3:
                    lookPhoto(2, position);
                    break;
            }
        }

        /**
         * Returns this listener so the call can be chained after construction.
         */
        MyOnClickListener setTvAgree(TextView tv_agree) {
            this.tv_agree = tv_agree;
            return this;
        }
    }

}
