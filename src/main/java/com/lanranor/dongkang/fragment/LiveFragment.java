/*
 * Builds a home screen with a banner carousel, one live-broadcast card, a grid of past videos, and
 * task and unread counts that are handed to the host activity. initView binds the views and sets
 * up pull-to-refresh, and initData shows the loading dialog and asks the presenter for red-point,
 * banner and home data. The presenter answers through the LiveHomeIView callbacks, which fill the
 * fields and views that click handlers read later. Tapping the live card posts the room id to the
 * server and then either goes on or starts an IM login first. The lifecycle methods pause, resume
 * and release the live animation and the presenter.
 */
package com.lanranor.dongkang.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.BaseTask;
import com.lanranor.dongkang.info.BaseVideoInfo;
import com.lanranor.dongkang.info.ClassRoomInfo;
import com.lanranor.dongkang.info.DakaWenInfo;
import com.lanranor.dongkang.info.LiveHomeInfo;
import com.lanranor.dongkang.info.RedPointInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.ui.adapter.VideoGridAdapter;
import com.lanranor.dongkang.ui.homeData.prestenter.HuanXinPresenterImpl;
import com.lanranor.dongkang.ui.homeData.prestenter.LivePrestenterImpl;
import com.lanranor.dongkang.ui.homeData.view.LiveHomeIView;
import com.lanranor.dongkang.ui.im.DemoHelper;
import com.lanranor.dongkang.ui.live.ApplyLiveActivity;
import com.lanranor.dongkang.ui.live.LiveTrailerActivity;
import com.lanranor.dongkang.ui.live.TopicCollectActivity;
import com.lanranor.dongkang.ui_new.course_video.CourseDetailActivity;
import com.lanranor.dongkang.ui_new.course_video.CourseSearchActivity2;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ScaleImageUtil;
import com.lanranor.dongkang.utils.ScreenUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.TimeUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.CustomSwipeToRefresh;
import com.lanranor.dongkang.view.MyGridView;
import com.lanranor.dongkang.view.MyScrollView;
import com.lanranor.dongkang.view.SchemeCbHolderView;
import com.lanranor.dongkang.view.countdownView.CountdownView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播
 */

public class LiveFragment extends com.lanranor.dongkang.ui.base.BaseFragment implements LiveHomeIView,SwipeRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener,OnItemClickListener{
    TextView id_tv_title;
    MyScrollView id_live_sv;
    TextView id_tv_zbyg,            //直播预告
            id_tv_zbsq,            //直播申请
            id_tv_xtzj,
            id_tv_live_title,   //标题
            id_tv_live_desc,       //描述
            id_tv_live_time;        //直播时间

    private long clId;       //直播间的id
    /**
     * Set only by living(), so onPause, onResume and onDestroy can stop or restart the same
     * animation; it stays null until a live state has been shown.
     */
    AnimationDrawable animationDrawable;

    CountdownView id_live_cdv,id_live_cdv_day;   //倒计时控件
    LiveHomeInfo.LiveListBean liveBean;      //直播信息
    private List<BaseVideoInfo> historyVideos; //往期精选集合
    ImageView id_iv_living,         //正在直播的标题
            id_iv_alarm,            //闹铃
            id_iv_zb,               //直播和精彩回放的标题
            id_iv_jqqd,             //即将开始的直播预告
            id_iv_more,             //最新精选的更多
            id_iv_live_bg,          //直播的背景图
            id_iv_live;             //直播图片
    CustomSwipeToRefresh id_swipe_live;
    ConvenientBanner id_cb_live;//轮播图
    MyGridView id_grid_video;
    LinearLayout id_ll_live;                //直播的线性布局
    RelativeLayout id_rl_live;
    ImageView id_iv_live_end;
    private List<DakaWenInfo.BodyEntity> cbImageList;//轮播图的集合

    private HuanXinPresenterImpl huanXinPresenter;
    /**
     * Copied from the first live entry: 0 means waiting, 1 means live and 2 means ended; any other
     * value leaves the card's state views as they were.
     */
    private int liveStatus;
    private LoadingDialog loadingDialog;             //加载框
    private LivePrestenterImpl prestenter;

