/*
 * Binds one family-circle feed item in one of two layouts, chosen by the view type passed to the
 * constructor. Type 0 shows the poster, text, time and a horizontal strip of pictures that opens
 * CommentDetailsActivity for the post. Type 1 shows a "创建目标：" entry with a 加油 like button and its
 * count. Like state made in this session lives in two maps owned by the caller and keyed by data
 * position, so a recycled holder that binds that position again still shows the like. A click
 * posts a like to the server, and only a success response updates the icon, the count and both
 * maps.
 */
package com.lanranor.dongkang.ui.datahealth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.FamilyInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.ui.adapter.DynamicPhotoAdapter;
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

public class FamilyListHolder extends BaseViewHolder<FamilyInfo.BodyBean.ObjsBean> {
    private ImageView id_iv_member_photo;
    private TextView id_tv_member_name;
    private TextView id_tv_member_desc;
    private RecyclerView id_recycle_family;
    private TextView id_tv_time;
    private Activity mActivity;
    private int viewType;
    private DynamicPhotoAdapter mPhotoAdapter;
    private OnClickListener onClickListener;
    private ImageView id_iv_add;
    private TextView id_tv_comeon_num;
    /**
     * Maps a data position to true once a like for it has succeeded; read on bind and on click.
     */
    private Map<Integer, Boolean> argeeMap;
    /**
     * Count captured when a like request starts, so the success callback can increment it.
     */
    private int zan_Num;
    private LoadingDialog loadingDialog;
    /**
     * Maps a data position to the like count, as a string, after a local like; it takes priority
     * over the item's own zanNum.
     */
    private Map<Integer, String> zanNumMap;
    public FamilyListHolder(View itemView, int viewType, Map<Integer, Boolean> argeeMap, Map<Integer, String> zanNumMap, Activity mActivity) {
        super(itemView);
        this.mActivity = mActivity;
        loadingDialog = LoadingDialog.getLoading(mActivity);
        this.argeeMap = argeeMap;
        this.zanNumMap = zanNumMap;
        this.viewType = viewType;
        id_iv_member_photo = (ImageView) itemView.findViewById(R.id.id_iv_member_photo);
        id_tv_member_name = (TextView) itemView.findViewById(R.id.id_tv_member_name);
        id_tv_member_desc = (TextView) itemView.findViewById(R.id.id_tv_member_desc);
        id_tv_time = (TextView)itemView.findViewById(R.id.id_tv_share_time);
        // Only types 0 and 1 look up extra views; any other type keeps only the four common views,
        // and setData then binds nothing.
        if (viewType == 0) {
            getHolder1(itemView);
        } else if (viewType == 1) {
            getHolder2(itemView);
        }
    }

    private void getHolder2(View itemView) {
        id_iv_add = (ImageView) itemView.findViewById(R.id.id_iv_add);
        id_tv_comeon_num = (TextView) itemView.findViewById(R.id.id_tv_comeon_num);
    }

    private void getHolder1(View itemView) {
        id_recycle_family = (RecyclerView) itemView.findViewById(R.id.id_recycle_family);
    }

    @Override
    public void setData(final FamilyInfo.BodyBean.ObjsBean data) {
        super.setData(data);
        if (viewType == 0) {
            setHolder1Data(data);
        } else if (viewType == 1) {
            setHolder2Data(data);
        }
    }

