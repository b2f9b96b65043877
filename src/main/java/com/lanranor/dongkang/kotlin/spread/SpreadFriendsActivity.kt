/*
 * Shows a paged list of invite-code entries with pull-to-refresh and load-more, and lets each
 * entry be shared through the share panel. onCreate builds the list and click handlers, then calls
 * onRefresh for page one. Refresh and load-more both wait 500 ms, check the network and then call
 * getData, which keeps currentPage and totalPage in step with what the server returns. Applying
 * for a code posts the user id and, when the reply status is "1", reloads from page one. onDestroy
 * drops pending handler posts and the share listener.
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
import kotlinx.android.synthetic.main.activity_spread_friends.*

class SpreadFriendsActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    // Created in initView and set to null in onDestroy; onActivityResult forwards results to
    // UMShareAPI only while this is non-null.
    var mShareBusiness: ShareBusiness? = null
    internal var myAdapter: RecyclerArrayAdapter<Any>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spread_friends)
        initView()
        initListener()
        onRefresh()
    }

    // Must run before onRefresh, because the refresh and load-more callbacks read net and
    // myAdapter, which are set here.
    private fun initView() {
        mShareBusiness = ShareBusiness()
        mShareBusiness?.initShareConfig(this)
        this.TAG = "向亲友推荐华悦"
        tv_Overall_title.text = TAG
        net = NetworkStateUtil.instance()
        val linearLayoutManager = LinearLayoutManager(this)
        recyclerview?.setLayoutManager(linearLayoutManager)

        // White 10 dp gaps between rows, with setDrawLastItem(false) leaving out the gap after the
        // final row.
        val divider=DividerDecoration(OtherUtils.getColor(R.color.white),DensityUtil.dp2px(App.getContext(),10f))
        divider.setDrawLastItem(false)

        recyclerview.addItemDecoration(divider)
        recyclerview?.setRefreshingColor(OtherUtils.getColor(R.color.main_color))
        recyclerview?.setRefreshListener(this)

        // Every holder this adapter creates gets a listener that passes the tapped item's title,
        // zy, shareImg and shareUrl to shareTo.
        myAdapter =object : RecyclerArrayAdapter<Any>(this){
            override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
                val spreadFriendsHolder = SpreadFriendsHolder(parent, false)
                spreadFriendsHolder.setOnTuiListener { data, i ->
                    LogUtil.e(TAG, "推荐" + i)
                    shareTo(data.title, data.zy, data.shareImg, data.shareUrl)
                }
                return spreadFriendsHolder
            }
        }
        recyclerview?.setAdapterWithProgress(myAdapter)
        // Called when the footer comes into view: after 500 ms it moves to the next page and
        // fetches it. With no network it pauses the footer and stops the spinner, and currentPage
        // stays as it was.
        myAdapter?.setMore(R.layout.em_view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                handler.postDelayed({
                    if (!net!!.isNetworkConnected(this@SpreadFriendsActivity)) {
                        myAdapter?.pauseMore()
                        if (recyclerview != null) {
                            recyclerview!!.setRefreshing(false)
                        }
                        ToastUtil.showL(App.getContext(), "网络不给力")
                        return@postDelayed
                    }
                    currentPage++
                    getData()
                }, 500)
            }

            override fun onMoreClick() {
                LogUtil.e(TAG,"onMoreClick")
            }

        })

    }

    // Pull-to-refresh entry point, also called from onCreate and after a successful apply. It uses
    // the same 500 ms delay and network check as load-more, but resets currentPage to 1 so getData
    // replaces the list instead of appending to it.
    override fun onRefresh() {


        handler.postDelayed({
            if (!net!!.isNetworkConnected(this@SpreadFriendsActivity)) {
                myAdapter?.pauseMore()
                if (recyclerview != null) {
                    recyclerview!!.setRefreshing(false)
                }
                ToastUtil.showL(App.getContext(), "网络不给力")
                return@postDelayed
            }
            currentPage = 1
            getData()
        }, 500)


    }


    private fun initListener() {
        setOnClickDelay(rl_fanhui) {
            finish()
        }
        setOnClickDelay(ll_l_apply) {
            LogUtil.e(TAG, "申请亲友F码")
            showDialogApply()
        }
        setOnClickDelay(ll_r_income) {
            LogUtil.e(TAG, "我的亲友F码收益")
            startActivity(IncomeFriendsActivity::class.java)
        }
    }
    // The request is sent only when the dialog's apply callback fires, not when the dialog opens.
    private fun showDialogApply() {
        var apply=MyDialogFcApply(this)
        apply.show()
        apply.setOnApply {
            applyHttp()
        }
    }

    private fun applyHttp() {

        val params=mapOf("uid" to uid)

        loadingDialog.show()
        HttpUtil.post(this, "https://api.shop.example/json/applyInviteCode.htm", params, object : HttpUtil.OnResultListener {
            override fun onSuccess(result: String) {
                loadingDialog.dismiss()
                var info=JsonUtil.parseJsonToBean(result,SimpleInfo::class.java)
                // A null parse or any status other than "1" only closes the loading dialog, and
                // the list is not reloaded.
                if(info!=null&&info.status=="1"){
                    onRefresh()
                }

            }

            override fun onError(error: Exception?, msg: String?) {
                loadingDialog.dismiss()
            }

        })



    }
    var currentPage: Long = 1
    private var totalPage: Long = 0
    // only the first load shows the loading dialog
    private var fish = true

    // Expects currentPage to already point at the page wanted: onRefresh sets it to 1 and
    // onMoreShow increments it first.
    fun getData() {
        if (fish) {
            loadingDialog.show()
        }
        var params = mapOf("uid" to uid, "family" to "0", "currentPage" to currentPage)
        LogUtil.e(TAG, "https://api.shop.example/json/getAppInviteCodeList.htm")
        // totalPage is 0 until a reply sets it, so early loads always reach the server. Example:
        // with totalPage 3, load-more raises currentPage to 4, which is more than 3, so it goes
        // back to 3 and a null list is passed to the adapter without a request.
        if (currentPage > totalPage && totalPage != 0L) {
            currentPage--
            LogUtil.e("没有数据了", "" + currentPage.toString())
            var infos: List<SpreadFriendsInfo.DataBean> ?= null
            myAdapter?.addAll(infos)

        } else {
            LogUtil.e(TAG, "https://api.shop.example/json/getAppInviteCodeList.htm")
            HttpUtil.post(this, "https://api.shop.example/json/getAppInviteCodeList.htm", params, object : HttpUtil.OnResultListener {
                override fun onSuccess(result: String) {
                    LogUtil.e(TAG, result)
                    // Cleared on the first reply, so later page loads do not show the loading
                    // dialog.
                    fish = false
                    var baseInfo=JsonUtil.parseJsonToBean(result,SpreadFriendsInfo::class.java)
                    if (baseInfo != null&&baseInfo.body!=null&&baseInfo.body.size>0) {
                        // The page count is read again from every reply, so the limit check above
                        // uses the newest value.
                        totalPage = baseInfo.body[0].totalPage
                        // Page one replaces the adapter contents and shows rl_null when the data
                        // list is null or empty. Later pages append to what is already shown.
                        if (currentPage == 1L) {
                            myAdapter?.clear()
                            if (baseInfo.body.size == 0 || baseInfo.body[0].data == null || baseInfo.body[0].data.size == 0) {
                                var infos: List<SpreadFriendsInfo.DataBean> ?= null
                                myAdapter?.addAll(infos)
                                rl_null.visibility = View.VISIBLE

                            } else {
                                myAdapter?.addAll(baseInfo.body[0].data)
                                rl_null.visibility = View.GONE
                            }
                        } else {
                            if (baseInfo.body.size == 0) {
                                var infos: List<SpreadFriendsInfo.DataBean> ?= null
                                myAdapter?.addAll(infos)

                            } else {
                                myAdapter?.addAll(baseInfo.body[0].data)
                            }
                        }
                        loadingDialog.dismiss()
                    } else {
                        var infos: List<SpreadFriendsInfo.DataBean> ?= null
                        myAdapter?.addAll(infos)
                        LogUtil.e("Json解析失败", TAG)
                    }
                    loadingDialog.dismiss()
                }

                // An increment that failed is undone. Example: a failed request for page 3 sets
                // currentPage back to 2 and pauses the footer, so the next load-more asks for page
                // 3 again. A failure on page 1 leaves it at 1.
                override fun onError(error: Exception, msg: String) {
                    LogUtil.e("mssg",error.message)
                    if (currentPage > 1L) {
                        currentPage--
                        myAdapter?.pauseMore()
                    }
                    recyclerview.setRefreshing(false)
                    loadingDialog.dismiss()
                }

            })
        }



    }


    // Removing every handler message stops a pending 500 ms refresh or load-more from running
    // getData after the activity is gone.
    override fun onDestroy() {
        super.onDestroy()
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

    // An empty summary becomes "." and an empty title gets a fixed default before the share panel
    // opens, so neither is sent empty.
    fun shareTo(title: String, zy: String, imgUrl: String, url: String) {
        var liebiaoZy = zy
        var liebiaoTitle = title
        if (TextUtils.isEmpty(liebiaoZy)) {
            liebiaoZy = "."
        }
        if (TextUtils.isEmpty(liebiaoTitle)) {
            liebiaoTitle = "邀请家人"
        }
        mShareBusiness?.openSharePanelWeixXin(liebiaoTitle, liebiaoZy, url, imgUrl)

    }

    // Created when the activity object is built, so it already exists when onCreate schedules the
    // first refresh.
    protected var handler: Handler = Handler()
    lateinit var net: NetworkStateUtil


}