    @Override
    protected View initView() {
        // The layout is inflated without a parent, and the finished view is returned to the base
        // class at the end of this method.
        view =  LayoutInflater.from(mActivity).inflate(R.layout.fragment_live,null);

        // Both presenters are created here, before initData and initListener use them; the view
        // callbacks come back to this fragment.
        prestenter=new LivePrestenterImpl(mActivity,this);
        huanXinPresenter=new HuanXinPresenterImpl(mActivity);
        id_tv_title= (TextView) $(R.id.id_tv_title);
        id_tv_title.setText("首页");

        id_swipe_live= (CustomSwipeToRefresh) $(R.id.id_swipe_live);
        id_live_sv= (MyScrollView) $(R.id.id_live_sv);
        id_ll_live= (LinearLayout) $(R.id.id_ll_live);
        id_cb_live= (ConvenientBanner) $(R.id.id_cb_live);
        id_tv_xtzj= (TextView) $(R.id.id_tv_xtzj);
        id_tv_zbyg=(TextView) $(R.id.id_tv_zbyg);
        id_tv_zbsq= (TextView) $(R.id.id_tv_zbsq);
        id_tv_live_title= (TextView) $(R.id.id_tv_live_title);
        id_tv_live_desc=(TextView) $(R.id.id_tv_live_desc);
        id_tv_live_time=(TextView) $(R.id.id_tv_live_time);
        id_live_cdv=(CountdownView) $(R.id.id_live_cdv);
        id_live_cdv_day= (CountdownView) $(R.id.id_live_cdv_day);
        id_iv_live_bg= (ImageView) $(R.id.id_iv_live_bg);
        id_iv_live= (ImageView) $(R.id.id_iv_live);
        id_iv_zb= (ImageView) $(R.id.id_iv_zb);
        id_iv_more= (ImageView) $(R.id.id_iv_more);
        id_iv_jqqd= (ImageView) $(R.id.id_iv_jqqd);
        id_iv_living= (ImageView) $(R.id.id_iv_living);
        id_rl_live= (RelativeLayout) $(R.id.id_rl_live);
        id_iv_alarm= (ImageView) $(R.id.id_iv_alarm);
        id_grid_video= (MyGridView) $(R.id.id_grid_video);
        id_iv_live_end= (ImageView) $(R.id.id_iv_live_end);
        // This fragment is passed as the refresh listener, so a pull gesture calls onRefresh.
        SwipeRefreshUtil.setSiwpeLayout(id_swipe_live, mActivity, this);
        return view;
    }

    @Override
    protected void initData() {

        // The lists are created empty so click handlers never see null before the first response
        // arrives.
        loadingDialog=LoadingDialog.getLoading(mActivity);
        cbImageList=new ArrayList<>();
        historyVideos=new ArrayList<>();
        loadingDialog.show();
        if(prestenter!=null){
            // The three requests go out together; setHomeInfo and error both dismiss this dialog
            // and stop the refresh spinner.
            prestenter.getRedPointInfo();
            prestenter.getBannerInfo(id_cb_live);       //轮播图数据
            prestenter.getHomeInfo();           //首页信息
        }

    }

    /**
     * One day in milliseconds (24 × 60 × 60 × 1000); liveJqqd compares against it to choose a
     * countdown view.
     */
    private int periodMin = 86400000;
    private void setLiveInfo(LiveHomeInfo.BodyBean bean) {
        if(bean==null){
            LogUtil.e("setLiveInfo 直播大厅","对象为空了");
            return;
        }
        //设置直播信息
        if(bean.liveList!=null&&bean.liveList.size()>0){
            // Only the first live entry is shown; any further entries are ignored.
            liveBean=bean.liveList.get(0);

         if(liveBean==null){
             LogUtil.e("setLiveInfo","直播对象为空了");
             return;
         }

            // clId and liveBean are kept so that toLive can send the room id when the card is
            // tapped.
            clId=liveBean.clId;
            liveStatus=liveBean.liveStatus;
            //计算开始的时间与当前的时间查
            long countdown=TimeUtil.timeConvertLong(liveBean.startTime)-TimeUtil.timeConvertLong(liveBean.now);
            if( liveStatus== 0){//等待直播
                LogUtil.e("setLiveInfo ","等待直播");
                liveJqqd(countdown);
            }else if( liveStatus== 1){  //直播中
                LogUtil.e("setLiveInfo ","直播中");
                living();
            }else if(liveStatus==2){           //直播结束
                LogUtil.e("setLiveInfo ","直播结束了");
                liveEnd();
            }
            String  liveTime="";
            if(!TextUtils.isEmpty(liveBean.startTime)){
                // Takes the "hh:mm" part from a string that ends in "hh:mm:ss". For example "…
                // 19:30:00" gives "19:30". A non-empty string needs at least 8 characters.
                liveTime=liveBean.startTime.substring(liveBean.startTime.length()-8,liveBean.startTime.length()-3);
            }
            LogUtil.e("liveTime=",liveTime);
            id_tv_live_time.setText("每天"+liveTime+" 准时直播");
            id_tv_live_title.setText(liveBean.title);
            id_tv_live_desc.setText(liveBean.zy);
            // The background is set from a local drawable every time, whatever the server returns.
            ScaleImageUtil.showImg1B1P8(mActivity, id_iv_live, liveBean.img, "live");
            ScaleImageUtil.showImg1B1P8(mActivity, id_iv_live_bg, R.drawable.my_video_bg, "live");

        }

    }

