/*
 * Fetches the gift card catalogue from the server and shows it in a pull-to-refresh list; tapping
 * a card opens its details screen. initView sets up the list and calls onRefresh. onRefresh waits
 * 500 ms, checks connectivity and calls getData. getData posts the request and, in the callback,
 * fills the adapter from the giftCardInfo list of the first body entry. The fish flag shows the
 * loading dialog only until the first successful response. onDestroy drops any pending delayed
 * refresh.
 */
package com.lanranor.dongkang.kotlin.giftCard

import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info_new.HomeGiftCardInfo
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.utils.DensityUtil
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.NetworkStateUtil
import com.lanranor.dongkang.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_gift_card_list.*

class GiftCardListActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    private lateinit var myAdapter: RecyclerArrayAdapter<Any>
    private lateinit var net: NetworkStateUtil
    protected var handler = Handler()
    internal var fish = true
    internal var status = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_card_list)
        initView()
        initListener()
    }

    fun initView() {
        TAG = "礼品卡中心"
        tv_Overall_title.text = TAG
        //当前网络是否可用
        net = NetworkStateUtil.instance()
        val manager = LinearLayoutManager(this)
        recyclerview.layoutManager = manager
        val divider = DividerDecoration(resources.getColor(R.color.null_color), DensityUtil.dp2px(this, -30f)) //分割线颜色，高度
        divider.setDrawLastItem(false) //是否绘制最后一条item的底部
        recyclerview.addItemDecoration(divider)//添加分割线
        recyclerview.setRefreshListener(this)
        recyclerview.setRefreshingColor(resources.getColor(R.color.main_color))
        myAdapter = object : RecyclerArrayAdapter<Any>(this) {
            override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
                return GiftCardHolder(parent)
            }
        }
        recyclerview.setAdapterWithProgress(myAdapter)
        // Items are stored as Any and cast back to GiftCardInfoBean; the card's cid is passed to
        // GiftGardDetailsActivityJ under the key "gid".
        myAdapter.setOnItemClickListener { position ->
            val info = myAdapter.getItem(position) as HomeGiftCardInfo.GiftCardInfoBean
            LogUtil.e(TAG,"點"+ info.cid)
            startActivity(GiftGardDetailsActivityJ::class.java, "gid", info.cid)
        }
        // Both showing and tapping the error view resume load-more.
        myAdapter.setError(R.layout.em_view_error, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {
                myAdapter.resumeMore()
            }

            override fun onErrorClick() {
                myAdapter.resumeMore()
            }
        })
        //第一次初始化动画
        onRefresh()
    }

    fun initListener() {
        rl_fanhui.setOnClickDelay {
            finish()
        }
    }

    override fun onRefresh() {
        // When offline, this pauses load-more, stops the spinner, shows a toast and skips getData,
        // so the cards already shown remain.
        handler.postDelayed({
            if (!net.isNetworkConnected(this)) {
                myAdapter.pauseMore()
                recyclerview.setRefreshing(false)
                ToastUtil.showL(App.getContext(), "网络不给力")
                return@postDelayed
            }
            getData()
        }, 500)
    }

    override fun onDestroy() {
        // A null token removes every pending callback and message, so a refresh posted less than
        // 500 ms before destruction never calls getData.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }


    private fun getData() {
        // fish stays true until a response arrives, so only loads before the first success show
        // the blocking dialog.
        if (fish) {
            loadingDialog.show()
        }
        LogUtil.e(TAG, "https://api.giftshop.example/json/indexGiftCard.htm")
        HttpUtil.post(this, "https://api.giftshop.example/json/indexGiftCard.htm", object : HttpUtil.OnResultListener {
            override fun onSuccess(result: String) {
                LogUtil.e(TAG, result)
                // Cleared on any successful response, even one that fails to parse, so later
                // refreshes rely on the swipe spinner only.
                fish = false
                val info: HomeGiftCardInfo? = JsonUtil.parseJsonToBean(result, HomeGiftCardInfo::class.java)
                // On this path the adapter is not cleared. For example, if three cards are shown
                // and a refresh returns an empty body, the three cards stay and the placeholder
                // stays hidden, because count is not zero.
                if (info == null || info.body == null || info.body.size <= 0) {
                    LogUtil.e("Json解析失败", TAG)
                    myAdapter.addAll(null)
                    if (myAdapter.count == 0) {
                        ll_null_card.visibility = View.VISIBLE
                    }
                    loadingDialog.dismiss()
                    return
                } else {
                    // Clearing first makes a refresh replace the list. Only body[0] is used; any
                    // further body entries are ignored.
                    myAdapter.clear()
                    if (info.body.size != 0 && info.body[0].giftCardInfo != null && info.body[0].giftCardInfo.size != 0) {
                        myAdapter.addAll(info.body[0].giftCardInfo)
                        ll_null_card.visibility = View.GONE
                    } else {
                        myAdapter.addAll(null)
                        ll_null_card.visibility = View.VISIBLE
                    }
                    loadingDialog.dismiss()
                }
                loadingDialog.dismiss()
            }
            // On failure the adapter contents and fish are left unchanged. If no load has
            // succeeded yet, the next attempt shows the dialog again.
            override fun onError(error: Exception, msg: String) {
                LogUtil.e("mssg", error.message)
                recyclerview.setRefreshing(false)
                loadingDialog.dismiss()
            }
        })
    }


}
