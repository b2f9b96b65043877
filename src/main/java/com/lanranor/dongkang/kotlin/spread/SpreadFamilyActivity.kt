/*
 * Shows a paged, pull-to-refresh list of family invite codes loaded from the server, and lets the
 * user share any entry through the share panel in ShareBusiness. onCreate builds the views and
 * then calls onRefresh, which waits 500 ms, checks connectivity, resets currentPage to 1 and calls
 * getData. The adapter's load-more callback follows the same path but increments currentPage
 * first. getData posts uid, family and currentPage, and its callbacks fill or append to the
 * adapter and record totalPage. currentPage, totalPage and fish are shared by these paths, and
 * onError rolls the page back so a later load asks for the same page.
 */
package com.lanranor.dongkang.kotlin.spread

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import com.github.mikephil.charting.utils.Utils
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.business.ShareBusiness
import com.lanranor.dongkang.info.SpreadFriendsInfo
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.utils.DensityUtil
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.MyDialogFcsmSM
import com.lanranor.dongkang.utils.NetworkStateUtil
import com.lanranor.dongkang.utils.OtherUtils
import com.lanranor.dongkang.utils.ToastUtil
import com.umeng.socialize.UMShareAPI
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_spread_family.*

class SpreadFamilyActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    // Created in initView and set to null in onDestroy; shareTo and onActivityResult do nothing
    // while it is null.
    var mShareBusiness: ShareBusiness? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spread_family)

        initView()
        initListener()
        onRefresh()
    }

    var myAdapter: RecyclerArrayAdapter<Any>? = null
    // Must run before onRefresh, because it assigns net, which is lateinit and read by both
    // delayed runnables.
    private fun initView() {
        mShareBusiness = ShareBusiness()
        mShareBusiness?.initShareConfig(this)
        TAG = "家人F码"
        tv_Overall_title.text = TAG
        tv_right_ok.text = "说明"
        tv_right_ok.setTextColor(OtherUtils.getColor(R.color.char_color13))
        tv_right_ok.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.convertDpToPixel(13f))
        tv_right_ok.visibility = View.VISIBLE

        net = NetworkStateUtil.instance()

        val linearLayoutManage = LinearLayoutManager(this)
        recyclerview?.layoutManager = linearLayoutManage

        val decoration = DividerDecoration(OtherUtils.getColor(R.color.white),
                DensityUtil.dp2px(App.getContext(), 10f))
        //设置分割线
        decoration.setDrawLastItem(false)//设置是否向最后一个条目后面添加分割线
        recyclerview.addItemDecoration(decoration)
        //---设置刷新
        recyclerview?.setRefreshListener(this)
        recyclerview?.setRefreshingColor(OtherUtils.getColor(R.color.main_color))

        myAdapter = object : RecyclerArrayAdapter<Any>(this@SpreadFamilyActivity) {
            override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
                // Each row's callback shares that row's own title, zy, shareImg and shareUrl; the
                // position p is only logged.
                val holder = SpreadFriendsHolder(parent, true)
                holder.setOnTuiListener { familyGiftInfo: SpreadFriendsInfo.DataBean, p: Int ->
                    LogUtil.e(TAG, "赠送$p")
                    shareTo(familyGiftInfo.title, familyGiftInfo.zy, familyGiftInfo.shareImg, familyGiftInfo.shareUrl)
                }
                return holder
            }
        }

        recyclerview?.setAdapterWithProgress(myAdapter)
        // When the footer shows, this waits 500 ms. If offline, it pauses load-more and stops the
        // refresh spinner. Otherwise it advances currentPage before getData, so that getData's end
        // check and onError's rollback both see the new page.
        myAdapter?.setMore(R.layout.em_view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        if (!net.isNetworkConnected(this@SpreadFamilyActivity)) {
                            myAdapter?.pauseMore()
                            if (recyclerview != null) {
                                recyclerview.setRefreshing(false)
                            }
                            ToastUtil.showL(App.getContext(), "网络不给力")
                            return
                        }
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

    lateinit var net: NetworkStateUtil
    // Both delayed runnables are posted here; onDestroy removes all its callbacks so a queued run
    // cannot reach the views after the activity is destroyed.
    protected var handler: Handler = Handler()
    override fun onRefresh() {
        handler.postDelayed(object : Runnable {
            override fun run() {
                if (!net.isNetworkConnected(this@SpreadFamilyActivity)) {
                    myAdapter?.pauseMore()
                    recyclerview?.setRefreshing(false)
                    ToastUtil.showL(App.getContext(), "网络不给力")
                    return
                }
                // Page 1 makes onSuccess clear the adapter and decide on the empty view, instead
                // of appending.
                currentPage = 1
                getData()
            }
        }, 500)
    }

    private fun initListener() {
        setOnClickDelay(rl_fanhui){
            finish()
        }
        setOnClickDelay(tv_right_ok){
            showDialogSM()
        }
    }

    // True until the first successful response, so only the first load shows loadingDialog.
    private var fish = true
    // 0 means no response has set it yet, and getData's end-of-list check is skipped while it is
    // 0.
    private var totalPage: Long = 0
    private var currentPage: Long = 1
    fun getData() {
        if (fish) {
            loadingDialog.show()
        }
        val map = mapOf(
                "uid" to uid,
                "family" to "1",
                "currentPage" to currentPage
        )
        LogUtil.e(TAG, "https://api.app-server.example/json/getAppInviteCodeList.htm")
        // Example: with totalPage 3, a load-more that raised currentPage to 4 is undone back to 3,
        // and the adapter gets addAll(null) without any request being sent.
        if (currentPage > totalPage && totalPage != 0.toLong()) {
            this.currentPage--
            LogUtil.e("没有数据了", "" + currentPage)
            myAdapter?.addAll(null as List<Any>?)
            return
        }
        LogUtil.e(TAG, "https://api.app-server.example/json/getAppInviteCodeList.htm")
        HttpUtil.post(this, "https://api.app-server.example/json/getAppInviteCodeList.htm", map, object : HttpUtil.OnResultListener {
            override fun onSuccess(result: String) {
                LogUtil.e(TAG, result)
                fish = false
                val information: SpreadFriendsInfo? = JsonUtil.parseJsonToBean(result, SpreadFriendsInfo::class.java)

                // The elvis binds before the comparison, so a null parse result or null body
                // counts as size 0 and takes the else branch.
                if (information?.body?.size ?: 0 > 0) {
                    // Only the first element of body is read, both for the page count and for the
                    // rows.
                    totalPage = information?.body?.get(0)?.totalPage!!
                    if (currentPage == 1L) {
                        myAdapter?.clear()
                        if (information?.body?.size == 0) {
                            myAdapter?.addAll(null as List<Any>?)
                            rl_null.visibility = View.VISIBLE
                        } else if (information?.body?.get(0)?.data == null || information?.body?.get(0)?.data?.size == 0) {
                            myAdapter?.addAll(null as List<Any>?)
                            rl_null.visibility = View.VISIBLE
                        } else {
                            myAdapter?.addAll(information?.body?.get(0)?.data)
                            rl_null.visibility = View.GONE
                        }
                    } else {
                        if (information?.body?.size == 0) {
                            myAdapter?.addAll(null as List<Any>?)
                        } else {
                            // Later pages append their rows after those already in the adapter.
                            myAdapter?.addAll(information?.body?.get(0)?.data)
                        }
                    }
                    loadingDialog.dismiss()
                } else {
                    myAdapter?.addAll(null as List<Any>?)
                    LogUtil.e("Json解析失败", TAG)
                }
                loadingDialog.dismiss()
            }

            override fun onError(error: Exception, msg: String) {

                LogUtil.e("mssg", error.message)
                // Only pages after the first are rolled back, so a failed load-more retries the
                // same page, while a failed refresh stays on page 1.
                if (currentPage > 1) {
                    currentPage--
                    myAdapter?.pauseMore()
                }
                recyclerview.setRefreshing(false)
                loadingDialog.dismiss()
            }
        })
    }

    // Opened by tv_right_ok, the button labelled "说明".
    private fun showDialogSM() {
        MyDialogFcsmSM(this@SpreadFamilyActivity).show()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending runnable and message on this handler.
        handler.removeCallbacksAndMessages(null)
        if (mShareBusiness != null) {
            mShareBusiness?.removeListener(this@SpreadFamilyActivity)
            mShareBusiness = null
        }
        EventBus.getDefault().unregister(this@SpreadFamilyActivity)
    }

    // Results go to UMShareAPI only while mShareBusiness exists, that is, between initView and
    // onDestroy.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (mShareBusiness != null)
            UMShareAPI.get(this@SpreadFamilyActivity).onActivityResult(requestCode, resultCode, data)
    }

    // An empty zy becomes "." and an empty title becomes "邀请家人"; url and imgUrl pass through
    // unchanged. The panel receives them in the order title, zy, url, image.
    fun shareTo(title: String,zy: String, imgUrl: String, url: String) {
        var title1=title
        var zy1=zy
        if (TextUtils.isEmpty(zy1)) {
            zy1 = "."
        }
        if (TextUtils.isEmpty(title1)) {
            title1 = "邀请家人"
        }


        if(mShareBusiness!=null){
            mShareBusiness?.openSharePanelWeixXin(title1,zy1, url,imgUrl)
        }


    }


}
