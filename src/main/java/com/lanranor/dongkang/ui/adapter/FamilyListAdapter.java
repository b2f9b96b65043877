/*
 * Builds the family-circle list rows from FamilyListInfo.ObjsBean items, choosing one of two
 * layouts per item from its purposeStatus. Type 0 rows show the sender, text, time and a
 * horizontal photo strip whose taps open CommentDetailsActivity for the post's pId. Type 1 rows
 * show a colored "create goal" line, a cheer count and a like icon; tapping the icon posts a like
 * to the server and, on success, updates that row and records its position in argeeMap. The
 * holder, photo strip and photo adapter fields are overwritten on every bind, so each is only
 * valid for the row just bound.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.FamilyListInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.ui.datahealth.CommentDetailsActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on the CommonAdapter base for mContext and mDatas.
 */
public class FamilyListAdapter extends CommonAdapter<FamilyListInfo.ObjsBean> {
    /**
     * Holds the purposeStatus last read by getItemViewType; nothing else in this adapter reads it.
     */
    private int type = 0;

    public FamilyListAdapter(Activity context, List<FamilyListInfo.ObjsBean> datas) {
        super(context, datas);
    }

    /**
     * Set to the row's zanNum just before a like request and incremented in its success callback
     * to produce the new count shown.
     */
    private int zan_Num;
    private LoadingDialog loadingDialog;
    private DynamicPhotoAdapter mPhotoAdapter; // 图片展示
    private RecyclerView mPhotoRecycle;  // 图片展示
    private static final int ITEM_TYPE1 = 0;
    private static final int ITEM_TYPE2 = 1;

