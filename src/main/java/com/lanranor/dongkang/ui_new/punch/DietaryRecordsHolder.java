/*
 * Binds one food habit row: a round icon, the habit name, a "kept up N days" label and a check-in
 * icon whose drawable follows the habit's clickStatus. The row layout is inflated by the
 * BaseViewHolder constructor, and its views are looked up once there, then refilled on each
 * setData call as rows are recycled.
 */
package com.lanranor.dongkang.ui_new.punch;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.UpdateHome;
import com.lanranor.dongkang.info_new.HabitListMyInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class DietaryRecordsHolder extends BaseViewHolder<HabitListMyInfo.BodyBean> {
    ImageView im_jkxg_icon;
    ImageView im_jkxg_daka;
    TextView tv_jkxg_title;
    TextView tv_jkxg_day;
    View view_line;
    BaseActivity mAcivity;
    View rl_jkdk_root;


    /**
     * The hosting activity is stored so later code can reach its shared loading dialog.
     */
    public DietaryRecordsHolder(ViewGroup parent, BaseActivity mAcivity) {
        super(parent, R.layout.plan_yjdk_item);

        this.mAcivity=mAcivity;
        im_jkxg_icon = $(R.id.im_jkxg_icon);
        im_jkxg_daka = $(R.id.im_jkxg_daka);
        tv_jkxg_title = $(R.id.tv_jkxg_title);
        tv_jkxg_day = $(R.id.tv_jkxg_day);
        view_line = $(R.id.view_line);
        rl_jkdk_root = $(R.id.rl_jkdk_root);


    }

    @Override
    public void setData(final HabitListMyInfo.BodyBean data) {
        super.setData(data);

        // The day label is made visible on every bind, so it shows whatever visibility the layout
        // gives it.
        tv_jkxg_day.setVisibility(View.VISIBLE);
        ImageUtil.showCircle2(im_jkxg_icon,data.img);
        tv_jkxg_title.setText(data.name);
        // For example, days 12 gives the label "已坚持12天".
        tv_jkxg_day.setText("已坚持"+data.days+"天");
        // A clickStatus of 1 picks the "_2" drawable, and any other value picks the plain one.
        // Both branches set an image, so a recycled row never keeps the previous habit's icon.
        if(data.clickStatus==1){
            im_jkxg_daka.setImageResource(R.drawable.jkgl_gbnt2x_2);
        }else{
            im_jkxg_daka.setImageResource(R.drawable.jkgl_gbnt2x);
        }

    }

    private void dakaHttp(HabitListMyInfo.BodyBean bodyBean) {
        long uid = PrefUtil.getLong("uid",0, App.getContext());
        Map<String,Object> map = new HashMap<>();
        map.put("uid",uid);
        map.put("hid",bodyBean.hId);
        map.put("type","0");
        mAcivity.getLoading().show();
        HttpUtil.post(getContext(), "https://api.vendor.example/json/addHabitRecordV3.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("点击打卡接口",result);

                SimpleInfo jsonUtil = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if(jsonUtil.status.equals("1")){
                    EventBus.getDefault().post(new UpdateHome(true));
                }else{
                    ToastUtil.show(App.getContext(),jsonUtil.msg);
                }

                mAcivity.getLoading().dismiss();
            }

            @Override
            public void onError(Exception e, String result) {
                mAcivity.getLoading().dismiss();
            }
        });
    }

}
