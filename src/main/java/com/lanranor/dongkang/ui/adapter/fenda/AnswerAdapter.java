/*
 * Fills each row of a question list from a list of FendaListInfo entries held by CommonAdapter,
 * using the list_my_answer_item layout. getView gets a CommonViewHolder for the row, sets the row
 * container's margins by position, and maps the entry's status code to a colored label. It then
 * fills in the qUser entry's name and photo, the time, the price and the question text.
 */
package com.lanranor.dongkang.ui.adapter.fenda;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.FendaListInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;

import java.util.List;

public class AnswerAdapter extends CommonAdapter<FendaListInfo.BodyEntity.ObjsEntity> {
    public AnswerAdapter(Activity mContext, List<FendaListInfo.BodyEntity.ObjsEntity> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_my_answer_item, position);
        RelativeLayout mLinearLayout = (RelativeLayout) holder.getView(R.id.ll_answer);
        // Fresh params are built on every call, so a recycled row never keeps another position's
        // margin. Position 0 gets an 18 dp top margin; position 5, like every later row, gets 12
        // dp.
        RelativeLayout.LayoutParams mLinearLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (position == 0) {
            mLinearLayoutParams.topMargin = DensityUtil.dp2px(mContext, 18);
        } else {
            mLinearLayoutParams.topMargin = DensityUtil.dp2px(mContext, 12);
        }
        mLinearLayoutParams.leftMargin = DensityUtil.dp2px(mContext, 16);
        mLinearLayout.setLayoutParams(mLinearLayoutParams);

        FendaListInfo.BodyEntity.ObjsEntity objsEntity = mDatas.get(position);
        FendaListInfo.BodyEntity.QUserEntity qUserEntity = objsEntity.qUser;

        TextView tv_answer_type = (TextView) holder.getView(R.id.tv_answer_type);
        // status must be non-null because equals is called on it. Codes 0 and 3 both show the grey
        // expired label, 1 shows the green awaiting-answer label and 2 shows the grey answered
        // label. Any other code sets nothing here.
        if (objsEntity.status.equals("0") || objsEntity.status.equals("3")) {// 已过期
            tv_answer_type.setText("已过期");
            tv_answer_type.setTextColor(Color.parseColor("#999999"));
        } else if (objsEntity.status.equals("1")) {// 待回答
            tv_answer_type.setText("待回答");
            tv_answer_type.setTextColor(Color.parseColor("#9fd94c"));
        } else if (objsEntity.status.equals("2")) {// 已回答
            tv_answer_type.setText("已回答");
            tv_answer_type.setTextColor(Color.parseColor("#999999"));
        }

        // Appending an empty string turns each value into text, so a null field shows as the word
        // null.
        holder.setText(R.id.tv_expert_name, qUserEntity.userName + "");
        holder.setText(R.id.tv_answer_time, objsEntity.addTime + "");
        holder.setText(R.id.tv_price, "¥" + objsEntity.price);
        holder.setText(R.id.tv_question, objsEntity.question + "");
        holder.showCircle(R.id.iv_expert_photo, qUserEntity.userImg + "");

        return holder.getConvertView();
    }
}
