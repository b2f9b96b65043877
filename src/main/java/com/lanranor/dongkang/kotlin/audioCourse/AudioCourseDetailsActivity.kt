/*
 * Shows one member audio course. It loads a header (title, speaker, HTML body) and a paged comment
 * list over HTTP, and shows the scroll view only after httpNum has counted three finished loads.
 * Playback starts through the shared MediaPlayerHelper. initView registers with EventBus, wires
 * infinite scroll and calls onRefresh, which resets paging and fires initHeadHttp and getData. The
 * header response sends a play log that starts the player on success, while PlayEvent broadcasts
 * keep the play icon in step. onDestroy must unregister from EventBus and clear pending handler
 * callbacks.
 */
package com.lanranor.dongkang.kotlin.audioCourse

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info.SimpleInfo
import com.lanranor.dongkang.info_new.AudioCourseDetailsInfo
import com.lanranor.dongkang.info_new.CommonVoiceInfo
import com.lanranor.dongkang.info_new.MealCommentInfo
import com.lanranor.dongkang.info_new.PlayEvent
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.media.MediaPlayerHelper
import com.lanranor.dongkang.ui_new.meal.MealCommentListAdapter
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.ImageUtil
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.NetworkStateUtil
import com.lanranor.dongkang.utils.ToastUtil
import com.lanranor.dongkang.utils.ViewUtils
import com.lanranor.dongkang.view.MyListView
import com.lanranor.dongkang.view.MyScrollView
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import de.greenrobot.event.EventBus

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 类描述：音频课程详情页面
 */
class AudioCourseDetailsActivity : BaseActivity() {
    /**
     * Adapter bound to objList; getData changes objList in place and then calls
     * notifyDataSetChanged, so the list must stay the same instance.
     */
    lateinit var mAdapter: MealCommentListAdapter
    private lateinit var net: NetworkStateUtil

    lateinit var footview: View
    /**
     * Runs the delayed refresh from onRefresh; onDestroy removes all its callbacks so a pending
     * refresh does not run after the activity is gone.
     */
    protected var handler = Handler()
    /**
     * Counts finished loads: one from the header response in initDataHead, one from the web page
     * finishing, and one per successful comment page. showView reveals the content at 3 or more,
     * and onRefresh resets it to 0.
     */
    var httpNum = 0
    /**
     * 1-based page requested by getData; the scroll listener increments it before loading and
     * onError rolls it back when a later page fails.
     */
    private var currentPage = 1
    /**
     * Set only from the first page's response; while it stays at 1 the scroll listener never loads
     * more.
     */
    private var totalPage = 1
    /**
     * Course id from the launching intent's "cvid" extra; sent as "oid" for comments and as "cvid"
     * for the header and the play log.
     */
    var cvid: String = ""
    /**
     * True until the first comment page succeeds, so onRefresh shows the loading dialog only on
     * the first refresh.
     */
    internal var fish = true
    /**
     * Blocks overlapping page loads: cleared when a scroll starts a load, set again on success or
     * error.
     */
    private var loaded = true
    var objList: ArrayList<MealCommentInfo.ObjsBean> =
            ArrayList<MealCommentInfo.ObjsBean>()

