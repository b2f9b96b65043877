/*
 * Shows a paged, pull-to-refresh list of course items fetched by POST from a course-list endpoint,
 * and opens AudioCourseActivity with an item's cid when it is tapped. onCreate calls initView,
 * which wires the recycler view, adapter, error and load-more footers and a no-more footer, then
 * starts the first load through onRefresh. onRefresh waits 500 ms, checks the network and asks
 * getData for page 1. Showing the load-more footer bumps currentPage and calls getData again. The
 * success callback then replaces the list on page 1 or appends on later pages, using the shared
 * currentPage, fish and footview state.
 */
package com.lanranor.dongkang.kotlin.audioCourse

import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info_new.AudioCourseListInfo
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.utils.DensityUtil
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.NetworkStateUtil
import com.lanranor.dongkang.utils.ToastUtil
import com.tencent.smtt.sdk.WebView
import kotlinx.android.synthetic.main.activity_audio_course_list.*

/**
 * 音视频课程列表
 */
class AudioCourseListActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    // Handler() binds to the looper of the thread that builds the activity, so the delayed refresh
    // in onRefresh runs on the UI thread and may touch views.
    protected var handler = Handler()
    // Stays true until the first successful reply, so only requests before that first success show
    // the loading dialog. onError does not clear it, so a failed first load shows the dialog again
    // on retry.
    internal var fish = true
    private lateinit var net: NetworkStateUtil
    private lateinit var myAdapter:RecyclerArrayAdapter<Any>
    internal var status = ""
    // Inflated in initView and kept so the success handler can reveal it once page 1 has items.
    lateinit var footview:View
    lateinit var ll_webview: LinearLayout

    private var currentPage = 1L//当前页数 即传参
    // The reply carries no page count, so totalPage stays 0 and an empty page ends load-more.
    private var totalPage:Long = 0//总页数

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_course_list)

        initView()
        initListener()
    }

    /**
     * 初始化视图
     */
    fun initView() {
        // TAG is used both as the screen title and as the log tag for the request and reply logs
        // in getData.
        TAG="会员课程"
        tv_Overall_title.text=TAG
        net = NetworkStateUtil.instance()
        //初始化recyclerview
        recyclerview.layoutManager = LinearLayoutManager(this@AudioCourseListActivity)
        // Draws a 4 dp gap in the light background colour between rows, and the next line leaves
        // it off after the last row.
        val ss = DividerDecoration(resources.getColor(R.color.char_color_f5f5f5), DensityUtil.dp2px(this@AudioCourseListActivity, 4f))
        ss.setDrawLastItem(false)
        recyclerview.addItemDecoration(ss)
        recyclerview.setRefreshListener(this)
        recyclerview.setRefreshingColor(resources.getColor(R.color.main_color))
        // The adapter is typed Any, so every item read back must be cast, as the click listener
        // does. Every view type gets an AudioCourseListHolder.
        myAdapter = object :RecyclerArrayAdapter<Any>(this@AudioCourseListActivity){
            override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<AudioCourseListInfo.BodyBean> {
                return AudioCourseListHolder(parent)
            }
        }
        recyclerview.setAdapterWithProgress(myAdapter)
        myAdapter.setOnItemClickListener { position ->
            val info = myAdapter.getItem(position) as AudioCourseListInfo.BodyBean
            startActivity(AudioCourseActivity::class.java, "cid", info.cid)
        }
        // Both the error view appearing and a tap on it call resumeMore, so load-more is restarted
        // from the error footer.
        myAdapter.setError(R.layout.em_view_error, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {
                myAdapter.resumeMore()
            }

            override fun onErrorClick() {
                myAdapter.resumeMore()
            }
        })
        myAdapter.setMore(R.layout.em_view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                // Each time the load-more footer is shown the page advances by one before
                // fetching. For example, page 1 is loaded, the footer shows, currentPage becomes
                // 2, and getData requests page 2.
                currentPage++
                getData()
            }
            override fun onMoreClick() {}
        })
        footview = View.inflate(App.getContext(), R.layout.em_view_nomore_60, null)
        footview.visibility = View.INVISIBLE
        myAdapter.addFooter(object : RecyclerArrayAdapter.ItemView {
            override fun onCreateView(parent: ViewGroup): View = footview
            override fun onBindView(headerView: View) {}
        })

        // Must stay last in initView, because the load it starts uses myAdapter, footview and the
        // listeners set above.
        onRefresh()
    }

    /**
     * 设置监听
     */
    fun initListener() {
        // setOnClickDelay is the project's click extension. The back button and the system back
        // key both end in onBack.
        rl_fanhui.setOnClickDelay {
            onBack()
        }
    }

    override fun onRefresh() {
        handler.postDelayed({
            // When offline, the refresh spinner is stopped, load-more is paused and a toast is
            // shown, with no request made and currentPage left unchanged.
            if (!net.isNetworkConnected(this)) {
                myAdapter.pauseMore()
                recyclerview.setRefreshing(false)
                ToastUtil.showL(App.getContext(), "网络不给力")
            } else {
                // Resetting to page 1 makes the success handler clear the adapter and replace its
                // content instead of appending to it.
                currentPage=1
                getData()
            }
        }, 500L)
    }

    // Finds ll_webview in the given header view and appends a newly built WebView with JavaScript
    // enabled. The WebView uses the application context, not the activity.
    fun initHeadView(head:View){
        ll_webview = head.findViewById(R.id.ll_webview)
        val mX5WebView = WebView(applicationContext, null as AttributeSet?)
        val localWebSettings = mX5WebView.getSettings()
        localWebSettings.setJavaScriptEnabled(true)
        // Fixed HTML content with an inline style block that makes images full width and justifies
        // the text.
        val detailBean = "<style>strong{font-weight:bold}img {display:block;width:100%;}body{line-height:1.5;margin-top:0;padding-top:0;text-align: justify;word-break: break-all;}p{margin:0;padding:0;}</style><p>\r\n\t<b><span style=\"color:#666666;font-family:Tahoma;font-size:16px;\">洋葱木耳炒鸡蛋</span></b><b><span style=\"font-family:宋体;font-size:14pt;\"></span></b> \r\n</p>\r\n<p>\r\n\t<b><span style=\"color:#666666;font-family:Tahoma;font-size:16px;\"><img alt=\"\" src=\"http://r1.recipes.example/img/2017/7/25/85944857896.jpg\" /><br />\r\n</span></b> \r\n</p>\r\n<p>\r\n\t<b><span style=\"color:#666666;font-family:Tahoma;font-size:16px;\">主料</span></b><span style=\"color:#666666;font-family:Tahoma;font-size:16px;\">：洋葱、木耳、鸡蛋</span> \r\n</p>\r\n<p>\r\n\t<b><span style=\"color:#666666;font-family:Tahoma;font-size:16px;\">辅料</span></b><span style=\"color:#666666;font-family:Tahoma;font-size:16px;\">：植物油、精盐、生抽</span> \r\n</p>\r\n<p>\r\n\t<b><span style=\"color:#666666;font-family:Tahoma;font-size:16px;\">做法</span></b><span style=\"color:#666666;font-family:Tahoma;font-size:16px;\">：</span><span style=\"font-family:宋体;font-size:14pt;\"><span style=\"color:#666666;font-family:Tahoma;font-size:16px;\">1</span><span style=\"color:#666666;font-family:Tahoma;font-size:16px;\">、</span></span><span style=\"color:#666666;font-family:Tahoma;font-size:16px;\">洋葱半颗，切成细丝，黑木耳提前泡发撕成小朵，锅中烧开水，倒入黑木耳焯烫</span><span style=\"font-family:宋体;font-size:14pt;\"><span style=\"color:#666666;font-family:Tahoma;font-size:16px;\">1</span><span style=\"color:#666666;font-family:Tahoma;font-size:16px;\">分钟，捞出沥干水分。</span></span><span style=\"font-family:宋体;font-size:14pt;\"></span> \r\n</p>\r\n<p>\r\n\t<span style=\"font-family:宋体;font-size:14pt;\"><span style=\"color:#666666;font-family:Tahoma;font-size:16px;\"><br />\r\n</span></span> \r\n</p>\r\n<p>\r\n\t<span style=\"color:#666666;font-family:Tahoma;font-size:16px;\">2、</span><span style=\"color:#666666;font-family:Tahoma;font-size:16px;\">鸡蛋两个打散，锅中倒入少许油，倒入蛋液炒散，盛出备用。</span><span style=\"font-family:宋体;font-size:14pt;\"></span> \r\n</p>\r\n<p>\r\n\t<span style=\"color:#666666;font-family:Tahoma;font-size:16px;\"><br />\r\n</span> \r\n</p>\r\n<p>\r\n\t<span style=\"color:#666666;font-family:Tahoma;font-size:16px;\">3、</span><span style=\"color:#666666;font-family:Tahoma;font-size:16px;\">热锅凉油，倒入洋葱快速翻炒，炒至软身。</span><span style=\"font-family:宋体;font-size:14pt;\"></span> \r\n</p>\r\n<p>\r\n\t<span style=\"color:#666666;font-family:Tahoma;font-size:16px;\"><br />\r\n</span> \r\n</p>\r\n<p>\r\n\t<span style=\"color:#666666;font-family:Tahoma;font-size:16px;\">4、</span><span style=\"color:#666666;font-family:Tahoma;font-size:16px;\">倒入焯好的木耳，炒匀，淋入少许生抽，调入盐炒匀，倒入炒好的鸡蛋，炒匀即可出锅。</span><span style=\"font-family:宋体;font-size:14pt;\"></span> \r\n</p>\r\n<p>\r\n\t<span style=\"color:#666666;font-family:Tahoma;font-size:16px;\"><br />\r\n</span> \r\n</p>\r\n<p>\r\n\t<b><span style=\"color:#666666;font-family:Tahoma;font-size:16px;\">健康功效</span></b><span style=\"color:#666666;font-family:Tahoma;font-size:16px;\">：</span><span style=\"font-family:宋体;font-size:14pt;\"></span> \r\n</p>\r\n<p>\r\n\t<span style=\"background:#FFFFFF;font-family:宋体;font-size:14pt;\"><span style=\"color:#666666;font-family:Tahoma;font-size:16px;\">洋葱被誉为</span><span style=\"color:#666666;font-family:Tahoma;font-size:16px;\">“菜中皇后”含有的有机硫化物具有辛辣味，还有较强的杀菌作用，也是</span></span><span style=\"background:#FFFFFF;color:#666666;font-family:Tahoma;font-size:16px;\"><span style=\"color:#666666;font-family:Tahoma;font-size:16px;\">骨骼、软骨和结蹄组织修补与重建都的原料，同时硫也有助于钙的吸收</span></span><span style=\"background:#FFFFFF;color:#666666;font-family:Tahoma;font-size:16px;\"><span style=\"color:#666666;font-family:Tahoma;font-size:16px;\">。</span></span> \r\n</p>\r\n<p>\r\n\t<span style=\"background:#FFFFFF;color:#666666;font-family:Tahoma;font-size:16px;\"><span style=\"color:#666666;font-family:Tahoma;font-size:16px;\"><br />\r\n</span></span> \r\n</p>\r\n<p>\r\n\t<span style=\"background:#FFFFFF;color:#666666;font-family:Tahoma;font-size:16px;\"><span style=\"color:#666666;font-family:Tahoma;font-size:16px;\">此外，洋葱</span></span><span style=\"background:#FFFFFF;color:#666666;font-family:Tahoma;font-size:16px;\"><span style=\"color:#666666;font-family:Tahoma;font-size:16px;\">是目前所知唯一</span></span><span style=\"background:#FFFFFF;font-family:宋体;font-size:14pt;\"><span style=\"color:#666666;font-family:Tahoma;font-size:16px;\">含有前列腺素</span><span style=\"color:#666666;font-family:Tahoma;font-size:16px;\">A，能降低外周血管阻力，降低血粘度，可用于降低血压、洋葱</span></span><span style=\"background:#FFFFFF;color:#666666;font-family:Tahoma;font-size:16px;\"><span style=\"color:#666666;font-family:Tahoma;font-size:16px;\">中还有钙质，近年来，瑞士科学家发现常吃洋葱还能提高骨密度，有助于预防骨质疏松，</span></span><span style=\"background:#FFFFFF;color:#666666;font-family:Tahoma;font-size:16px;\"><span style=\"color:#666666;font-family:Tahoma;font-size:16px;\">是适合中老年人的保健食物。</span></span><span style=\"background:#FFFFFF;font-family:宋体;font-size:14pt;\"></span> \r\n</p>\r\n<p>\r\n\t<span style=\"background:#FFFFFF;color:#666666;font-family:Tahoma;font-size:16px;\"><span style=\"color:#666666;font-family:Tahoma;font-size:16px;\"><br />\r\n</span></span> \r\n</p>\r\n<p>\r\n\t<b><span style=\"background:#FFFFFF;color:#666666;font-family:Tahoma;font-size:16px;\"><span style=\"color:#666666;font-family:Tahoma;font-size:16px;\">小贴士</span></span></b><span style=\"background:#FFFFFF;color:#666666;font-family:Tahoma;font-size:16px;\"><span style=\"color:#666666;font-family:Tahoma;font-size:16px;\">：洋葱的颜色不同，其营养价值也有所差异，黄、白皮洋葱的胡萝卜素、维生素</span></span><span style=\"background:#FFFFFF;color:#666666;font-family:Tahoma;font-size:16px;\">C的含量较高，紫皮洋葱的蛋白质、膳食纤维以及钙、钾、钠等矿物质含量高。</span> \r\n</p>"

        // The HTML is passed as is, not as a data URL, so "#" in it does not cut it off.
        mX5WebView.loadDataWithBaseURL(null, detailBean, "text/html", "UTF-8", null)
        // Each call adds another WebView to ll_webview, so calling this twice on the same header
        // stacks two views.
        ll_webview.addView(mX5WebView)
    }

    /**
     * 请求列表数据
     */
    private fun getData() {
        // The dialog is dismissed in both callbacks, so each request that shows it also closes it.
        if (fish)
            loadingDialog.show()

        // The request body holds the page number to fetch and the user id uid from BaseActivity.
        val params = mutableMapOf<String,Any>()
        params["currentPage"] = currentPage //页码,查询第几页
        params["uid"] = uid //用户编号

        LogUtil.e(TAG, "https://api.courses.example/json/courseVideoList.htm")
        if(currentPage > totalPage && totalPage != 0L){
            currentPage--
            LogUtil.e("没有数据了", currentPage.toString() + "")
            myAdapter.addAll(null as Collection<Any>?)
            return
        }
        LogUtil.e(TAG, "https://api.courses.example/json/courseVideoList.htm")
        // The result callbacks touch views and adapter state, so they depend on HttpUtil
        // delivering them on the UI thread.
        HttpUtil.post(this,"https://api.courses.example/json/courseVideoList.htm",params, object : HttpUtil.OnResultListener {
            override fun onSuccess(result: String) {
                //设置内容
                LogUtil.e(TAG, result)
                // Cleared on the first successful reply, even one that fails to parse, so later
                // refreshes and pages load without the dialog.
                fish = false
                var info = JsonUtil.parseJsonToBean(result, AudioCourseListInfo::class.java)
                // Only a parsed response with a body list changes the list; anything
                // else goes to the empty-add branch below.
                if (info != null && info.body!=null) {
                    // Page 1 comes from a refresh, so the old rows are cleared before the new ones
                    // are added.
                    if (currentPage == 1L) {
                        myAdapter.clear()
                        // The list counts as empty when body has no elements or its first element
                        // is null. In that case a null add tells the adapter no data came, and
                        // ll_null shows the empty-state view.
                        if(info.body.size == 0 ||info.body.get(0)==null){
                            myAdapter.addAll(null as Collection<Any>?)
                            ll_null.visibility = View.VISIBLE
                        }else{
                            myAdapter.addAll(info.body)
                            ll_null.visibility = View.GONE
                            footview.visibility = View.VISIBLE
                        }
                    }else{
                        // On later pages a non-empty body is appended below the current rows. An
                        // empty one is handed over as a null add so load-more stops.
                        if (info.body.size == 0) {
                            myAdapter.addAll(null as Collection<Any>?)
                        } else {
                            myAdapter.addAll(info.body)
                        }
                    }
                    loadingDialog.dismiss()
                } else {
                    // A missing or unparsed body is treated like an empty page, so load-more stops
                    // instead of retrying.
                    myAdapter.addAll(null as Collection<Any>?)
                    LogUtil.e("Json解析失败", TAG)
                }

                loadingDialog.dismiss()
            }

            // Only the refresh spinner and dialog are reset here. currentPage keeps its advanced
            // value, and the adapter gets no addAll call.
            override fun onError(error: Exception, msg: String) {

                LogUtil.e("mssg", error.message)
                // Without this, a pull-to-refresh whose request fails would leave the spinner
                // running.
                recyclerview.setRefreshing(false)
                loadingDialog.dismiss()
            }
        })
    }

    /**
     * 系统返回键
     */
    override fun onBackPressed() {
        // onBack finishes the activity before the default back handling runs.
        onBack()
        super.onBackPressed()
    }

    /**
     * 返回
     */
    private fun onBack() {
        finish()
    }
}