    // 已点赞的位置
    private Map<Integer,Boolean>  argeeMap = new HashMap<>();

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = null;
        // A purposeStatus other than 0 or 1 maps to -1, which falls to the default branch and
        // yields a null row view.
        switch (getItemViewType(position)) {
            case ITEM_TYPE1:
                holder = getHolder1(convertView, parent,position);
                break;
            case ITEM_TYPE2:
                holder = getHolder2(convertView, parent,position);
                break;
            default:
                return null;
        }
        return holder.getConvertView();
    }

    /**
     * Binds a post row: a missing sendUser blanks the avatar and name instead of reading fields
     * from null.
     */
    private CommonViewHolder getHolder1(View convertView, ViewGroup parent,int position) {

        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_family_item1, position);
        FamilyListInfo.ObjsBean info = mDatas.get(position);

        if(info.sendUser == null){
            holder.showCircle(R.id.id_iv_member_photo,"");
            holder.setText(R.id.id_tv_member_name,"");
        }else {
            holder.showCircle(R.id.id_iv_member_photo,info.sendUser.userImg);
            holder.setText(R.id.id_tv_member_name,info.sendUser.trueName);
        }

        holder.setText(R.id.id_tv_member_desc,info.context);
        holder.setText(R.id.id_tv_share_time,info.addTime);

        //图片展示 recycleview
        mPhotoRecycle = (RecyclerView) holder.getView(R.id.id_recycle_family);
        setRecycleInfo(info.accessorys,position,info.pId);

        return holder;
    }

    /**
     * A new horizontal LinearLayoutManager is set on each bind. An empty or null photo list hides
     * the strip; otherwise a new DynamicPhotoAdapter is built for this row's URLs.
     */
    private void setRecycleInfo(List<String> strings,int position,final int pId) {

        mPhotoRecycle.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        if(strings != null && strings.size() > 0) {
            mPhotoRecycle.setVisibility(View.VISIBLE);
            mPhotoRecycle.setAdapter(mPhotoAdapter = new DynamicPhotoAdapter(mContext, strings));
            mPhotoAdapter.setOnItemClickLitener(new DynamicPhotoAdapter.OnItemClickLitener() {

                @Override
                public void onItemClick(View view, int position) {
                    // 点击跳转到详情界面
                    Intent intent = new Intent(mContext, CommentDetailsActivity.class);
                    // pId travels as a string extra, e.g. 42 becomes "42"; the tapped photo index
                    // is not passed on, so every photo opens the same details screen.
                    intent.putExtra("pId", pId+"");
                    LogUtil.e("pid==",pId+"");
                    mContext.startActivity(intent);

                }

            });
        }
        else {
            mPhotoRecycle.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a goal row; holder, info and position are final because the click listener below
     * captures them.
     */
    private CommonViewHolder getHolder2(View convertView, ViewGroup parent,final int position) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_family_item2, position);
        final FamilyListInfo.ObjsBean info = mDatas.get(position);

        if(info.sendUser == null){
            holder.showCircle(R.id.id_iv_member_photo,"");
            holder.setText(R.id.id_tv_member_name,"");
        }else {
            holder.showCircle(R.id.id_iv_member_photo,info.sendUser.userImg);
            holder.setText(R.id.id_tv_member_name,info.sendUser.trueName);
        }
        TextView textView = (TextView) holder.getView(R.id.id_tv_member_desc);
        String s = "创建目标：" + info.context;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(s);
        // Span 0 to 5 covers exactly the five-character prefix, so only the label is colored and
        // the goal text keeps the default color.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#85c942")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableStringBuilder);

        holder.setText(R.id.id_tv_share_time,info.addTime);
        Boolean isCheck = argeeMap.get(position);
        final TextView tv_comeon_num = (TextView) holder.getView(R.id.id_tv_comeon_num);
        // A row liked here shows its own zanNum plus one.
        if(isCheck != null && isCheck){
            tv_comeon_num.setVisibility(View.VISIBLE);
            // With zanNum 3 and a like recorded for this position, the text becomes "4人加油".
            tv_comeon_num.setText((info.zanNum + 1)+"人加油");
        }else{
            // A zero count with no local like hides the label rather than showing "0人加油".
            if(info.zanNum == 0){
                tv_comeon_num.setVisibility(View.GONE);
                tv_comeon_num.setText("");
            }else {
                tv_comeon_num.setVisibility(View.VISIBLE);
                tv_comeon_num.setText(info.zanNum+"人加油");
            }
        }

        // The icon shows as selected if the server already reports a like (zanStatus 1) or one
        // succeeded in this adapter.
        if(info.zanStatus == 1 || (isCheck != null && isCheck)){
            holder.setImageResource(R.id.id_iv_add,R.drawable.jiaoyou_xuanzhong);
        }else {
            holder.setImageResource(R.id.id_iv_add,R.drawable.jiayou_weixuanzhong);
        }
        holder.getView(R.id.id_iv_add).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.e("点击的position==",""+position);
                // Read again at click time, since a like may have succeeded after this row was
                // bound.
                Boolean isCheck = argeeMap.get(position);
                LogUtil.e("isCheck",""+isCheck);
               if((isCheck != null && isCheck) || info.zanStatus ==1){
                   ToastUtil.show(mContext,"不能点赞");
                }else {
                   agreeInfo(holder, info.zanNum,info.pId,position);
                }
            }
        });

        return holder;
    }

    /**
     * Sends the like for post pId as the stored user (uid falls back to 0 when absent), with
     * request type "5".
     */
    private void agreeInfo(final CommonViewHolder holder, int zanNum,int pId, final int position) {

        long uid = PrefUtil.getLong("uid", 0, mContext);

        Map<String, Object> params = new HashMap<>();
        params.put("type", "5");
        params.put("uid", uid); // 用户id
        params.put("id", pId); // 动态id
        // The dialog is created once on first use and reused by later requests.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getLoading(mContext);
        }
        loadingDialog.show();
        String url = "https://api.healthapp.example/json/zanclick.htm";
        LogUtil.e("家庭圈点赞url",url);
        zan_Num = zanNum;
        HttpUtil.post(mContext, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String object) {
                LogUtil.e("家庭圈点赞info",object);

                SimpleInfo info = JsonUtil.parseJsonToBean(object, SimpleInfo.class);

                if (info != null) {
                    // Only status "1" counts as success; other statuses show the server's message
                    // and leave the row unchanged.
                    if (info.status.equals("1")) {
                        holder.setImageResource(R.id.id_iv_add, R.drawable.jiaoyou_xuanzhong);
                        holder.getView(R.id.id_tv_comeon_num).setVisibility(View.VISIBLE);
                        // Pre-increment shows the new total: a stored count of 3 displays "4人加油".
                        holder.setText(R.id.id_tv_comeon_num, (++zan_Num)+"人加油");
                        // Recording the position makes later binds show zanNum + 1 and the
                        // selected icon, and makes further taps show a refusal.
                        argeeMap.put(position,true);
                    } else {
                        ToastUtil.show(App.getContext(), info.msg);
                    }
                }
                // Runs whether or not parsing returned null, so the dialog closes on every
                // successful response.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("家庭圈点赞error", ""+e);
                ToastUtil.show(mContext, msg);
                loadingDialog.dismiss();
            }
        });

    }


    /**
     * Pairs list item i with image view i, so list needs at least imageViews.length entries; size
     * is applied directly as the visibility value, such as View.VISIBLE or View.GONE.
     */
    public void show(List<String> list, int size, ImageView... imageViews) {
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setVisibility(size);
            ImageUtil.showSquare(imageViews[i], list.get(i));
        }
    }

    /**
     * Maps purposeStatus 0 to ITEM_TYPE1 and 1 to ITEM_TYPE2; any other value returns -1.
     */
    @Override
    public int getItemViewType(int position) {
        type = mDatas.get(position).purposeStatus;
        if (type == 0) {
            return ITEM_TYPE1;
        } else if (type == 1){
            return ITEM_TYPE2;
        }else {
            return -1;
        }
    }

    @Override
    public int getViewTypeCount() { // 类型的数量
        return 2;
    }
}