    /**
     * 直播之前的状态
     */
    private void liveJqqd(long miss){
        // The waiting state shows the alarm and coming-soon images and hides the live and ended
        // markers.
        ViewUtils.showViews(View.VISIBLE, id_iv_alarm, id_iv_jqqd,id_iv_zb);
        ViewUtils.showViews(View.GONE, id_iv_living, id_iv_live_end);
        id_iv_zb.setImageResource(R.drawable.living);
        if(miss > 0){
            // Longer than one day uses the day-style countdown. For example, 90,000,000 ms is
            // above 86,400,000, so the day view runs and the hour view stops.
            if(miss > periodMin){      //1天
                id_live_cdv.setVisibility(View.GONE);
                id_live_cdv_day.setVisibility(View.VISIBLE);
                id_live_cdv_day.start(miss);
                id_live_cdv.stop();
            }else {
                id_live_cdv.setVisibility(View.VISIBLE);
                id_live_cdv_day.setVisibility(View.GONE);
                id_live_cdv.start(miss);
                id_live_cdv_day.stop();

            }
        }else{
            // A start time that is already due shows a stopped countdown with all zeros instead of
            // a negative time.
            id_live_cdv.setVisibility(View.VISIBLE);
            id_live_cdv.stop();
            id_live_cdv.allShowZero();

        }
    }