    /**
     * Binds a type 1 item: poster, coloured goal text, time, like count and icon, plus the like
     * click handler.
     */
    private void setHolder2Data(final FamilyInfo.BodyBean.ObjsBean data) {
        if (data.sendUser == null) {
            ImageUtil.showCircle(id_iv_member_photo, "");
            id_tv_member_name.setText("");
        } else {
            ImageUtil.showCircle(id_iv_member_photo, data.sendUser.userImg);
            id_tv_member_name.setText(data.sendUser.trueName);
        }
        String text = "创建目标：" + data.context;
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // The span from 0 to 5 covers exactly the five-character prefix "创建目标：", so only the label
        // takes the #85c942 colour.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#85c942")),
                0, 5,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        id_tv_member_desc.setText(style);
        id_tv_time.setText(data.addTime);
        //判断当前条目是否被赞选
        final int position = getDataPosition();
        LogUtil.e("当前position", "" + position);
        final Boolean isAgree = argeeMap.get(position);
        String num = zanNumMap.get(position);
        // For example, if the map holds "4" the count shows 4; if the entry is missing, empty or
        // "0", it falls back to data.zanNum.
        if (!TextUtils.isEmpty(num) && Integer.valueOf(num) > 0) {
            id_tv_comeon_num.setText(num);
        } else {
            id_tv_comeon_num.setText("" + data.zanNum);
        }

        //判断哪些图标是已赞选状态
        if (data.zanStatus == 1 || (isAgree != null && isAgree)) {
            id_iv_add.setImageResource(R.drawable.jiaoyou_xuanzhong);
        } else {
            id_iv_add.setImageResource(R.drawable.jiayou_weixuanzhong);
        }

        id_iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击加油点赞
                int position = getDataPosition();
                LogUtil.e("点击的position==", "" + position);
                Boolean isAgree = argeeMap.get(position);
                LogUtil.e("isAgree", "" + isAgree);
                // A request is sent only when neither the server nor the local map marks the item
                // liked, so clicks after a successful like do nothing.
                if ((isAgree == null || !isAgree) && data.zanStatus != 1) {
                    agreeInfo(data.zanNum, data.pId);
                }
            }
        });
    }

    /**
     * Sends one like request; the uid comes from preferences and defaults to 0 when none is
     * stored.
     */
    private void agreeInfo(int zan_Num, int pId) {
        long uid = PrefUtil.getLong("uid", 0, mActivity);
        Map<String, Object> params = new HashMap<>();
        params.put("type", "5");
        params.put("uid", uid);
        params.put("id", pId);
        // The loading dialog shown here is dismissed in both the success and the error callback.
        loadingDialog.show();
        LogUtil.e("家庭圈点赞url", "https://api.app.example/json/zanclick.htm");
        // For example, with zanNum 3 a success shows 4 and stores "4" under the current position.
        this.zan_Num = zan_Num;
        HttpUtil.post(mActivity, "https://api.app.example/json/zanclick.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("家庭圈点赞info", result);
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                // Only status "1" counts as success; any other reply, or one that fails to parse,
                // leaves the icon, the count and the maps unchanged.
                if (simpleInfo != null && simpleInfo.status.equals("1")) {
                    id_iv_add.setImageResource(R.drawable.jiaoyou_xuanzhong);
                    id_tv_comeon_num.setText("" + ++FamilyListHolder.this.zan_Num);
                    // The position is read inside the callback, so the map entries go to whatever
                    // item this holder shows when the reply arrives.
                    zanNumMap.put(getDataPosition(), "" + FamilyListHolder.this.zan_Num);
                    LogUtil.e("当前条目position=", "" + getDataPosition());
                    argeeMap.put(getDataPosition(), true);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String error) {
                LogUtil.e("家庭圈点赞error", ex + "");
                ToastUtil.show(mActivity, error);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Binds a type 0 item: poster, plain text, time and the picture strip.
     */
    private void setHolder1Data(final FamilyInfo.BodyBean.ObjsBean data) {
        if (data.sendUser == null) {
            ImageUtil.showCircle(id_iv_member_photo, "");
            id_tv_member_name.setText("");
        } else {
            ImageUtil.showCircle(id_iv_member_photo, data.sendUser.userImg);
            id_tv_member_name.setText(data.sendUser.trueName);
        }
        id_tv_member_desc.setText(data.context);
        id_tv_time.setText(data.addTime);
        setRecycleInfo(data.accessorys, data.pId);
    }

    private void setRecycleInfo(final List<String> pictures, final int pId) {
        if (pictures == null || pictures.size() <= 0 || id_recycle_family == null) {
            id_recycle_family.setVisibility(View.GONE);
            return;
        }
        // A new horizontal layout manager and adapter are made on every bind, so the strip always
        // shows this item's pictures.
        id_recycle_family.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        id_recycle_family.setVisibility(View.VISIBLE);
        mPhotoAdapter = new DynamicPhotoAdapter(mActivity, pictures);
        id_recycle_family.setAdapter(mPhotoAdapter);
        mPhotoAdapter.setOnItemClickLitener(new DynamicPhotoAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap on any picture opens the same details screen; the tapped index is not
                // used, and only the post's pId goes along as a string extra.
                Intent intent = new Intent(mActivity, CommentDetailsActivity.class);
                intent.putExtra("pId", pId + "");
                LogUtil.e("pid==",pId+"");
                mActivity.startActivity(intent);
            }
        });
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Callback type that receives the clicked view, the photo and name views and the post id.
     */
    public interface OnClickListener {
        void onClick(View view, ImageView photo, TextView name, int pId);
    }

}
