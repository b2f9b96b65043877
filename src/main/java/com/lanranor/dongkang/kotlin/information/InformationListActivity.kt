/*
 * Shows a paged, pull-to-refresh list of articles from a remote endpoint and opens a detail screen
 * when an item is tapped. onCreate builds the list in initView, which ends by calling onRefresh.
 * Both onRefresh and the adapter's load-more callback wait 500 ms, check connectivity, then set
 * currentPage before calling getData: refresh resets it to 1 and load-more adds 1. getData posts
 * the page number with the intent's "mid" extra. On success, page 1 replaces the adapter contents,
 * later pages append, and totalPage from the response caps further loads.
 */
package com.lanranor.dongkang.kotlin.information

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info.CommonInfo
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.ui.trylist.InformationDetailActivityJustbuy
import com.lanranor.dongkang.utils.DensityUtil
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.NetworkStateUtil
import com.lanranor.dongkang.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_audio_course_list.*

class InformationListActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    protected var handler: Handler = Handler()
    // While true, getData shows the blocking loading dialog; the first successful response sets it
    // false, so later page loads run without the dialog.
    internal var fish = true
    internal var status = ""
    // Page number sent to the server, starting at 1; onMoreShow raises it before the request, and
    // getData or onError lower it again when the page is past totalPage or the request fails.
    private var currentPage: Long = 1
    // Overwritten from the first body entry of each successful response; a value of 0 turns off
    // the page cap check in getData.
    private var totalPage: Long = 1

    // Assigned in initView before the first onRefresh, since both delayed callbacks read it.
    private lateinit var net: NetworkStateUtil

    lateinit var footview: View
    // Rows are held as Any and cast to CommonInfo.Objs in the click listener, so every added item
    // must be of that type.
    private lateinit var myAdapter: RecyclerArrayAdapter<Any>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_course_list)
        initView()
        initListener()
    }

    @SuppressLint("ResourceAsColor")
    fun initView() {
        TAG = "数选商城"
        tv_Overall_title.text = TAG
        net = NetworkStateUtil.instance()
        val mLayoutManager = LinearLayoutManager(this@InformationListActivity)
        recyclerview.layoutManager = mLayoutManager
        // Draws a 4 dp divider between rows but none after the last one.
        val itemDecoration = DividerDecoration(resources.getColor(R.color.char_color_f5f5f5), DensityUtil.dp2px(this@InformationListActivity, 4f))
        itemDecoration.setDrawLastItem(false)
        recyclerview.addItemDecoration(itemDecoration)
        recyclerview.setRefreshListener(this@InformationListActivity)
        recyclerview.setRefreshingColor(resources.getColor(R.color.main_color))
        // Every row is built with InformationListHolder whatever the viewType.
        myAdapter = object : RecyclerArrayAdapter<Any>(this@InformationListActivity) {
            override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CommonInfo.Objs> {
                return InformationListHolder(parent)
            }
        }
        recyclerview.setAdapterWithProgress(myAdapter)
        myAdapter.setOnItemClickListener(RecyclerArrayAdapter.OnItemClickListener { position ->
            val objs = myAdapter.getItem(position) as CommonInfo.Objs
            // Extras go in as alternating key and value arguments, with artcleId turned into a
            // string by concatenation.
            startActivity(InformationDetailActivityJustbuy::class.java, "className", "InformationActivity", "artcleId", "" + objs.artcleId, "zy", objs.zy, "title", objs.title, "img", objs.img)
        })
        myAdapter.setError(R.layout.em_view_error, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {
                // Tapping the error footer resumes more-loading, so the next page load is tried again.
            }

            override fun onErrorClick() {
                myAdapter.resumeMore()
            }
        })
        myAdapter.setMore(R.layout.em_view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                // When offline, pausing more-loading halts the footer's load attempts and stops
                // the refresh spinner instead of sending a request.
                handler.postDelayed({
                    if (!net.isNetworkConnected(this@InformationListActivity)) {
                        myAdapter.pauseMore()
                        if (recyclerview != null) {//可能会空指针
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
        // Starts invisible so the no-more text stays hidden until a first page with items sets it
        // VISIBLE in onSuccess.
        footview = View.inflate(App.getContext(), R.layout.em_view_nomore_60, null)
        footview.findViewById<TextView>(R.id.tv_foot_msg).text = "没有更多了"
        footview.visibility = View.INVISIBLE
        myAdapter.setNoMore(footview, object : RecyclerArrayAdapter.OnNoMoreListener {
            override fun onNoMoreShow() {
            }

            override fun onNoMoreClick() {
                // Resuming lets the load-more footer show again, which calls onMoreShow and tries
                // the next page.
                myAdapter.resumeMore()
            }
        })
        // Starts the first load as soon as the list is set up, so the screen fills without a pull
        // gesture.
        onRefresh()
    }

    fun initListener() {
        rl_fanhui.setOnClickDelay {
            onBack()
        }
    }

    override fun onRefresh() {
        handler.postDelayed({
            if (!net.isNetworkConnected(this@InformationListActivity)) {
                myAdapter.pauseMore()
                recyclerview.setRefreshing(false)
                ToastUtil.showL(App.getContext(), "网络不给力")
            } else {
                currentPage = 1
                getData()
            }
        }, 500)
    }

    private fun getData() {
        if (fish) {
            loadingDialog.show()
        }
        // Falls back to -1 when the activity is opened without a "mid" extra, and that value is
        // posted as is.
        val mid = intent.getIntExtra("mid", -1)
        val params = mapOf(
                "type" to "sxbq",
                "mid" to mid,
                "currentPage" to currentPage)
        LogUtil.e(TAG, "https://api.health-shop.example/json/yingyangV3.htm")
        // For example, with totalPage 3 a scroll that raises currentPage to 4 rolls it back to 3,
        // adds no rows and returns without a request.
        if (currentPage > totalPage && totalPage != 0L) {
            --currentPage
            LogUtil.e("没有数据了", "" + currentPage.toString())
            myAdapter?.addAll(null as List<Any>?)
            return
        }
        LogUtil.e(TAG, "https://api.health-shop.example/json/yingyangV3.htm")
        HttpUtil.post(this, "https://api.health-shop.example/json/yingyangV3.htm", params, object : HttpUtil.OnResultListener {
            override fun onSuccess(result: String) {
                LogUtil.e(TAG, result)
                fish = false
                val data = JsonUtil.parseJsonToBean(result, CommonInfo::class.java)
                // The response must parse and carry at least one body entry; otherwise no rows are
                // added, and the dialog is dismissed below.
                if (data != null && data.body != null && data.body!!.isNotEmpty()) {
                    // Only the first body entry is read, both for totalPage and for the rows of
                    // this page.
                    totalPage = data.body!![0].totalPage
                    if (currentPage == 1L) {
                        // Page 1 replaces the list, and the ll_null empty view is shown or hidden
                        // to match whether rows arrived.
                        myAdapter?.clear()
                        if (data.body!!.size == 0 || data.body!![0] == null) {
                            myAdapter?.addAll(null as List<Any>?)
                            ll_null.visibility = View.VISIBLE
                        } else {
                            myAdapter?.addAll(data.body!![0].objs)
                            ll_null.visibility = View.GONE
                            footview.visibility = View.VISIBLE
                        }
                    } else {
                        if (data.body!!.size == 0) {
                            myAdapter?.addAll(null as Collection<Any>?)
                        } else {
                            myAdapter?.addAll(data.body!![0].objs)
                        }
                    }
                    loadingDialog.dismiss()
                } else {
                    myAdapter?.addAll(null as Collection<Any>?)
                    LogUtil.e("Json解析失败", TAG)
                }
                loadingDialog.dismiss()
            }

            override fun onError(error: Exception, msg: String) {
                LogUtil.e("mssg", error.message)
                // Clears the spinner and dialog, and steps the page counter back from any increment
                // made before the request.
                if (currentPage > 1L) {
                    --currentPage
                }
                recyclerview.setRefreshing(false)
                loadingDialog.dismiss()
            }
        })
    }

    // onBack finishes the activity, and the default back handling runs after it.
    override fun onBackPressed() {
        onBack()
        super.onBackPressed()
    }

    private fun onBack() {
        finish()
    }
}
