/*
 * Lists family-circle posts in two row layouts chosen by each post's purposeStatus: 0 gives a post
 * with a horizontal photo strip, and 1 gives a goal post with a like button. Liking a goal post
 * sends a request through HttpUtil. On success, the callback updates the row's icon and count, the
 * post's zanNum and argeeMap, and argeeMap then keeps the icon selected and blocks further likes
 * at that position. The mPhotoRecycle and mPhotoAdapter fields are overwritten for every photo
 * row, so getHolder1 must set mPhotoRecycle before setRecycleInfo reads it.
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
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.FamilyInfo;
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

public class FamilyAdapter extends CommonAdapter<FamilyInfo.BodyBean.ObjsBean> implements View.OnClickListener {

    /**
     * These two values are the view types returned by getItemViewType, and they are counted by
     * getViewTypeCount as 2.
     */
    private static final int ITEM_TYPE1 = 0;
    private static final int ITEM_TYPE2 = 1;
    private RecyclerView mPhotoRecycle;
    private DynamicPhotoAdapter mPhotoAdapter;
    private int type = 0;//条目类型
    private LoadingDialog loadingDialog;

    /**
     * Keys are list positions, not post ids. Only successful likes made in this adapter are
     * recorded here, and server-side likes are read from zanStatus instead.
     */
    private Map<Integer, Boolean> argeeMap; //是否点赞,true表示当前点击过赞

    public FamilyAdapter(Activity context, List<FamilyInfo.BodyBean.ObjsBean> datas) {
        super(context, datas);
        loadingDialog = LoadingDialog.getLoading(mContext);
        argeeMap = new HashMap<>();

        notifyDataSetInvalidated();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = null;
        // getItemViewType picks the layout builder, so rows of the two types are never recycled
        // into each other.
        int mtype = getItemViewType(position);
        switch (mtype) {
            case ITEM_TYPE1:
                holder = getHolder1(convertView, parent, position);
                break;
            case ITEM_TYPE2:
                holder = getHolder2(convertView, parent, position);
                break;
            default:
                return null;
        }
        return holder.getConvertView();
    }

    private CommonViewHolder getHolder1(View convertView, ViewGroup parent, int position) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_family_item1, position);
        FamilyInfo.BodyBean.ObjsBean data = mDatas.get(position);

        //用户信息
        if (data.sendUser == null) {
            holder.showCircle(R.id.id_iv_member_photo, "");
            holder.setText(R.id.id_tv_member_name, "");
        } else {
            holder.showCircle(R.id.id_iv_member_photo, data.sendUser.userImg);
            holder.setText(R.id.id_tv_member_name, data.sendUser.trueName);
        }
        holder.setText(R.id.id_tv_member_desc, data.context);
        holder.setText(R.id.id_tv_share_time, data.addTime);


        // The row's photo strip is stored in the shared field first, because setRecycleInfo reads
        // the field, not a parameter.
        mPhotoRecycle = (RecyclerView) holder.getView(R.id.id_recycle_family);
        setRecycleInfo(data.accessorys, position, data.pId);

        return holder;
    }



    //跳转到详情
    private void setRecycleInfo(final List<String> list, final int position, final int pId) {

        // With at least one photo, the strip gets a new horizontal layout manager and a new
        // DynamicPhotoAdapter on each bind. Tapping any photo opens CommentDetailsActivity with
        // the post's pId as a string; the tapped index is not used.
        if (list != null && list.size() > 0 && mPhotoRecycle != null) {
            mPhotoRecycle.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            mPhotoRecycle.setVisibility(View.VISIBLE);
            mPhotoAdapter = new DynamicPhotoAdapter(mContext, list);
            mPhotoRecycle.setAdapter(mPhotoAdapter);
            mPhotoAdapter.setOnItemClickLitener(new DynamicPhotoAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int pos) {

                    Intent intent = new Intent(mContext, CommentDetailsActivity.class);
                    intent.putExtra("pId", pId + "");
                    LogUtil.e("pid==", pId + "");
                    mContext.startActivity(intent);
                }
            });
        } else {
            mPhotoRecycle.setVisibility(View.GONE);
        }
    }

    private CommonViewHolder getHolder2(View convertView, ViewGroup parent, int position) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_family_item2, position);
        final FamilyInfo.BodyBean.ObjsBean objsBean = mDatas.get(position);

        //用户信息
        if (objsBean.sendUser == null) {
            holder.showCircle(R.id.id_iv_member_photo, "");
            holder.setText(R.id.id_tv_member_name, "");
        } else {
            holder.showCircle(R.id.id_iv_member_photo, objsBean.sendUser.userImg);
            holder.setText(R.id.id_tv_member_name, objsBean.sendUser.trueName);
        }

        TextView id_tv_member_desc = holder.getView(R.id.id_tv_member_desc);
        // The prefix "创建目标：" is five characters including the full-width colon, so the span from 0
        // to 5 colours exactly that prefix green and leaves the goal text its default colour.
        String str = "创建目标：" + objsBean.context;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.parseColor("#85c942"));
        spannableStringBuilder.setSpan(greenSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        id_tv_member_desc.setText(spannableStringBuilder);
        holder.setText(R.id.id_tv_share_time, objsBean.addTime);

        //判断是否点击过赞
        Boolean isCheck = argeeMap.get(position);
        //点赞数显示
        holder.setText(R.id.id_tv_comeon_num, "" + objsBean.zanNum);

        //点赞图标
        if (objsBean.zanStatus == 1 || (isCheck != null && isCheck)) {
            holder.setImageResource(R.id.id_iv_add, R.drawable.jiaoyou_xuanzhong);
        } else {
            //没有点赞
            holder.setImageResource(R.id.id_iv_add, R.drawable.jiayou_weixuanzhong);
        }


        //点赞
        holder.getView(R.id.id_iv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("点击的position==", position + "");
                Boolean isCheck = argeeMap.get(position);
                LogUtil.e("isCheck", isCheck + "");
                // A like is refused with a toast if this position was already liked here or the
                // server marks it liked; only otherwise is a request sent.
                if (isCheck != null && isCheck) {
                    ToastUtil.show(mContext, "不能点赞");
                } else {
                    if (objsBean.zanStatus != 1) {
                        agreeInfo(holder, objsBean.zanNum, objsBean.pId, position);
                    } else {
                        ToastUtil.show(mContext, "不能点赞");
                    }
                }
            }
        });

        return holder;
    }

    private void agreeInfo(final CommonViewHolder holder, int zanNum, int pId, final int position) {
        // The uid is read from preferences, with a default of 0 when none is stored. The request
        // type is fixed at "5", and the post's pId is sent as id.
        long uid = PrefUtil.getLong("uid", 0, mContext);
        Map<String, Object> params = new HashMap<>();
        params.put("type", "5"); //圈子点赞
        params.put("uid", uid);
        params.put("id", pId);
        // The loading dialog is shown before the request and dismissed in both callbacks,
        // including when the response cannot be parsed.
        loadingDialog.show();
        String url = "https://api.health-app.example/json/zanclick.htm";
        LogUtil.e("家庭圈点赞url", url);
        // The success callback counts up from this row's value: zanNum 7 shows 8. It is also
        // stored in that row's zanNum, which every row shows.
        final int zan_Num = zanNum + 1;
        HttpUtil.post(mContext, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("家庭圈点赞info", result);
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (info != null) {
                    // Only status "1" updates the row; any other status shows the server's msg. A
                    // null parse result changes nothing and only closes the dialog.
                    if (info.status.equals("1")) {
                        holder.setImageResource(R.id.id_iv_add, R.drawable.jiaoyou_xuanzhong);
                        holder.setText(R.id.id_tv_comeon_num, "" + zan_Num);
                        mDatas.get(position).zanNum = zan_Num;
                        argeeMap.put(position, true);
                    } else {
                        ToastUtil.show(App.getContext(), info.msg);
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String message) {
                LogUtil.e("家庭圈点赞error", ex + "");
                ToastUtil.show(mContext, message);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Each view gets the value passed as index as its visibility, and loads the URL at the same
     * position. urls therefore needs at least as many entries as there are views.
     */
    public void show(List<String> urls, int index, ImageView... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(index);
            ImageUtil.showSquare(views[i], urls.get(i));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position asked about is stored in type. purposeStatus 0 and 1 map to the two
        // layouts, and any other value returns -1, which getView answers with null.
        type = mDatas.get(position).purposeStatus;
        if (type == 0) {
            return ITEM_TYPE1;
        } else if (type == 1) {
            return ITEM_TYPE2;
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }


    @Override
    public void onClick(View v) {
    }


    /**
     * Re-binds only one row, in place, by passing its current child view to getView, and only if
     * that row is on screen. For example, with the first visible position at 4, position 6 reuses
     * child 2; an off-screen position does nothing.
     */
    public void notifyDataSetChanged(ListView listView, int position) {
        int start = listView.getFirstVisiblePosition();
        int end = listView.getLastVisiblePosition();
        if (position >= start && position <= end) {
            getView(position, listView.getChildAt(position - start), listView);
        }
    }
}
