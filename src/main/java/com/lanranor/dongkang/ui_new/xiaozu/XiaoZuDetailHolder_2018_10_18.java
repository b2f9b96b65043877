/*
 * Binds one group post item into a recycled list row: author avatar, name, time, text, like and
 * comment counts, up to two tags, attachment images, and the like state. The constructor inflates
 * the row layout once and caches its child views. setData then refreshes them for each item it is
 * given. Each optional block is first hidden and then shown again only as far as the item's lists
 * reach, so a reused row never keeps views from an earlier item.
 */
package com.lanranor.dongkang.ui_new.xiaozu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.XiaoZuListInfo;
import com.lanranor.dongkang.ui.adapter.JiuGongGeAdapter;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.MyGridView;

public class XiaoZuDetailHolder_2018_10_18 extends BaseViewHolder<XiaoZuListInfo.ObjsBean> {
    ImageView im_touxiang;
    TextView tv_name;
    TextView tv_time;
    ImageView im_more;
    TextView tv_info;
    ImageView im_one;
    MyGridView grid_view;

    LinearLayout ll_zan;
    ImageView im_zan;
    TextView tv_zan_num;
    TextView tv_pl_num;

    Activity mActivity;

    TextView tv_leble_1;
    TextView tv_leble_2;

    public XiaoZuDetailHolder_2018_10_18(ViewGroup parent, Activity activity) {
        // Inflates the row layout into the parent; each $ call finds a child view by id inside
        // that layout.
        super(parent, R.layout.holder_detail_xiaozu_2018_10_18);
        mActivity = activity;
        im_touxiang = $(R.id.im_touxiang);
        tv_name = $(R.id.tv_name);
        tv_time = $(R.id.tv_time);
        im_more = $(R.id.im_more);
        tv_info = $(R.id.tv_info);
        im_one = $(R.id.im_one);
        grid_view = $(R.id.grid_view);
        ll_zan = $(R.id.ll_zan);
        im_zan = $(R.id.im_zan);
        tv_zan_num = $(R.id.tv_zan_num);
        tv_pl_num = $(R.id.tv_pl_num);
        tv_leble_1 = $(R.id.tv_leble_1);
        tv_leble_2 = $(R.id.tv_leble_2);

        // INVISIBLE keeps the more icon's space in the layout but hides it, and a hidden view gets
        // no touches, so its listener below never fires.
        ViewUtils.showViews(View.INVISIBLE, im_more);
    }

    @Override
    public void setData(XiaoZuListInfo.ObjsBean data) {
        super.setData(data);
        // A null item changes no view, so the row keeps whatever the last bind put there; a
        // non-null item must carry a non-null sendUser.
        if (data != null) {
            ImageUtil.showCircle(im_touxiang, data.sendUser.userImg);
            tv_name.setText(data.sendUser.trueName);
            tv_time.setText(data.addTime);
            tv_info.setText(data.context);
            // Prefixing "" turns the int count into text, since setText with a bare int would look
            // it up as a string resource id.
            tv_zan_num.setText("" + data.zanNum);
            tv_pl_num.setText("" + data.commentNum);
            if (data.mdList == null || data.mdList.size() == 0) {
                ViewUtils.showViews(View.GONE, tv_leble_1, tv_leble_2);
            } else {
                // Hiding both tags first lets the branches below reveal only what is needed; with
                // tags ["a","b","c"], only "a" and "b" are shown.
                ViewUtils.showViews(View.GONE, tv_leble_1, tv_leble_2);
                if (data.mdList.size() == 1) {
                    ViewUtils.showViews(View.VISIBLE, tv_leble_1);
                    tv_leble_1.setText(data.mdList.get(0));
                } else {
                    ViewUtils.showViews(View.VISIBLE, tv_leble_1, tv_leble_2);
                    tv_leble_1.setText(data.mdList.get(0));
                    tv_leble_2.setText(data.mdList.get(1));
                }
            }
            // Only a status of exactly 1 shows the checked icon and main colour; any other value
            // shows the unchecked style.
            if (data.zanStatus == 1) {
                im_zan.setImageResource(R.drawable.team_item_icon_zan_check);
                tv_zan_num.setTextColor(getContext().getResources().getColor(R.color.main_color));
            } else {
                im_zan.setImageResource(R.drawable.team_item_icon_zan_uncheck);
                tv_zan_num.setTextColor(getContext().getResources().getColor(R.color.char_color_a5a5a5));
            }
            if (data.accessorys == null || data.accessorys.size() == 0) {
                ViewUtils.showViews(View.GONE, grid_view, im_one);
            } else {
                // One attachment goes to the single image view; two or more get a new grid adapter
                // on every bind.
                ViewUtils.showViews(View.GONE, grid_view, im_one);
                if (data.accessorys.size() == 1) {
                    ViewUtils.showViews(View.VISIBLE, im_one);
                    ImageUtil.show0(im_one, data.accessorys.get(0));
                } else {
                    ViewUtils.showViews(View.VISIBLE, grid_view);
                    JiuGongGeAdapter adapter = new JiuGongGeAdapter(getContext(), data.accessorys);
                    grid_view.setAdapter(adapter);
                }
            }
            im_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.e("msg", "");
                }
            });
            // Clicking the like row only writes a log entry; nothing changes the like status or
            // the count.
            ll_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.e("msg", "点赞");
                }
            });
        }
    }
}
