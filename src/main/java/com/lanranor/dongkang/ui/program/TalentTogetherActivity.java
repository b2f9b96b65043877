/*
 * Shows one post, identified by the "pid" intent extra, by requesting it with the user's uid and
 * filling the header, cover image, text, like icon and comment list in initData. The scroll area
 * and follow button stay hidden until that reply has been parsed into mInfo. Share and like do
 * nothing while mInfo is null. Share builds content through ShareBusiness, and like posts to the
 * like endpoint and switches the icon when the status is "1". Activity results are forwarded to
 * UMShareAPI so the share flow can finish.
 */
package com.lanranor.dongkang.ui.program;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.TalentTogetherInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.adapter.TalentTogetherAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.MyListView;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * 达人同行
 */
public class TalentTogetherActivity extends BaseActivity {

    ImageView im_fanhui;
    TextView tv_Overall_title;
    ImageView im_touxiang;
    TextView tv_gz;
    TextView tv_name;
    TextView tv_label;
    TextView tv_info;
    TextView tv_title;
    TextView tv_time;
    TextView tv_com;
    ImageView img_tuo;
    RelativeLayout rl_fx;
    RelativeLayout rl_sc;
    RelativeLayout rl_z;
    ImageView im_fx;
    ImageView im_sc;
    ImageView im_z;
    MyListView listview;
    /**
     * Null until the post detail loads; the share and like handlers check it before reading body.
     */
    TalentTogetherInfo mInfo;
    ShareBusiness mShareBusiness;
    long uid;
    LoadingDialog loadingDialog;
    View scroll_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_talent_together);
        initView();
        // initView must come first because initHttp needs uid and loadingDialog from it.
        initHttp();
        initListener();
    }

    private void initView() {
        uid= PrefUtil.getLong("uid",0,this);
        mShareBusiness = new ShareBusiness();
        // Sets up sharing with this activity before any share click can reach shareTo.
        mShareBusiness.initShareConfig(this);
        loadingDialog=LoadingDialog.getLoading(this);
        im_fanhui = $(R.id.im_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_Overall_title.setText("达人同行");
        tv_gz = $(R.id.tv_gz);
        im_touxiang = $(R.id.im_touxiang);
        tv_name = $(R.id.tv_name);
        tv_label = $(R.id.tv_label);
        tv_info = $(R.id.tv_info);
        tv_title = $(R.id.tv_title);
        tv_time = $(R.id.tv_time);
        tv_com = $(R.id.tv_com);
        rl_fx = $(R.id.rl_fx);
        rl_sc = $(R.id.rl_sc);
        rl_z = $(R.id.rl_z);
        im_fx = $(R.id.im_fx);
        im_sc = $(R.id.im_sc);
        im_z = $(R.id.im_z);
        listview = $(R.id.listview);
        img_tuo=$(R.id.img_tuo);
        scroll_view=$(R.id.scroll_view);
        // Hidden until initData has filled the page, so an empty layout is not shown while loading
        // or after a failed request.
        scroll_view.setVisibility(View.GONE);
        tv_gz.setVisibility(View.INVISIBLE);

        // 图片宽度铺满屏幕，高度按16:9
        RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.width = OtherUtils.getShieldingWidth(this);
        // Integer math rounds down: a width of 1080 gives 1080*9/16 = 607.
        params.height = params.width*9/16;
        img_tuo.setLayoutParams(params);
    }

    private void initListener() {

        tv_gz.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                // Follow only logs; no request is made.
                LogUtil.e("msg","关注");
            }
        });
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_fx.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e("msg","分享");
                if(mInfo==null){
                    return;
                }
                shareTo();
            }
        });
        rl_sc.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                // Collect only logs and changes nothing.
                LogUtil.e("msg","收藏");

            }
        });
        rl_z.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e("msg","赞");
                if(mInfo==null){
                    return;
                }
                // The like targets the post's pId from the first body element, turned into a
                // string.
                String id=mInfo.body.get(0).pId+"";

                httpZan(id);

            }
        });
    }

    private void initHttp() {
        LogUtil.e("达人",getIntent().getStringExtra("pid"));
        loadingDialog.show();
        // uid and the pid extra are joined into the query string as they are; a missing extra
        // becomes the text "null".
        String url = "https://api.app-service.example/json/postingInfoV2.htm?uid=" + uid + "&pId=" + getIntent().getStringExtra("pid");
        LogUtil.e("达人同行url",url);
        HttpUtil.post(TalentTogetherActivity.this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("达人同行result", result);
                mInfo = JsonUtil.parseJsonToBean(result, TalentTogetherInfo.class);
                // If parsing fails, mInfo stays null, so the page stays hidden and share and like
                // stay inert.
                if (mInfo != null) {
                    initData(mInfo);
                } else {
                    LogUtil.e("Json解析失败", "达人同行");
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String mssg) {
                loadingDialog.dismiss();
            }
        });
    }

    private void initData(TalentTogetherInfo data) {
        // Only the first body element is displayed.
        TalentTogetherInfo.BodyBean info = data.body.get(0);
        ImageUtil.show(img_tuo, info.shareImg);
        ImageUtil.showCircle(im_touxiang, info.sendUser.userImg);
        if (TextUtils.isEmpty(info.honor)) {
            tv_name.setText(info.sendUser.trueName);
        } else {
            // When honor is present it is shown after the name, as "name | honor".
            tv_name.setText(info.sendUser.trueName + " | " + info.honor);
        }
        tv_label.setText(info.tag);
        tv_info.setText(info.signature);
        tv_title.setText(info.title);
        tv_time.setText(info.addTime);
        tv_com.setText(info.context);
        // zanStatus 0 shows the not-liked icon; any other value shows the liked icon.
        if (info.zanStatus == 0) {
            im_z.setImageResource(R.drawable.talent_zan);
        } else {
            im_z.setImageResource(R.drawable.talent_zan_ok);
        }
        TalentTogetherAdapter adapter = new TalentTogetherAdapter(this, info.comments);
        listview.setAdapter(adapter);
        // Revealed only after every field is set, so partly filled views are never shown.
        scroll_view.setVisibility(View.VISIBLE);
        tv_gz.setVisibility(View.VISIBLE);
    }
    private void shareTo() {
        // Sharing is refused while offline, and a toast is shown instead.
        if (!NetworkStateUtil.instance().isNetworkConnected(this)) {
            ToastUtil.show(this, "网络不给力");
            LogUtil.e("msg","分享没网");
            return;
        }
        // 1.得到分享数据
        mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
            @Override
            public void complete() {

            }
        });
        String zy = mInfo.body.get(0).zy;
        String title = mInfo.body.get(0).title;
        String img = mInfo.body.get(0).shareImg;
        String shareUrl = mInfo.body.get(0).shareUrl;

        // The summary falls back to the title, and then to "."; for example, with an empty zy and
        // the title "Walk", the summary becomes "Walk".
        if (TextUtils.isEmpty(zy)) {
            if (TextUtils.isEmpty(title)) {
                zy = ".";
            } else {
                zy = title;
            }
        }

        LogUtil.e("img", img+"-_-");
        LogUtil.e("title", title+"-_-");
        LogUtil.e("zy", zy+"-_-");
        if (TextUtils.isEmpty(img)) {
            // Without a share image, the bundled dongkang drawable is used as the picture.
            mShareBusiness.setContent(title, zy, shareUrl, R.drawable.dongkang);
            LogUtil.e("img1","没图");
        } else {
            mShareBusiness.setContent(title, zy, shareUrl,img);
        }
        mShareBusiness.openSharePanel();
    }

    /**
     * Sends type "4" with uid and the post id; the icon is only ever switched to liked here, never
     * back.
     */
    private void httpZan(final String id){
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("type", "4");
        map.put("uid", uid);
        map.put("id", id);
        HttpUtil.post(this,"https://api.app-service.example/json/zanclick.htm", map, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String result) {
                LogUtil.e("点赞", result);
                SimpleInfo info= JsonUtil.parseJsonToBean(result,SimpleInfo.class);
                if(info!=null){
                    //status 1 为成功
                    if(info.status.equals("1")){
                        im_z.setImageResource(R.drawable.talent_zan_ok);
                    }else{
                        ToastUtil.show(App.getContext(),info.msg);
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String mssg) {
                LogUtil.e("mssg",e.getMessage());
                // A failed request shows the error message and leaves the like icon unchanged.
                ToastUtil.showToast(App.getContext(),mssg);
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mShareBusiness != null) {
            // Forwards the result to UMShareAPI so a share started from the panel can complete;
            // mShareBusiness is set in initView, so this check only fails before initView has run.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }
}
