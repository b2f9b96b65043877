/*
 * Shows the user's invite codes as a paged, pull-to-refresh list, where each row's share action
 * opens a WeChat share panel, and lets the user buy more codes from a bottom popup. onCreate
 * builds the list and the click handlers, then starts two requests: onRefresh loads page 1 after
 * 500 ms, and initHttp fetches the price and aid that unlock the buy buttons. Loading more pages
 * and refreshing both go through getData, which shares currentPage and totalPage with them. The
 * popup opens SpreadPayActivity, and an EventSpreadPay posted on EventBus reloads the list; the
 * activity registers for these events in initView and unregisters in onDestroy.
 */
package com.lanranor.dongkang.kotlin.spread

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.business.ShareBusiness
import com.lanranor.dongkang.info.SimpleInfo
import com.lanranor.dongkang.info.SpreadFriendsInfo
import com.lanranor.dongkang.info_new.AppInviteCodeInfo
import com.lanranor.dongkang.info_new.EventSpreadPay
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.listener.NoDoubleClickListener
import com.lanranor.dongkang.utils.AnimUtil
import com.lanranor.dongkang.utils.DensityUtil
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.MoneyUtil
import com.lanranor.dongkang.utils.NetworkStateUtil
import com.lanranor.dongkang.utils.OtherUtils
import com.lanranor.dongkang.utils.ToastUtil
import com.umeng.socialize.UMShareAPI

import de.greenrobot.event.EventBus

/**
 * 邀请家人码
 */
class SpreadFriendsNewActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Reassigned each time the popup is built; it holds that popup's close button.
     */
    private var ll_delete: RelativeLayout? = null
    internal lateinit var net: NetworkStateUtil
    protected var handler = Handler()
    /**
     * True until the first successful list response, so the loading dialog appears only for the
     * first getData call.
     */
    private var fish = true
    /**
     * Taken from the server; 0 means no page count is known yet, and getData then skips its
     * end-of-list check.
     */
    private var totalPage: Long = 0
    /**
     * One-based page. Load-more increments it before requesting, and getData or onError step it
     * back when the request ends past the last page or fails.
     */
    var currentPage: Long = 1
    var mShareBusiness: ShareBusiness? = null
    internal var myAdapter: RecyclerArrayAdapter<Any>? = null
    private var popupWindowCart: PopupWindow? = null
    var mNum: EditText? = null
    var mAdd: Button? = null
    var mMinus: Button? = null
    /**
     * Default price, used until initHttp replaces it.
     */
    var goodsCurrentPrice = 0.01
    var tv_shopping_price: TextView? = null
    var mConfirm: TextView? = null
    /**
     * -1 means the purchase info has not arrived yet, so both buy buttons do nothing.
     */
    var aid = -1

    /**
     * initView must run before the delayed onRefresh callback, which reads the lateinit net and
     * myAdapter. initHttp shows the loading dialog at once; the list request follows 500 ms later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spread_friends_new)
        initView()
        initListener()
        onRefresh()
        initHttp()
    }

    private fun initView() {
        // Registering here pairs with the unregister in onDestroy, so onEventMainThread receives
        // EventSpreadPay only while the activity exists.
        EventBus.getDefault().register(this)
        mShareBusiness = ShareBusiness()
        // The share setup gets this activity; onDestroy removes it as a listener again.
        mShareBusiness?.initShareConfig(this)
        TAG = "家人F码"
        val titleName = findViewById<TextView>(R.id.tv_Overall_title)
        titleName.text = TAG
        val tv_right_ok = findViewById<TextView>(R.id.tv_right_ok)//购买
        tv_right_ok.text = "购买"
        net = NetworkStateUtil.instance()
        val layoutManager = LinearLayoutManager(this)
        val recyclerView = findViewById<EasyRecyclerView>(R.id.recyclerview)
        recyclerView?.setLayoutManager(layoutManager)
        // White divider of 10 dp converted to pixels; it is not drawn after the last item.
        val decoration = DividerDecoration(OtherUtils.getColor(R.color.white), DensityUtil.dp2px(App.getContext(), 10f))
        decoration.setDrawLastItem(false)
        findViewById<EasyRecyclerView>(R.id.recyclerview).addItemDecoration(decoration)//线
        findViewById<EasyRecyclerView>(R.id.recyclerview)?.setRefreshingColor(OtherUtils.getColor(R.color.main_color))
        findViewById<EasyRecyclerView>(R.id.recyclerview)?.setRefreshListener(this)
        // Each row is a SpreadFriendsHolder. Its share callback passes the row bean's title, zy,
        // shareImg and shareUrl to shareTo.
        myAdapter = object : RecyclerArrayAdapter<Any>(this) {
            override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*>  {
                val holder = SpreadFriendsHolder(parent, false)
                    holder.setOnTuiListener { bean, i ->
                        LogUtil.e(this@SpreadFriendsNewActivity.TAG, "推荐" + i)
                        shareTo(bean.title, bean.zy, bean.shareImg, bean.shareUrl)
                    }
             return holder
            }
        }
        // The adapter is attached with the progress view, so a spinner shows until the first data
        // arrives.
        recyclerView?.setAdapterWithProgress(myAdapter)
        // When the load-more footer appears, the check waits 500 ms. If offline, it pauses loading
        // more, stops the refresh indicator and shows a toast. Otherwise it advances the page and
        // requests it.
        myAdapter?.setMore(R.layout.em_view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                handler.postDelayed({
                    if (!net.isNetworkConnected(this@SpreadFriendsNewActivity)) {
                        myAdapter?.pauseMore()
                        findViewById<EasyRecyclerView>(R.id.recyclerview)?.setRefreshing(false)
                        ToastUtil.showL(App.getContext(), "网络不给力")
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
        // The header is a spacer inflated from head_null_20 and needs no binding.
        myAdapter?.addHeader(object : RecyclerArrayAdapter.ItemView {
            override fun onCreateView(parent: ViewGroup): View {
                return View.inflate(this@SpreadFriendsNewActivity, R.layout.head_null_20, null)
            }

            override fun onBindView(headerView: View) {

            }
        })
    }

    /**
     * Runs on pull-to-refresh, at startup, after applyHttp succeeds and on EventSpreadPay. After
     * 500 ms it resets to page 1 and reloads, or, when offline, pauses loading more and only shows
     * a toast.
     */
    override fun onRefresh() {
        handler.postDelayed({
            if (!net.isNetworkConnected(this@SpreadFriendsNewActivity)) {
                myAdapter?.pauseMore()
                findViewById<EasyRecyclerView>(R.id.recyclerview)?.setRefreshing(false)
                ToastUtil.showL(App.getContext(), "网络不给力")
                return@postDelayed
            }
            currentPage = 1
            getData()
        }, 500)
    }

    /**
     * 点击监听
     */
    private fun initListener() {
        val rl_fanhui = findViewById<RelativeLayout>(R.id.rl_fanhui)
        rl_fanhui.setOnClickDelay {
            finish()
        }
        val tv_share_money = findViewById<TextView>(R.id.tv_buy)
        tv_share_money.setOnClickDelay {
            // Both this button and tv_right_ok open the same popup, anchored at tv_buy. They do so
            // only after initHttp has stored an aid.
            if (aid != -1) {
                showPopupWindow(findViewById<TextView>(R.id.tv_buy))//   有数据了就可以弹出
            }
        }
        val tv_right_ok = findViewById<TextView>(R.id.tv_right_ok)
        tv_right_ok.setOnClickDelay {
            if (aid != -1) {
                showPopupWindow(findViewById<TextView>(R.id.tv_buy))//   购买F码
            }
        }

    }

    //-----------------------------网络请求------------------------------------
    internal fun getData() {
        // Only the first request shows the dialog; later pages and refreshes rely on the list's
        // own indicators.
        if (fish) {
            loadingDialog.show()
        }
        // The request sends uid, family fixed to "1" and the page number.
        val mapStr = mapOf<String, Any?>("uid" to uid, "family" to "1", "currentPage" to currentPage)
        var url = "https://api.shop.example/json/getAppInviteCodeList.htm"
        LogUtil.e(TAG, "https://api.shop.example/json/getAppInviteCodeList.htm")
        // End of list: with totalPage 3, load-more raises currentPage to 4, so it is stepped back
        // to 3 and addAll gets null with no request sent. While totalPage is still 0, every page
        // is requested.
        if (currentPage > totalPage && totalPage != 0L) {
            currentPage--
            LogUtil.e("没有数据了", "" + currentPage.toString())
            myAdapter?.addAll(null as Collection<Any>?)
            return
        } else {
            LogUtil.e(TAG, "https://api.shop.example/json/getAppInviteCodeList.htm")
            HttpUtil.post(this, url, mapStr, object : HttpUtil.OnResultListener {
                override fun onSuccess(json: String) {
                    LogUtil.e(TAG, json)
                    fish = false
                    val myinfo = JsonUtil.parseJsonToBean(json, SpreadFriendsInfo::class.java)
                    // Only a non-empty body is used, and totalPage comes from its first element.
                    if (myinfo != null && myinfo.body != null && myinfo.body.size > 0) {
                        totalPage = myinfo.body[0].totalPage
                        // Page 1 replaces the list. An empty result shows the rl_null empty view
                        // and hides the buy button in the title bar; data hides the empty view and
                        // shows the button.
                        if (currentPage == 1L) {
                            myAdapter?.clear()
                            if (myinfo.body.size == 0 || myinfo.body[0].data == null || myinfo.body[0].data.size == 0) {
                                myAdapter?.addAll(null as Collection<Any>?)
                                findViewById<ConstraintLayout>(R.id.rl_null).setVisibility(View.VISIBLE)
                                findViewById<TextView>(R.id.tv_right_ok).setVisibility(View.INVISIBLE)
                            } else {
                                myAdapter?.addAll(myinfo.body?.get(0)?.data)
                                findViewById<ConstraintLayout>(R.id.rl_null).setVisibility(View.GONE)
                                findViewById<TextView>(R.id.tv_right_ok).setVisibility(View.VISIBLE)
                            }

                        } else {
                            // Later pages append their data to the rows already shown.
                            if (myinfo.body.size == 0) {
                                myAdapter?.addAll(null as Collection<Any>?)
                            } else {
                                myAdapter?.addAll(myinfo?.body?.get(0)?.data)//  有数据
                            }
                        }
                        loadingDialog.dismiss()
                    } else {
                        // For a null or empty body, addAll gets null and the failure is logged.
                        myAdapter?.addAll(null as Collection<Any>?)//  没数据
                        LogUtil.e("Json解析失败", TAG)
                    }
                    loadingDialog.dismiss()
                }

                override fun onError(e: Exception, json: String) {
                    LogUtil.e("mssg", e.message)
                    // A failed load-more steps the page back, so the next attempt asks for the
                    // same page again; a failed page 1 keeps currentPage at 1.
                    if (currentPage > 1L) {
                        currentPage--
                        myAdapter?.pauseMore()
                    }
                    findViewById<EasyRecyclerView>(R.id.recyclerview).setRefreshing(false)
                    loadingDialog.dismiss()
                }
            })
        }
    }


    /**
     * Asks the server to apply for an invite code for uid. A status of "1" reloads the list from
     * page 1; any other reply or an error only closes the dialog.
     */
    private fun applyHttp() {
        var url = "https://api.shop.example/json/applyInviteCode.htm"
        val mapStr = mapOf<String, Any?>("uid" to uid)
        loadingDialog.show()
        HttpUtil.post(this, url, mapStr, object : HttpUtil.OnResultListener {
            override fun onSuccess(json: String) {
                loadingDialog.dismiss()
                val info = JsonUtil.parseJsonToBean(json, SimpleInfo::class.java)
                if (info != null) {
                    if (info.status == "1") {
                        onRefresh()
                    }
                }
            }

            override fun onError(e: Exception, json: String) {
                loadingDialog.dismiss()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the pending 500 ms refresh and load-more callbacks, so they cannot touch views
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        if (mShareBusiness != null) {
            mShareBusiness?.removeListener(this@SpreadFriendsNewActivity)
            mShareBusiness = null
        }
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results go to UMShareAPI only while the share setup still exists, which ends in
        // onDestroy.
        if (mShareBusiness != null) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        }
    }

    internal fun shareTo(title: String, zy: String, imgUrl: String, url: String) {
        var zy = zy
        var title = title
        // An empty summary becomes "." and an empty title becomes "邀请家人" before the WeChat share
        // panel opens with the given link and image.
        if (TextUtils.isEmpty(zy)) {
            zy = "."
        }
        if (TextUtils.isEmpty(title)) {
            title = "邀请家人"
        }
        mShareBusiness?.openSharePanelWeixXin(title, zy, url, imgUrl)

    }

    /*------------------购买弹起框start-----------------------------------------------------------------*/
    fun getLl_delete() = ll_delete
    fun setLl_delete(value: RelativeLayout?) {
        this.ll_delete = value
    } // 删除
    // 显示添加数量的PopupWindow对话框
    private fun showPopupWindow(btn_view: View) {
        // Each opening builds a new PopupWindow and rebinds every popup view field, so those
        // fields always point at the latest popup.
        popupWindowCart = PopupWindow(this)
        popupWindowCart!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val contentView = layoutInflater.inflate(R.layout.popup_addcart, null)
        val id_share_view = contentView.findViewById<View>(R.id.id_share_view)//点击完成弹框
        val ll_popup = contentView.findViewById<View>(R.id.ll_popup) as RelativeLayout
        ll_delete = contentView.findViewById<View>(R.id.ll_goods_delete) as RelativeLayout//小x
        tv_shopping_price = contentView.findViewById<View>(R.id.tv_shopping_price) as TextView
        ll_delete!!.setOnClickListener { closePopupWindow() }

        id_share_view.setOnClickListener { closePopupWindow() }
        mConfirm = contentView.findViewById<View>(R.id.tv_confirm_order) as TextView  //        确定
        // Confirming sends the price, aid and quantity to SpreadPayActivity and then closes the
        // popup.
        mConfirm!!.setOnClickListener(object : NoDoubleClickListener(1000) {
            override fun onNoDoubleClick(v: View) {
                val intent = Intent(this@SpreadFriendsNewActivity, SpreadPayActivity::class.java)
                intent.putExtra("goodsCurrentPrice", goodsCurrentPrice)
                intent.putExtra("aid", aid)
                // goodsNum is taken from the field, so a typed quantity is sent; a field without
                // an integer keeps the stored count.
                goodsNum = mNum!!.getText().toString().toIntOrNull() ?: goodsNum
                intent.putExtra("goodsNum", goodsNum)
                startActivity(intent)
                closePopupWindow()
            }
        })
        tv_shopping_price!!.text = "¥" + MoneyUtil.formatPriceByString(goodsCurrentPrice)
        popupWindowCart!!.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindowCart!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A background drawable together with focusable and outside-touchable lets a touch outside
        // the popup dismiss it.
        popupWindowCart!!.setBackgroundDrawable(BitmapDrawable())
        popupWindowCart!!.isFocusable = true
        popupWindowCart!!.isOutsideTouchable = true
        popupWindowCart!!.contentView = contentView
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in))
        popupWindowCart!!.showAtLocation(btn_view, Gravity.BOTTOM, 0, 0)

        // showGoodsNum runs after the popup is shown and resets the quantity to 1 each time it
        // opens.
        showGoodsNum(contentView)//显示商品数量
        popupWindowCart!!.setOnDismissListener {
        }
    }

    /**
     * 关闭购物车popupWindow
     */
    private fun closePopupWindow() {
        // Valid only after showPopupWindow has created the popup; it is called from the close
        // button, the backdrop and confirm.
        popupWindowCart!!.dismiss()
        AnimUtil.light(this@SpreadFriendsNewActivity)
    }

    /**
     * Quantity selected in the popup. kcCount is the highest value the add button allows.
     */
    var goodsNum = 1//购物车数量
    var kcCount = 1000000L

    /*-----------------------显示商品数量 --------------------------------------*/
    private fun showGoodsNum(contentView: View) {
        goodsNum = 1
        LogUtil.e("商品库存 size ===", "" + kcCount)
        LogUtil.e("商品库存 goodsNum ===", "" + goodsNum.toString())
        mAdd = contentView.findViewById<View>(R.id.btn_add) as Button   //添加数量
        mNum = contentView.findViewById<View>(R.id.et_goods_num) as EditText
        mMinus = contentView.findViewById<View>(R.id.btn_minus) as Button

        tv_shopping_price!!.text = "¥" + MoneyUtil.formatPriceByString(goodsCurrentPrice)
        mNum!!.setText(goodsNum.toString())
        // Add counts up from the stored goodsNum, not the field text. If the user typed 5 while
        // goodsNum was 1, one click gives 2. At kcCount a toast is shown instead.
        mAdd!!.setOnClickListener {
            if (goodsNum < kcCount) {
                goodsNum = goodsNum + 1
                mNum!!.setText(goodsNum.toString())
                if (goodsNum > 1) {//有大于1的数据的时候就更正按钮颜色
                    mMinus!!.setBackgroundResource(R.drawable.left_reduce_select)
                }
            } else {
                ToastUtil.show(App.getContext(), "商品库存不足")
            }
        }
        mMinus!!.setOnClickListener {
            // The quantity is re-read from the field, so a typed value counts here. A field without
            // an integer keeps the stored count. The add button uses the stored goodsNum instead.
            goodsNum = mNum!!.getText().toString().toIntOrNull() ?: goodsNum
            // Minus never goes below 1. Field "3" becomes 2; field "1" stays 1, and the button
            // then gets the not-selected background.
            if (goodsNum > 1) {
                goodsNum = goodsNum - 1//商品数量
            }
            if (goodsNum <= 1) {
                mMinus!!.setBackgroundResource(R.drawable.left_reduce_notselect)
            }
            mNum!!.setText(goodsNum.toString())
        }
    }

    /*------------------购买弹起框end-----------------------------------------------------------------*/


    /*------------------购买价格start-----------------------------------------------------------------*/
    fun initHttp() {
        // Loads the price and aid from the first body element. On an empty reply or an error, aid
        // stays -1 and the buy buttons stay inactive.
        val mapStr = mapOf<String, Any?>("uid" to uid)
        val url = "https://api.shop.example/json/AppInviteCodeInfo.htm"
        loadingDialog.show()
        HttpUtil.post(this, url, mapStr, object : HttpUtil.OnResultListener {
            override fun onSuccess(json: String) {
                loadingDialog.dismiss()
                val info = JsonUtil.parseJsonToBean(json, AppInviteCodeInfo::class.java)
                if (info != null && info.body != null && info.body.size > 0) {
                    goodsCurrentPrice = info.body[0].price
                    aid = info.body[0].aid
                } else {
                    LogUtil.e(TAG, "Json解析异常")
                }
            }

            override fun onError(e: Exception, json: String) {
                loadingDialog.dismiss()
            }
        })
    }

    /*------------------购买价格end-----------------------------------------------------------------*/

    fun onEventMainThread(info: EventSpreadPay) {
        // greenrobot EventBus delivers events to onEventMainThread on the main thread, so the list
        // reloads from page 1 on the UI thread.
        onRefresh()
    }

}