    /**
     * 直播中的状态
     */
    private void living() {
        // Both countdowns are hidden here because this method also runs when the countdown reaches
        // zero.
        ViewUtils.showViews(View.GONE, id_live_cdv,id_live_cdv_day, id_iv_alarm, id_iv_jqqd, id_iv_live_end);
        ViewUtils.showViews(View.VISIBLE, id_iv_zb, id_iv_living);
        id_iv_zb.setImageResource(R.drawable.living);
        // The background is set before it is read back, so the cast gets the frame animation from
        // this resource.
        id_iv_living.setBackgroundResource(R.drawable.animation_live);
        animationDrawable = (AnimationDrawable) id_iv_living.getBackground();
        // The check stops start() from being called again when the home data reloads while the
        // animation is already playing.
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    private void liveEnd() {
        //直播结束
        ViewUtils.showViews(View.GONE, id_live_cdv,id_live_cdv_day, id_iv_alarm, id_iv_jqqd, id_iv_living, id_iv_zb);
        id_iv_live_end.setVisibility(View.VISIBLE);
    }

    private void setHistoryVideoInfo(LiveHomeInfo.BodyBean bean) {
        if(bean==null){
            LogUtil.e("setHistoryVideoInfo 往期精选","对象为空了");
            return;
        }

        // The field is replaced by the response's list, so the adapter and onItemClick read the
        // same list and positions match.
        historyVideos = bean.historySelection;
        id_grid_video.setAdapter(new VideoGridAdapter(mActivity, historyVideos,"home"));

    }

    @Override
    protected void initListener() {
        super.initListener();
        // This fragment handles the clicks; onClick picks the action by view id.
        id_tv_xtzj.setOnClickListener(this);
        id_tv_zbyg.setOnClickListener(this);
        id_tv_zbsq.setOnClickListener(this);
        id_rl_live.setOnClickListener(this);
        id_grid_video.setOnItemClickListener(this);
        id_iv_more.setOnClickListener(this);
        id_cb_live.setOnItemClickListener(this);
        // Ticks every 1000 ms, which MyOnCountdownIntervalListener uses to notice when the
        // countdown ends.
        id_live_cdv.setOnCountdownIntervalListener(1000, new MyOnCountdownIntervalListener());

    }
    @Override
    public void setBannerInfo(DakaWenInfo info ) {
        // Kept in a field so the banner's onItemClick(int) can find the tapped entry by position.
        cbImageList=info.body;
        //设置轮播图
        ViewGroup.LayoutParams layoutParams = id_cb_live.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(mActivity);
        // The banner is sized to 3:1 against the screen width. For example, a 1080 px wide screen
        // gives a height of 360 px.
        layoutParams.height = (int) (layoutParams.width * 1 / 3.0);
        id_cb_live.setLayoutParams(layoutParams);

        id_cb_live.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new SchemeCbHolderView();
            }
        }, cbImageList).setPageIndicator(new int[]{R.drawable.label_no_selsect, R.drawable.label_selected})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Pages turn every 5000 ms, and the pages can be refreshed by a pull.
        id_cb_live.startTurning(5000);
    }

    @Override
    public void setHomeInfo(LiveHomeInfo info) {

        // A null result is only logged, and the code still falls through to stop the spinner and
        // dismiss the dialog.
        if(info==null){
            LogUtil.e("直播首页","JSON解析失败");
        }else if("1".equals(info.status)&&info.body!=null&&info.body.size()>0){
            LiveHomeInfo.BodyBean body = info.body.get(0);
            setHistoryVideoInfo(body);          //设置往期精选
            setLiveInfo(body);              //设置直播信息
            setTaskInfo(body);                  //设置任务
            // The live section is made visible only after a successful load.
            id_ll_live.setVisibility(View.VISIBLE);
        }else{
            ToastUtil.show(mActivity, info.msg);
        }
        // This runs on every branch, so the dialog and spinner never stay up after a response
        // arrives.
        id_swipe_live.setRefreshing(false);
        loadingDialog.dismiss();
    }
    @Override
    public void setRedPointInfo(String json) {
        LogUtil.e("获取小红点result",json);
        // This callback gets raw JSON and parses it here, unlike setHomeInfo, which receives a
        // parsed object.
        RedPointInfo info = JsonUtil.parseJsonToBean(json, RedPointInfo.class);

        if(info==null){
            LogUtil.e("获取小红点result","JSON解析失败");
        }else if("1".equals(info.status)&&info.body!=null&&info.body.size()>0&&mActivity!=null){
            RedPointInfo.BodyBean body = info.body.get(0);
            ((MainActivity)mActivity).setMsgNum(1,body.unfinished);
        }else{
            ToastUtil.show(mActivity, info.msg);
        }

    }
    private void setTaskInfo(LiveHomeInfo.BodyBean bean) {
        if(bean!=null&&mActivity!=null){
            ((MainActivity)mActivity).setPathList(bean.task);
        }
    }

    /**
     * The dialog is shown first and then handed to the presenter along with the task.
     */
    public void completeTask(BaseTask task){
        if(loadingDialog!=null) {
            loadingDialog.show();
        }
        prestenter.completeTask(task,loadingDialog);
    }

    @Override
    public void error() {
        // The failure path for presenter requests; it clears the same dialog and spinner that
        // setHomeInfo clears.
        loadingDialog.dismiss();
        id_swipe_live.setRefreshing(false);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.id_iv_more:           // 更多
                startActivity(CourseSearchActivity2.class);
                break;
            case  R.id.id_tv_xtzj:
                startActivity(TopicCollectActivity.class);

                break;

            case R.id.id_tv_zbyg:           //直播预告
                startActivity(LiveTrailerActivity.class);
                break;

            case  R.id.id_tv_zbsq:          //直播申请
                startActivity(ApplyLiveActivity.class);
                break;

            // Both live-card container ids go to the same handler.
            case  R.id.id_rl_live:
            case  R.id.id_ll_live:          //直播
                toLive();
                break;
        }
    }

    private void toLive( ) {
        // Nothing is sent before the home data has filled liveBean.
        if(liveBean==null){
            LogUtil.e("toLive ","对象为空");
            return;
        }
        Map map=new HashMap<>();
        // A stored uid of 0 means no user id, and then the uid field is left out of the request.
        long uid = PrefUtil.getLong("uid", 0, mActivity);
        loadingDialog.show();
        if(uid!=0){
            map.put("uid",uid);
        }
        // The room id is sent as a string under "cid".
        map.put("cid",""+liveBean.clId);
        HttpUtil.post(mActivity, "https://api.health-app.example/json/courseliveV2.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("直播详情", result);
                ClassRoomInfo info = JsonUtil.parseJsonToBean(result, ClassRoomInfo.class);
                if (info != null) {
                    // An active IM session goes straight on. Otherwise the presenter logs in with
                    // the uid as a string and a prefixed user name, for example uid 42 gives "42".
                    if(DemoHelper.getInstance().isLoggedIn())   {  // 判断是否已经登录环信
                        toLiveDetail( info);
                    }else{
                        LogUtil.e("msg","没有登录环信");
                        if(huanXinPresenter!=null) {
                            huanXinPresenter.loginhuaxin(info,""+uid,"dongkangUser"+uid,liveBean.clId);
                        }
                    }
                } else {
                    // When the room info cannot be parsed, the response is parsed again as a
                    // simple status message, and its msg is shown to the user.
                    SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                    if (simpleInfo != null) {
                        ToastUtil.show(mActivity, simpleInfo.msg);
                        LogUtil.e("直播详情jSON解析失败",simpleInfo.msg);
                    }
                }
                // The dialog is dismissed on both parse outcomes, and onError dismisses it too.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String msg) {
                LogUtil.e("error",ex.getMessage());
                ToastUtil.show(App.getContext(), msg);
                loadingDialog.dismiss();
            }
        });
    }

    private void toLiveDetail(ClassRoomInfo info) {
        if (isAdded()) {
            FragmentActivity activity = mActivity;
        }
    }

    @Override
    public void onRefresh() {
        // Waits 500 ms before reloading the banner and home data. The red-point count is not
        // fetched again on refresh.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(prestenter!=null) {
                    prestenter.getBannerInfo(id_cb_live);
                    prestenter.getHomeInfo();
                }
            }
        },500);
    }


    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e("直播fragment","onPause");
        // Stops the live animation while the fragment is not in the foreground; onResume starts it
        // again.
        if (animationDrawable != null && animationDrawable.isRunning()) {

            animationDrawable.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("直播fragment","onResume");
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e("直播fragment","onDestroy");
        // The field is cleared only when the animation was running; the presenter is released in
        // every case.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
            animationDrawable=null;
        }
        if (prestenter!=null){
            prestenter.onDestroy();
        }
    }

    /**
     * 往期精选  gv的监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        LogUtil.e("onItemClick",""+position);
        // The bounds check guards against a stale position after historyVideos has been replaced
        // by a shorter list.
        if(historyVideos!=null&&position<historyVideos.size()){
            BaseVideoInfo info=historyVideos.get(position);
            // Opens the course detail, passing the video id as a string under "ciId".
            startActivity(CourseDetailActivity.class,new Object[]{
                    "ciId",""+info.ciId
            });
        }

    }


    /**
     * 直播倒计时
     */
    private class MyOnCountdownIntervalListener implements CountdownView.OnCountdownIntervalListener{

        @Override
        public void onInterval(CountdownView cv, long remainTime) {
            // Integer division turns any remainder under 1000 ms into 0 seconds, so a tick at 999
            // ms already counts as finished.
            long second = remainTime / 1000;
            if (second <= 0) {
                if (mActivity!=null){
                    // The switch to the live state is posted to the UI thread because it changes
                    // views.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            living();
                            id_live_cdv.stop();
                        }
                    });
                }

            }
        }

    }

    //轮播图的监听
    @Override
    public void onItemClick(int position) {
        // The bounds check stops a stale position from indexing past the current banner list.
        if(cbImageList!=null&&position<cbImageList.size()){
            DakaWenInfo.BodyEntity bean=cbImageList.get(position);
            // The presenter receives the tapped entry and acts on it.
            prestenter.skip(bean);

        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The loading dialog is dismissed when state is saved, but only while the fragment is
        // attached and the dialog is showing.
        if(loadingDialog!=null&&loadingDialog.isShowing()&&isAdded()){
            loadingDialog.dismiss();
        }

        LogUtil.e("liveFragment","onSaveInstanceState");

    }
}
