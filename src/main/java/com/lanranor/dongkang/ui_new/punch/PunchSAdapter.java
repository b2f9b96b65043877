/*
 * Feeds a list of PunchRecordingInfo.ObjsBean records to an AdapterView through the holder_punch
 * row layout. getView reuses a recycled row when given one and fetches a ViewHolder cached in the
 * row's tag. It fills the row from the bean at that position and rebinds the share, zan and image
 * actions. Share taps are forwarded to the registered OnFenxiangListener. Zan taps go through
 * httpZan, which posts to the server and writes the new count and status back into the bean and
 * the row. One loadingDialog per adapter is shown during each zan request.
 */
package com.lanranor.dongkang.ui_new.punch;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.DianZanInfo;
import com.lanranor.dongkang.info_new.PunchRecordingInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.adapter.JiuGongGeAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the caller's list by reference, so changes to it show up once the owning view is told to
 * refresh.
 */
public class PunchSAdapter extends BaseAdapter {

    boolean isCanPunch;
    Activity mActivity;
    private List<PunchRecordingInfo.ObjsBean> objs;
    public PunchSAdapter(Activity activity, List<PunchRecordingInfo.ObjsBean> objs,boolean isCanPunch) {
        this.isCanPunch=isCanPunch;
        this.mActivity=activity;
        this.objs=objs;
        // loadingDialog has no initializer, so this check passes on every construction and each
        // adapter gets its own dialog.
        if (loadingDialog==null){
            loadingDialog = LoadingDialog.getLoading(activity);
        }
        // objs must be non-null; a null list throws NullPointerException here, before any row is
        // drawn.
        LogUtil.e("objs_size==",""+objs.size());
    }

    @Override
    public int getCount() {
        return objs.size();
    }

