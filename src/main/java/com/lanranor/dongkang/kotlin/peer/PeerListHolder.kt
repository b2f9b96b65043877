/*
 * Binds one feed entry (PeerListInfo.ObjsBean) into a RecyclerView card showing the author, like
 * and comment counts, topic labels, and either a large punch image or a grid of up to nine images,
 * plus an optional inline video. setData does all the view work and calls initVideo only when
 * videoStatus is 1; initVideo rewires the player listeners and then starts or stops playback from
 * bean.state. Playback state is kept on the bean (state, isPlay, isLoade, vCurrentPosition), so it
 * outlives a recycled holder. Clicks leave through lateinit function-type fields, which the owner
 * must assign through the setter functions before any click fires.
 */
package com.lanranor.dongkang.kotlin.peer

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.pili.pldroid.player.AVOptions
import com.pili.pldroid.player.PLMediaPlayer
import com.pili.pldroid.player.widget.PLVideoTextureView
import com.lanranor.dongkang.App
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info_new.PeerListInfo
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.listener.NoDoubleClickListener
import com.lanranor.dongkang.media.MediaPlayerHelper
import com.lanranor.dongkang.ui.adapter.JiuGongGeAdapter3
import com.lanranor.dongkang.utils.DensityUtil
import com.lanranor.dongkang.utils.ImageUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.OtherUtils
import com.lanranor.dongkang.utils.PrefUtil
import com.lanranor.dongkang.utils.ViewUtils
import com.lanranor.dongkang.view.MyGridView
import com.lanranor.dongkang.view.countdownView.CountdownView
import com.lanranor.dongkang.view.countdownView.DynamicConfig

/**
 * The row layout comes from R.layout.holder_peer, and every view field below is looked up once per
 * holder rather than on each bind.
 */
class PeerListHolder(parent: ViewGroup) :BaseViewHolder<PeerListInfo.ObjsBean>(parent, R.layout.holder_peer){
    val TAG="PeerListHolder"
    val im_pinglun:ImageView=itemView.findViewById(R.id.im_pinglun)
    val img_punch:ImageView=itemView.findViewById(R.id.img_punch)
    val cv_countdownview:CountdownView=itemView.findViewById(R.id.cv_countdownview)
    val loading:View=itemView.findViewById(R.id.loading)
    val tv_zan:TextView=itemView.findViewById(R.id.tv_zan)
    val tv_pinglun:TextView=itemView.findViewById(R.id.tv_pinglun)
    val tv_name:TextView=itemView.findViewById(R.id.tv_name)
    val im_avatar:ImageView=itemView.findViewById(R.id.im_avatar)
    val tv_time:TextView=itemView.findViewById(R.id.tv_time)
    val tv_info:TextView=itemView.findViewById(R.id.tv_info)
    val ll_dianzan: LinearLayout =itemView.findViewById(R.id.ll_dianzan)
    val im_zan:ImageView=itemView.findViewById(R.id.im_zan)
    val grid_view: MyGridView =itemView.findViewById(R.id.grid_view)
    val id_tv_del_dynamic:TextView=itemView.findViewById(R.id.id_tv_del_dynamic)
    val tv_gz:TextView=itemView.findViewById(R.id.tv_gz)
    val tv_lab_1:TextView=itemView.findViewById(R.id.tv_lab_1)
    val tv_lab_2:TextView=itemView.findViewById(R.id.tv_lab_2)
    val rl_label:View=itemView.findViewById(R.id.rl_label)
    val tv_msg_punch:TextView=itemView.findViewById(R.id.tv_msg_punch)
    val con_video:View=itemView.findViewById(R.id.con_video)
    val mVideoView:PLVideoTextureView=itemView.findViewById(R.id.videoview)
    val im_video:ImageView=itemView.findViewById(R.id.im_video)
    val video_big_button:ImageView=itemView.findViewById(R.id.video_big_button)
    val tv_time_video:TextView=itemView.findViewById(R.id.tv_time_video)
    val view_meng:View=itemView.findViewById(R.id.view_meng)
    val punch_title:TextView=itemView.findViewById(R.id.punch_title)
    val iv_photo_vip:View =itemView.findViewById(R.id.iv_photo_vip)
    /**
     * Sizes are fixed once per holder, from the screen width minus 40dp. For example, a 1080px
     * screen at density 3 gives 1080-120=960 wide, so the video box is 960*9/16=540 high.
     */
    init {
        //初始化视频控件
        val videoWidth=OtherUtils.getScreenWidth(App.getContext())- DensityUtil.dp2px(App.getContext(),40f)
        val videoHeight=videoWidth*9/16
        con_video.layoutParams=RelativeLayout.LayoutParams(videoWidth,videoHeight)

        //打卡图片和遮罩 宽高335*150
        val punchWidth=OtherUtils.getScreenWidth(App.getContext())- DensityUtil.dp2px(App.getContext(),40f)
        // The punch image keeps a 335:150 ratio, and integer division truncates: 960*150/335 gives
        // 429.
        val punchHeight=punchWidth*150/335
        val layoutParams=RelativeLayout.LayoutParams(punchWidth,punchHeight)
        // One LayoutParams instance is shared by img_punch, punch_title and view_meng, so all
        // three get the same size and sit centred on top of each other.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        img_punch.layoutParams=layoutParams
        punch_title.layoutParams=layoutParams
        view_meng.layoutParams=layoutParams

    }

