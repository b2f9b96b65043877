/*
 * Shows a paged list of friends' F-code income records and an energy total, loading each page from
 * a POST endpoint into an EasyRecyclerView. Pull-to-refresh and the first call from onCreate reset
 * currentPage to 1, while the adapter's load-more callback increments it. Both paths wait 500 ms
 * on the shared handler and check connectivity before calling getData. getData posts uid and the
 * page, and its callbacks update totalPage, the list, the total text and the empty view. onDestroy
 * clears the handler so queued loads do not run on a finished activity.
 */
package com.lanranor.dongkang.kotlin.spread

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info_new.IncomeFriendsInfo
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.NetworkStateUtil
import com.lanranor.dongkang.utils.OtherUtils
import com.lanranor.dongkang.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_spread_income.*

class IncomeFriendsActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        handler.postDelayed({
            if (!net.isNetworkConnected(this@IncomeFriendsActivity)) {
                myAdapter?.pauseMore()
                findViewById<EasyRecyclerView>(R.id.recyclerview)?.setRefreshing(false)
                ToastUtil.showL(App.getContext(), "网络不给力")
            } else {
                // Page 1 makes the success callback clear the adapter and set the header total
                // before adding rows.
                currentPage = 1
                getData()
            }
        }, 500)
    }
    protected var handler = Handler()
    private lateinit var net: NetworkStateUtil
    private var myAdapter: RecyclerArrayAdapter<Any>? = null
    // Stays true until the first successful response; while true, getData shows the loading
    // dialog.
    private var fish = true//是否首次加载数据
    private var currentPage: Long = 1
    //总页数
    private var totalPage: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spread_income)
        initView()
        initListener()
        // Runs the first load through the same delayed, connectivity-checked path as
        // pull-to-refresh.
        onRefresh()
    }

    private fun initView() {
        TAG = "我的亲友F码收益"
        (findViewById<View>(R.id.tv_Overall_title) as TextView).text = TAG
        net = NetworkStateUtil.instance()
        val activity = this
        val context: Context = activity
        val manager = LinearLayoutManager(activity)
        findViewById<EasyRecyclerView>(R.id.recyclerview)?.setRefreshingColor(OtherUtils.getColor(R.color.main_color))
        findViewById<EasyRecyclerView>(R.id.recyclerview)?.layoutManager = manager
        findViewById<EasyRecyclerView>(R.id.recyclerview)
                ?.setRefreshListener(this)
        // Each row is built by IncomeFriendsHolder, which binds one IncomeFriendsInfo.DataBean.
        myAdapter = object : RecyclerArrayAdapter<Any>(context) {
            override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
                return IncomeFriendsHolder(parent)
            }
        }
        findViewById<EasyRecyclerView>(R.id.recyclerview)?.setAdapterWithProgress(myAdapter)
        myAdapter?.setMore(R.layout.em_view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                handler.postDelayed({
                    if (!net.isNetworkConnected(this@IncomeFriendsActivity)) {
                        myAdapter?.pauseMore()
                        if (findViewById<EasyRecyclerView>(R.id.recyclerview) != null) {
                            findViewById<EasyRecyclerView>(R.id.recyclerview)?.setRefreshing(false)
                        }
                        ToastUtil.showL(App.getContext(), "网络不给力")
                    } else {
                        // The page is bumped before the request; onError steps it back so a retry
                        // asks for the same page.
                        currentPage++
                        //网络请求
                        getData()
                    }
                }, 500)
            }

            override fun onMoreClick() {

                LogUtil.e(TAG, "onMoreClick")
            }
        })
        myAdapter?.setOnItemClickListener {
            // The cast relies on the adapter holding only DataBean items from the response.
            var dataBean = myAdapter?.getItem(it) as IncomeFriendsInfo.DataBean
            startActivity(ContributionFriendsActivity::class.java, "dataBean", dataBean)
        }
    }

    private fun initListener() {
        setOnClickDelay(rl_fanhui) {
            finish()
        }
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun getData() {
        if (fish) loadingDialog.show()
        // This local string shadows the field, so the map and the bound check below read the page
        // as it was at call time.
        val currentPage = currentPage.toString() + ""
        val map = mapOf(
                "uid" to uid,
            "currentPage" to currentPage.toLong())
        LogUtil.e(TAG, "https://api.health-shop.example/json/gainRecordingList.htm")
        val tradingAreaID = currentPage
        // With totalPage 3 and currentPage 4, the page is rolled back to 3 and no request is sent.
        if ((tradingAreaID.toLong() > totalPage) and (totalPage != 0L)) {
            this.currentPage--
            LogUtil.e("没有数据了", this.currentPage.toString() + "")
            myAdapter?.addAll(null as List<Any>?)
            return
        }
        LogUtil.e(TAG, "https://api.health-shop.example/json/gainRecordingList.htm")
        HttpUtil.post(this, "https://api.health-shop.example/json/gainRecordingList.htm", map, object : HttpUtil.OnResultListener {
            override fun onSuccess(result: String) {
                //展示界面
                LogUtil.e(TAG, result)
                fish = false

                //解析返回的json数据
                var bean = JsonUtil.parseJsonToBean(result, IncomeFriendsInfo::class.java)
                if (bean != null && bean.body != null && bean.body.size > 0) {
                    // Every response carries the total page count in its first body entry,
                    // refreshed on each success.
                    totalPage = bean.body[0].totalPage.toLong()
                    // Compares the field, not the local copy, to tell a fresh load from an
                    // appended page.
                    if (this@IncomeFriendsActivity.currentPage == 1L) {
                        myAdapter?.clear()
                        if (bean.body != null && bean.body.size != 0) {
                            tv_jifen.text = bean.body[0].myEnergy.toString()
                        }
                        // An empty data list on page 1 shows rl_null instead of rows.
                        if (bean.body.size == 0 || bean.body[0].data == null || bean.body[0].data.size == 0) {
                            myAdapter?.addAll(null as List<Any>?)
                            rl_null.visibility = View.VISIBLE

                        } else {
                            myAdapter?.addAll(bean.body[0].data)
                            rl_null.visibility = View.GONE


                        }

                    } else {
                        // Later pages are appended after the existing rows instead of replacing
                        // them.
                        if (bean.body.size != 0) {
                            myAdapter?.addAll(bean.body[0].data)
                        } else {
                            myAdapter?.addAll(null as Collection<Any>?)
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
                // Undoes the increment from onMoreShow but never drops below page 1.
                if (this@IncomeFriendsActivity.currentPage > 1L) this@IncomeFriendsActivity.currentPage--
                myAdapter?.pauseMore()
                findViewById<EasyRecyclerView>(R.id.recyclerview)!!.setRefreshing(false)
                loadingDialog.dismiss()
            }
        })
    }

}
