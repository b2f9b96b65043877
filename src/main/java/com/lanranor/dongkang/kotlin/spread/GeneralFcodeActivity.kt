/*
 * Shows a server-paged list of invite-code entries, lets the user request a new code through a
 * dialog, and shares any listed entry through a share panel. onCreate builds the views and
 * listeners, then calls onRefresh. After a 500 ms delay and a network check, onRefresh sets
 * currentPage to 1 and calls getData. The load-more footer instead increments currentPage before
 * calling getData. getData replaces the list on page 1, appends on later pages and rolls the page
 * back on error. currentPage, totalPage, fish and handler are shared across these paths, and
 * handler's pending callbacks are cleared in onDestroy.
 */
package com.lanranor.dongkang.kotlin.spread

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.business.ShareBusiness
import com.lanranor.dongkang.info.SimpleInfo
import com.lanranor.dongkang.info.SpreadFriendsInfo
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.utils.DensityUtil
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.MyDialogFcApply
import com.lanranor.dongkang.utils.NetworkStateUtil
import com.lanranor.dongkang.utils.OtherUtils
import com.lanranor.dongkang.utils.ToastUtil
import com.umeng.socialize.UMShareAPI

import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_general_fcode.*

class GeneralFcodeActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    // Created in initView and used by shareTo; onDestroy nulls it, after which onActivityResult
    // stops forwarding results to UMShareAPI.
    var mShareBusiness: ShareBusiness? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_general_fcode)
        initView()
        initListener()
        // Loads the first page; the list stays empty for at least the 500 ms delay inside
        // onRefresh.
        onRefresh()

    }

    private fun initView() {
        mShareBusiness = ShareBusiness()
        mShareBusiness?.initShareConfig(this)

        // The title text is also stored in TAG, so this screen's log lines are tagged with its
        // title.
        findViewById<TextView>(R.id.tv_Overall_title).text = "申请发放F码".let {
            TAG = it
            it
        }
        net = NetworkStateUtil.instance()
        val manager = LinearLayoutManager(this)
        val context = this
        recyclerview?.layoutManager = manager
        // Items are separated by a white 10 dp gap, and no gap is drawn after the last item.
        val decoration = DividerDecoration(OtherUtils.getColor(R.color.white), DensityUtil.dp2px(
                App.getContext(), 10f))
        decoration.setDrawLastItem(false)
        recyclerview.addItemDecoration(decoration)

        recyclerview?.setRefreshingColor(OtherUtils.getColor(R.color.main_color))
        recyclerview?.setRefreshListener(this)
        // Each row's listener receives that row's data and position and opens the share panel with
        // the item's title, zy, shareImg and shareUrl.
        myAdapter = object : RecyclerArrayAdapter<Any>(context) {
            override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
                return SpreadFriendsHolder(parent, false).apply {
                    setOnTuiListener { data, pos ->
                        LogUtil.e(TAG, "推荐" + pos)
                        shareTo(data.title, data.zy, data.shareImg, data.shareUrl)
                    }
                }
            }
        }
        recyclerview?.setAdapterWithProgress(myAdapter)
        // When the footer appears, it waits 500 ms; if offline, it pauses the footer and stops the
        // refresh spinner, otherwise it advances the page and fetches.
        myAdapter?.setMore(R.layout.em_view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                handler.postDelayed({
                    if (!net.isNetworkConnected(this@GeneralFcodeActivity)) {// 没有连接网络
                        myAdapter?.pauseMore()
                        if (recyclerview != null) {
                            recyclerview.setRefreshing(false)
                        }
                        ToastUtil.showL(App.getContext(), "网络不给力")
                        return@postDelayed
                    } else {
                        currentPage++
                        getData()
                    }
                }, 500)
            }

            override fun onMoreClick() {
                LogUtil.e(TAG, "onMoreClick")
            }
        })
    }

    /**
     * 下拉刷新
     */
    override fun onRefresh() {
        // Labelled Runnable so the offline branch can return early from the delayed block.
        handler.postDelayed(Runnable {
            if (!net.isNetworkConnected(this)) {// 没有连接网络
                myAdapter?.pauseMore()
                recyclerview?.setRefreshing(false)
                ToastUtil.showL(App.getContext(), "网络不给力")
                return@Runnable
            } else {
                // Resetting to page 1 makes getData's success path clear the adapter instead of
                // appending.
                currentPage = 1
                getData()
            }
        }, 500)
    }

    private fun initListener() {
        rl_fanhui.setOnClickDelay {
            finish()
        }
        ll_l_apply.setOnClickDelay {
            LogUtil.e(TAG, "申请亲友F码")
            showDialogApply()
        }
        ll_r_income.setOnClickDelay {
            LogUtil.e(TAG, "我的亲友F码收益")
            startActivity(IncomeFriendsActivity::class.java)


        }
    }

    protected var handler = Handler()
    private lateinit var net: NetworkStateUtil
    internal var myAdapter: RecyclerArrayAdapter<Any>? = null
    // True until the first successful response; while true, getData shows the loading dialog, so
    // only the initial load blocks the screen.
    private var fish = true
    internal var currentPage = 1L
    // Zero means the page count is not yet known, which disables the bounds check in getData until
    // a response sets it.
    private var totalPage = 0L
    internal fun getData() {
        if (fish) {
            loadingDialog.show()
        }
        val map = mapOf(
                Pair("uid", uid),
                Pair("currentPage", currentPage),
                Pair("family", "0"),
                Pair("status", "0")
        )
        val url = "https://api.health-app.example/json/getAppInviteCodeList.htm"
        LogUtil.e(TAG, url)
        // Example: with totalPage 3, a load-more after page 3 asks for page 4; 4 > 3, so
        // currentPage goes back to 3 and a null batch is added without any request.
        if (currentPage > totalPage && 0L != totalPage) {
            currentPage--
            LogUtil.e("没有数据了", currentPage.toString() + "")
            myAdapter?.addAll(null)
            return
        }

        LogUtil.e(TAG, url)
        HttpUtil.post(this, url, map, object : HttpUtil.OnResultListener {

            override fun onSuccess(result: String) {
                LogUtil.e(TAG, result)
                fish = false
                var info = JsonUtil.parseJsonToBean(result, SpreadFriendsInfo::class.java)
                // totalPage is updated only when the response parses and body has at least one
                // entry.
                if (info != null && info.body != null && info.body.size > 0) {
                    totalPage = info.body[0].totalPage
                    // On the first page, the container is shown, old rows are cleared, allRow
                    // fills the count, and rl_null is shown only when there is no data.
                    if (currentPage == 1L) {
                        con_root.visibility = View.VISIBLE
                        myAdapter?.clear()
                        tv_num.text = info.body[0].allRow.toString()
                        if (info.body.size == 0 || info.body[0].data == null || info.body[0].data.size == 0) {
                            myAdapter?.addAll(null)
                            rl_null.visibility = View.VISIBLE
                        } else {
                            myAdapter?.addAll(info.body[0].data)
                            rl_null.visibility = View.GONE
                        }
                    } else {
                        if (info.body.size == 0) {
                            myAdapter?.addAll(null)
                        } else {
                            myAdapter?.addAll(info.body[0].data)
                        }
                    }

                    loadingDialog.dismiss()

                } else {
                    // Parse failures and an empty body both add a null batch; totalPage keeps its
                    // last value.
                    myAdapter?.addAll(null)
                    LogUtil.e("Json解析失败", TAG)
                }
                loadingDialog.dismiss()
            }

            override fun onError(error: Exception, msg: String) {
                LogUtil.e("mssg", error.message)
                // Only later pages roll back, so the next load-more retries the same page; page 1
                // stays at 1.
                if (currentPage > 1L) {
                    currentPage--
                    myAdapter?.pauseMore()
                }
                recyclerview.setRefreshing(false)
                loadingDialog.dismiss()
            }
        })
    }

    /**
     * 亲友申请F码
     */
    private fun showDialogApply() {
        // Confirming in the dialog sends the apply request through applyHttp.
        var apply = MyDialogFcApply(this)
        apply.show()
        apply.setOnApply(object : MyDialogFcApply.OnApply {
            override fun onApply() {
                applyHttp()
            }
        })
    }

    private fun applyHttp() {
        var map = mapOf(Pair("uid", uid))
        var url = "https://api.health-app.example/json/applyInviteCode.htm"
        loadingDialog.show()
        HttpUtil.post(this, url, map, object : HttpUtil.OnResultListener {
            override fun onSuccess(result: String) {
                loadingDialog.dismiss()
                var info = JsonUtil.parseJsonToBean(result, SimpleInfo::class.java)
                // Only status "1" reloads the list from page 1; any other status, a parse failure
                // or an error just closes the loading dialog.
                if (info != null && info.status == "1") {
                    onRefresh()
                }
            }

            override fun onError(error: Exception?, msg: String?) {
                loadingDialog.dismiss()
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending delayed refresh or load-more runnables, which touch views and the
        // adapter, so they cannot run after destruction.
        handler.removeCallbacksAndMessages(null)
        if (mShareBusiness != null) {
            mShareBusiness?.removeListener(this)
            mShareBusiness = null
        }
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (mShareBusiness != null) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        }
    }

    internal fun shareTo(title: String, zy: String, imgUrl: String, url: String) {
        var zy = zy
        var title = title
        // An empty summary becomes "." and an empty title becomes fixed text; the URL and image
        // are passed unchanged.
        if (TextUtils.isEmpty(zy)) {
            zy = "."
        }
        if (TextUtils.isEmpty(title)) {
            title = "邀请家人"
        }
        mShareBusiness?.openSharePanelWeixXin(title, zy, url, imgUrl)
    }
}