    override fun setData(bean: PeerListInfo.ObjsBean) {
        super.setData(bean)
        if(bean.vipTitleStatus==1){//身份标式
            iv_photo_vip.visibility=View.VISIBLE
        }else{
            // INVISIBLE rather than GONE keeps the badge's space, so the header layout does not
            // shift between rows.
            iv_photo_vip.visibility=View.INVISIBLE
        }
        // A zero or negative count shows as empty text, not "0". The same rule applies to the
        // comment count below.
        if(bean.zanNum<=0)
            tv_zan.text=""
        else
            tv_zan.text=bean.zanNum.toString()
        if(bean.commentNum<=0)
            tv_pinglun.text=""
        else
            tv_pinglun.text=bean.commentNum.toString()
        //话题
        if((bean.type==0||bean.type==2)&&bean.hotTopicList!=null&&bean.hotTopicList.size>0){
            tv_lab_1.visibility=View.VISIBLE
            tv_lab_1.text="#${bean.hotTopicList.get(0)}#"
            if(bean.hotTopicList.size>1){
                tv_lab_2.visibility=View.VISIBLE
                tv_lab_2.text="#${bean.hotTopicList.get(1)}#"
            }else{
                tv_lab_2.visibility=View.GONE
            }
        }else{
            // The text is cleared as well as hidden, because a recycled holder would otherwise
            // keep the previous entry's topics.
            tv_lab_1.visibility=View.GONE
            tv_lab_2.visibility=View.GONE
            tv_lab_1.text=""
            tv_lab_2.text=""
        }
        // Type 1 is the punch entry. It reuses tv_lab_1 for the bracketed title, and its colours
        // are set here. The else branch restores the green style because a recycled label keeps
        // its last colours.
        if(bean.type==1){
            punch_title.visibility=View.VISIBLE
            view_meng.visibility=View.VISIBLE
            tv_msg_punch.visibility=View.GONE
          if(bean.title.isNullOrBlank()){
              tv_lab_1.visibility=View.GONE
          }else{
              tv_lab_1.visibility=View.VISIBLE
              tv_lab_1.text="【"+bean.title+"】"
              tv_lab_1.setTextColor(OtherUtils.getColor(R.color.color_ff7f1c))
              tv_lab_1.setBackgroundResource(R.drawable.shape_btn_ffebdb_3dp)
          }
            // For example, habitName "跑步" with days 5 gives "跑步打卡第5天".
            punch_title.text="${bean.habitName}打卡第${bean.days}天"
            tv_info.visibility=View.GONE
            rl_label.visibility=View.VISIBLE
            img_punch.visibility=View.VISIBLE
            //展示大图
            if(bean.accessories!=null&&bean.accessories.size>0){
                ImageUtil.showkuai(img_punch,bean.accessories.get(0))
                img_punch.setOnClickDelay {
                    onImgClickListener.invoke(bean,dataPosition,0)
                }
            }else{
                // The image and click listener are cleared so a recycled holder cannot show or
                // open the previous entry's picture.
                img_punch.setImageDrawable(null)
                img_punch.setOnClickListener(null)
            }


            // INVISIBLE hides the comment icon and count for punch entries but keeps their space
            // in the row.
            im_pinglun.visibility=View.INVISIBLE
            tv_pinglun.visibility=View.INVISIBLE
        }else{
            punch_title.visibility=View.GONE
            view_meng.visibility=View.GONE
            im_pinglun.visibility=View.VISIBLE
            tv_pinglun.visibility=View.VISIBLE
            img_punch.visibility=View.GONE
            tv_info.visibility=View.VISIBLE
            rl_label.visibility=View.VISIBLE
            tv_msg_punch.visibility=View.GONE
            tv_lab_1.setTextColor(OtherUtils.getColor(R.color.color_ff6cb824))
            tv_lab_1.setBackgroundResource(R.drawable.shape_btn_eeffde_3dp)
        }

        if(bean.zanStatus==1){
            im_zan.setImageResource(R.drawable.xiaozu_zan2_2x)
        }else{
            im_zan.setImageResource(R.drawable.xiaozu_zan2x)
        }
        if(bean.followStatus==0){
            tv_gz.setText("关注")
            tv_gz.setTextColor(OtherUtils.getColor(R.color.main_color))
            tv_gz.setBackgroundResource(R.drawable.shape_btn_main_k_banyuan)
        }else{
            tv_gz.setText("已关注")
            tv_gz.setTextColor(OtherUtils.getColor(R.color.char_colorb3b3b3))
            tv_gz.setBackgroundResource(R.drawable.shape_btn_cb_k_banyuan)
        }

        // The logged-in uid comes from preferences and defaults to 0 when absent.
        val uid=PrefUtil.getLong("uid",0,context)
        if(bean.sendUserId==uid){
            tv_gz.visibility=View.GONE
        }else{
            tv_gz.visibility=View.VISIBLE
        }
        tv_gz.visibility=View.GONE
        ImageUtil.showCircle(im_avatar, bean.sendUserImg)
        tv_name.text=bean.sendUserName
        tv_time.text=bean.addTime
        tv_info.text=bean.context
        // The grid is hidden for type 1, whose first image is already shown in img_punch.
        if(bean.accessories==null||bean.accessories.size==0||bean.type==1){
            grid_view.visibility=View.GONE
        }else{
            grid_view.visibility=View.VISIBLE
            val lists = ArrayList<String>()
            var  i=0
            // The list is capped at nine items, so an entry with 12 accessories passes only the
            // first 9 to the grid.
            while (i<bean.accessories.size&&i<9){
                lists.add(bean.accessories.get(i))
                i++
            }
            // A new adapter is built on every bind. Its pixel arguments are 10dp and 2dp converted
            // for the current density.
            var adapter = JiuGongGeAdapter3(context, lists,
                    DensityUtil.dp2px(App.getContext(), 10f),
                    DensityUtil.dp2px(App.getContext(), 2f))
            // The grid's own position is forwarded as imgPosition, together with the bean and the
            // holder's position.
            adapter.setOnLookPhotoListener { position ->

                onImgClickListener.invoke(bean,dataPosition,position)

            }
            grid_view?.adapter = adapter
            // The lambda forwards dataPosition to onItemClickPeerListener and returns false.
            grid_view.setOnTouchInvalidPositionListener {
                LogUtil.e("点击","点击空白处")
                onItemClickPeerListener.invoke(dataPosition)
                false
            }
            grid_view?.setOnTouchInvalidPositionListener {
                LogUtil.e("点击ITem",""+it)
                onItemClickPeerListener.invoke(dataPosition)
                false
            }

        }
        // The like and follow callbacks read dataPosition when the click happens, not when the row
        // is bound.
        ll_dianzan.setOnClickDelay {

            onZanClickListener.invoke(bean,dataPosition)
        }
        tv_gz.setOnClickDelay {
            onGzClickListener.invoke(bean,dataPosition)
        }

        //视频时长
        if(!TextUtils.isEmpty(bean.videoTime)){
            tv_time_video.text = bean.videoTime
        }else{
            tv_time_video.text = ""
        }
        // Only videoStatus 1 shows the video box and runs initVideo. Any other value hides the
        // player but leaves its earlier listeners in place.
        if(bean.videoStatus==1){
            con_video.visibility=View.VISIBLE
            mVideoView.visibility=View.VISIBLE
            ImageUtil.showNoRrrI(im_video, bean.videoImg)
            initVideo(bean)
        }else{
            con_video.visibility=View.GONE
            mVideoView.visibility=View.GONE
        }

    }
    /**
     * The method runs on every bind, so each listener is replaced and its closure captures the
     * current bean.
     */
    private fun initVideo(bean: PeerListInfo.ObjsBean) {
        val options = AVOptions()
        // 解码方式
        options.setInteger("mediacodec", 2)
        // start() is called explicitly further down, after the path is set.
        options.setInteger("start-on-prepared", 0)
        mVideoView.setAVOptions(options)
        mVideoView.setDisplayAspectRatio(1)
        // 视频角度,由角度变化回调保存,尺寸变化时使用
        var mVideoRotation = 0
        mVideoView.setOnInfoListener { plMediaPlayer, what, extra ->

            when (what) {
                503 ->                 // 显示当前的下载速度
                    LogUtil.e(TAG, "下载速度" + extra)
                // 视频开始渲染
                3 -> {
                    run {
                        // The countdown shows the remaining time, duration minus position. For
                        // example, 90000-30000 gives a 60000 ms countdown, which runs without an
                        // hour field.
                        var countTime = (mVideoView.duration
                                - mVideoView.currentPosition).toLong()
                        LogUtil.e(TAG, "缓冲完成" + "countTime=" + countTime)
                        //倒计时判断

                        //设置倒计时样式
                        val builder = DynamicConfig.Builder()
                        // 60*60*1000 is 3,600,000 ms. Only remaining times above one hour switch
                        // on the hour field.
                        if (countTime > 60 * 60 * 1000) {
                            //大于一小时
                            LogUtil.e("msg", "大于一小时$countTime")
                            builder.setShowHour(true)
                            cv_countdownview.dynamicShow(builder.build())
                        } else {
                            //小于一小时
                            builder.setShowHour(false)
                            cv_countdownview.dynamicShow(builder.build())
                            LogUtil.e("msg", "小于一小时$countTime")
                        }

                        cv_countdownview.visibility = View.VISIBLE
                        tv_time_video.visibility = View.GONE
                        cv_countdownview.start(countTime)
                        cv_countdownview.setOnCountdownEndListener(object : CountdownView.OnCountdownEndListener {
                            override fun onEnd(cv: CountdownView) {
                                LogUtil.e("msg", "倒计时结束")
                            }
                        })

                    }
                }
                // 视频角度变化
                10001 -> {
                    mVideoRotation = extra
                    LogUtil.e(TAG, "保存视频角度=$mVideoRotation")
                }
                // 开始缓冲
                701 -> LogUtil.e(TAG, "正在缓冲")
                // 缓冲结束
                702 -> {
                    run {
                        // This branch matches the render-start branch above, so the countdown is
                        // restarted from the current position after a buffering pause.
                        var countTime = (mVideoView.duration
                                - mVideoView.currentPosition).toLong()
                        LogUtil.e(TAG, "缓冲完成" + "countTime=" + countTime)
                        //倒计时判断

                        //设置倒计时样式
                        val builder = DynamicConfig.Builder()
                        if (countTime > 60 * 60 * 1000) {
                            //大于一小时
                            LogUtil.e("msg", "大于一小时$countTime")
                            builder.setShowHour(true)
                            cv_countdownview.dynamicShow(builder.build())
                        } else {
                            //小于一小时
                            builder.setShowHour(false)
                            cv_countdownview.dynamicShow(builder.build())
                            LogUtil.e("msg", "小于一小时$countTime")
                        }

                        cv_countdownview.visibility = View.VISIBLE
                        tv_time_video.visibility = View.GONE
                        cv_countdownview.start(countTime)
                        cv_countdownview.setOnCountdownEndListener(object :CountdownView.OnCountdownEndListener {
                            override fun onEnd(cv: CountdownView) {
                                LogUtil.e("msg", "倒计时结束")
                            }
                        })

                    }
                }
            }

            // Returning false from the info listener reports the event as not handled.
            false
        }
        mVideoView.setOnVideoSizeChangedListener(PLMediaPlayer.OnVideoSizeChangedListener { plMediaPlayer, width, height, sarNum, sarDen ->
            if (mVideoRotation == 90) {
                mVideoView.setDisplayOrientation(270)
            }
            if (mVideoRotation == 0) {
                mVideoView.setDisplayOrientation(0)
            }
        })

        // On completion, state is set to 1 and the position to 0. A later bind then takes the
        // stopped branch and shows the play button and cover again.
        mVideoView.setOnCompletionListener {
            ViewUtils.showViews(View.GONE, mVideoView)
            ViewUtils.showViews(View.VISIBLE, im_video, video_big_button)
            video_big_button.setBackgroundResource(R.drawable.paly_punch)
            bean.state = 1
            bean.isPlay = false
            LogUtil.e(TAG, "，播放完")
            cv_countdownview.stop()
            cv_countdownview.visibility = View.GONE
            tv_time_video.visibility = View.VISIBLE
            bean.vCurrentPosition = 0
        }
        // Preparing clears isLoade, which is the flag that blocks taps on the video box while it
        // loads.
        mVideoView.setOnPreparedListener {
            LogUtil.e(TAG, "视频准备好了")
            ViewUtils.showViews(View.GONE, video_big_button, im_video)
            video_big_button.setBackgroundResource(R.drawable.pause_punch)
            loading.visibility = View.GONE
            bean.isLoade = false


        }
        // Errors also clear the loading spinner and isLoade so the box can be tapped again.
        // Returning false leaves any default error handling to the player.
        mVideoView.setOnErrorListener { _, _ ->
            LogUtil.e(TAG, "视频加载失败")
            loading.visibility = View.GONE
            bean.isLoade = false
            false
        }
        // State 0 means "should be playing". Playback starts only if neither the view nor the
        // bean's isPlay flag says it is already playing, so rebinding a playing row does not
        // restart it.
        when (bean.state) {
            0 -> {
                LogUtil.e(TAG, "是在播放了吗" + bean.isPlay)
                if (!mVideoView.isPlaying && !bean.isPlay) {
                    ViewUtils.showViews(View.VISIBLE, mVideoView)
                    ViewUtils.showViews(View.GONE, video_big_button)

                    loading.visibility = View.VISIBLE
                    // The shared MediaPlayerHelper is paused first if it is playing, so it does
                    // not run alongside this video.
                    val helper =  MediaPlayerHelper.getInstance(App.getContext());
                    if (helper.isPlaying) {
                        helper.pause()
                    }
                    LogUtil.e(TAG, "，播放中" + bean.vCurrentPosition)
                    // isLoade stays true until the prepared or error callback clears it.
                    bean.isLoade = true
                    bean.isPlay = true
                    mVideoView.setVideoPath(bean.videoUrl)
                    mVideoView.start()
                } else {
                    LogUtil.e(TAG, "，视频正在播放" + dataPosition)
                }
            }
            else -> {
                // Any non-zero state stores the current position on the bean, stops playback, and
                // swaps the view back to the cover, play button and static duration.
                bean.isLoade = (false)
                bean.isPlay = (false)
                bean.vCurrentPosition = (mVideoView.currentPosition)
                LogUtil.e(TAG, "，暂停中" + bean.vCurrentPosition)

                // 停止播放
                mVideoView.stopPlayback()
                ViewUtils.showViews(View.GONE, mVideoView)
                ViewUtils.showViews(View.VISIBLE, video_big_button, im_video)
                video_big_button.setBackgroundResource(R.drawable.paly_punch)

                cv_countdownview.stop()
                cv_countdownview.visibility = View.GONE
                tv_time_video.visibility = View.VISIBLE


            }
        }

        //点击事件保存数据状态
        con_video.setOnClickListener(object : NoDoubleClickListener(500){
            override fun onNoDoubleClick(v: View) {
                // Taps are ignored while loading. Otherwise the owner gets flag false when the
                // video is playing (state 0) and true when it is not, plus the views it needs to
                // toggle.
                if (bean.isLoade) {
                    LogUtil.e(TAG, "加载视频中")
                    return
                } else {
                    if (bean.state == 0) {
                        //暂停
                        onItemClickPeerPlay.invoke(dataPosition,false,mVideoView,video_big_button,im_video,
                                loading)
                    } else {
                        //播放
                        onItemClickPeerPlay.invoke(dataPosition,true,mVideoView,video_big_button,im_video,
                                loading)
                    }
                }

            }

        })




    }

