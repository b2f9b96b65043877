/*
 * Shows a list of team entries in a RecyclerView and sends taps on a row's like, share, join and
 * details controls to one listener. The caller hands in the list with notifyDataSetChanged(list);
 * onCreateViewHolder inflates a row, and onBindViewHolder passes each entry to ViewHolder.setData.
 * setData fills the texts, rebuilds the overlapping avatar strip and the label grid, and shows the
 * like state. The listener, context and sizes are static, so every adapter instance and every
 * holder shares them, and each new adapter overwrites them.
 */
package com.lanranor.dongkang.fragment_new.service_team;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.TeamFragmentInfo;
import com.lanranor.dongkang.ui_new.adapter.BaseAdapter;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.MyGridView;

import java.util.List;

/** 加载 子项 的 */
public class TeamAdapter extends BaseAdapter<TeamAdapter.ViewHolder>{
    /**
     * Stays null until the first notifyDataSetChanged(list) call; the adapter keeps the caller's
     * list reference rather than its own list.
     */
    private List<TeamFragmentInfo.DataListBean> mDataList ;

    /**
     * These are static because ViewHolder is a static nested class and can only reach static
     * fields of the adapter; the last value set wins for all adapters.
     */
    static TeamFragmentHolder.OnListener onListener;
    static int itemSpacing ; //每项 item 间距
    static int itemTxSize; //图像的大小
    /**
     * Holds the application context from the constructor; setData reads the like-count colors
     * through it.
     */
    static Context context ;
    public TeamAdapter(Context context) {
        super(context);
        this.context = context.getApplicationContext() ;
        itemSpacing = DensityUtil.dp2px(context,20) ; // item 头像 间距 右移 间距宽度 = 头像宽度 + 间距
        itemTxSize = DensityUtil.dp2px(context, 30) ;//头像宽度
    }

