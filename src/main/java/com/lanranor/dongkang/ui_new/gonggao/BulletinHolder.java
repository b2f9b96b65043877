/*
 * Binds one bulletin post into a list row: author avatar and name, time, text, like and comment
 * counts, and a photo grid, with the title always hidden. Tapping the like area posts a like
 * request. On success, the returned count and status are written into both the bean and the views,
 * so a later rebind shows the same state. Tapping a photo opens the photo viewer at that index. A
 * touch on an empty grid area reports the row's data position to the listener set through
 * setonNoImgClickListener.
 */
package com.lanranor.dongkang.ui_new.gonggao;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.XiaoZuListInfo;
import com.lanranor.dongkang.info_new.DianZanInfo;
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
import java.util.Map;

public class BulletinHolder extends BaseViewHolder<XiaoZuListInfo.ObjsBean> {
    /**
     * Created while the fields initialize, so the holder's context must be an Activity.
     */
    LoadingDialog loadingDialog = LoadingDialog.getLoading((Activity) getContext());
    ImageView im_avatar;
    TextView tv_title;   //公告标题
    TextView tv_name;
    TextView tv_time;
    TextView tv_info;
    MyGridView grid_view;
    View ll_zan_and_pl;
    View ll_dianzan;
    TextView tv_zan;//点赞数
    TextView tv_pinglun;
    ImageView im_zan;
    View view_line;

    public BulletinHolder(ViewGroup parent) {
        super(parent, R.layout.holder_bulletin);
        im_avatar=$(R.id.im_avatar);
        tv_title=$(R.id.tv_title);   //公告标题
        tv_name=$(R.id.tv_name);
        tv_time=$(R.id.tv_time);
        tv_info=$(R.id.tv_info);
        grid_view=$(R.id.grid_view);
        ll_zan_and_pl=$(R.id.ll_zan_and_pl);
        ll_dianzan=$(R.id.ll_dianzan);
        tv_zan=$(R.id.tv_zan);//点赞数
        tv_pinglun=$(R.id.tv_pinglun);
        im_zan=$(R.id.im_zan);
        view_line=$(R.id.view_line);
        ViewUtils.showViews(View.GONE,tv_title);//隐藏标题
    }

    @Override
    public void setData(final XiaoZuListInfo.ObjsBean bean) {
        super.setData(bean);
         // The top separator is hidden only for the first post.
         if(getDataPosition()==0){
             ViewUtils.showViews(View.GONE,view_line);
         }else{
             ViewUtils.showViews(View.VISIBLE,view_line);
         }
        tv_time.setText(bean.addTime);
        ImageUtil.showCircle(im_avatar,bean.sendUser.userImg);
        tv_name.setText(bean.sendUser.trueName);
        tv_info.setText(bean.context);
        if(bean.zanStatus==1){//是否点赞
            im_zan.setImageResource(R.drawable.xiaozu_zan2_2x);
        }else{
            im_zan.setImageResource(R.drawable.xiaozu_zan2x);
        }
        // A zero count shows as blank text rather than "0".
        if(bean.commentNum==0){//评论数量
            tv_pinglun.setText("");
        }else{
            tv_pinglun.setText(""+bean.commentNum);
        }
        if(bean.zanNum==0){//点赞数量
            tv_zan.setText("");
        }else{
            tv_zan.setText(""+bean.zanNum);
        }
        // The listener is replaced on each bind, so a click always acts on the bean currently
        // bound.
        ll_dianzan.setOnClickListener(new NoDoubleClickListener(300) {
            @Override
            public void onNoDoubleClick(View v) {
                httpZan(bean,im_zan,tv_zan);//点赞
            }
        });
        // The grid adapter is rebuilt on every bind that has a non-empty photo list; an empty or
        // null list hides the grid.
        if(bean.accessorys!=null&&bean.accessorys.size()!=0){//照片
            grid_view.setVisibility(View.VISIBLE);
            JiuGongGeAdapter jiuGongGeAdapter = new JiuGongGeAdapter(getContext(), bean.accessorys);
            grid_view.setAdapter(jiuGongGeAdapter);
            grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    imageBrower(position, bean.accessorys);
                }
            });
        }else{
            grid_view.setVisibility(View.GONE);
        }
        // Touches that land on no grid cell report the row instead, so tapping beside the photos
        // acts like tapping the row.
        grid_view.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
            @Override
            public boolean onTouchInvalidPosition(int motionEvent) {
                LogUtil.e("点击ITem",""+motionEvent);
                if(onNoImgClickListener!=null){
                    onNoImgClickListener.onClich(getDataPosition());
                }
                return false;
            }
        });
    }


    /**
     * Casts the context to Activity for the photo viewer, which opens at the tapped index.
     */
    protected void imageBrower(int position, ArrayList<String> strings) {
        OtherUtils.lookPhotos((Activity) getContext(), strings, position);
    }

    private void httpZan(final XiaoZuListInfo.ObjsBean bean, final ImageView im_zan, final TextView tv_zan){
        // The uid is read from preferences on each tap rather than stored in the holder.
        long uid= PrefUtil.getLong("uid", 0, App.getContext());
        Map<String,Object>map=new HashMap();
        map.put("type","5");
        map.put("uid",uid);
        map.put("id",bean.pId);
        loadingDialog.show();
        HttpUtil.post(getContext(), "https://api.healthapp.example/json/zanclick.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String mss) {
                LogUtil.e("点赞",mss);
                loadingDialog.dismiss();
                DianZanInfo dianZanInfo = JsonUtil.parseJsonToBean(mss, DianZanInfo.class);
                // A response that fails to parse, or whose body is empty, leaves the bean and
                // views unchanged; the dialog has already been dismissed by this point.
                if(dianZanInfo!=null&&dianZanInfo.body!=null&&dianZanInfo.body.size()!=0){
                    // Updating the bean keeps the new state after the row is recycled and rebound.
                    bean.zanNum=dianZanInfo.body.get(0).zanNowCount;//点击后当前的数量
                    bean.zanStatus=dianZanInfo.body.get(0).zanNowStatus;//点赞状态
                    // Unlike setData, this writes the count even when it is 0.
                    tv_zan.setText(""+dianZanInfo.body.get(0).zanNowCount);
                    if(dianZanInfo.body.get(0).zanNowStatus==1){
                        im_zan.setImageResource(R.drawable.xiaozu_zan2_2x);
                    }else{
                        im_zan.setImageResource(R.drawable.xiaozu_zan2x);
                    }
                }
            }
            @Override
            public void onError(Exception e, String mss) {
                LogUtil.e("mssg",e.getMessage());
                ToastUtil.showToast(App.getContext(), mss);
                // On failure the bean and icon keep their previous state.
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * The fragment sets this right after creating the holder, before any bind.
     */
    public void setonNoImgClickListener(OnNoImgClickListener onNoImgClickListener) {
        this.onNoImgClickListener = onNoImgClickListener;
    }
    public interface OnNoImgClickListener{
        void onClich(int position);
    }
    /**
     * Null until set; while it is unset, touches on a blank grid area do nothing.
     */
    private OnNoImgClickListener onNoImgClickListener;
}