    /**
     * 将毫秒数转换为“时:分:秒”或“分:秒”并显示
     */
    private fun updateTextViewWithTimeFormat(view: TextView?, second: Int) {
        // The parameter is in milliseconds despite its name. For example, 3725000 becomes 3725 s
        // and shows "01:02:05", while 125000 shows "02:05". A null view throws at the !! below.
        val totalSeconds = second / 1000
        val hours = totalSeconds / 3600 //小时
        val minutes = totalSeconds % 3600 / 60 //分钟
        val seconds = totalSeconds % 60 //秒
        if (hours != 0) {
            //如果>1小时
            val stringTime = String.format("%02d:%02d:%02d", hours,
                    minutes, seconds)
            view!!.text = stringTime
        } else {
            //<1小时
            val stringTime = String.format("%02d:%02d",
                    minutes, seconds)
            view!!.text = stringTime
        }
    }
    /**
     * Reading a lateinit callback before it has been assigned throws
     * UninitializedPropertyAccessException. Every click handler above reads its callback at click
     * time.
     */
    lateinit var onItemClickPeerPlay:(position:Int,flag:Boolean,mVideoView: PLVideoTextureView,video_big_button:ImageView,im_video:ImageView,loading:View)->Unit
    fun onItemClickPeerPlayListener(listener:(position:Int,flag:Boolean,mVideoView: PLVideoTextureView,video_big_button:ImageView,im_video:ImageView,loading:View)->Unit){
        this.onItemClickPeerPlay=listener
    }
    lateinit var onItemClickPeerListener:(position:Int)->Unit
    fun onItemClickPeerListener(listener:(position:Int)->Unit){
        this.onItemClickPeerListener=listener
    }
    //点击图片  传入数据，位置，选择图片的位置
    lateinit var onImgClickListener:(bean: PeerListInfo.ObjsBean,int: Int,imgPosition:Int)->Unit
    fun setOnPeerClickListener(imgListener:(bean: PeerListInfo.ObjsBean,int: Int,imgPosition:Int)->Unit){
        this.onImgClickListener=  imgListener
    }
    //点赞回调
    lateinit var onZanClickListener:(bean: PeerListInfo.ObjsBean,int: Int)->Unit
    fun setOnPeerZanListener(imgListener:(bean: PeerListInfo.ObjsBean,int: Int)->Unit){
        this.onZanClickListener=imgListener
    }
    //关注回调
    lateinit var onGzClickListener:(bean: PeerListInfo.ObjsBean,int: Int)->Unit
    fun setOnPeerZGzListener(imgListener:(bean: PeerListInfo.ObjsBean,int: Int)->Unit){
        this.onGzClickListener=imgListener
    }
}
