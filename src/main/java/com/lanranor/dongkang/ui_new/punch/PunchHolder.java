/*
 * Binds one PunchRecordingInfo.ObjsBean into a holder_punch row of an easyrecyclerview list. The
 * constructor looks up the child views once and sets the share icon's starting visibility and
 * clickability from isCanPunch. It also hides ll_zan_and_pl and tv_title. setData fills the row
 * and rebinds three actions to the current bean: share opens HabitShareActivity with the bean and
 * title, zan taps go through httpZan, and image taps open the photo viewer. httpZan writes the
 * server's count and status back into the bean and shows loadingDialog while its request runs.
 */
package com.lanranor.dongkang.ui_new.punch;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.DianZanInfo;
import com.lanranor.dongkang.info_new.PunchRecordingInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.adapter.JiuGongGeAdapter;
import com.lanranor.dongkang.ui_new.habit.HabitShareActivity;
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

public class PunchHolder extends BaseViewHolder<PunchRecordingInfo.ObjsBean> {
    boolean isCanPunch;
    String title;

    public PunchHolder(ViewGroup parent, String title, boolean isCanPunch) {
        super(parent,R.layout.holder_punch);
        this.isCanPunch=isCanPunch;
        this.title=title;
        // The context is cast to Activity, so the parent passed in must belong to an Activity or
        // construction throws ClassCastException.
        loadingDialog=LoadingDialog.getLoading((Activity) getContext());
        im_avatar=$(R.id.im_avatar);
        tv_title=$(R.id.tv_title);
        im_fenxiang=$(R.id.im_fenxiang);
        tv_name=$(R.id.tv_name);
        tv_time=$(R.id.tv_time);
        tv_info=$(R.id.tv_info);
        grid_view=$(R.id.grid_view);
        ll_zan_and_pl=$(R.id.ll_zan_and_pl);
        ll_dianzan=$(R.id.ll_dianzan);
        tv_zan=$(R.id.tv_zan);
        tv_pinglun=$(R.id.tv_pinglun);
        im_zan=$(R.id.im_zan);
        view_line=$(R.id.view_line);
        if (isCanPunch){
            ViewUtils.showViews(View.VISIBLE,im_fenxiang);
            im_fenxiang.setClickable(true);
        }else {
            ViewUtils.showViews(View.INVISIBLE,im_fenxiang);
            im_fenxiang.setClickable(false);
        }
        ViewUtils.showViews(View.GONE,ll_zan_and_pl);
        ViewUtils.showViews(View.GONE,tv_title);
    }

    @Override
    public void setData(PunchRecordingInfo.ObjsBean bean) {
        super.setData(bean);
        // Rows are recycled, so both branches must set view_line; otherwise a row reused at
        // position 0 would keep the state of its earlier item.
        if (getDataPosition()==0){
            ViewUtils.showViews(View.GONE,view_line);
        }else {
            ViewUtils.showViews(View.VISIBLE,view_line);
        }
        tv_time.setText(bean.time);
        ImageUtil.showCircle(im_avatar,bean.userImg);
        tv_name.setText(bean.trueName);
        tv_info.setText(bean.content);
        if (bean.zanStatus==1){
            im_zan.setImageResource(R.drawable.xiaozu_zan2_2x);
        }else {
            im_zan.setImageResource(R.drawable.xiaozu_zan2x);
        }
        // Appending "" makes each count reach setText as text.
        tv_pinglun.setText(bean.commentNum+"");
        tv_zan.setText(bean.zanNum+"");
        // Any other shareAble value, null included, falls back to the starting visibility set in
        // the constructor.
        if ("0".equals(bean.shareAble)){
            im_fenxiang.setVisibility(View.GONE);
        }else if ("1".equals(bean.shareAble)){
            im_fenxiang.setVisibility(View.VISIBLE);
        }else {
            im_fenxiang.setVisibility(isCanPunch ? View.VISIBLE : View.INVISIBLE);
        }
        // Listeners are replaced on every bind so that each closure captures the bean now shown,
        // not the one the recycled row held before.
        im_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), HabitShareActivity.class);
                intent.putExtra("objsBean",bean);
                intent.putExtra("title",title);
                getContext().startActivity(intent);
            }
        });
        // Taps post through httpZan with this row's icon and count views, so the response updates
        // what the user tapped.
        ll_dianzan.setOnClickListener(new NoDoubleClickListener(300) {
            @Override
            public void onNoDoubleClick(View view) {
                httpZan(bean,im_zan,tv_zan);
            }
        });
        // A null or empty image list hides the grid; otherwise a new JiuGongGeAdapter is built for
        // this bean on each bind.
        if (bean.imgs == null || bean.imgs.size() == 0) {
            grid_view.setVisibility(View.GONE);
        } else {
            grid_view.setVisibility(View.VISIBLE);
            JiuGongGeAdapter jiuGongGeAdapter=new JiuGongGeAdapter(getContext(),bean.imgs);
            grid_view.setAdapter(jiuGongGeAdapter);
            grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    imageBrower(position,bean.imgs);
                }
            });
        }
        // Set outside the image check, so it applies even when the grid is hidden; it only logs
        // the value and returns false.
        grid_view.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
            @Override
            public boolean onTouchInvalidPosition(int motionEvent) {
                LogUtil.e("点击ITem",""+motionEvent);

                return false;
            }
        });
    }

    LoadingDialog loadingDialog;

    ImageView im_avatar;
    TextView tv_title,tv_name,tv_time,tv_info;
    MyGridView grid_view;
    View ll_zan_and_pl,ll_dianzan;
    TextView tv_zan,tv_pinglun;
    ImageView im_zan;
    ImageView im_fenxiang;
    View view_line;
    /**
     * 点赞
     */
    private void httpZan(PunchRecordingInfo.ObjsBean objsBean, ImageView im_zan, TextView tv_zan) {
        // When no uid is stored the request is still sent, with uid 0.
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        Map<String, Object> map=new HashMap<>();
        map.put("type","6");
        map.put("uid",uid);
        map.put("id",objsBean.hrid);
        // The dialog is shown before posting and dismissed in both onSuccess and onError, so it
        // never stays up after a reply.
        loadingDialog.show();
        HttpUtil.post(getContext(), "https://api.app.example/json/zanclick.htm", map, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String result) {
                LogUtil.e("点赞",result);
                loadingDialog.dismiss();
                DianZanInfo dianZanInfo= JsonUtil.parseJsonToBean(result, DianZanInfo.class);
                // A reply that fails to parse or has an empty body changes nothing. Otherwise only
                // the first body entry is used, and it is written into the bean so a later setData
                // shows the server's values and not stale ones.
                if (dianZanInfo!=null && dianZanInfo.body!=null && dianZanInfo.body.size()!=0) {
                    objsBean.zanNum= dianZanInfo.body.get(0).zanNowCount;
                    objsBean.zanStatus= dianZanInfo.body.get(0).zanNowStatus;
                    tv_zan.setText(dianZanInfo.body.get(0).zanNowCount+"");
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
     * Passes the whole URL list and the tapped index, so the viewer opens on the image that was
     * tapped.
     */
    protected void imageBrower(int position, ArrayList<String> urls) {
        OtherUtils.lookPhotos((Activity) getContext(), urls, position);
    }
}
