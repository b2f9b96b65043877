/*
 * Binds task entries to four row layouts chosen by each entry's type field: 1 uses
 * recycle_plan_item1, 2 recycle_record_item, 3 recycle_card_item and 4 recycle_icon_item. getView
 * turns the row kind into a getHolder call that obtains a CommonViewHolder for that layout and
 * runs the matching setHolder binder. Photo rows show up to three reply images, icon rows show
 * every reply in a horizontal record list, and record and card rows have no nested list. Taps on
 * action icons go to OnClickListener and taps in nested lists go through MyItemClickListener to
 * OnChildItemClickListener, both fields being read at tap time.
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

public class PlanListAdapter3 extends CommonAdapter<TaskListInfo.ObjsBean> {

    /**
     * Row kinds 0 to 3, one per layout; together they fill the range ListView expects from
     * getItemViewType when getViewTypeCount reports 4.
     */
    private static final int ITEMTYPE1 = 0;
    private static final int ITEMTYPE2 = 1;
    private static final int ITEMTYPE3 = 2;
    private static final int ITEMTYPE4 = 3;

    /**
     * Holder of the row most recently bound; getView overwrites it on every call before returning
     * its view.
     */
    private CommonViewHolder holder;
    /**
     * These two hold the nested adapters created by the latest photo or icon bind; each bind
     * replaces them, so they only track the last row bound.
     */
    private TaskPhotoAdapter taskAdapter;
    private TaskRecordAdapter taskRecordAdapter;
    private OnClickListener onClickListener;
    private OnChildItemClickListener onChildItemClickListener;

    private ArrayList<String> images = new ArrayList<>();
    private ArrayList<String> contents = new ArrayList<>();

    /**
     * Screen tag from the caller; "mavin" hides each row's action icon, and in photo and record
     * rows the end label too.
     */
    private String from = "";

    public PlanListAdapter3(Activity activity, List<TaskListInfo.ObjsBean> lists, String from) {
        super(activity, lists);
        this.from = from;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Computed once and compared against each constant in turn; each branch pairs one layout
        // with its binder, so a recycled convertView goes back to a binder of its own kind.
        int itemViewType = getItemViewType(position);
        if (itemViewType == ITEMTYPE1) {
            holder = getHolder1(convertView, parent, position);
        } else if (itemViewType == ITEMTYPE2) {
            holder = getHolder2(convertView, parent, position);
        } else if (itemViewType == ITEMTYPE3) {
            holder = getHolder3(convertView, parent, position);
        } else if (itemViewType == ITEMTYPE4) {
            holder = getHolder4(convertView, parent, position);
        }

        return holder.getConvertView();
    }

    @Override
    public int getViewTypeCount() {
        return 4;//这的4是设置类型的数量，这决定了是在什么地方进行缓存
    }

    /**
     * Each getHolder method asks CommonViewHolder for a holder of its own layout, passing
     * convertView along, then runs the binder for that layout; the four differ only in layout and
     * binder.
     */
    private CommonViewHolder getHolder1(View convertView, ViewGroup parent, int position) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.recycle_plan_item1, position);
        setHolder1(holder, position);
        return holder;
    }

    private CommonViewHolder getHolder2(View convertView, ViewGroup parent, int position) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.recycle_record_item, position);
        setHolder2(holder, position);
        return holder;
    }

    private CommonViewHolder getHolder3(View convertView, ViewGroup parent, int position) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.recycle_card_item, position);
        setHolder3(holder, position);
        return holder;
    }

    private CommonViewHolder getHolder4(View convertView, ViewGroup parent, int position) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.recycle_icon_item, position);
        setHolder4(holder, position);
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

        setPhotoView(holder, bean, position);

        // position is final so the anonymous listener reports this row's index; a null listener at
        // tap time makes the tap do nothing.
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
     * none. With replies the container gets 0dp top and bottom margins, the photos show and the
     * description hides; with none it gets 16dp margins and the reverse.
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
            // added and the loop breaks at i == 2; with one reply only index 0 is added.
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

        // The params object was changed in place; handing it back through setLayoutParams makes
        // the view apply the new margins.
        llPhoto.setLayoutParams(layoutParams);

        // A fresh horizontal layout manager and adapter are attached on every bind, so a reused
        // row shows only the current entry's photos.
        photoRecycle.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        photoRecycle.setAdapter(taskAdapter = new TaskPhotoAdapter(mContext, replyList));
        taskAdapter.setOnItemClickLitener(new MyItemClickListener(position, "photo"));
    }

    /**
     * Fills a record row: the name gets the record prefix, and task_status picks the record icon
     * for "1" or the end label for "2", while "mavin" hides both. No drawable is set here, so the
     * icon shown is the one the layout supplies.
     */
    private void setHolder2(CommonViewHolder holder, final int position) {

        TaskListInfo.ObjsBean bean = mDatas.get(position);
        holder.setText(R.id.id_tv_plan_name, "[ 记录 ] " + bean.name);
        holder.setText(R.id.id_tv_plan_desc, bean.context);

        final ImageView id_im_record = (ImageView) holder.getView(R.id.id_im_record);
        TextView tvEnd = (TextView) holder.getView(R.id.id_tv_end);
        if ("mavin".equals(from)) {
            id_im_record.setVisibility(View.GONE);
            tvEnd.setVisibility(View.GONE);
        } else {
            String task_status = bean.task_status;
            if ("2".equals(task_status)) {
                id_im_record.setVisibility(View.GONE);
                tvEnd.setVisibility(View.VISIBLE);
            } else if ("1".equals(task_status)) {
                id_im_record.setVisibility(View.VISIBLE);
                tvEnd.setVisibility(View.GONE);
            }
        }

        // The row position and the tag "record" go to the outer listener; a null listener at tap
        // time makes the tap do nothing.
        id_im_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v, ITEMTYPE1, position, id_im_record, "record");
                }
            }
        });
    }

    /**
     * Fills a card row much like a record row, except that "mavin" hides only the icon and leaves
     * the end label as it was, and the icon drawable follows the entry's finish value.
     */
    private void setHolder3(CommonViewHolder holder, final int position) {

        TaskListInfo.ObjsBean bean = mDatas.get(position);
        holder.setText(R.id.id_tv_plan_name, "[ 打卡 ] " + bean.name);
        holder.setText(R.id.id_tv_plan_desc, bean.context);

        final ImageView id_im_record = (ImageView) holder.getView(R.id.id_im_record);
        TextView tvEnd = (TextView) holder.getView(R.id.id_tv_end);
        if ("mavin".equals(from)) {
            id_im_record.setVisibility(View.GONE);
        } else {
            String task_status = bean.task_status;
            if ("2".equals(task_status)) {
                id_im_record.setVisibility(View.GONE);
                tvEnd.setVisibility(View.VISIBLE);
            } else if ("1".equals(task_status)) {
                id_im_record.setVisibility(View.VISIBLE);
                tvEnd.setVisibility(View.GONE);
            }
        }

        // Applied whatever from or task_status is, so even a hidden icon gets its drawable: finish
        // 0 gives the plain icon and 1 the selected one, and any other value leaves the drawable
        // the view already had.
        if (bean.finish == 0) {
            id_im_record.setImageResource(R.drawable.daka);
        } else if (bean.finish == 1) {
            id_im_record.setImageResource(R.drawable.daka_selected);
        }

        id_im_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v, ITEMTYPE1, position, id_im_record, "record");
                }
            }
        });
    }

    /**
     * Fills an icon row the same way as a card row without the finish-based drawable, then adds
     * the nested record list of replies through setRecordInfo.
     */
    private void setHolder4(CommonViewHolder holder, final int position) {

        TaskListInfo.ObjsBean bean = mDatas.get(position);
        holder.setText(R.id.id_tv_plan_name, "[ 图标 ] " + bean.name);
        holder.setText(R.id.id_tv_plan_desc, bean.context);

        final ImageView id_im_record = (ImageView) holder.getView(R.id.id_im_record);
        TextView tvEnd = (TextView) holder.getView(R.id.id_tv_end);
        if ("mavin".equals(from)) {
            id_im_record.setVisibility(View.GONE);
        } else {
            String task_status = bean.task_status;
            if ("2".equals(task_status)) {
                id_im_record.setVisibility(View.GONE);
                tvEnd.setVisibility(View.VISIBLE);
            } else if ("1".equals(task_status)) {
                id_im_record.setVisibility(View.VISIBLE);
                tvEnd.setVisibility(View.GONE);
            }
        }

        setRecordInfo(holder, bean, position);

        id_im_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v, ITEMTYPE1, position, id_im_record, "record");
                }
            }
        });
    }

    /**
     * Attaches a new horizontal layout manager and record adapter over the entry's full reply
     * list, with no trimming and no visibility change, unlike the photo rows; taps are tagged
     * "record" with this row's position.
     */
    private void setRecordInfo(CommonViewHolder holder, TaskListInfo.ObjsBean bean, int position) {

        RecyclerView recordRecycle = (RecyclerView) holder.getView(R.id.id_record_recycle);
        recordRecycle.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recordRecycle.setAdapter(taskRecordAdapter = new TaskRecordAdapter(mContext, bean.reply));
        taskRecordAdapter.setOnItemClickLitener(new MyItemClickListener(position, "record"));
    }

    @Override
    public int getItemViewType(int position) {
        // Maps type 1 to 4 onto row kinds 0 to 3. Unlike the two-kind adapter there is no
        // empty-list check here, so position must be a valid index into mDatas.
        int type = -1;
        int type1 = mDatas.get(position).type;
        if (type1 == 1) {
            type = ITEMTYPE1;
        } else if (type1 == 2) {
            type = ITEMTYPE2;
        } else if (type1 == 3) {
            type = ITEMTYPE3;
        } else if (type1 == 4) {
            type = ITEMTYPE4;
        }
        return type;
    }

    /**
     * Callback for a tap on a row's action icon: dataPos is the row's index in the list, imageView
     * the tapped icon and type the tag "photo" or "record".
     */
    public interface OnClickListener {
        void onClick(View view, int itemType, int dataPos, ImageView imageView, String type);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Callback for a tap inside a row's nested list: itemPos is the outer row, childPos the
     * position the nested adapter reports, and type that list's tag.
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
