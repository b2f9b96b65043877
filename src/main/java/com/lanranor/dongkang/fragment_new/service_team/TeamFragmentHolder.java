/*
 * Binds one service-team entry from TeamFragmentInfo.DataListBean into a recycled list row and
 * turns taps on its parts into OnListener callbacks. The constructor looks up the views once and
 * attaches click handlers. setData then fills the text, rebuilds the overlapping avatar row, swaps
 * in a new tag-grid adapter and sets the like icon and colour for each bound item. Each handler
 * logs the tap and passes the tapped view and the current data position on only once a listener
 * has been set through setOnListener, so earlier taps are only logged.
 */
package com.lanranor.dongkang.fragment_new.service_team;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.TeamFragmentInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.MyGridView;

/*
 *服务团队
 */
public class TeamFragmentHolder extends BaseViewHolder<TeamFragmentInfo.DataListBean> {
    /**
     * Receiver for all row taps; it stays null until setOnListener is called, and every handler
     * checks it before use.
     */
    OnListener onListener;
    LinearLayout ll_name;
    TextView tv_name, tv_label, tv_join, tv_zan_num,
            tv_pl_num, tv_info,
            tv_xiangqing, tv_team_name, tv_title_name;//团队宣言;
    ImageView im_label, im_share, im_zan;
    MyGridView grid_view;
    LinearLayout ll_zan;
    /**
     * Field initializers run after the super constructor has inflated the row, so getContext works
     * here; avatars are 30dp squares placed 20dp apart, so neighbours overlap by 10dp.
     */
    int itemSpacing = DensityUtil.dp2px(getContext(), 20);
    int itemTxSize = DensityUtil.dp2px(getContext(), 30);

    RelativeLayout rl_rool_touxiang;

    public TeamFragmentHolder(ViewGroup parent) {
        super(parent, R.layout.fragment_service_team_item);
        ll_name = $(R.id.ll_name);
        tv_name = $(R.id.tv_name);
        im_label = $(R.id.im_label);
        tv_label = $(R.id.tv_label);
        tv_join = $(R.id.tv_join);
        im_share = $(R.id.im_share);
        ll_zan = $(R.id.ll_zan);
        tv_zan_num = $(R.id.tv_zan_num);
        tv_pl_num = $(R.id.tv_pl_num);
        im_zan = $(R.id.im_zan);
        grid_view = $(R.id.grid_view);
        tv_info = $(R.id.tv_info);
        tv_xiangqing = $(R.id.tv_xiangqing);
        rl_rool_touxiang = $(R.id.rl_rool_touxiang);
        tv_team_name =$(R.id.tv_team_name);
        tv_title_name=$(R.id.tv_title_name);

        // Every handler reads getDataPosition when the tap happens rather than at bind time, so
        // the reported position follows the row after recycling or list changes.
        ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(getDataPosition() + "", "点赞");
                if (onListener != null) {
                    onListener.onClickZan(v, getDataPosition());
                }
            }
        });
        im_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(getDataPosition() + "", "分享");
                if (onListener != null) {
                    onListener.onClickShare(v, getDataPosition());
                }
            }
        });
        tv_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(getDataPosition() + "", "加入");
                if (onListener != null) {
                    onListener.onClickJoin(v, getDataPosition());
                }
            }
        });
        tv_xiangqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(getDataPosition() + "", "详情");
                if (onListener != null) {
                    onListener.onClickDetails(v, getDataPosition());
                }
            }
        });
        // Taps on the info text go to onlookInfo, a separate callback from the details link above.
        tv_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(getDataPosition() + "", "详情");
                if (onListener != null) {
                    onListener.onlookInfo(v, getDataPosition());
                }
            }
        });
        rl_rool_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(getDataPosition() + "", "看健管列表");
                if (onListener != null) {
                    onListener.onlookHealthManager(v, getDataPosition());
                }
            }
        });
    }

    @Override
    public void setData(TeamFragmentInfo.DataListBean data) {
        super.setData(data);
        // super.setData runs even for null, and a null item then stops here with every view left
        // as it was.
        if (data == null) return;
        tv_name.setText(data.adminName);
        tv_label.setText(data.adminTitle);
        // Counts are turned into strings first, because an int passed straight to setText is taken
        // as a string resource id.
        tv_zan_num.setText(data.zanNum + "");
        tv_pl_num.setText(data.commentNum+"");
        tv_info.setText(data.zy);
        tv_team_name.setText(data.name);
        tv_title_name.setText(data.advertisement);
        // The holder is reused for other items, so avatars added by a previous bind are cleared
        // before new ones are added.
        rl_rool_touxiang.removeAllViews();
        if (data.adminList == null || data.adminList.size() == 0) {
            ViewUtils.showViews(View.GONE, ll_name);
        } else {
            ViewUtils.showViews(View.VISIBLE, ll_name);
            //设置头像
            for (int i = data.adminList.size() - 1; i >= 0; i--) {
                View view = View.inflate(getContext(), R.layout.eam_item_touxiang, null);
                ImageView ivAvatar = view.findViewById(R.id.im_touxiang);
                ImageView ivVip = view.findViewById(R.id.im_v);
                // A type of 2 shows the badge; any other type hides it with INVISIBLE, which keeps
                // the avatar's layout unchanged.
                if (data.adminList.get(i).type == 2) {
                    ViewUtils.showViews(View.VISIBLE, ivVip);
                } else {
                    ViewUtils.showViews(View.INVISIBLE, ivVip);
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemTxSize, itemTxSize);
                layoutParams.setMargins(itemSpacing * i, 0, 0, 0);
                view.setLayoutParams(layoutParams);
                ImageUtil.showCircle(ivAvatar, data.adminList.get(i).adminImg);
                rl_rool_touxiang.addView(view);
            }
        }

        // The grid is hidden for a null or empty list, but a new adapter is still built from that
        // list on every bind.
        if (data.mdList == null || data.mdList.size() == 0) {
            ViewUtils.showViews(View.GONE, grid_view);
        } else {
            ViewUtils.showViews(View.VISIBLE, grid_view);
        }
        LableAdapter adapter = new LableAdapter(getContext(), data.mdList);
        grid_view.setAdapter(adapter);

        // Only a status of exactly 1 shows the liked icon and main-colour count; every other value
        // gets the unliked icon and grey.
        if (data.zanStatus == 1) {
            im_zan.setImageResource(R.drawable.team_item_icon_zan_check);
            tv_zan_num.setTextColor(getContext().getResources().getColor(R.color.main_color));
        } else {
            im_zan.setImageResource(R.drawable.team_item_icon_zan_uncheck);
            tv_zan_num.setTextColor(getContext().getResources().getColor(R.color.char_color_a5a5a5));
        }
        // The join flag is only logged; no view changes with it here.
        if (data.join == 1) {
            LogUtil.e(getDataPosition() + "", "加入了");
        } else {
            LogUtil.e(getDataPosition() + "", "没加入");
        }
    }

    public void setOnListener(OnListener onListener) {
        this.onListener = onListener;
    }

    /**
     * Callbacks get the tapped view and the item's data position; onlookLable takes one more int
     * after the row position.
     */
    interface OnListener {
        void onClickZan(View view, int position);

        void onClickShare(View view, int position);

        void onClickJoin(View view, int position);

        void onClickDetails(View view, int position);

        void onlookInfo(View view, int position);

        void onlookHealthManager(View view, int position);

        void onlookLable(View view, int postion, int lablePositionn);
    }
}