    /**
     * Replaces the list and then asks for a full rebind; passing null makes getItemCount return 0.
     */
    public void notifyDataSetChanged(List<TeamFragmentInfo.DataListBean> mDataList) {
        this.mDataList = mDataList;
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false with the parent lets the inflater apply the parent's layout params while
        // the RecyclerView attaches the view itself.
        return new ViewHolder(getInflater().inflate(R.layout.fragment_service_team_item,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only reached for positions below getItemCount, so mDataList is non-null here.
        holder.setData(mDataList.get(position));
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv_name; //项 名字
        TextView tv_label; //标签
        TextView tv_join ; // 加入队伍 担保服务
        ImageView im_share ; //分享
        LinearLayout ll_zan; //点赞 按钮
        TextView tv_zan_num; //赞 的数量
        ImageView im_zan; // 点赞 的 图片
        TextView tv_pl_num; //评论的 数量
        MyGridView grid_view; //标签滚动列表
        View im_v; //头像 的 v
        TextView tv_info;//话题内容
        TextView tv_xiangqing ; //查看详情
        RelativeLayout rl_rool_touxiang; //滚动队伍头像
        TextView tv_team_name; //队伍名字
        TextView tv_title_name ; //标题名字 榜单标题

        public ViewHolder(View itemView) {
            super(itemView);
            this.tv_name= (TextView)itemView. findViewById(R.id.tv_name);
            this.tv_label= (TextView) itemView.findViewById(R.id.tv_label);
            this.tv_join = (TextView) itemView.findViewById(R.id.tv_join);
            this.im_share =(ImageView) itemView. findViewById(R.id.im_share);
            this.ll_zan= (LinearLayout) itemView.findViewById(R.id.ll_zan);
            this.tv_zan_num=(TextView)itemView. findViewById(R.id.tv_zan_num);
            this.tv_pl_num= (TextView) itemView.findViewById(R.id.tv_pl_num);
            this.im_zan = (ImageView)itemView. findViewById(R.id.im_zan);
            this.grid_view= (MyGridView) itemView.findViewById(R.id.grid_view);
            this.im_v= itemView.findViewById(R.id.im_v) ;
            this.tv_info =(TextView) itemView. findViewById(R.id.tv_info);
            this.tv_xiangqing = (TextView) itemView.findViewById(R.id.tv_xiangqing);
            this.rl_rool_touxiang = (RelativeLayout) itemView.findViewById(R.id.rl_rool_touxiang) ;
            this.tv_team_name = (TextView)itemView. findViewById(R.id.tv_team_name);
            this.tv_title_name = (TextView) itemView.findViewById(R.id.tv_title_name);

            // Listeners are set once per holder, not per bind. Each click reads getAdapterPosition
            // at that moment, so a recycled holder reports the position of the row it now shows.
            ll_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.e(getAdapterPosition()+"","点赞");
                    if(onListener!=null)
                        onListener.onClickZan(v,getAdapterPosition());
                }
            });
            im_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.e(getAdapterPosition()+"","分享");
                    if(onListener!=null){
                        onListener.onClickShare(v,getAdapterPosition());
                    }
                }
            });

            tv_join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.e(getAdapterPosition()+"","加入");
                    if(onListener!=null)
                        onListener.onClickJoin(v,getAdapterPosition());
                }
            });
            tv_xiangqing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.e(getAdapterPosition()+"","详情");
                    if(onListener!=null)
                        onListener.onClickDetails(v,getAdapterPosition());
                }
            });
        }

        /**
         * A null entry changes nothing, so the holder keeps whatever it showed for its previous
         * row.
         */
        public void setData(TeamFragmentInfo.DataListBean data_item){
            if(data_item!=null){
                //用户昵称
                tv_name.setText(data_item.adminName);
                //用户称号
                tv_label.setText(data_item.adminTitle);
                //赞 数量
                tv_zan_num.setText(data_item.zanNum + "");
                //评论 数量
                tv_pl_num.setText(data_item.commentNum+ "");
                //评论 内容
                tv_info.setText(data_item.zy);
                //队名字 teamName
                tv_team_name.setText(data_item.name);
                //标题 title
                tv_title_name.setText(data_item.advertisement);
                // 队员 头像
                //先移除所有 图片
                rl_rool_touxiang.removeAllViews();
                // Avatar i gets a left margin of (n-i-1)*itemSpacing, so the first admin sits
                // rightmost. For n=3: i=0 at 40dp, i=1 at 20dp, i=2 at 0dp. Each avatar is 30dp
                // wide but the step is only 20dp, so neighbours overlap by 10dp, and later-added
                // views draw on top. The strip spans (n-1)*20+30 dp.
                for(int i = 0 ; data_item.adminList != null && i<data_item.adminList.size() ;i++){
                    // Inflated with no parent, so the layout params set below are what give each
                    // avatar its size and offset inside the RelativeLayout.
                    View item_view  = View.inflate(App.getContext(),R.layout.eam_item_touxiang,null) ;
                    ImageView im_touxiang = (ImageView) item_view.findViewById(R.id.im_touxiang) ;
                    //先设置 item 所占宽度
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemTxSize,itemTxSize) ;
                    //相对左边 右移
                    params.setMargins((data_item.adminList.size()-i-1)*itemSpacing,0,0,0);
                    item_view.setLayoutParams(params);
                    //设置 图片
                    ImageUtil.showCircle(im_touxiang,data_item.adminList.get(i).adminImg);
                    //把 view 增加到 rl_view 中
                    rl_rool_touxiang.addView(item_view);
                }
                //队员信息 是否 显示V: 没有队员不显示
                if(data_item.adminList==null || data_item.adminList.size()==0){
                    // INVISIBLE keeps the badge's space, so the row layout doesn't shift when a
                    // team has no admins.
                    ViewUtils.showViews(View.INVISIBLE,im_v);
                }else{
                    ViewUtils.showViews(View.VISIBLE,im_v);
                }
                //标签列表
                if(data_item.mdList ==null||data_item.mdList.size() ==0){
                    // GONE removes the grid's space entirely when there are no labels.
                    ViewUtils.showViews(View.GONE,grid_view); //标签不增加
                }else{
                    ViewUtils.showViews(View.VISIBLE,grid_view); //增加标签
                }
                // A fresh label adapter is built on every bind, even when the grid is hidden, so a
                // recycled row never shows the previous entry's labels.
                LableAdapter lableAdapter = new LableAdapter(itemView.getContext(),data_item.mdList) ;
                grid_view.setAdapter(lableAdapter);
                //点赞状态
                if(data_item.zanStatus ==1 ){
                    //点赞
                    im_zan.setImageResource(R.drawable.team_item_icon_zan_check);
                    // Only zanStatus 1 counts as liked; any other value takes the unliked branch.
                    tv_zan_num.setTextColor(context.getResources().getColor(R.color.main_color));
                }else //未点赞
                {
                    im_zan.setImageResource(R.drawable.team_item_icon_zan_uncheck);
                    tv_zan_num.setTextColor(context.getResources().getColor(R.color.char_color_a5a5a5));
                }
                //如果是 加入了
                if(data_item.join==1){
                    // The join flag is only logged here; binding does not change tv_join.
                    LogUtil.e(getAdapterPosition()+"","加入了");
                }else{
                    LogUtil.e(getAdapterPosition()+"","没加入");
                }

            }

        }
    }
    //设置 adapter 的接口
    interface OnListener{
        //点赞
        void onClickZan(View view,int position);
        //分享
        void onClickShare(View view, int position);
        //加入
        void onClickJoin(View view, int position);
        //查看详情
        void onClickDetails(View view, int position);
    }
    /**
     * Writes the shared static field, so this one listener receives clicks from every holder of
     * every TeamAdapter. Each click checks for null first, so clicks before this call, or after
     * passing null, are silently dropped.
     */
    public void setOnListener(TeamFragmentHolder.OnListener l){
        this.onListener = l;
    }
}
