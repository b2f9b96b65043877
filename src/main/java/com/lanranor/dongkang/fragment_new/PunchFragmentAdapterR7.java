/*
 * Binds a list of habit rows to a RecyclerView, inflating item_punch for each row to show an icon,
 * the name, the days kept, a pinned marker and a punch icon. The list arrives through
 * notifyDataSetChanged(list, flag), and getItemCount stays 0 until then. getItemViewType returns
 * -1 for type-2 rows, and the fragment's swipe menu creator uses that value to leave out the
 * delete button. A tap on a row's punch icon is passed to the registered OnClickListener with the
 * holder's current adapter position.
 */
package com.lanranor.dongkang.fragment_new;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.PunchFragmentInfo;
import com.lanranor.dongkang.ui.adapter.BaseAdapterR;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.ArrayList;

public class PunchFragmentAdapterR7 extends BaseAdapterR<PunchFragmentAdapterR7.ViewHolder> {
    /**
     * objsSize and isCanPunch are static, so all instances share them. The last
     * notifyDataSetChanged call sets their value. objsSize is a snapshot taken at notify time,
     * while getItemCount reads the live list.
     */
    static int objsSize;
    Context mContext;
    static boolean isCanPunch;

    private ArrayList<PunchFragmentInfo.DataBean> objs;

    public void notifyDataSetChanged(ArrayList<PunchFragmentInfo.DataBean> objs, boolean isCanPunch) {
        // The list is kept by reference, so later changes to the caller's list appear on the next
        // bind or notify.
        this.objs = objs;
        PunchFragmentAdapterR7.isCanPunch = isCanPunch;
        objsSize = objs.size();
        super.notifyDataSetChanged();
    }

    public PunchFragmentAdapterR7(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return this.objs == null ? 0 : this.objs.size();
    }

    @Override
    public PunchFragmentAdapterR7.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PunchFragmentAdapterR7.ViewHolder(getInflater().inflate(R.layout.item_punch, parent, false));
    }

    @Override
    public void onBindViewHolder(PunchFragmentAdapterR7.ViewHolder holder, int position) {
        holder.setData(objs.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // The empty check runs before indexing; every row that is not type 2 keeps the type from
        // super.
        if (objs == null || objs.size() == 0) {
            return super.getItemViewType(position);
        } else if (objs.get(position).type == 2) {
            return -1;//置顶项，不显示删除菜单
        } else {
            return super.getItemViewType(position);
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView im_jkxg_icon;
        ImageView im_jkxg_daka;
        TextView tv_jkxg_title;
        TextView tv_jkxg_day;
        View tv_jkxg_zhid;


        public ViewHolder(View itemView) {
            super(itemView);
            im_jkxg_icon = itemView.findViewById(R.id.im_jkxg_icon);
            im_jkxg_daka = itemView.findViewById(R.id.im_jkxg_daka);
            tv_jkxg_title = itemView.findViewById(R.id.tv_jkxg_title);
            tv_jkxg_day = itemView.findViewById(R.id.tv_jkxg_day);
            tv_jkxg_zhid = itemView.findViewById(R.id.tv_jkxg_zhid);

        }

        public void setData(final PunchFragmentInfo.DataBean dataBean) {
            ImageUtil.showCircle2(im_jkxg_icon, dataBean.img);
            tv_jkxg_title.setText(dataBean.name);
            // For example, days 12 is shown as 已坚持12天.
            tv_jkxg_day.setText("已坚持" + dataBean.days + "天");

            if (dataBean.type == 2) {
                ViewUtils.showViews(View.VISIBLE, tv_jkxg_zhid);
            } else {
                ViewUtils.showViews(View.GONE, tv_jkxg_zhid);
            }
            // clickStatus 1 selects the "yes" punch image; any other value selects the "no" image.
            if (dataBean.clickStatus == 1) {
                im_jkxg_daka.setImageResource(R.drawable.punch_daka_20180606_yes);
            } else {
                im_jkxg_daka.setImageResource(R.drawable.punch_daka_20180606_no);
            }

            // A new listener is set on each bind. The position is read at click time, so it stays
            // correct after rows are removed with notifyItemRemoved and not rebound.
            im_jkxg_daka.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = getAdapterPosition();
                    if (onClickListener != null) {
                        onClickListener.onClickItem(view, adapterPosition);
                    }
                }
            });

        }
    }


    /**
     * Each adapter instance keeps its own listener.
     */
    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClickItem(View v, int postion);
    }
}
