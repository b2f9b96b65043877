/*
 * Shows one audio course: a header with the title, host name, avatar, an HTML body in a web view
 * and a play button, followed by a paged, refreshable list of comments that can be liked. A
 * refresh sends the course-details request and page 1 of the comments together. The details
 * response fills the header, loads the HTML into a new web view and, on the first load only, logs
 * a play and then starts the audio through the shared MediaPlayerHelper. Each finished step
 * (details, web page, comment page) bumps httpNum, and showView keeps the list hidden until three
 * have arrived. EventBus events switch the play icon and reload the comments; the activity
 * registers in initView and unregisters in onDestroy.
 */
package com.lanranor.dongkang.kotlin.audioCourse

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info.SimpleInfo
import com.lanranor.dongkang.info_new.AudioCourseDetailsInfo
import com.lanranor.dongkang.info_new.CommonVoiceInfo
import com.lanranor.dongkang.info_new.EventPlayPJ
import com.lanranor.dongkang.info_new.MealCommentInfo
import com.lanranor.dongkang.info_new.PlayEvent
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.media.MediaPlayerHelper
import com.lanranor.dongkang.utils.DensityUtil
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.ImageUtil
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.NetworkStateUtil
import com.lanranor.dongkang.utils.OtherUtils
import com.lanranor.dongkang.utils.ToastUtil
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_audio_course_list_details.*

