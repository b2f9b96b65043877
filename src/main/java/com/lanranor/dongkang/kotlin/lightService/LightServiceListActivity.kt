/*
 * Pages through a list of light services and opens the row that is tapped. onCreate sets up the
 * list, an adapter whose rows come from createHolder, and a load-more footer, then calls
 * onRefresh. onRefresh waits 500 ms, checks the network, resets currentPage to 1 and calls
 * getData. getData posts uid, wsType and currentPage to listUrl, clears the rows on page 1, and
 * keeps the server's totalPage to stop paging. A subclass changes the endpoint, the row view and
 * the tap action through listUrl, createHolder and openItem, and keeps the paging.
 */
package com.lanranor.dongkang.kotlin.lightService

import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info_new.LightServiceListInfo
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.NetworkStateUtil
import com.lanranor.dongkang.utils.ToastUtil

/**
 * 服务流程: the light services of one type (extra "wsType") the user has bought, a page at a time;
 * a row opens that service's flow (PhysicalsActivity, by its pfid).
 */
open class LightServiceListActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    protected var handler = Handler()
    protected lateinit var myAdapter: RecyclerArrayAdapter<Any>
    private lateinit var net: NetworkStateUtil
    /**
     * Service type from the "wsType" extra, 0 when it is absent; sent with every list request.
     */
    private var wsType = 0
    private var currentPage = 1
    /**
     * Stays 0 until the first reply arrives; getData treats 0 as unknown and keeps requesting
     * pages.
     */
    private var totalPage = 0

    /**
     * Open, so a subclass can point the same paging at another endpoint; the request parameters
     * stay the same.
     */
    protected open val listUrl = "https://api.health-service.example/json/physicalExamFlowList.htm"

    protected open fun createHolder(parent: ViewGroup): BaseViewHolder<*> = MyLightServiceHolder2(parent)

    protected open fun openItem(item: LightServiceListInfo.DataBean) {
        startActivity(PhysicalsActivity::class.java, "pfid", item.pfid)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_service_list)
        wsType = intent.getIntExtra("wsType", 0)
        TAG = "服务流程"
        findViewById<TextView>(R.id.tv_Overall_title).text = TAG
        findViewById<RelativeLayout>(R.id.rl_fanhui).setOnClickDelay { finish() }
        net = NetworkStateUtil.instance()
        val recyclerview = findViewById<EasyRecyclerView>(R.id.recyclerview)
        recyclerview.setLayoutManager(LinearLayoutManager(this))
        recyclerview.setRefreshListener(this)
        recyclerview.setRefreshingColor(resources.getColor(R.color.main_color))
        // Rows are typed Any; OnCreateViewHolder delegates to createHolder, so a subclass chooses
        // the row view.
        myAdapter = object : RecyclerArrayAdapter<Any>(this) {
            override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> = createHolder(parent)
        }
        recyclerview.setAdapterWithProgress(myAdapter)
        // Only DataBean rows open; a click on any other item is ignored.
        myAdapter.setOnItemClickListener { i ->
            val item = myAdapter.getItem(i)
            if (item is LightServiceListInfo.DataBean) {
                openItem(item)
            }
        }
        // The page advances each time the footer comes into view; getData steps it back when it
        // goes past the last page or the request fails.
        myAdapter.setMore(R.layout.em_view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                currentPage++
                getData()
            }

            override fun onMoreClick() {}
        })
        onRefresh()
    }

    override fun onRefresh() {
        handler.postDelayed({
            if (!net.isNetworkConnected(this)) {
                myAdapter.pauseMore()
                findViewById<EasyRecyclerView>(R.id.recyclerview).setRefreshing(false)
                ToastUtil.showL(App.getContext(), "网络不给力")
            } else {
                // A refresh always restarts from page 1; onSuccess then clears the old rows before
                // adding the new ones.
                currentPage = 1
                getData()
            }
        }, 500)
    }

    private fun getData() {
        // Past the last page no request is sent; the footer is ended instead.
        if (totalPage != 0 && currentPage > totalPage) {
            // Example: with totalPage 3, a fourth footer show sets currentPage back to 3, so later
            // requests stay in range.
            currentPage--
            myAdapter.addAll(null as Collection<Any>?)
            return
        }
        val map = mapOf("uid" to uid, "wsType" to wsType, "currentPage" to currentPage)
        HttpUtil.post(this, listUrl, map, object : HttpUtil.OnResultListener {
            override fun onSuccess(result: String) {
                LogUtil.e(TAG, result)
                // A reply that cannot be parsed gives null and takes the same path as an empty
                // body.
                val info = JsonUtil.parseJsonToBean(result, LightServiceListInfo::class.java)
                if (info?.body == null || info.body.isEmpty()) {
                    myAdapter.addAll(null as Collection<Any>?)
                    return
                }
                // Read from the first body element on every reply, so the newest page count always
                // decides where paging stops.
                totalPage = info.body[0].totalPage
                if (currentPage == 1) {
                    myAdapter.clear()
                }
                myAdapter.addAll(info.body[0].data as Collection<Any>?)
            }

            override fun onError(error: Exception?, msg: String?) {
                findViewById<EasyRecyclerView>(R.id.recyclerview).setRefreshing(false)
                // The failed page is taken back so the next footer show asks for it again; page 1
                // stays 1.
                if (currentPage > 1) currentPage--
                myAdapter.pauseMore()
            }
        })
    }
}
