/*
 * Binds a list of task entries to two row layouts: entries whose type is 1 get the photo row, and
 * every other entry gets a shared row whose label and action icon depend on type 2, 3 or 4.
 * getView asks getItemViewType for the row kind, then the matching getHolder method obtains a
 * CommonViewHolder and its setHolder method fills text, visibility and a horizontal RecyclerView
 * of replies. Taps on a row's action icon go to the OnClickListener, and taps inside a row's
 * nested reply list are forwarded through MyItemClickListener to the OnChildItemClickListener.
 * Both listener fields are read only when a tap happens, so they can be set before or after rows
 * are bound.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.BaseTask;
import com.lanranor.dongkang.info.TaskListInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PlanListAdapter2 extends CommonAdapter<TaskListInfo.ObjsBean> {

    /**
     * Row kinds returned by getItemViewType; ListView needs them to lie in 0 and 1 because
     * getViewTypeCount reports 2.
     */
    private static final int ITEMTYPE1 = 0;
    private static final int ITEMTYPE2 = 1;

    /**
     * Holder of the row most recently bound; getView overwrites it on every call and returns its
     * view straight away.
     */
    private CommonViewHolder holder;
    /**
     * These two hold the nested adapters created by the most recent photo or record bind; each
     * bind replaces them with new instances, so they only track the last row bound.
     */
    private TaskPhotoAdapter taskAdapter;
    private TaskRecordAdapter taskRecordAdapter;
    private OnClickListener onClickListener;
    private OnChildItemClickListener onChildItemClickListener;

    private ArrayList<String> images = new ArrayList<>();
    private ArrayList<String> contents = new ArrayList<>();

    /**
     * Screen tag passed in by the caller; the value "mavin" hides the row's action icon, and in
     * photo rows the end label as well.
     */
    private String from = "";

    public PlanListAdapter2(Activity activity, List<TaskListInfo.ObjsBean> lists, String from) {
        super(activity, lists);
        this.from = from;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout and binder follow the row kind, so a convertView that ListView recycles is
        // only handed back to a binder of the same kind.
        if (getItemViewType(position) == ITEMTYPE1) {
            holder = getHolder1(convertView, parent, position);
        } else {
            holder = getHolder2(convertView, parent, position);
        }

        return holder.getConvertView();
    }

    @Override
    public int getViewTypeCount() {
        return 2;//这的2是设置类型的数量，这决定了是在什么地方进行缓存
    }

    /**
     * Gets a holder for the photo layout from CommonViewHolder, passing convertView along, then
     * binds the entry at position into it.
     */
    private CommonViewHolder getHolder1(View convertView, ViewGroup parent, int position) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.recycle_plan_item1, position);
        setHolder1(holder, position);
        return holder;
    }

    private CommonViewHolder getHolder2(View convertView, ViewGroup parent, int position) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.recycle_plan_item2, position);
        setHolder2(holder, position);
        return holder;
    }

    /**
     * Fills a photo row: the name gets the photo prefix, and task_status picks the camera icon for
     * "1" or the end label for "2"; any other status sets neither view, leaving the visibility the
     * layout or a reused row already had.
     */
    private void setHolder1(CommonViewHolder holder, final int position) {

        final TaskListInfo.ObjsBean bean = mDatas.get(position);
        holder.setText(R.id.id_tv_plan_name, "[ 拍照 ] " + bean.name);
        holder.setText(R.id.id_tv_plan_desc, bean.context);

        final ImageView id_im_photo = (ImageView) holder.getView(R.id.id_im_photo);
        TextView tvEnd = (TextView) holder.getView(R.id.id_tv_end);
        if ("mavin".equals(from)) {
            id_im_photo.setVisibility(View.GONE);
            tvEnd.setVisibility(View.GONE);
        } else {
            if ("2".equals(bean.task_status)) {
                id_im_photo.setVisibility(View.GONE);
                tvEnd.setVisibility(View.VISIBLE);
            } else if ("1".equals(bean.task_status)) {
                id_im_photo.setVisibility(View.VISIBLE);
                tvEnd.setVisibility(View.GONE);
            }
        }

        // Decides, from the entry's replies, whether the photo strip or the description just set
        // is shown.
        setPhotoView(holder, bean, position);

        // position is final so the anonymous listener reports this row's index; the listener field
        // is read at tap time, and a null listener makes the tap do nothing.
        id_im_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v, ITEMTYPE1, position, id_im_photo, "photo");
                }
            }
        });
    }

    /**
     * Shows up to three reply photos in a horizontal list, or the text description when there are
     * none. With replies the container gets 0dp top and bottom margins, the photo list shows and
     * the description hides; with none it gets 16dp margins and the reverse.
     */
    private void setPhotoView(final CommonViewHolder holder, TaskListInfo.ObjsBean bean, final int position) {
        RecyclerView photoRecycle = (RecyclerView) holder.getView(R.id.id_photo_recycle);
        LinearLayout llPhoto = (LinearLayout) holder.getView(R.id.id_ll_photo);
        TextView tvDesc = (TextView) holder.getView(R.id.id_tv_plan_desc);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llPhoto.getLayoutParams();
        // Starts empty so a row without replies still gets an adapter, just one with no items.
        List<BaseTask.ReplyBean> replyList = new ArrayList<>();

        if (bean.reply != null && bean.reply.size() > 0) {
            // Copies at most the first three replies: with five replies, indexes 0, 1 and 2 are
            // added and the loop breaks at i == 2; with two replies both are added and the loop
            // ends normally.
            for (int i = 0; i < bean.reply.size(); i++) {
                LogUtil.e("i==", i + "");
                if (i < 3) {
                    replyList.add(bean.reply.get(i));
                    if (i == 2) {
                        break;
                    }
                }
            }
            layoutParams.topMargin = DensityUtil.dp2px(mContext, 0);
            layoutParams.bottomMargin = DensityUtil.dp2px(mContext, 0);

            photoRecycle.setVisibility(View.VISIBLE);
            tvDesc.setVisibility(View.GONE);
        } else {
            layoutParams.topMargin = DensityUtil.dp2px(mContext, 16);
            layoutParams.bottomMargin = DensityUtil.dp2px(mContext, 16);

            photoRecycle.setVisibility(View.GONE);
            tvDesc.setVisibility(View.VISIBLE);
        }

        // The params object was changed in place; passing it back through setLayoutParams makes
        // the view apply the new margins.
        llPhoto.setLayoutParams(layoutParams);

        // A fresh horizontal layout manager and adapter are attached on every bind, so a reused
        // row shows only the current entry's photos.
        photoRecycle.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        photoRecycle.setAdapter(taskAdapter = new TaskPhotoAdapter(mContext, replyList));
        // Taps on a photo are reported with this row's position and the tag "photo".
        taskAdapter.setOnItemClickLitener(new MyItemClickListener(position, "photo"));
    }

    /**
     * Fills the shared row for types other than 1: type 2, 3 or 4 picks the name prefix, and when
     * task_status is "1" also the icon drawable, with type 3 choosing between two icons from
     * finish 0 or 1. A type outside 2 to 4 never calls setText for the name, so it keeps its
     * earlier text.
     */
    private void setHolder2(CommonViewHolder holder, final int position) {

        LogUtil.e("setHolder2==", "" + mDatas);
        TaskListInfo.ObjsBean bean = mDatas.get(position);
        holder.setText(R.id.id_tv_plan_desc, bean.context);

        int type = bean.type;
        final ImageView id_im_record = (ImageView) holder.getView(R.id.id_im_record);
        LinearLayout llIm = (LinearLayout) holder.getView(R.id.id_ll_im);
        if (type == 2) {
            holder.setText(R.id.id_tv_plan_name, "[ 记录 ] " + bean.name);
        } else if (type == 3) {
            holder.setText(R.id.id_tv_plan_name, "[ 打卡 ] " + bean.name);
        } else if (type == 4) {
            holder.setText(R.id.id_tv_plan_name, "[ 图标 ] " + bean.name);
        }
        // For "mavin" only the icon is hidden here; the end label's visibility is not touched.
        if ("mavin".equals(from)) {
            id_im_record.setVisibility(View.GONE);
        } else {
            String task_status = bean.task_status;
            if ("2".equals(task_status)) {
                id_im_record.setVisibility(View.GONE);
                holder.getView(R.id.id_tv_end).setVisibility(View.VISIBLE);
            } else if ("1".equals(task_status)) {
                id_im_record.setVisibility(View.VISIBLE);
                holder.getView(R.id.id_tv_end).setVisibility(View.GONE);

                if (type == 4) {
                    id_im_record.setImageResource(R.drawable.biaoq);
                } else if (type == 2) {
                    id_im_record.setImageResource(R.drawable.wenzi);
                    llIm.setVisibility(View.GONE);
                } else if (type == 3) {
                    llIm.setVisibility(View.GONE);
                    if (bean.finish == 0) {
                        id_im_record.setImageResource(R.drawable.daka);
                    } else if (bean.finish == 1) {
                        id_im_record.setImageResource(R.drawable.daka_selected);
                    }
                }
            }
        }
        // Runs after the status branch, so llIm's final visibility is decided by whether replies
        // exist, whatever the type 2 and type 3 branches set before.
        setRecordInfo(holder, bean, llIm, position);

        id_im_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v, ITEMTYPE2, position, id_im_record, "record");
                }
            }
        });
    }

    /**
     * Shows ll only when the entry has at least one reply, then attaches a new horizontal record
     * adapter built on the whole reply list rather than a trimmed copy, with taps tagged "record".
     */
    private void setRecordInfo(CommonViewHolder holder, TaskListInfo.ObjsBean bean, LinearLayout ll, int position) {

        if (bean.reply != null && bean.reply.size() > 0) {
            ll.setVisibility(View.VISIBLE);
        } else {
            ll.setVisibility(View.GONE);
        }

        RecyclerView recordRecycle = (RecyclerView) holder.getView(R.id.id_record_recycle);
        recordRecycle.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recordRecycle.setAdapter(taskRecordAdapter = new TaskRecordAdapter(mContext, bean.reply));
        taskRecordAdapter.setOnItemClickLitener(new MyItemClickListener(position, "record"));
    }

    @Override
    public int getItemViewType(int position) {

        // The -1 start is replaced on every path, so the result is always ITEMTYPE1 or ITEMTYPE2.
        int type = -1;
        // A null or empty list is treated as a photo row; otherwise only type == 1 maps to the
        // photo layout, and any other value, such as 0 or 5, maps to the shared layout.
        if (mDatas != null && mDatas.size() > 0) {
            if (mDatas.get(position).type == 1) {
                type = ITEMTYPE1;
            } else {
                type = ITEMTYPE2;
            }
        } else {
            type = ITEMTYPE1;
        }
        return type;
    }

    /**
     * Callback for a tap on a row's action icon: itemType is the row kind, dataPos the row's index
     * in the list, imageView the tapped icon and type either "photo" or "record".
     */
    public interface OnClickListener {
        void onClick(View view, int itemType, int dataPos, ImageView imageView, String type);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Callback for a tap inside a row's nested reply list: itemPos is the outer row, childPos the
     * position the nested adapter reports, and type the tag of that list.
     */
    public interface OnChildItemClickListener {
        void onChildItemClick(View view, int itemPos, int childPos, String type);
    }

    public void setOnChildItemClickListener(OnChildItemClickListener onChildItemClickListener) {
        this.onChildItemClickListener = onChildItemClickListener;
    }

    /**
     * Bridges a nested adapter's item taps to the outer listener, adding the outer row position
     * and the tag captured when the row was bound.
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
            if (onChildItemClickListener != null) {
                onChildItemClickListener.onChildItemClick(view, itemPos, position, type);
            }
        }
    }

}