    /**
     * Set while the play-log request is in flight, so repeated calls to courseVideoInfoHttp send
     * only one request.
     */
    var isShowDialog: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_course_details)
        initView()
        initListener()
    }

    fun initView() {
        EventBus.getDefault().register(this)
        // Hidden until showView sees all three loads counted.
        findViewById<MyScrollView>(R.id.my_scroll_view).visibility = View.INVISIBLE
        cvid = intent.getStringExtra("cvid")
        TAG = "会员课程"
        findViewById<TextView>(R.id.tv_Overall_title).text = TAG
        net = NetworkStateUtil.instance()
        addFootView(findViewById(R.id.list_comment))
        mAdapter = MealCommentListAdapter(this, objList, 15, findViewById(R.id.list_comment))
        findViewById<MyListView>(R.id.list_comment).adapter = mAdapter
        findViewById<MyScrollView>(R.id.my_scroll_view).setOnScrollListener(object : MyScrollView.OnScrollListener {
            override fun onScroll(scrollY: Int) {
                // Runs on the main thread so delay suspends without blocking and the views can be
                // changed; each scroll event starts its own coroutine.
                GlobalScope.launch(
                        Dispatchers.Main ) {
                // Example: with totalPage 3, currentPage 1 and no load running, loaded turns false
                // at once, so scroll events during the 500 ms wait fall to the else branch; then
                // page 2 is requested.
                if (loaded && totalPage > 1 && currentPage < totalPage) {
                    loaded = false
                    delay(500)
                    LogUtil.e("加载更多msg", "正式加载了")
                    ViewUtils.showViews(View.VISIBLE, mListFooter, mLoadingMoreImage)
                    ViewUtils.showViews(View.INVISIBLE, id_tv_more)

                    // Incremented before getData so the request carries the next page number;
                    // onError decrements it again.
                    currentPage++
                    getData()
                } else {
                    delay(500)
                    // Checked again after the delay because a load may have started or finished
                    // meanwhile; the "no more" footer shows only when idle on the last page.
                    if (loaded && currentPage >= totalPage) {
                        LogUtil.e("加载更多msg", "没有更多了")
                        ViewUtils.showViews(View.VISIBLE, mListFooter, id_tv_more)
                        ViewUtils.showViews(View.INVISIBLE, mLoadingMoreImage)
                    }
                }
                }
            }
        })
        onRefresh()
    }


    fun onRefresh() {
        handler.postDelayed({
            // Without a connection only a toast is shown; nothing is loaded and the content stays
            // hidden.
            if (!net!!.isNetworkConnected(this@AudioCourseDetailsActivity)) {
                ToastUtil.showL(App.getContext(), "网络不给力")
                return@postDelayed
            }
            // The header, the web page and the first comment page must all report again before
            // showView reveals the content.
            httpNum = 0
            if (fish)
                loadingDialog.show()
            currentPage = 1
            initHeadHttp()
            getData()
        }, 500)
    }


    internal fun getData() {
        val params = mapOf(
                "relayUid" to "1"
                , "oid" to cvid
                , "uid" to uid
                , "type" to "20"
                , "currentPage" to currentPage
        )
        LogUtil.e(
                TAG,
                "https://api.course-app.example/json/commentListForCourseVideoInfo.htm"
        )
        HttpUtil.post(this, "https://api.course-app.example/json/commentListForCourseVideoInfo.htm", params,
                object : HttpUtil.OnResultListener {
                    override fun onSuccess(result: String) {
                        LogUtil.e(
                                TAG + "评论=" + currentPage ,
                                result
                        )
                        val info =
                                JsonUtil.parseJsonToBean<MealCommentInfo>(
                         result ,
                        MealCommentInfo::class.java
                        )
                        // Page 1 replaces the list and reads totalPage; later pages append to what
                        // is already shown.
                        if (currentPage == 1) {
                            objList?.let { objList!!.clear() }
                            totalPage = info!!.body!![0]!!.totalPage
                            objList?.addAll(info!!.body!![0]!!.objs!!)
                        } else {
                            objList?.addAll(info!!.body!![0]!!.objs!!)
                        }
                        mAdapter.notifyDataSetChanged()
                        // Lets the scroll listener load the next page again.
                        loaded = true
                        // The first page counts toward the three loads showView waits for; later
                        // pages also add to it, which keeps the count at 3 or more.
                        httpNum++
                        showView()
                        fish = false
                    }

                    override fun onError(error: Exception, msg: String) {
                        LogUtil.e("mssg", error.message)
                        loadingDialog.dismiss()
                        // Undoes the page advance made by the scroll listener so the same page is
                        // requested next time; page 1 is never lowered.
                        if (currentPage > 1) currentPage--
                        loaded = true
                    }
                })
    }

    /**
     * 头部数据
     */
    private  fun initHeadHttp() {
        val params = mapOf(
                "uid" to uid
                , "cvid" to cvid
        )
        HttpUtil.post(this,
                "https://api.course-app.example/json/courseVideoInfo.htm",
                params,
                object : HttpUtil.OnResultListener {
                    override fun onSuccess(result: String) {
                        val info =
                                JsonUtil.parseJsonToBean<AudioCourseDetailsInfo>(
                                        result,
                                        AudioCourseDetailsInfo::class.java
                                )
                        // On a parse failure only a log is written and httpNum is not raised, so
                        // the content stays hidden.
                        if (info != null) {
                            initDataHead(info)
                        } else {
                            LogUtil.e(TAG, "Json解析失败")
                        }
                    }

                    override fun onError(error: Exception, msg: String) {
                        ToastUtil.show(App.getContext(), msg)
                        loadingDialog.dismiss()
                    }
                })
    }

    private fun initDataHead(info: AudioCourseDetailsInfo) {
        // Counts the header as one of the three loads before its views are filled.
        httpNum++
        showView()
        // Only the first body element is shown and played.
        val videoListBean = info!!.body!!.get(0)
        findViewById<TextView>(R.id.tv_title_t).text = videoListBean.title
        findViewById<TextView>(R.id.tv_name_title).text = videoListBean.mavin_name + "  " +
                videoListBean.mavin_title
        ImageUtil.showCircle(findViewById<ImageView>(R.id.im_head), videoListBean.mavin_img)
        // A new WebView is built on each header load; removeAllViews below replaces any earlier
        // one in the container.
        val webView = WebView(applicationContext, null)
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webView.isHorizontalScrollBarEnabled = false//水平不显示小方块
        webView.isVerticalScrollBarEnabled = false //垂直不显示小方块
        webView.webViewClient = object : WebViewClient() {
            // Keeps link navigation inside this WebView instead of handing the URL elsewhere.
            override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                //使用WebView加载显示url
                webView.loadUrl(url)
                //返回true
                return true
            }

            // The course HTML finishing counts as one of the three loads; pages opened through
            // links also finish here and add more counts.
            override fun onPageFinished(webView: WebView, url: String) {
                super.onPageFinished(webView, url)
                httpNum++
                showView()
            }
        }
        // With a null base URL the page is built only from the content string.
        webView.loadDataWithBaseURL(null, videoListBean.content, "text/html", "UTF-8", null)
        findViewById<LinearLayout>(R.id.ll_webview).removeAllViews()
        findViewById<LinearLayout>(R.id.ll_webview).addView(webView)

        // Called as soon as the header arrives, so playback can start by itself once the play log
        // is accepted.
        courseVideoInfoHttp(videoListBean)
        // Tapping play calls palyInfo directly, without sending the play log.
        findViewById<ImageView>(R.id.im_paly).setOnClickDelay {
            palyInfo(videoListBean)
        }
    }


    fun initListener() {

        findViewById<RelativeLayout>(R.id.rl_fanhui).setOnClickDelay {
            finish()
        }
    }

    /**
     * 课程播放记录

     */@Synchronized
    private fun courseVideoInfoHttp(videoListBean: AudioCourseDetailsInfo.BodyBean) {
        // Synchronized on the activity. The shared player state read here decides both the icon
        // and whether a play-log request is sent.
        val mp = MediaPlayerHelper.getInstance(App.getContext())
        //防止点击暂离页面再次点击播放，为了不发送请求
        val isPlaying = MediaPlayerHelper.getInstance(App.getContext()).isPlaying
        val voiceType = mp.voiceType
        LogUtil.e(TAG, "voiceType1=$voiceType")
        val mCommonVoiceInfo = mp.commonVoiceInfo
        LogUtil.e(TAG, "isPlaying=$isPlaying")
        // The icon shows what the shared player is doing now, which may be a different audio.
        if (isPlaying) {
            findViewById<ImageView>(R.id.im_paly).setImageResource(R.drawable.audio_details_pause)
        } else {
            findViewById<ImageView>(R.id.im_paly).setImageResource(R.drawable.audio_details_play)
        }
        if (mCommonVoiceInfo != null) {
            val voiceType2 = mCommonVoiceInfo.voiceType
            LogUtil.e(TAG, "voiceType2=$voiceType2")
            // Example: if the same videoUrl is already playing with type 4, the member-course type
            // palyInfo sets, the method returns early, so returning to the page neither restarts
            // it nor logs again.
            if (mCommonVoiceInfo.audio.equals(videoListBean.videoUrl) && isPlaying && voiceType2 == 4) {
                LogUtil.e(TAG, "同一个音频不用重复播放")
                return
            }
        } else {
            LogUtil.e(TAG, "commonVoiceInfo==null")
        }
        //防止多次点击时多次请求接口
        if (isShowDialog) {
            return
        }
        // Set before the request; both callbacks clear it so a later call can log again.
        isShowDialog = true
        val params = mapOf(
                "cvid" to cvid
                , "uid" to uid
                , "type" to "0"
        )
        HttpUtil.post(
                this, "https://api.course-app.example/json/courseVideoInfoPlayLog.htm", params,
                object : HttpUtil.OnResultListener {
                    override fun onSuccess(result: String) {
                        isShowDialog = false
                        val info =
                                JsonUtil.parseJsonToBean<SimpleInfo>(result, SimpleInfo::class.java)
                        // Only status "1" starts playback; any other status or a parse failure
                        // leaves the player as it is and shows no message.
                        if (info != null && info!!.status == "1") {
                            //开启播放器
                            palyInfo(videoListBean)
                            LogUtil.e(TAG, "记录成功")
                        }
                    }

                    override fun onError(error: Exception, msg: String) {
                        ToastUtil.show(App.getContext(), msg)
                        isShowDialog = false
                    }
                })
    }

    private fun showView() {
        // At 3 or more counted loads the dialog closes and the content shows; below that the
        // scroll view stays hidden.
        if (httpNum >= 3) {
            loadingDialog.dismiss()
            findViewById<MyScrollView>(R.id.my_scroll_view).visibility = View.VISIBLE
        } else {
            findViewById<MyScrollView>(R.id.my_scroll_view).visibility = View.INVISIBLE

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null clears every pending callback, including the delayed refresh.
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }

    /**
     * 接收播放状态

     */
    fun onEventMainThread(event: PlayEvent) {
        // EventBus calls this method on the main thread because of its name. "play" and "resume"
        // show the pause icon; "pause", "stop", "reset" and "release" show the play icon; any
        // other status leaves the icon unchanged.
        if (event.playStatus != null) {
            LogUtil.e(TAG, "playStatus=" + event.playStatus)
            if ("play" == event.playStatus) {
                findViewById<ImageView>(R.id.im_paly).setImageResource(R.drawable.audio_details_pause)

            } else if ("pause" == event.playStatus) {
                findViewById<ImageView>(R.id.im_paly).setImageResource(R.drawable.audio_details_play)

            } else if ("resume" == event.playStatus) {
                findViewById<ImageView>(R.id.im_paly).setImageResource(R.drawable.audio_details_pause)

            } else if ("stop" == event.playStatus) {
                findViewById<ImageView>(R.id.im_paly).setImageResource(R.drawable.audio_details_play)

            } else if ("reset" == event.playStatus) {
                findViewById<ImageView>(R.id.im_paly).setImageResource(R.drawable.audio_details_play)


            } else if ("release" == event.playStatus) {
                findViewById<ImageView>(R.id.im_paly).setImageResource(R.drawable.audio_details_play)

            }
        } else {
            LogUtil.e(TAG, "event.playStatus==null")
        }
    }

    private fun palyInfo(videoListBean: AudioCourseDetailsInfo.BodyBean) {
        // Builds the player's descriptor from the header; voiceType 4 marks a member course, which
        // courseVideoInfoHttp checks to avoid replaying the same audio.
        val commonVoiceInfo = CommonVoiceInfo()
        commonVoiceInfo.audio = videoListBean.videoUrl
        commonVoiceInfo.logo = videoListBean.mavin_img
        commonVoiceInfo.title = videoListBean.title
        commonVoiceInfo.autor = videoListBean.mavin_name
        // A null or empty course time is stored as an empty string.
        if (!TextUtils.isEmpty(videoListBean.courseTime)) {
            commonVoiceInfo.time = videoListBean.courseTime
        } else {
            commonVoiceInfo.time = ""
        }
        commonVoiceInfo.id = videoListBean.cvid
        commonVoiceInfo.tag = videoListBean.mavin_title
        commonVoiceInfo.second = 0
        commonVoiceInfo.voiceType = 4
        val mp = MediaPlayerHelper.getInstance(App.getContext())
        //数据类型设置成会员课程
        mp.setVoiceType(4)
        mp.playByWindowAndNotification(this, commonVoiceInfo)
    }
}
