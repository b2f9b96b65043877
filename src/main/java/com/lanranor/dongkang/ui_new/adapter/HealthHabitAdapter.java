/*
 * RecyclerView adapter listing health habits, each with a square icon, a name, a participant count
 * and a join button whose image shows whether the user has joined. Taps on that button are passed,
 * with the row's current adapter position, to the listener set through setOnClickListener; the
 * adapter never changes the data itself. The constructor reads the stored uid and builds a loading
 * dialog, and it casts the context to Activity, so it must be given an Activity.
 */
package com.lanranor.dongkang.ui_new.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.HealthHabitListInfo;
import com.lanranor.dongkang.ui_new.adapter.common.BaseRecycleAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.CommonRecyclerViewHolder;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.List;

public class HealthHabitAdapter extends BaseRecycleAdapter<HealthHabitListInfo.ObjsBean> {
    private LoadingDialog loadingDialog;
    private long uid;
    private OnClickListener onClickListener;

    public HealthHabitAdapter(Context mContext, List<HealthHabitListInfo.ObjsBean> mDatas) {
        super(mContext, mDatas);
        // uid falls back to 0 when none is stored.
        uid = PrefUtil.getLong("uid",0,mContext);
        loadingDialog = LoadingDialog.getLoading((Activity) mContext);
    }

    @Override
    public View getHolderView(ViewGroup parent, int viewType) {
        return mInflater.inflate(R.layout.item_punch, parent, false);
    }

    @Override
    public void setHolderData(final CommonRecyclerViewHolder holder, int position) {
        final HealthHabitListInfo.ObjsBean obj = mDatas.get(position);
        // INVISIBLE hides this text but keeps its space, so the row layout stays the same.
        ViewUtils.showViews(View.INVISIBLE, holder.getView(R.id.tv_jkxg_zhid));
        holder.showSquare(R.id.im_jkxg_icon, obj.img);
        holder.setText(R.id.tv_jkxg_title, obj.name);
        holder.setText(R.id.tv_jkxg_day, "已有" + obj.joinNum + "人参与");
        // joinStatus 1 shows the joined image; any other value shows the not-joined one.
        if (obj.joinStatus == 1) {
            holder.setImageResource(R.id.im_jkxg_daka, R.drawable.punch_go_add_20180606_yes);
        } else {
            holder.setImageResource(R.id.im_jkxg_daka, R.drawable.punch_go_add_20180606_no);
        }
        holder.getView(R.id.im_jkxg_daka).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, so it stays
                // right after rows are inserted or removed. It can be RecyclerView.NO_POSITION
                // (-1) while the row is being removed, and that value is passed on as is.
                int position = holder.getAdapterPosition();
                // With no listener set, taps are ignored.
                if (onClickListener == null) return;
                onClickListener.onClick(v, position);
            }
        });
    }

    public interface OnClickListener {
        void onClick(View v, int pos);
    }

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }
}
