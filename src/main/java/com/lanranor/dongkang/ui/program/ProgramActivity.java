/*
 * Loads one scheme by the "sid" extra and the saved "uid", then shows its author, reason,
 * suggestion list, task list and check-in avatars. It also lets the user submit checked tasks as a
 * check-in and share the scheme. onCreate binds views and hides the content, starts the load, then
 * attaches listeners. When the load succeeds, the parsed response is stored in mInfo and passed to
 * initData, which fills and reveals the screen. Share and check-in read mInfo and do nothing until
 * it is set, and both use only the first body element.
 */
package com.lanranor.dongkang.ui.program;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.info.ProgramInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.adapter.ProgramJianyiAdapter;
import com.lanranor.dongkang.ui.adapter.ProgramJihuaAdapter;
import com.lanranor.dongkang.ui.trylist.InformationActivity;
import com.lanranor.dongkang.ui.trylist.InformationDetailActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.MyListView;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen for a single scheme. The views are bound in initView, and the server data arrives later
 * in initData.
 */
public class ProgramActivity extends BaseActivity{
    ImageView im_touxiang,im_fanhui,im_share;
    RelativeLayout Rl_daka;
    TextView tv_Overall_title;
    TextView tv_name,ty_liyou,tv_label;
    TextView tv_daka,tv_info,tv_daka_num;
    /**
     * Scheme id from the launching intent. It is sent in both requests and passed on to
     * ProgramChildActivity.
     */
    String sid;
    ImageView id_im1,id_im2,id_im3,id_im4,id_im5;
    ScrollView scroll_view;
    View ll_jianyi,ll_jihua,ll_ly;
    MyListView lv_jihua,lv_jianyi;
    /**
     * Read from preferences with a default of 0, so a missing value is still sent as 0.
     */
    long uid;
    LoadingDialog loadingDialog;
    /**
     * Parsed scheme response. It stays null until a load succeeds with a non-empty body, so
     * listeners use it as their "data ready" check.
     */
    ProgramInfo mInfo;
    ShareBusiness mShareBusiness;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks views up. The listeners are attached after
        // the request starts, but they check mInfo, so an early click is harmless.
        setContentView(R.layout.activity_program);
        initView();
        initHttp();
        initListener();
    }

    private void initView(){
        sid=getIntent().getStringExtra("sid");
        from=getIntent().getStringExtra("from");
        uid= PrefUtil.getLong("uid",0,App.getContext());
        loadingDialog=LoadingDialog.getLoading(this);
        mShareBusiness=new ShareBusiness();
        mShareBusiness.initShareConfig(this);
        im_touxiang=(ImageView) $(R.id.im_touxiang);
        im_fanhui =(ImageView) $(R.id.im_fanhui);
        tv_Overall_title =(TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText("方案");
        // The generic right-hand title icon is reused as the share button by swapping its image
        // and making it visible.
        im_share=(ImageView) $(R.id.im_right);
        im_share.setImageResource(R.drawable.title_icon_share2x);
        im_share.setVisibility(View.VISIBLE);
        tv_name=(TextView) $(R.id.tv_name);
        ty_liyou=(TextView) $(R.id.ty_liyou);
        tv_label=(TextView) $(R.id.tv_label);
        lv_jihua=(MyListView) $(R.id.lv_jihua);
        tv_info=(TextView) $(R.id.tv_info);
        lv_jianyi=(MyListView) $(R.id.lv_jianyi);
        scroll_view=(ScrollView) $(R.id.scroll_view);
        Rl_daka=(RelativeLayout) $(R.id.Rl_daka);
        tv_daka=(TextView) $(R.id.tv_daka);
        tv_daka_num=(TextView) $(R.id.tv_daka_num);
        id_im1=(ImageView) $(R.id.id_im1);
        id_im2=(ImageView) $(R.id.id_im2);
        id_im3=(ImageView) $(R.id.id_im3);
        id_im4=(ImageView) $(R.id.id_im4);
        id_im5=(ImageView) $(R.id.id_im5);
        ll_jianyi=$(R.id.ll_jianyi);
        ll_jihua=$(R.id.ll_jihua);
        ll_ly=$(R.id.ll_ly);
        // The check-in button and the whole scroll content stay hidden until initData decides what
        // to show.
        tv_daka.setVisibility(View.INVISIBLE);
        scroll_view.setVisibility(View.INVISIBLE);
    }

    private void initListener(){
        im_share.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e("msg","分享");

            // Sharing needs the loaded title, image and URL, so clicks before the load finishes
            // are dropped.
            if(mInfo==null){
                return;
            }
                shareTo();
            }
        });
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_daka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg","去打卡");
                if(mInfo!=null){
                    // Only tasks of the first body element are considered, matching what initData
                    // put in the task list.
                    if(mInfo.body.get(0).tasks!=null) {
                        ArrayList<String> list = new ArrayList<>();
                        list.clear();
                        for (int i = 0; i < mInfo.body.get(0).tasks.size(); i++) {
                            // Only tasks whose isGou equals 1 are collected, and their tid values
                            // are gathered in list order.
                            if (mInfo.body.get(0).tasks.get(i).isGou == 1) {
                                list.add(mInfo.body.get(0).tasks.get(i).tid);
                            }
                        }
                        if (list.size() == 0) {
                            ToastUtil.show(App.getContext(), "请选择打卡计划");
                        } else {
                            // Joins the ids with commas and no trailing comma. For example, tids
                            // "a", "b", "c" become "a,b,c", and a single "a" stays "a".
                            String mids = "";
                            for (int i = 0; i < list.size(); i++) {
                                if (i == list.size() - 1) {
                                    mids = mids + list.get(i);
                                } else {
                                    mids = mids + list.get(i) + ",";
                                }
                            }
                            initHttpDaka(mids);
                        }
                    }
                }
            }
        });

    }

    private void initHttp(){
        LogUtil.e("方案内页",sid);
        // The sid and uid are placed in the query string, and the request is sent with
        // HttpUtil.post.
        String url= "https://api.health-app.example/json/getSchemeInfo.htm?sid="+sid+"&uid="+uid;
        loadingDialog.show();
        LogUtil.e("url",url);
        HttpUtil.post(ProgramActivity.this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(" 方案内页result",result);
                mInfo= JsonUtil.parseJsonToBean(result,ProgramInfo.class);
                // An empty or missing body counts as a parse failure, so initData can rely on
                // body.get(0) existing.
                if(mInfo!=null&&(mInfo.body==null||mInfo.body.size()==0)){
                    mInfo=null;
                }
                if(mInfo!=null){
                    initData(mInfo);
                }else{
                    LogUtil.e("方案内页","Json解析失败");
                }
                // The dialog is dismissed whether parsing succeeded or not. On failure the content
                // stays invisible.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String result) {
                loadingDialog.dismiss();
            }
        });
    }
    /**
     * Fills every section from the first body element. Each optional section is shown only when
     * its data is present and hidden otherwise.
     */
    private void initData(final  ProgramInfo info){
        final ProgramInfo.BodyBean bean= info.body.get(0);
        ImageUtil.showCircle(im_touxiang,bean.sendUser.userImg);
        // The title is appended only when present. For example, trueName "A" with title "B" gives
        // "A | B", while an empty title gives just "A".
        if(TextUtils.isEmpty(bean.sendUser.title)){
            tv_name.setText(bean.sendUser.trueName);
        }else{
            tv_name.setText(bean.sendUser.trueName+" | "+bean.sendUser.title);
        }
        tv_info.setText(bean.sendUser.info);
        tv_label.setText(bean.sendUser.word);
        if(TextUtils.isEmpty(bean.tj_resion)){
            ll_ly.setVisibility(View.GONE);
        }else{
            ll_ly.setVisibility(View.VISIBLE);
            ty_liyou.setText(bean.tj_resion);
        }
        if(bean.suggests==null||bean.suggests.size()==0){
            ll_jianyi.setVisibility(View.GONE);
        }else{
            ll_jianyi.setVisibility(View.VISIBLE);
            ProgramJianyiAdapter jianyiAdapter = new ProgramJianyiAdapter(bean.suggests);
            lv_jianyi.setAdapter(jianyiAdapter);
        }
        // With no tasks there is nothing to check, so the check-in button is hidden along with the
        // task section.
        if(bean.tasks==null||bean.tasks.size()==0){
            ll_jihua.setVisibility(View.GONE);
            tv_daka.setVisibility(View.GONE);
        }else{
            tv_daka.setVisibility(View.VISIBLE);
            ll_jihua.setVisibility(View.VISIBLE);
            ProgramJihuaAdapter jihuaAdapter = new ProgramJihuaAdapter(bean.tasks);
            lv_jihua.setAdapter(jihuaAdapter);
        }

        // The check-in count row appears only when there are avatar images to show beside it.
        if(bean.imgs==null||bean.imgs.size()==0){
            Rl_daka.setVisibility(View.GONE);
        }else{
            Rl_daka.setVisibility(View.VISIBLE);
            tv_daka_num.setText(bean.finishNum+"人打卡");
        }

        // All five avatar slots are reset first, so only slots filled by the loop below become
        // visible.
        id_im1.setVisibility(View.GONE);
        id_im2.setVisibility(View.GONE);
        id_im3.setVisibility(View.GONE);
        id_im4.setVisibility(View.GONE);
        id_im5.setVisibility(View.GONE);
        // At most five images are shown. For example, with 3 images, id_im1 to id_im3 are shown
        // and id_im4 and id_im5 stay gone.
        for (int i=0;bean.imgs!=null&&i<bean.imgs.size()&&i<5;i++){
            switch (i){
                case 0:
                    id_im1.setVisibility(View.VISIBLE);
                    ImageUtil.showCircle(id_im1,bean.imgs.get(i));
                    break;
                case 1:
                    id_im2.setVisibility(View.VISIBLE);
                    ImageUtil.showCircle(id_im2,bean.imgs.get(i));
                    break;
                case 2:
                    id_im3.setVisibility(View.VISIBLE);
                    ImageUtil.showCircle(id_im3,bean.imgs.get(i));
                    break;
                case 3:
                    id_im4.setVisibility(View.VISIBLE);
                    ImageUtil.showCircle(id_im4,bean.imgs.get(i));
                    break;
                case 4:
                    id_im5.setVisibility(View.VISIBLE);
                    ImageUtil.showCircle(id_im5,bean.imgs.get(i));
                    break;
            }
        }
        // The content is revealed only after every section's visibility has been set.
        scroll_view.setVisibility(View.VISIBLE);
        lv_jianyi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The suggestion type picks the target screen. Type 4 opens the article detail
                // using aid. Type 5 opens the information list using the bean's own sid. Any other
                // type opens ProgramChildActivity with aid, this screen's sid and the type.
                if(bean.suggests.get(position).type==4){
                    Intent intent=new Intent(ProgramActivity.this, InformationDetailActivity.class);
                    intent.putExtra("artcleId",bean.suggests.get(position).aid);
                    startActivity(intent);
                }else   if(bean.suggests.get(position).type==5){
                    Intent intent = new Intent(ProgramActivity.this, InformationActivity.class);
                    intent.putExtra("TITLENAME", "tjyd");
                    intent.putExtra("sid", bean.sid+"");
                    startActivity(intent);
                } else{
                    Intent intent=new Intent(ProgramActivity.this,ProgramChildActivity.class);
                    intent.putExtra("aid",bean.suggests.get(position).aid);
                    intent.putExtra("sid",sid);
                    intent.putExtra("type",bean.suggests.get(position).type);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 方案分享
     */
    private void shareTo(){
        // The network is checked before the share panel is opened. When offline, a toast is shown
        // and nothing else happens.
        if(!NetworkStateUtil.instance().isNetworkConnected(this)){
            ToastUtil.show(this,"网络不给力");
            LogUtil.e("msg","分享没网");
            return;
        }
        // The completion callback is set but intentionally has an empty body.
        mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
            @Override
            public void complete() {
            }
        });
        String zy=mInfo.body.get(0).zy;
        String title=mInfo.body.get(0).title;
        String img=mInfo.body.get(0).shareImg;
        String sharrUrl=mInfo.body.get(0).shareUrl;
        // The summary falls back to the title, and to "." when the title is also empty.
        if(TextUtils.isEmpty(zy)){
            if(TextUtils.isEmpty(title)){
                zy=".";
            }else{
                zy=title;
            }
        }
        LogUtil.e("img",img+"-_-");
        LogUtil.e("title",title+"-_-");
        LogUtil.e("zy",zy+"-_-");
        // Without an image URL, the bundled drawable is used as the share thumbnail.
        if(TextUtils.isEmpty(img)){
            mShareBusiness.setContent(title,zy,sharrUrl,R.drawable.dongkang);
            LogUtil.e("img1","没图");
        }else{
            mShareBusiness.setContent(title,zy,sharrUrl,img);
        }
        mShareBusiness.openSharePanel();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //retrieve result data
        if(mShareBusiness != null) {
             // The result is forwarded to UMShareAPI so the share SDK can finish its flow. This
             // happens only once the share helper has been created.
             UMShareAPI.get(ProgramActivity.this).onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Submits the joined task ids as "mid", together with uid and sid and the fixed values "1" for
     * fenlei and opera.
     */
    private void initHttpDaka(String mids){
        Map<String,Object> map=new HashMap<>();
        map.put("uid",uid);
        map.put("fenlei","1");
        map.put("sid",sid);
        map.put("mid",mids);
        map.put("opera","1");
        loadingDialog.show();
        HttpUtil.post(ProgramActivity.this, "https://api.health-app.example/json/addTodayPlan.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("打卡",result);
                // This local SimpleInfo named mInfo shadows the field, so the loaded scheme in the
                // field is not changed. Its msg is shown as a toast.
                SimpleInfo mInfo= JsonUtil.parseJsonToBean(result,SimpleInfo.class);
                if(mInfo!=null){
                    ToastUtil.show(App.getContext(),mInfo.msg);
                }
                loadingDialog.dismiss();
            }
            @Override
            public void onError(Exception e, String result) {
                // On error only the dialog is dismissed, and no message is shown.
                loadingDialog.dismiss();
            }
        });
    }





}
