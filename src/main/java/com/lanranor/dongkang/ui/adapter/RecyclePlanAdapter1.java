/*
 * Binds a list of task beans to a RecyclerView. Each task's numeric type picks one of five row
 * layouts, and a per-type set*Holder method fills that row. getItemViewType maps the type to a
 * view-type constant, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder dispatches on the holder's class. Photo and icon rows embed a horizontal child
 * RecyclerView, and MyItemClickListener wraps its item taps so the host learns both the row and
 * the child index. Three optional listeners, set through the setters, receive row taps, icon taps
 * and child taps.
 */
package com.lanranor.dongkang.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.BaseTask;
import com.lanranor.dongkang.info.HomeInfo;
import com.lanranor.dongkang.info.TaskListInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewAdapter;
import com.lanranor.dongkang.ui.card.holder.BaseViewHolder;
import com.lanranor.dongkang.ui.card.holder.IconViewHolder;
import com.lanranor.dongkang.ui.card.holder.KeyViewHolder;
import com.lanranor.dongkang.ui.card.holder.PhotoViewHolder;
import com.lanranor.dongkang.ui.card.holder.RecordViewHolder;
import com.lanranor.dongkang.ui.card.holder.SchemeViewHolder;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class RecyclePlanAdapter1 extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Backing list held by reference, not copied. Every element must be a BaseTask for
     * getItemViewType, and the bind methods read it as a HomeInfo.TaskBean or
     * TaskListInfo.ObjsBean.
     */
    private List plans;
    private TaskPhotoAdapter taskAdapter;
    /**
     * Replaced with a fresh list on each photo-row bind, so each TaskPhotoAdapter gets its own
     * list rather than one shared across rows.
     */
    private List replyList;

    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder; they must stay
     * distinct.
     */
    private final int PLANRKEY = 0;
    private final int PLANRECORD = 1;
    private final int PLANPHOTO = 2;
    private final int PLANICON = 3;
    private final int PLANSCHEME = 4;
    private OnItemClickLitener mOnItemClickLitener;
    private OnClickListener onClickListener;
    private OnChildItemClickListener onChildItemClickListener;
    private List<String> images=new ArrayList<>();

    /**
     * Receives taps on items of a row's inner list: itemPos is the outer row, position is the
     * index in the inner list, and type is "photo" or "record".
     */
    public interface OnChildItemClickListener {
        public void onChildItemClick(View view, int itemPos, int position, String type);
    }

    /**
     * Receives taps on a row's icon. Every call in this class passes tag 0, and type is "photo"
     * for photo rows and "record" for key, record and icon rows.
     */
    public interface OnClickListener {
        public void onClick(View view, int tag, int position, String type, ImageView imageView);
    }

    public RecyclePlanAdapter1(Context context, List plans) {
        this.mContext = context;
        this.plans = plans;
        replyList = new ArrayList<>();
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public int getItemCount() {
        return plans.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case PLANRKEY:
                View view_1 = View.inflate(mContext, R.layout.plan_yjdk_item, null);
                holder = new KeyViewHolder(view_1);
                break;
            case PLANRECORD:
                View view_2 = View.inflate(mContext, R.layout.plan_record_item, null);
                holder = new RecordViewHolder(view_2);
                break;
            case PLANPHOTO:
                View view_3 = View.inflate(mContext, R.layout.plan_photo_item, null);
                holder = new PhotoViewHolder(view_3);
                break;
            case PLANICON:
                View view_4 = View.inflate(mContext, R.layout.plan_icon_item, null);
                holder = new IconViewHolder(view_4);
                break;
            case PLANSCHEME:
                View view_5 = View.inflate(mContext, R.layout.plan_scheme_item, null);
                holder = new SchemeViewHolder(view_5);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof KeyViewHolder) {
            setKeyHolder((KeyViewHolder) holder, position);
        } else if (holder instanceof RecordViewHolder) {
            setRecordHolder((RecordViewHolder) holder, position);
        } else if (holder instanceof PhotoViewHolder) {
            setPhotoHolder((PhotoViewHolder) holder, position);
        } else if (holder instanceof IconViewHolder) {
            setIconHolder((IconViewHolder) holder, position);
        } else if (holder instanceof SchemeViewHolder) {
            setSchemeHolder((SchemeViewHolder) holder, position);
        }

        // The row listener is attached only if mOnItemClickLitener is set at bind time. Setting it
        // later affects only rows bound afterwards, and a click reports the position captured at
        // this bind.
        if (mOnItemClickLitener != null && holder != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    /**
     * Fills a key row. With no iconUrl, finish values 0 and 1 pick two different drawables and
     * other values set no image here; otherwise the URL image is shown as a circle.
     */
    private void setKeyHolder(final KeyViewHolder viewHolder, final int position) {
        Object o = plans.get(position);
        BaseTask bean = null;
        if (o instanceof HomeInfo.TaskBean) {
            bean = (HomeInfo.TaskBean) o;
        } else if (o instanceof TaskListInfo.ObjsBean)
            bean = (TaskListInfo.ObjsBean) o;
        if (TextUtils.isEmpty(bean.iconUrl)) {
            if (bean.finish == 0) {
                viewHolder.id_iv_plan.setImageResource(R.drawable.daka);
            } else if (bean.finish == 1) {
                viewHolder.id_iv_plan.setImageResource(R.drawable.daka_selected);
            }
        } else {
            ImageUtil.showCircle(viewHolder.id_iv_plan, bean.iconUrl);
        }
        viewHolder.id_tv_plan_type.setText("[ 一键打卡 ] " + bean.name);
        viewHolder.id_tv_plan_name.setText(bean.context);

        // The icon tap reports tag 0 and type "record", the same as record and icon rows.
        viewHolder.id_iv_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null)
                    onClickListener.onClick(v, 0, position, "record", viewHolder.id_iv_plan);
            }
        });
    }

    /**
     * Fills a record row like a key row, but its single fallback drawable does not depend on
     * finish.
     */
    private void setRecordHolder(final RecordViewHolder viewHolder, final int position) {
        Object o = plans.get(position);
        BaseTask bean = null;
        if (o instanceof HomeInfo.TaskBean) {
            bean = (HomeInfo.TaskBean) o;
        } else if (o instanceof TaskListInfo.ObjsBean)
            bean = (TaskListInfo.ObjsBean) o;
        if (TextUtils.isEmpty(bean.iconUrl)) {
            viewHolder.id_iv_plan.setImageResource(R.drawable.wenzi);
        } else {
            ImageUtil.showCircle(viewHolder.id_iv_plan, bean.iconUrl);
        }
        viewHolder.id_tv_plan_type.setText("[ 记录 ] " + bean.name);
        viewHolder.id_tv_plan_name.setText(bean.context);
        viewHolder.id_iv_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null)
                    onClickListener.onClick(v, 0, position, "record", viewHolder.id_iv_plan);
            }
        });
    }

    private void setPhotoHolder(final PhotoViewHolder viewHolder, final int position) {
        Object o = plans.get(position);
        BaseTask bean = null;
        if (o instanceof HomeInfo.TaskBean) {
            bean = (HomeInfo.TaskBean) o;
        } else if (o instanceof TaskListInfo.ObjsBean)
            bean = (TaskListInfo.ObjsBean) o;
        viewHolder.id_tv_plan_type.setText("[ 拍照 ] " + bean.name);
        viewHolder.id_tv_scheme_name.setText(bean.context);
        // each photo item shows at most its own first three replies
        replyList = new ArrayList<>();
        // Worked example: with five replies, indices 0, 1 and 2 are copied and the loop stops at i
        // == 2; with two replies, both are copied and the loop ends on size.
        for (int i = 0; i < bean.reply.size(); i++) {
            if (i < 3) {
                replyList.add(bean.reply.get(i));
                if (i == 2)
                    break;
            }
        }
        viewHolder.id_recycle_photo.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // A new inner adapter is built on every bind, so a recycled row never keeps the previous
        // task's replies; taskAdapter only holds the latest one.
        taskAdapter = new TaskPhotoAdapter(mContext, replyList);
        viewHolder.id_recycle_photo.setAdapter(taskAdapter);
        // Inner taps go through MyItemClickListener, tagged with this row's position and "photo".
        taskAdapter.setOnItemClickLitener(new MyItemClickListener(position, "photo"));
        viewHolder.id_iv_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null)
                    onClickListener.onClick(v, 0, position, "photo", viewHolder.id_iv_plan);
            }
        });
    }

    private void setIconHolder(final IconViewHolder viewHolder, final int position) {
        Object o = plans.get(position);
        BaseTask bean = null;
        if (o instanceof HomeInfo.TaskBean) {
            bean = (HomeInfo.TaskBean) o;
        } else if (o instanceof TaskListInfo.ObjsBean)
            bean = (TaskListInfo.ObjsBean) o;
        viewHolder.id_tv_plan_type.setText("[ 图标 ] " + bean.name);
        viewHolder.id_tv_plan_name.setText(bean.context);
        if (TextUtils.isEmpty(bean.iconUrl)) {
            viewHolder.id_iv_plan.setImageResource(R.drawable.biaoq);
        } else {
            ImageUtil.showCircle(viewHolder.id_iv_plan, bean.iconUrl);
        }
        viewHolder.id_recycle_photo.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Unlike photo rows, the icon row's inner adapter gets the whole reply list with no cap,
        // and its item taps are tagged "record".
        TaskRecordAdapter iconAdapter = new TaskRecordAdapter(mContext, bean.reply);
        viewHolder.id_recycle_photo.setAdapter(iconAdapter);
        iconAdapter.setOnItemClickLitener(new MyItemClickListener(position, "record"));
        viewHolder.id_iv_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null)
                    onClickListener.onClick(v, 0, position, "record", viewHolder.id_iv_plan);
            }
        });
    }

    private void setSchemeHolder(final SchemeViewHolder viewHolder, final int position) {

    }

    @Override
    public int getItemViewType(int position) {
        // Maps the task's type: 3 is key, 2 is record, 1 is photo, 4 is icon, and any other value,
        // for example 0 or 5, falls to the scheme layout. The cast throws ClassCastException if an
        // element is not a BaseTask.
        int type = ((BaseTask) plans.get(position)).type;
        if (type == 3) {
            return PLANRKEY;
        } else if (type == 2) {
            return PLANRECORD;
        } else if (type == 1) {
            return PLANPHOTO;
        } else if (type == 4) {
            return PLANICON;
        } else
            return PLANSCHEME;
    }

    /**
     * Read at tap time inside each icon handler, so it may be set after rows are bound.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Read at tap time inside MyItemClickListener, so it may also be set after binding.
     */
    public void setOnChildItemClickListener(OnChildItemClickListener onChildItemClickListener) {
        this.onChildItemClickListener = onChildItemClickListener;
    }

    /**
     * Unlike the other two setters, this listener is read at bind time, so it must be set before
     * rows bind to affect them.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Turns an inner list's item click into an OnChildItemClickListener call by adding the outer
     * row position and the type fixed at bind. Example: tapping the second photo of row 4 calls
     * onChildItemClick(view, 4, 1, "photo").
     */
    private class MyItemClickListener implements CommonRecyclerViewAdapter.OnItemClickLitener {

        private int itemPos;
        private String type;

        public MyItemClickListener(int itemPos, String type) {
            this.itemPos = itemPos;
            this.type = type;
        }

        @Override
        public void onItemClick(View view, int position) {
            if (onChildItemClickListener != null)
                onChildItemClickListener.onChildItemClick(view, itemPos, position, type);
        }
    }
}
