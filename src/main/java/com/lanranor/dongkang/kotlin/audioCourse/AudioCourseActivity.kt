/*
 * Shows a course screen: a swipe-to-refresh list of one course's videos under a header with the
 * title, lecturer text and album cards, plus purchase and rating flows. Loading runs onCreate →
 * initView → onRefresh → getData, and a parsed AudioCourseInfo feeds initHeadData, initMavin and
 * the adapter, using only body[0]. Payment runs showBuy → payCourseVideo → setPayInfo → toWXPay or
 * toZFBPay. Alipay results come back through mHandler and WeChat-style messages through
 * onEventMainThread, and both success paths open showDialogB, which refreshes the screen. The
 * header fields are assigned only when the adapter inflates the header, and initHeadData relies on
 * that having happened.
 */
package com.lanranor.dongkang.kotlin.audioCourse

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.business.ShareBusiness
import com.lanranor.dongkang.business.WechatPayBusiness
import com.lanranor.dongkang.business.alipay.AliPayBusiness
import com.lanranor.dongkang.business.alipay.PayResult
import com.lanranor.dongkang.info.FirstEvent
import com.lanranor.dongkang.info.SimpleInfo
import com.lanranor.dongkang.info_new.AudioCourseInfo
import com.lanranor.dongkang.info_new.EventToast
import com.lanranor.dongkang.info_new.PayInfo
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.utils.DensityUtil
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.ImageUtil
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.MyDialogI
import com.lanranor.dongkang.utils.MyDialogJ
import com.lanranor.dongkang.utils.MyDialogScore
import com.lanranor.dongkang.utils.NetworkStateUtil
import com.lanranor.dongkang.utils.ToastUtil
import com.lanranor.dongkang.view.dialog.SimplePayDialogView
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_audio_course.*

/**
 * 会员课程
 * @property status String
 * @property currentPage Long
 * @property cid String
 * @property totalPage Long
 * @property handler Handler
 * @property fish Boolean
 * @property footview View
 * @property net NetworkStateUtil
 * @property myAdapter RecyclerArrayAdapter<Any>
 */
class AudioCourseActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    // Page sent to the list load; onRefresh resets it to 1, and page 1 makes a response replace
    // the list instead of appending to it.
    private var currentPage = 1L
    // Upper bound checked against currentPage in getData; 0 turns that check off.
    private var totalPage: Long = 0
    // Read from the "cid" intent extra and sent with both the course-list and the payment
    // requests.
    var cid = ""
    lateinit var footview: View
    protected var handler: Handler = Handler()
    // True until the first successful response, so only the first load shows the blocking loading
    // dialog; later loads rely on the swipe spinner.
    internal var fish = true
    private lateinit var net: NetworkStateUtil
    private lateinit var myAdapter: RecyclerArrayAdapter<Any>
    internal var status = ""
    // The header fields are assigned in intHeaderView when the adapter inflates the header, so
    // reading them before that throws UninitializedPropertyAccessException.
    lateinit var ll_root: LinearLayout
    lateinit var tv_title_t: TextView

    lateinit var tv_js: TextView   //讲师
    lateinit var tv_kcnr: TextView //课程内容
    lateinit var ll_kcjs: View    //课程介绍

    // Set true when a WeChat payment is started, and cleared when WeChat is unavailable or an
    // Alipay payment does not succeed.
    private var isWXPay = false
    private var paySuccess = false
    // Message code that toZFBPay uses to route Alipay results to mHandler.
    private val SDK_PAY_FLAG = 1
    // Copied from body[0] in initHeadData; it picks the button text in setZongPrice and which
    // album cards initMavin builds.
    var payStatus = 0   //支付状态1 已支付 0未支付
    // Bound to the main looper, so Alipay results posted from the pay callback touch dialogs and
    // views on the UI thread.
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    val map = msg.obj as Map<String?, String?>
                    val payResult = PayResult(map)
                    val resultInfo = payResult.result// 同步返回需要验证的信息
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        LogUtil.e(TAG, "支付成功")
                        // On success the welcome dialog opens, and closing it refreshes the data
                        // so payStatus and the header update.
                        paySuccess = true
                        showDialogB()
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        isWXPay = false
                        paySuccess = false
                        // On a non-success result the loading dialog is closed here, since no
                        // other dialog follows.
                        loadingDialog.dismiss();
                        ToastUtil.show(App.getContext(), "支付取消")
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because the synthetic view properties read views
        // from it.
        setContentView(R.layout.activity_audio_course)
        initView()
        initListener()
    }

    fun initView() {
        // The list stays hidden until initHeadData receives a non-empty body.
        recyclerview.visibility = View.INVISIBLE
        rl_pay.visibility = View.GONE
        TAG = "会员课程"
        tv_Overall_title.text = TAG
        cid = intent.getStringExtra("cid")

        net = NetworkStateUtil.instance()
        recyclerview.setLayoutManager(LinearLayoutManager(this))
        // 2 dp dividers in null_color, with no divider after the last row.
        recyclerview.addItemDecoration(DividerDecoration(resources.getColor(R.color.null_color), DensityUtil.dp2px(this, 2.0f)).apply {
            setDrawLastItem(false)
        })
        recyclerview.setRefreshListener(this)
        recyclerview.setRefreshingColor(resources.getColor(R.color.main_color))
        // Every row, whatever its view type, uses AudioCourseHolder, so the items are expected to
        // be VideoListBean.
        myAdapter = object : RecyclerArrayAdapter<Any>(this) {
            override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<AudioCourseInfo.VideoListBean> {
                return AudioCourseHolder(parent)
            }
        }
        // With progress: a progress view shows until the adapter gets data.
        recyclerview.setAdapterWithProgress(myAdapter)
        // Both showing and tapping the error view resume load-more.
        myAdapter.setError(R.layout.em_view_error, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {
                myAdapter.resumeMore()
            }

            override fun onErrorClick() {
                myAdapter.resumeMore()
            }
        })


        //设置头 设置脚
        myAdapter.addHeader(object : RecyclerArrayAdapter.ItemView {
            // The adapter calls this lazily; wiring the header fields here ties them to the header
            // instance actually displayed.
            override fun onCreateView(parent: ViewGroup): View {
                val view = View.inflate(this@AudioCourseActivity, R.layout.activity_audio_course_head, null)
                intHeaderView(view)
                return view
            }

            // Nothing is bound per pass, because initHeadData writes straight into the stored
            // header views.
            override fun onBindView(headerView: View) {

            }
        })

        footview = View.inflate(App.getContext(), R.layout.em_view_nomore_60, null)
        footview.visibility = View.VISIBLE
        // Each time the adapter creates the footer it inflates a fresh "no more" layout.
        myAdapter.addFooter(object : RecyclerArrayAdapter.ItemView {
            override fun onCreateView(parent: ViewGroup): View {
                return View.inflate(App.getContext(), R.layout.em_view_nomore_60, null)
            }

            override fun onBindView(headerView: View) {}
        })


        // The first load starts only after the adapter, header and footer are set up.
        onRefresh()
    }

    fun initListener() {
        setOnClickDelay(rl_fanhui) {
            onBack()
        }

    }

    // Used by the swipe gesture, the first load and the purchase dialog. After 500 ms it checks
    // the network; when offline it pauses load-more, stops the spinner and shows a toast without
    // touching the page or the list.
    override fun onRefresh() {
        handler.postDelayed({
            if (!net.isNetworkConnected(this)) {
                myAdapter.pauseMore()
                recyclerview.setRefreshing(false)
                ToastUtil.showL(App.getContext(), "网络不给力");
                return@postDelayed
            }
            // A refresh always restarts from page 1, which makes getData clear the list before
            // filling it.
            currentPage = 1L
            getData()
        }, 500)
    }

    /**
     * 获取课程详情
     */

    private fun getData() {
        if (fish) {
            loadingDialog.show()
        }
        // The request carries only cid and uid.
        var map = mutableMapOf<String, Any>()
        map["cid"] = cid
        map["uid"] = uid
        LogUtil.e(TAG, "https://api.audiocourse.example/json/courseVideoInfoList.htm")
        if (currentPage > totalPage && totalPage != 0L) {
            currentPage--
            LogUtil.e("没有数据了", currentPage.toString() + "")
            myAdapter.addAll(null as List<Any>?);
            return
        }
        LogUtil.e(TAG, "https://api.audiocourse.example/json/courseVideoInfoList.htm")
        HttpUtil.post(this, "https://api.audiocourse.example/json/courseVideoInfoList.htm", map, object : HttpUtil.OnResultListener {
            override fun onSuccess(result: String) {
                LogUtil.e(TAG, "$result");
                // Cleared even when parsing fails, so later loads never show the blocking dialog.
                fish = false
                val audioCourseInfo = JsonUtil.parseJsonToBean(result, AudioCourseInfo::class.java)
                // Only a non-empty body fills the header and list; the course data is always read
                // from body[0].
                if (audioCourseInfo != null && audioCourseInfo.body != null && audioCourseInfo.body.size > 0 ) {
                    initHeadData(audioCourseInfo)
                    // Page 1 clears and refills the list with body[0].videoList; other pages
                    // append to it.
                    if (currentPage == 1L) {
                        myAdapter.clear()
                        if (audioCourseInfo == null || audioCourseInfo.body.size == 0 || audioCourseInfo.body.get(0).videoList == null || audioCourseInfo.body.get(0).videoList.size == 0) {
                            myAdapter.addAll(null as List<Any>?)
                        } else {
                            myAdapter.addAll(audioCourseInfo.body.get(0).videoList)
                            footview.visibility = View.VISIBLE
                        }
                    } else {
                        if (audioCourseInfo == null || audioCourseInfo.body.size == 0) {
                            myAdapter.addAll(null as Collection<Any>?)
                        } else {
                            myAdapter.addAll(audioCourseInfo.body.get(0).videoList)
                        }
                    }

                    loadingDialog.dismiss()

                } else {
                    myAdapter.addAll(null as Collection<Any>?)
                    LogUtil.e("Json解析失败", TAG)
                }
                loadingDialog.dismiss()
            }

            // A failed request only stops the spinner and the dialog; the list keeps its current
            // items.
            override fun onError(error: Exception, msg: String) {
                LogUtil.e("mssg", error.message)
                recyclerview.setRefreshing(false)
                loadingDialog.dismiss()
            }
        })
    }



    // onBack finishes the activity before the default back handling runs.
    override fun onBackPressed() {
        onBack()
        super.onBackPressed()
    }

    private fun onBack() {
        finish()
    }

    // The label depends only on payStatus: 0 shows the members-only text, and any other value
    // shows the health-manager text.
    private fun setZongPrice(price: Double) {
        if (payStatus == 0) {
            tv_btn_b.text = "此课程仅对签约会员开放"
        } else {
            tv_btn_b.text = "此课程健康管理师会推送给你"
        }

    }


    /**
     * 初始化头部信息
     */
    private fun intHeaderView(item: View) {
        ll_root = item.findViewById(R.id.ll_root)
        tv_title_t = item.findViewById(R.id.tv_title_t)
        tv_js = item.findViewById(R.id.tv_js)
        tv_kcnr = item.findViewById(R.id.tv_kcnr)
        ll_kcjs = item.findViewById(R.id.ll_kcjs)
    }

    /**
     * 正常内容数据 和header Foot 数据
     */
    private fun initHeadData(info: AudioCourseInfo) {
        // payStatus must be set before setZongPrice and initMavin, because both read it.
        recyclerview.visibility = View.VISIBLE
        payStatus = info.body.get(0).payStatus
        setZongPrice(info.body.get(0).price)
        tv_title_t.text = info.body.get(0).title
        tv_js.text = info.body.get(0).zy
        tv_btn_b.visibility = View.VISIBLE
        initMavin(info)
    }

    // Index into the adapter's data items of the video that commentSave rates; initMavin sets it
    // to 0 before the rating dialog opens.
    var mP = 0

    /**
     * 初始化课程
     * @param info AudioCourseInfo
     */
    private fun initMavin(info: AudioCourseInfo) {
        // ll_root is emptied on each call so repeated refreshes don't stack cards. Example: paid,
        // videoList[0].mavin_id = 7 and album ids [3, 7, 9] give one card for index 1, after which
        // the method returns. Unpaid with three albums gives three cards.
        val mavinData = info.body.get(0).mavinList
        val videoData = info.body.get(0).videoList
        ll_root.removeAllViews()
        if (payStatus == 1) {//如果购买,判断是否有最后一节课,是否弹出评分
            if (videoData != null && !videoData.isEmpty()) {
                // An alertStatus of 1 on the first video opens the rating dialog for that video,
                // item 0.
                if (videoData.get(0).alertStatus == 1) {//需要弹出评分
                    mP = 0
                    showDialogP()
                }
                // When mavinData is null the range is 0..-1, so the loop body never runs.
                for (j in 0..(mavinData?.size ?: 0) - 1) {
                    if (videoData.get(0).mavin_id == mavinData.get(j).mavin_id) {
                        addMavinView(mavinData.get(j), j, true)
                        return
                    }
                }
            }
        } else {//未支付判断是否为有专辑
            // For an unpaid course all albums are listed, and the container is hidden when there
            // are none.
            if (mavinData != null && !mavinData.isEmpty()) {
                ll_root.visibility = View.VISIBLE
                for (i in 0..mavinData.size - 1) {
                    addMavinView(mavinData.get(i), i, false)
                }
            } else {
                ll_root.visibility = View.GONE
            }
        }

    }

    /**
     *加入专辑
     */
    private fun addMavinView(item: AudioCourseInfo.MavinListBean, j: Int, isGoneline: Boolean) {

        val view = View.inflate(App.getContext(), R.layout.activity_audio_course_head_item, null)
        val cover_image = view.findViewById(R.id.cover_image) as ImageView
        val tv_time = view.findViewById(R.id.tv_time) as TextView
        val tv_shuomin = view.findViewById(R.id.tv_shuomin) as TextView
        val tv_name = view.findViewById(R.id.tv_name_label) as TextView
        val tv_l = view.findViewById(R.id.tv_l) as TextView
        val tv_r = view.findViewById(R.id.tv_r) as TextView
        val line_view = view.findViewById(R.id.line_view) as View
        // The separator is shown only on unpaid cards after the first: j = 0 hides it and j = 1, 2
        // show it. The single paid card always hides it.
        if (j != 0 && !isGoneline) {
            line_view.visibility = View.VISIBLE
        } else {
            line_view.visibility = View.GONE
        }

        tv_time.text = "课程讲师：" + item.mavin_name
        ImageUtil.showkuai(cover_image, item.mavin_body_img)
        tv_name.text = item.mavin_title
        tv_shuomin.text = item.mavin_bz
        // Lesson count and total minutes come straight from the album fields.
        tv_l.text = "${item.courseCount}节课程"
        tv_r.text = "${item.courseTime}分钟"
        ll_root.addView(view)
    }

    /**
     * 弹窗购买
     * @param price Double
     */
    private fun showBuy(price: Double) {
        // Position 1 selects WeChat (payType 1), and any other position selects Alipay (payType
        // 0).
        val simplePayDialogView = SimplePayDialogView(this)
        simplePayDialogView.show()
        simplePayDialogView.setOnSelectListener { position ->
            var payType = 0//1 微信 0 支付宝
            if (position == 1) {
                LogUtil.e(TAG, "微信支付")
                payType = 1
            } else {
                LogUtil.e(TAG, "支付宝支付")
            }
            payCourseVideo(payType, price)
        }
    }

    /**
     * 提交支付
     * @param payType
     * @param price Double
     */
    private fun payCourseVideo(payType: Int, price: Double) {
        // The loading dialog is closed on every path through the response, including the silent
        // returns.
        loadingDialog.show()
        val map = mapOf(
                Pair("uid", uid),
                Pair("payType", payType),
                Pair("price", price),
                Pair("cid", cid)
        )
        HttpUtil.post(this, "https://api.audiocourse.example/json/payCourseVideo.htm", map, object : HttpUtil.OnResultListener {
            override fun onSuccess(result: String) {
                loadingDialog.dismiss()
                LogUtil.e("支付提交result=", result)
                val payInfo = JsonUtil.parseJsonToBean(result, PayInfo::class.java)
                if (payInfo == null) {
                    LogUtil.e("支付提交result=", "JSON解析失败")
                    loadingDialog.dismiss()
                    return
                }
                // Only status "1" with at least one body entry goes on to payment; anything else
                // returns without a message.
                if ("1" != payInfo.status || payInfo.body == null || payInfo.body.size <= 0) {
                    loadingDialog.dismiss()
                    return
                }
                setPayInfo(payInfo, payType)
            }

            override fun onError(error: Exception, msg: String) {
                ToastUtil.show(App.getContext(), msg)
                loadingDialog.dismiss()
            }

        })

    }

    private fun setPayInfo(payInfo: PayInfo, payType: Int) {
        // Only the first body entry is used: WeChat takes its prepay_id and Alipay its
        // orderString.
        val datas = payInfo.body.get(0)
        val prepay_id = datas.prepay_id
        if (payType == 1) {
            toWXPay(prepay_id)
        } else {
            if (TextUtils.isEmpty(datas.orderString)) {
                ToastUtil.show(App.getContext(), "支付出错");
                loadingDialog.dismiss();
                return
            }
            val orderInfo = datas.orderString
            toZFBPay(orderInfo);
        }
    }

    // No result comes back to this method; success or failure reaches the screen later as a
    // FirstEvent in onEventMainThread.
    private fun toWXPay(prepay_id: String) {
        LogUtil.e("$TAG msg", "微信支付")
        // Without a usable WeChat client the payment stops, with a toast and isWXPay cleared.
        if (!ShareBusiness.isWXAppInstalledAndSupported(this)) {
            isWXPay = false
            ToastUtil.show(App.getContext(), "请先安装微信")
            loadingDialog.dismiss()
            return
        } else {
            isWXPay = true
            WechatPayBusiness.getInstance().init(this);
            WechatPayBusiness.getInstance().callpay(prepay_id)
        }
    }

    private fun toZFBPay(orderInfo: String) {
        LogUtil.e("$TAG msg", "支付宝")
        // The Alipay result map is wrapped in an SDK_PAY_FLAG message and handed to mHandler.
        AliPayBusiness.getInstance().fastPay(this, orderInfo, true, object : AliPayBusiness.OnNewCallBack {
            override fun OnCallBack(obj: Map<String, String>) {
                LogUtil.e("支付宝info=", obj.toString())
                val msg = Message()
                msg.what = SDK_PAY_FLAG
                msg.obj = obj
                mHandler.sendMessage(msg)
            }
        })
    }

    // By the EventBus naming convention, this handler runs on the main thread. The exact message
    // "支付成功" opens the welcome dialog, and any other message is re-posted as an EventToast.
    fun onEventMainThread(event: FirstEvent?) {
        loadingDialog.dismiss()
        LogUtil.e("$TAG onEventMainThread", event?.msg);
        if (!TextUtils.isEmpty(event!!.msg) && "支付成功" == event.msg) {
            LogUtil.e(TAG, "支付成功")
            showDialogB()
        } else {
            EventBus.getDefault().post(EventToast(event.msg))
            LogUtil.e(TAG, "支付失败")
        }
    }

    /**
     * 购买成功
     */
    private fun showDialogB() {
        // Both tapping and dismissing the dialog call onRefresh, so the reloaded payStatus updates
        // the header and button.
        val menu = MyDialogI(this, "欢迎进入学习课程来")
        menu.show()
        menu.setOnDialogListener(object : MyDialogI.OnDialogListener {
            override fun onClick() {
                onRefresh()
            }

            override fun onDismiss() {
                onRefresh()
            }
        })
    }

    /**
     * 点错顺序提示
     */
    private fun showDialogMsg() {
        // Hiding the cancel button and its divider leaves one left-aligned "好的" button.
        val menu = MyDialogJ(this, "你好，我们的课程是按顺序听的，请耐心听完前面的课程，谢谢。")
        menu.btnCancel.visibility = View.GONE
        menu.dialog_line_shu.visibility = View.GONE
        menu.btnOK.text = "好的"
        menu.setLeft()
        menu.show()
    }

    // Reset to false once the comment request completes, whether it succeeds or fails.
    var isShowDialog = false

    /**
     *课程评分
     */
    private fun showDialogP() {
        // The text and level the user submits go to commentSave.
        val dialog = MyDialogScore(this)
        dialog.showNoAnimat()

        dialog.setOnDialogListener(object : MyDialogScore.OnDialogListener {
            override fun onClick(msg: String, level: Int) {
                commentSave(msg, level)
            }
        })
    }

    /*
   *评论保存
   *
   */
    private fun commentSave(con: String, score: Int) {
        // The rated item is read before the request, so the same object can be found and replaced
        // when the response arrives.
        val videoBean = myAdapter.getItem(mP) as AudioCourseInfo.VideoListBean
        loadingDialog.show()
        val map = mapOf(
                Pair("relayUid", "1"),
                Pair("uid", uid),
                Pair("type", "20"),
                Pair("context", con),
                Pair("oid", videoBean.cvid),
                Pair("ctype", score))

        HttpUtil.post(this, "https://api.audiocourse.example/json/commentSaveV2.htm", map, object : HttpUtil.OnResultListener {
            override fun onSuccess(result: String) {
                isShowDialog = false
                loadingDialog.dismiss()
                val info = JsonUtil.parseJsonToBean(result, SimpleInfo::class.java)
                // A missing or non-"1" status ends silently and leaves the list unchanged.
                if (info == null || info.status != "1") {
                    return
                }
                LogUtil.e(TAG, "评价成功");
                // A copy of the rated video with readStatus set to 1, so its row redraws as read.
                val video = AudioCourseInfo.VideoListBean()
                video.readStatus = 1
                video.courseTime = videoBean.courseTime
                video.cvid = videoBean.cvid
                video.mavin_bz = videoBean.mavin_bz
                video.mavin_id = videoBean.mavin_id
                video.mavin_img = videoBean.mavin_img
                video.mavin_name = videoBean.mavin_name
                video.mavin_title = videoBean.mavin_title
                video.title = videoBean.title
                video.videoUrl = videoBean.videoUrl
                video.alertStatus = videoBean.alertStatus
                // The copy takes the place of the rated item, so the lesson order is kept. For
                // example, rating A in [A, B, C] gives [A', B, C].
                val index = myAdapter.getPosition(videoBean)
                myAdapter.remove(videoBean);
                if (index >= 0) myAdapter.insert(video, index) else myAdapter.add(video);
                // A full notify redraws every row after the swap.
                myAdapter.notifyDataSetChanged();
            }

            override fun onError(error: Exception, msg: String) {
                ToastUtil.show(App.getContext(), msg)
                loadingDialog.dismiss()
                isShowDialog = false
            }
        })
    }

}
