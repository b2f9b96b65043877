/*
 * Binds a list of comment records to reusable list rows, filling each row's avatar, name, title,
 * level, like and reply counts, content and a label that tells guest comments from user comments.
 * getView inflates a row only when no recycled view is offered, and the nested holder caches the
 * row's child views in the view's tag. Taps on a row and on its like count go, with the record and
 * its position, to one callback set through setRoundTabOnClickListener.
 */
package com.lanranor.dongkang.ui_new.round_table;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.MealCommentInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;

import java.util.List;

/*******
 * 圆桌，评论列表
 *
 */
public class RoundTabCommentListAdapter extends BaseAdapter {

    /**
     * Kept as the caller's list, not a copy; getCount and getView read it on every call, so
     * changes the caller makes show after the adapter is told to refresh.
     */
    private List<MealCommentInfo.ObjsBean> objs;
    private Activity mActivity;
    private LoadingDialog loadingDialog;

    public RoundTabCommentListAdapter(Activity activity, List<MealCommentInfo.ObjsBean> info) {
        this.objs = info;
        this.mActivity = activity;
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getLoading(mActivity);
        }
        // Calling size() here means a null list fails at construction rather than at first draw.
        LogUtil.e("objs_size==", objs.size() + "");
    }

    @Override
    public int getCount() {
        return objs.size();
    }

    @Override
    public MealCommentInfo.ObjsBean getItem(int position) {
        return objs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Declared final so the click listeners made below report this row's record and position.
        final MealCommentInfo.ObjsBean obj = objs.get(position);
        if (view == null) {
            // A new row is inflated only when the list has no recycled view to hand back; recycled
            // rows already carry their holder in the tag.
            view = View.inflate(App.getContext(), R.layout.item_round_tab_comment, null);
        }
        ViewHolder viewHolder = ViewHolder.getViewHolder(view);
        ImageUtil.showCircle(viewHolder.im_touxiang, obj.sendUser.userImg);
        viewHolder.tv_name.setText(obj.sendUser.userName);
        // The counts are joined with "" so setText gets a String; a bare int would be treated as a
        // string resource id.
        viewHolder.tv_zan_item.setText(obj.zanNum+"");
        viewHolder.tv_pl_item.setText(obj.commentNum+"");
        viewHolder.tv_title.setText(obj.sendUser.title + "");
        viewHolder.tv_level.setText(obj.sendUser.level + "");
        // Only ctype 1 gives the guest label; any other value, 0 included, gives the user label.
        if(obj.ctype ==1){
            viewHolder.tv_label.setText("嘉宾评论");
        }else{
            viewHolder.tv_label.setText("用户评论");
        }
        // Both branches set an icon because a recycled row still shows the icon of the record it
        // last displayed.
        if(obj.zanStatus == 1){
            Drawable drawable = ContextCompat.getDrawable(mActivity,R.drawable.round_table_icon_dianzan_y);
            viewHolder.tv_zan_item.setCompoundDrawablesWithIntrinsicBounds( drawable, null, null, null);
        }else{
            Drawable drawable = ContextCompat.getDrawable(mActivity,R.drawable.round_table_icon_dianzan);
            viewHolder.tv_zan_item.setCompoundDrawablesWithIntrinsicBounds( drawable, null, null, null);
        }

        viewHolder.tv_com.setText(obj.content);
        // Listeners are replaced on every bind, so a recycled row never reports the record it held
        // before.
        viewHolder.ll_com_item.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mRoundTabOnClickListener != null) {
                    mRoundTabOnClickListener.onItemClick(obj, position);
                }
            }
        });
        viewHolder.tv_zan_item.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mRoundTabOnClickListener.onZanClick(obj, position);
            }
        });
        return view;
    }

    public static class ViewHolder {
        TextView tv_label, tv_com, tv_level, tv_zan_item, tv_pl_item, tv_title, tv_name;
        ImageView im_touxiang;
        LinearLayout ll_com_item;

        private ViewHolder(View view) {
            ll_com_item = view.findViewById(R.id.ll_com_item);
            im_touxiang = view.findViewById(R.id.im_touxiang);
            tv_name = view.findViewById(R.id.tv_name);
            tv_label = view.findViewById(R.id.tv_label);
            tv_title = view.findViewById(R.id.tv_title);
            tv_com = view.findViewById(R.id.tv_com);
            tv_zan_item = view.findViewById(R.id.tv_zan_item);
            tv_pl_item = view.findViewById(R.id.tv_pl_item);
            tv_level = view.findViewById(R.id.tv_level);
        }


        /**
         * The first call on a view runs findViewById once and stores the holder in the tag; later
         * calls on the same view return that holder.
         */
        public static ViewHolder getViewHolder(View view) {
            ViewHolder vh = (ViewHolder) view.getTag();
            if (vh == null) {
                vh = new ViewHolder(view);
                view.setTag(vh);
            }
            return vh;
        }
    }

    /**
     * One listener serves every row; it stays null until set.
     */
    RoundTabOnClickListener mRoundTabOnClickListener;

    public void setRoundTabOnClickListener(RoundTabOnClickListener mRoundTabOnClickListener) {
        this.mRoundTabOnClickListener = mRoundTabOnClickListener;
    }

    public interface RoundTabOnClickListener {
        void onItemClick(MealCommentInfo.ObjsBean bean, int position);

        void onZanClick(MealCommentInfo.ObjsBean bean, int position);
    }

}