class AudioCourseDetailsListActivity : BaseActivity(),SwipeRefreshLayout.OnRefreshListener{
    // Set while the play-log request is in flight, so courseVideoInfoHttp drops further calls
    // until that request succeeds or fails.
    var isShowDialog: Boolean = false
    // Page count reported by the last comment response; it starts at 1, so a load-more before any
    // response stops at page 1.
    private var totalPage: Long = 1
    internal var status: String = ""
    // Stays true until the first successful comment response, so the loading dialog is shown on
    // refresh only while nothing has loaded yet.
    internal var fish = true
    // Counts finished loading steps since the last refresh; showView reveals the list once it
    // reaches 3.
    var httpNum = 0
    // Posts the delayed refresh and load-more work; onDestroy clears it so none of that work runs
    // after the screen is gone.
    protected var handler = Handler()
    private lateinit var myAdapter: RecyclerArrayAdapter<Any>
    private var currentPage: Long = 1       // List数据默认页数
    var cvid: String = ""
    private lateinit var net: NetworkStateUtil
    lateinit var im_paly:ImageView
    lateinit var ll_webview: LinearLayout
    lateinit var tv_title_t_new:TextView
    lateinit var tv_name_title_new:TextView
    lateinit var im_head:ImageView
    lateinit var footview: View
    lateinit var  foot_msg: TextView
    // Makes only the first header load start playback; courseVideoInfoHttp clears it, so later
    // refreshes leave the player alone.
    var isOnePaly = true   // 是否是第一次播放
    override  fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_course_list_details)
        initView()
        initListener()
    }

    fun initView(){
        EventBus.getDefault().register(this)
        TAG = "会员课程"
        var tv_title = findViewById<TextView>(R.id.tv_Overall_title)
        tv_title.text = TAG
        // The course id from the launching intent; it is sent with the details, comment-list and
        // play-log requests.
        cvid = intent.getStringExtra("cvid")
        net = NetworkStateUtil.instance()
        val context:Context = this
        val linearLayoutManager = LinearLayoutManager(context)
               recyclerview.layoutManager = linearLayoutManager               //设置内置布局管理器(必须在 setAdapter 之前)
        val dividerDecoration = DividerDecoration(resources.getColor(R.color.char_color_f5f5f5), DensityUtil.dp2px(context, 0f))
        dividerDecoration.setDrawLastItem(false) //是否绘制最后一条数据底部的分隔线
        recyclerview.addItemDecoration(dividerDecoration) //添加可供复用的分隔线
        recyclerview.setRefreshListener(this)                                         //设置刷新监听
        recyclerview.setRefreshingColor(resources.getColor(R.color.main_color))
        myAdapter = object : RecyclerArrayAdapter<Any>(context) {
            override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<MealCommentInfo.ObjsBean> {
                val viewHolder = AudioCourseListDetailsHolder(parent)
                // Every comment row routes its like tap to zanHttp with the comment and its
                // position.
                viewHolder.setOnAudioZanListener { objsBean, i ->
                    zanHttp(objsBean, i)
                }
                return viewHolder
            }
        }
        recyclerview.setAdapterWithProgress(myAdapter)  //打开加载动画
        myAdapter.setError(R.layout.em_view_error,object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {
            }

            override fun onErrorClick() {
                // Tapping the error view resumes load-more, which retries the page rolled back in
                // getData's error branch.
                myAdapter.resumeMore()
            }
        })
        myAdapter.setMore(R.layout.em_view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                // After a 500 ms delay: offline, load-more is paused and a toast is shown; online,
                // the page number is advanced first, and getData undoes the step if it passes
                // totalPage.
                handler.postDelayed(Runnable {
                    if (!net.isNetworkConnected(this@AudioCourseDetailsListActivity)) {
                        myAdapter.pauseMore()
                        recyclerview?.let {
                            recyclerview.setRefreshing(false)
                        }
                        ToastUtil.showL(App.getContext(), "网络不给力")
                    } else {
                        currentPage += 1
                        getData()
                    }
                }, 500)
            }

            override fun onMoreClick() {
                LogUtil.e(TAG, "onMoreClick")
            }
        })
        footview = View.inflate(App.getContext(), R.layout.em_view_nomore_60, null)
        foot_msg = footview.findViewById<TextView>(R.id.tv_foot_msg)
        foot_msg.text = "暂无评论"
        foot_msg.setTextColor(OtherUtils.getColor(R.color.char_color1))
        // A tap on the no-more footer resumes load-more, so the footer can trigger loading again.
        myAdapter.setNoMore(footview, object : RecyclerArrayAdapter.OnNoMoreListener {
            override fun onNoMoreShow() {
            }

            override fun onNoMoreClick() {
                myAdapter.resumeMore()
            }
        })

        // The header view is built lazily by the adapter; initHeadView runs only then, which is
        // when the header fields used by initDataHead and the play-event handler get assigned.
        myAdapter.addHeader(object : RecyclerArrayAdapter.ItemView {
            override fun onCreateView(parent: ViewGroup): View {
                val viewHead = View.inflate(this@AudioCourseDetailsListActivity, R.layout.activity_audio_course_details_head, null)
                initHeadView(viewHead)
                return viewHead
            }

            override fun onBindView(headerView: View) {

            }
        })
        // Starts the first load right away instead of waiting for a pull-to-refresh.
        onRefresh()
    }
    fun initListener() {
        var rl_fanhui = findViewById<RelativeLayout>(R.id.rl_fanhui)
        rl_fanhui.setOnClickDelay { onBack() }
    }
    override   fun onRefresh() {
        // Every refresh waits 500 ms before it checks the network. Offline, the refresh spinner
        // stops and load-more is paused. Online, httpNum goes back to 0 and the header request and
        // page 1 of the comments are sent together.
        handler.postDelayed(Runnable {
            if (!net.isNetworkConnected(this@AudioCourseDetailsListActivity)) {
                myAdapter.pauseMore()
                recyclerview.setRefreshing(false)
                ToastUtil.showL(App.getContext(), "网络不给力")
            } else {
                httpNum =0
                if(fish)
                loadingDialog.show()
                initHeadHttp()
                currentPage = 1
                getData()
            }
        }, 500)
    }
    fun initHeadView(head: View) {
        ll_webview = head.findViewById<LinearLayout>(R.id.ll_webview)
        tv_title_t_new = head.findViewById<TextView>(R.id.tv_title_t_new)
        tv_name_title_new = head.findViewById<TextView>(R.id.tv_name_title_new)
        im_head = head.findViewById<ImageView>(R.id.im_head)
        im_paly = head.findViewById<ImageView>(R.id.im_paly)
    }
    private fun initHeadHttp() {
        val lp = mapOf("uid" to uid,
                "cvid" to cvid)
        // Sends uid and cvid. Success fills the header through initDataHead. A parse failure is
        // only logged, so httpNum does not move on that path.
        HttpUtil.post(this, "https://api.audiocourse.example/json/courseVideoInfo.htm", lp, object : HttpUtil.OnResultListener {
            override fun onSuccess(json: String) {
                val moduleInfo = JsonUtil.parseJsonToBean(json, AudioCourseDetailsInfo::class.java)
                if (moduleInfo != null) {
                    initDataHead(moduleInfo)
                } else {
                    LogUtil.e(TAG, "Json解析失败")
                }
            }
            override fun onError(e: Exception, s: String) {
                ToastUtil.show(App.getContext(), s)
                loadingDialog.dismiss()
                // The header data and its web page will not complete, so both are counted here.
                httpNum += 2
                showView()
            }
        })
    }
    // Uses the first element of body. It counts once for the header and once more when the web
    // page finishes, which is two of the three steps showView waits for.
    private fun initDataHead(moduleInfo: AudioCourseDetailsInfo) {
        var news = moduleInfo.body.get(0)
        tv_title_t_new.text = news.title
        tv_name_title_new.text = news.mavin_name +"  "+ news.mavin_title
        ImageUtil.showCircle(im_head, news.mavin_img)
        //增加WEBVIEW
        val webview = WebView(applicationContext, null)
        webview.setHorizontalScrollBarEnabled(false) //水平不显示小横条
        webview.setVerticalScrollBarEnabled(false) //垂直不显示小横条

        val webSettings = webview.getSettings()
        webSettings.setJavaScriptEnabled(true)
        webview.setWebViewClient(object : WebViewClient() {
            // Links tapped inside the HTML open in this same view instead of leaving the app.
            override  fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }
            override  fun onPageFinished(webView: WebView, url: String) {
                super.onPageFinished(webView, url)
                // Counts the page load. Pages reached by tapping a link also finish here, so
                // httpNum can rise by more than one.
                httpNum++
                showView()
            }
        })
        // The HTML comes straight from the response, with no base URL, as UTF-8 text.
        webview.loadDataWithBaseURL(null, news.content, "text/html", "UTF-8", null);

        ll_webview.removeAllViews()
        ll_webview.addView(webview)
        if(isOnePaly)//第一次默认是打开第一条
            courseVideoInfoHttp(news)
        // The button starts playback directly through palyInfo, without the play-log request the
        // first automatic play makes.
        im_paly.setOnClickDelay {
           palyInfo(news)
        }
        httpNum++
        showView()
    }
    fun getData() {
        val lp = mapOf(  "relayUid" to "1",
                "oid" to cvid,
                "uid" to uid,
                "type" to "20",
                "currentPage" to currentPage
        )
        LogUtil.e(TAG,  "https://api.audiocourse.example/json/commentListForCourseVideoInfo.htm")
        // Stops paging past the last page. Example: totalPage 3 and load-more moves currentPage to
        // 4; 4 > 3, so it drops back to 3 and adds nothing, which ends load-more at the footer.
        // When the server reports 0 pages, the check is skipped and the request is sent.
        if (currentPage > totalPage && totalPage != 0L) {
            currentPage--
            LogUtil.e("没有数据了",  "" + currentPage)
            myAdapter.addAll(null)
            return
        }
        LogUtil.e(TAG,  "https://api.audiocourse.example/json/commentListForCourseVideoInfo.htm")
        HttpUtil.post(this, "https://api.audiocourse.example/json/commentListForCourseVideoInfo.htm", lp, object : HttpUtil.OnResultListener {
            override fun onSuccess(json: String) {
                LogUtil.e(TAG, json)
                // After the first successful comment response, later refreshes skip the loading
                // dialog.
                fish = false
                val moduleInfo = JsonUtil.parseJsonToBean(json, MealCommentInfo::class.java)
                if (moduleInfo != null && moduleInfo.body != null && moduleInfo.body.size > 0) {
                    totalPage = moduleInfo.body.get(0).totalPage.toLong()
                    // Page 1 replaces the whole list. The footer reads "no comments yet" when objs
                    // is null or empty and "no more" otherwise; later pages are appended.
                    if (currentPage == 1L) {
                        myAdapter.clear()
                        if (moduleInfo.body.size == 0 || moduleInfo.body.get(0).objs == null || moduleInfo.body.get(0).objs.size == 0) {
                            myAdapter.addAll(null)
                            footview.visibility = View.VISIBLE
                            foot_msg.text = "暂无评论"
                        } else {
                            myAdapter.addAll(moduleInfo.body.get(0).objs)
                            footview.visibility = View.VISIBLE
                            foot_msg.text = "没有了"
                        }
                    } else {
                        if (moduleInfo.body.size == 0) {
                            myAdapter.addAll(null)
                        } else {
                            myAdapter.addAll(moduleInfo.body.get(0).objs)
                        }
                    }
                } else {
                    myAdapter.addAll(null)
                    LogUtil.e("Json解析失败", TAG)
                    footview.visibility = View.VISIBLE
                    foot_msg.text = "暂无评论"
                }
                httpNum++
                showView()
            }
            // A failed later page rolls currentPage back and pauses load-more, so a tap on the
            // error view asks for the same page again. httpNum still rises, so the list is not
            // left hidden.
            override fun onError(e: Exception, s: String) {
                LogUtil.e("mssg", e.message)
                recyclerview.setRefreshing(false)
                loadingDialog.dismiss()
                if (currentPage > 1) {
                    currentPage--
                    myAdapter.pauseMore()
                }
                httpNum++
                showView()
            }
        })
    }
    /**
     * 播放一个音频
     * @param info
     */
    @Synchronized private fun courseVideoInfoHttp(info: AudioCourseDetailsInfo.BodyBean) {
        isOnePaly = false
        var helper = MediaPlayerHelper.getInstance(App.getContext())
        var isPlaying = helper.isPlaying
        var penType = helper.voiceType
        LogUtil.e(TAG,"voiceType1=" +  penType)
        var commonVoiceInfo = helper.commonVoiceInfo
        LogUtil.e(TAG,"isPlaying="+isPlaying)
        if(isPlaying) {
            im_paly.setImageResource(R.drawable.audio_details_pause)
        }else{
            im_paly.setImageResource(R.drawable.audio_details_play)
        }
        if(commonVoiceInfo != null ) {
            var voiceType2  = commonVoiceInfo.voiceType
            LogUtil.e(TAG, "voiceType2=" + voiceType2)
            // Type 4 is the value palyInfo writes, so this matches only audio that this screen
            // started.
            if (commonVoiceInfo.audio.equals(info.videoUrl) && isPlaying&& voiceType2 == 4) {
                LogUtil.e(TAG, "同一个音频不用重复播放")
                return
            }
        }else{
            LogUtil.e(TAG, "commonVoiceInfo==null")
        }
        if(isShowDialog){
            //防止重复点击
            return
        }
        isShowDialog = true
        var lp = mapOf(
                "cvid" to cvid,
                "uid" to uid,
                "type" to "0")
        HttpUtil.post(this, "https://api.audiocourse.example/json/courseVideoInfoPlayLog.htm", lp, object : HttpUtil.OnResultListener {
            override fun onSuccess(json: String) {
                isShowDialog = false
                val moduleInfo = JsonUtil.parseJsonToBean(json, SimpleInfo::class.java)
                if (moduleInfo != null && moduleInfo.status == "1") {
                    palyInfo(info)
                    LogUtil.e(TAG, "记录成功")
                }
            }
            override fun onError(e: Exception, s: String) {
                ToastUtil.show(App.getContext(), s)
                isShowDialog = false
            }
        })
    }
    override fun onBackPressed() {
        onBack()
        super.onBackPressed()
    }
    private  fun onBack() {
        finish()
    }
    private   fun showView() {
        // Example: header parsed (1), page finished (2), comments returned (3), and the list
        // appears. A header failure adds 2, so the comment response alone reaches 3.
        if (httpNum >= 3) {
            loadingDialog.dismiss()
            recyclerview.visibility = View.VISIBLE
        } else {
            recyclerview.visibility = View.INVISIBLE
        }
    }
    // Copies the course fields into a CommonVoiceInfo. A blank courseTime becomes "", and second
    // is set to 0. Voice type 4 is set on both the info and the helper, and the helper plays it
    // with its window and notification.
    private fun palyInfo(info: AudioCourseDetailsInfo.BodyBean) {
        val commonVoiceInfo = CommonVoiceInfo()
        commonVoiceInfo.audio = info.videoUrl //音频地址
        commonVoiceInfo.logo = info.mavin_img //音频图片的url
        commonVoiceInfo.title = info.title //音频标题
        commonVoiceInfo.autor = info.mavin_name //主持人姓名
        if (!TextUtils.isEmpty(info.courseTime)) {
            commonVoiceInfo.time = info.courseTime             //课程时长
        } else {
            commonVoiceInfo.time = ""
        }
        commonVoiceInfo.id = info.cvid
        commonVoiceInfo.tag = info.mavin_title

        commonVoiceInfo.second = 0
        commonVoiceInfo.voiceType = 4

        var helper = MediaPlayerHelper.getInstance(App.getContext())
        helper.voiceType = 4
        helper.playByWindowAndNotification(this, commonVoiceInfo)
    }
    /**
     * 点赞
     * @param bean
     * @param p
     */
    fun zanHttp(bean: MealCommentInfo.ObjsBean, p: Int) {
        // Type "15" is sent with the comment's cid; the same request is used both to like and to
        // unlike.
        val lp = mapOf("uid" to uid,
                "id" to bean.cid,
                "type" to "15"  /** 赞的type是15*/)
        loadingDialog.show()
        HttpUtil.post(this, "https://api.audiocourse.example/json/zanclick.htm", lp, object : HttpUtil.OnResultListener {
            override fun onSuccess(json: String) {
                loadingDialog.dismiss()
                val moduleInfo = JsonUtil.parseJsonToBean(json, SimpleInfo::class.java)
                if (moduleInfo != null) {
                    // Local state changes only when the status is "1". Example: zanStatus 0 with
                    // zanNum 5 becomes 1 with 6, and a second tap goes back to 0 with 5. The whole
                    // list is then redrawn.
                    if (moduleInfo.status == "1") {
                        if (bean.zanStatus == 0) {
                            bean.zanStatus = 1
                            bean.zanNum ++
                        } else {
                            bean.zanStatus = 0
                            bean.zanNum --
                        }
                        myAdapter.notifyDataSetChanged()
                    }
                }
            }
            override fun onError(e: Exception, s: String) {
                loadingDialog.dismiss()
            }
        })
    }

    /**
     * 根据播放状态切换播放按钮图标
     */
    fun onEventMainThread(event: PlayEvent) {
        // The play button exists only once the adapter has built the header, and events can arrive
        // before that.
        if (!::im_paly.isInitialized) return
        if(event.playStatus != null) {
            LogUtil.e(TAG, "playStatus="+event.playStatus)
            if ("play" == event.playStatus) {
                im_paly.setImageResource(R.drawable.audio_details_pause)
            } else if ("pause" == event.playStatus) {
                im_paly.setImageResource(R.drawable.audio_details_play)
            } else if ("resume" == event.playStatus) {
                im_paly.setImageResource(R.drawable.audio_details_pause)
            } else if ("stop" == event.playStatus) {
                im_paly.setImageResource(R.drawable.audio_details_play)
            }else if ("reset" == event.playStatus) {
                im_paly.setImageResource(R.drawable.audio_details_play)
            }else if ("release" == event.playStatus) {
                im_paly.setImageResource(R.drawable.audio_details_play)
            }
        }else{
            LogUtil.e(TAG, "event.playStatus==null")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }

    /**
     * 评论了刷新下当前页用新数据
     */
    fun onEventMainThread(event: EventPlayPJ) {
        LogUtil.e(TAG, "评论了"+event.msg)
        if (event.msg == 1) {
            LogUtil.e(TAG, "刷新评论了"+event.msg)
            currentPage = 1
            getData()
        }else{
            LogUtil.e(TAG, "没有刷新评论了"+event.msg)
        }
    }

}