    @Override
    public PunchRecordingInfo.ObjsBean getItem(int position) {
        return objs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow a record when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PunchRecordingInfo.ObjsBean objsBean = objs.get(position);
        if (convertView==null){
            // A new row is inflated only when no recycled view is given; getViewHolder then
            // creates the holder once per row view.
            convertView= View.inflate(App.getContext(),R.layout.holder_punch,null);
        }
        final ViewHolder holder=ViewHolder.getViewHolder(convertView);
        // Both branches must set view_line, because a recycled row may come from another position.
        if (position==0){
            ViewUtils.showViews(View.GONE,holder.view_line);
        }else {
            ViewUtils.showViews(View.VISIBLE,holder.view_line);
        }
        holder.tv_time.setText(objsBean.time);
        ImageUtil.showCircle(holder.im_avatar,objsBean.userImg);
        holder.tv_name.setText(objsBean.trueName);
        holder.tv_info.setText(objsBean.content);
        if (objsBean.zanStatus==1){
            holder.im_zan.setImageResource(R.drawable.xiaozu_zan2_2x);
        }else {
            holder.im_zan.setImageResource(R.drawable.xiaozu_zan2x);
        }
        // A zero count shows as empty text rather than "0". For example, commentNum 0 gives "" and
        // 12 gives "12"; zanNum below follows the same rule.
        if (objsBean.commentNum==0){
            holder.tv_pinglun.setText("");
        }else {
            holder.tv_pinglun.setText(objsBean.commentNum+"");
        }
        if (objsBean.zanNum==0){
            holder.tv_zan.setText("");
        }else {
            holder.tv_zan.setText(objsBean.zanNum+"");
        }
        // The stored uid is turned into text and compared with senderUid, so the share icon shows
        // only on the user's own records. With no stored uid the left side is "0".
        if ((PrefUtil.getLong("uid", 0, mActivity)+"").equals(objsBean.senderUid)){
            holder.im_fenxiang.setVisibility(View.VISIBLE);
        }else {
            holder.im_fenxiang.setVisibility(View.GONE);
        }
        // Rebound on each call so the closure holds this row's bean and position. Taps do nothing
        // while no listener is set.
        holder.im_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onFenxiangListener!=null){
                    onFenxiangListener.OnFenxiang(objsBean,position);
                }
            }
        });
        // Sends the zan request with this row's holder views, so the reply updates the row that
        // was tapped.
        holder.ll_dianzan.setOnClickListener(new NoDoubleClickListener(300) {
            @Override
            public void onNoDoubleClick(View view) {
                httpZan(objsBean,holder.im_zan,holder.tv_zan);
            }
        });
        // A null or empty list hides the grid. Otherwise a new JiuGongGeAdapter is set, and the
        // inner position is the index of the tapped image, not the row.
        if (objsBean.imgs==null || objsBean.imgs.size()==0){
            holder.grid_view.setVisibility(View.GONE);
        }else {
            holder.grid_view.setVisibility(View.VISIBLE);
            JiuGongGeAdapter jiuGongGeAdapter=new JiuGongGeAdapter(mActivity,objsBean.imgs);
            holder.grid_view.setAdapter(jiuGongGeAdapter);
            holder.grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    imageBrower(position,objsBean.imgs);
                }
            });
        }
        // Applies whether or not the grid is shown; it only logs and returns false.
        holder.grid_view.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
            @Override
            public boolean onTouchInvalidPosition(int motionEvent) {
                LogUtil.e("点击ITem",""+motionEvent);

                return false;
            }
        });
        return convertView;
    }

    LoadingDialog loadingDialog;
    /**
     * 点赞
     */
    private void httpZan(final PunchRecordingInfo.ObjsBean objsBean, final ImageView im_zan, final TextView tv_zan) {
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        Map<String, Object> map=new HashMap<>();
        map.put("type","6");
        map.put("uid",uid);
        map.put("id",objsBean.hrid);
        // Shown before posting and dismissed in both callbacks.
        loadingDialog.show();
        HttpUtil.post(mActivity, "https://api.app.example/json/zanclick.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("点赞",result);
                loadingDialog.dismiss();
                DianZanInfo dianZanInfo= JsonUtil.parseJsonToBean(result, DianZanInfo.class);
                if (dianZanInfo!=null && dianZanInfo.body!=null && dianZanInfo.body.size()!=0) {
                    objsBean.zanNum= dianZanInfo.body.get(0).zanNowCount;
                    objsBean.zanStatus= dianZanInfo.body.get(0).zanNowStatus;
                    if (objsBean.zanNum==0){
                        tv_zan.setText("");
                    }else {
                        tv_zan.setText(objsBean.zanNum+"");
                    }
                    if (dianZanInfo.body.get(0).zanNowStatus==1){
                        im_zan.setImageResource(R.drawable.xiaozu_zan2_2x);
                    }else {
                        im_zan.setImageResource(R.drawable.xiaozu_zan2x);
                    }
                }

            }

            @Override
            public void onError(Exception e, String mssg) {
                LogUtil.e("mssg",e.getMessage());
                ToastUtil.showToast(App.getContext(), mssg);
                loadingDialog.dismiss();
            }
        });
    }
    /**
     * 分享
     */
    private OnFenxiangListener onFenxiangListener;
    /**
     * Keeps one listener; a later call replaces the earlier one, and null stops forwarding.
     */
    public void setFenxiangListener(OnFenxiangListener onFenxiangListener){
        this.onFenxiangListener=onFenxiangListener;
    }
    interface OnFenxiangListener{
        /**
         * Receives the bean and the row position of the share icon that was tapped.
         */
        void OnFenxiang(PunchRecordingInfo.ObjsBean objsBean, int position);
    }

    /**
     * Caches one row's child views so that getView does not search the layout again on each bind.
     */
    public static class ViewHolder {
        boolean isCanPunch;
        String title;
        ImageView im_avatar;
        TextView tv_title,tv_name,tv_time,tv_info;
        MyGridView grid_view;
        View ll_zan_and_pl,ll_dianzan;
        TextView tv_zan,tv_pinglun;
        ImageView im_zan;
        ImageView im_fenxiang;
        View view_line;

        private ViewHolder(View view) {
            im_avatar=view.findViewById(R.id.im_avatar);
            tv_title=view.findViewById(R.id.tv_title);
            im_fenxiang=view.findViewById(R.id.im_fenxiang);
            tv_name=view.findViewById(R.id.tv_name);
            tv_time=view.findViewById(R.id.tv_time);
            tv_info=view.findViewById(R.id.tv_info);
            grid_view=view.findViewById(R.id.grid_view);
            ll_zan_and_pl=view.findViewById(R.id.ll_zan_and_pl);
            ll_dianzan=view.findViewById(R.id.ll_dianzan);
            tv_zan=view.findViewById(R.id.tv_zan);
            tv_pinglun=view.findViewById(R.id.tv_pinglun);
            im_zan=view.findViewById(R.id.im_zan);
            view_line=view.findViewById(R.id.view_line);
            if (isCanPunch){
                ViewUtils.showViews(View.VISIBLE,im_fenxiang);
                im_fenxiang.setClickable(true);
            }else {
                ViewUtils.showViews(View.INVISIBLE,im_fenxiang);
                im_fenxiang.setClickable(false);
            }
            ViewUtils.showViews(View.GONE,tv_title);
        }

        /**
         * The tag must be null or a ViewHolder; the holder is built and stored only on a row's
         * first bind.
         */
        public static ViewHolder getViewHolder(View view) {
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            }
            return viewHolder;
        }
    }
    /**
     * Opens the photo viewer on the tapped index within the bean's full image list.
     */
    protected void imageBrower(int position, ArrayList<String> urls) {
        OtherUtils.lookPhotos(mActivity, urls, position);
    }
}
