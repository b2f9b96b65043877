/*
 * Shows the gift cards handed over in the launching intent as a pull-to-refresh list and returns
 * the tapped card's fields to the caller as an activity result. onCreate runs initView, which
 * reads the card list from the intent, sets up the adapter and triggers onRefresh. After a 500 ms
 * delay, onRefresh checks connectivity and then calls initData, which fills the adapter from the
 * stored list. No request is made here, so every refresh redisplays the same intent data.
 */
package com.lanranor.dongkang.kotlin.giftCard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info_new.CheckSignInfo
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.utils.NetworkStateUtil
import com.lanranor.dongkang.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_gift_card_available_list.*

class GiftCardAvailableListActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    private lateinit var myAdapter: RecyclerArrayAdapter<Any>
    private lateinit var net: NetworkStateUtil
    protected var handler = Handler()
    internal var fish = true
    internal var status = ""
    // Must be assigned in initView before onRefresh runs, because initData reads it.
    lateinit var giftCardInfoList: java.util.ArrayList<CheckSignInfo.GiftCardInfoListBean>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_card_available_list)
        initView()
        initListener()
    }

    fun initView() {
        TAG = "礼品卡"
        // The caller has to supply a parcelable ArrayList under the key "giftCardInfoList".
        giftCardInfoList = intent.getParcelableArrayListExtra<CheckSignInfo.GiftCardInfoListBean>("giftCardInfoList")
        tv_Overall_title.text = TAG
        net = NetworkStateUtil.instance()
        val manager = LinearLayoutManager(this)
        recyclerview.layoutManager = manager
        recyclerview.setRefreshListener(this)
        recyclerview.setRefreshingColor(resources.getColor(R.color.main_color))
        // Items are stored as Any, so the click handler casts them back to GiftCardInfoListBean.
        myAdapter = object : RecyclerArrayAdapter<Any>(this) {
            override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
                return GiftCardAvailableHolder(parent)
            }
        }
        recyclerview.setAdapterWithProgress(myAdapter)
        recyclerview.setAdapterWithProgress(myAdapter)
        myAdapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val info = myAdapter.getItem(position) as CheckSignInfo.GiftCardInfoListBean
                // gcid and giftCardName are turned into strings by appending "", while the price
                // fields keep their own types; the caller reads them in onActivityResult when the
                // code is RESULT_OK.
                val intent = Intent()
                intent.putExtra("gcid", info.gcid.toString() + "")
                intent.putExtra("giftCardName", info.giftCardName.toString() + "")
                intent.putExtra("amount", info.amount)//用户卡余额
                intent.putExtra("discount", info.discount)
                intent.putExtra("discountPrice", info.discountPrice)
                intent.putExtra("cardPrice", info.cardPrice)
                intent.putExtra("payPrice", info.payPrice)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
        // Both showing and tapping the error view resume load-more.
        myAdapter.setError(R.layout.em_view_error, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {
                myAdapter.resumeMore()
            }

            override fun onErrorClick() {
                myAdapter.resumeMore()
            }
        })

        // Fills the list as soon as the screen opens.
        onRefresh()
    }

    fun initListener() {
        rl_fanhui.setOnClickDelay {
            finish()
        }
    }

    override fun onRefresh() {
        // Runs on the main-thread Handler, so the adapter is only touched on the UI thread. When
        // offline, initData is skipped and the items already shown stay in place.
        handler.postDelayed({
            if (!net.isNetworkConnected(this)) {
                myAdapter.pauseMore()
                recyclerview.setRefreshing(false)
                ToastUtil.showL(App.getContext(), "网络不给力")
                return@postDelayed
            }
            initData()
        }, 500)
    }

    fun initData() {
        val  info = giftCardInfoList
        // Clearing first means repeated refreshes replace the list instead of appending to it; an
        // empty list shows the ll_null_card placeholder.
        myAdapter.clear()
        if (info.size != 0) {
            myAdapter.addAll(info)
            ll_null_card.visibility = View.GONE
        } else {
            myAdapter.addAll(null)
            ll_null_card.visibility = View.VISIBLE
        }
    }

    private fun getData() {

    }


}
