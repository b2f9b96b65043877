/*
 * RecyclerView adapter for GroupOneBean.DataBean rows, each showing an icon chosen by type, a
 * title and its zy text. Data arrives only through notifyDataSetChanged(list), which keeps that
 * list and redraws, and until then the adapter reports zero items. Taps on a row's rl_com view go
 * through NoDoubleClickListener to the listener set with setOnClickListener, passing the row's
 * position, type and atId.
 */
package com.lanranor.dongkang.ui_new.groupnew;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.adapter.BaseAdapterR;
import com.lanranor.dongkang.utils.LogUtil;

import java.util.ArrayList;

public class Group2Adapter extends BaseAdapterR<Group2Adapter.ViewHolder> {
    private ArrayList<GroupOneBean.DataBean> objs;

    public Group2Adapter(Context context) {
        super(context);
    }

    /**
     * Keeps a reference to the given list rather than a copy. A null list throws at the log call
     * before any redraw.
     */
    public void notifyDataSetChanged(ArrayList<GroupOneBean.DataBean> data) {
        this.objs = data;
        LogUtil.e("objs_size", objs.size() + "");
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 reports view type -1. onCreateViewHolder ignores viewType, so every row still
        // uses the same layout.
        if (position == 0) {
            return -1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return objs == null ? 0 : objs.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getInflater().inflate(R.layout.item_holder_group_one, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Relies on the list passed to notifyDataSetChanged, which getItemCount also reads.
        GroupOneBean.DataBean dataBean = objs.get(position);
        holder.setData(dataBean);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        ImageView im_icon;
        TextView tv_info;
        View view_line;
        View rl_com;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            im_icon = (ImageView) itemView.findViewById(R.id.im_icon);
            tv_info = (TextView) itemView.findViewById(R.id.tv_info);
            view_line = itemView.findViewById(R.id.view_line);
            rl_com = itemView.findViewById(R.id.rl_com);
        }

        public void setData(final GroupOneBean.DataBean dataBean) {
            // Type 1 and type 2 get their own icons, and any other type falls back to
            // holder_group_0.
            if (dataBean.type == 1) {
                im_icon.setImageResource(R.drawable.holder_group_1);
            } else if (dataBean.type == 2) {
                im_icon.setImageResource(R.drawable.holder_group_2);
            } else {
                im_icon.setImageResource(R.drawable.holder_group_0);
            }
            tv_title.setText(dataBean.title);
            tv_info.setText(dataBean.zy);

            // A new listener is set on each bind. It reads getAdapterPosition at click time, so
            // the position passed on reflects where the row is now.
            rl_com.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    int position = getAdapterPosition();
                    // Taps are dropped when no listener has been set.
                    if (onClickListener != null) {
                        onClickListener.onClickItem(view, position, dataBean.type, dataBean.atId);
                    }

                }
            });
        }
    }

    public interface OnClickListener {
        void onClickItem(View view, int position, int type, String atId);
    }

    /**
     * Held per adapter, so setting it on one adapter does not affect any other.
     */
    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;

    }
}
