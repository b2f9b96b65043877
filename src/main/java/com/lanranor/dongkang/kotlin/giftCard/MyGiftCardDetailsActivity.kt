/*
 * Loads one card's details by the "gid" extra, shows them, and sets up actions that depend on the
 * card's status. onCreate hides the scroll view, registers with EventBus and starts initHttp. A
 * successful response goes to initData, which fills the views, adds a web view holding the card's
 * HTML info, shows the page and attaches the click handlers. The eye icon toggles a masked price
 * through setKai and isKai. Any EvevtCard event reloads the card, and onDestroy releases the web
 * views, the share listener and the EventBus registration.
 */
package com.lanranor.dongkang.kotlin.giftCard

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.business.ShareBusiness
import com.lanranor.dongkang.info_new.EvevtCard
import com.lanranor.dongkang.info_new.MyGiftCardDetailsInfo
import com.lanranor.dongkang.info_new.ShareCardInfo
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.MoneyUtil
import com.lanranor.dongkang.utils.NetworkStateUtil
import com.lanranor.dongkang.utils.ToastUtil
import com.lanranor.dongkang.widget.webview.X5WebView
import com.umeng.socialize.UMShareAPI

import de.greenrobot.event.EventBus

/**
 * 礼品卡详情
 */
class MyGiftCardDetailsActivity : BaseActivity() {

    /**
     * True while the price is masked: setKai masks when this is false and then flips it, so after
     * the first call in initData it is true and the next eye tap reveals the amount.
     */
    private  var isKai :Boolean =false
    /**
     * Set from the intent in initHttp and reused by the activation, record and share requests.
     */
    private var gid:String = ""
    private lateinit var mShareBusiness : ShareBusiness

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_gift_card_details)
        initView()
        initListener()
        initHttp()
    }

    private fun initView() {
        // Needed for onEventMainThread to receive events, and paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
        TAG = "礼品卡"
        mShareBusiness = ShareBusiness()
        mShareBusiness?.initShareConfig(this)
        val mScrollView = findViewById<ScrollView>(R.id.scroll_view)
        // Stays hidden until initData succeeds, so a failed request or parse leaves the page blank
        // apart from the back button.
        mScrollView.visibility = View.INVISIBLE
    }

    private fun initListener() {
        val mRl_fanhui = findViewById<RelativeLayout>(R.id.rl_fanhui)
        mRl_fanhui.setOnClickDelay {
            finish()
        }
    }

    private fun initHttp(){
        // Read again on every call, including reloads triggered by an EvevtCard event.
        gid  = intent.getStringExtra("gid")
        val map = mapOf<String,Any>(
                "gid" to gid
        )
        // Both callbacks dismiss the dialog, so it never stays up after a reply or an error.
        loadingDialog.show()
        HttpUtil.post(this, "https://api.giftshop.example/json/myGiftCardInfo.htm", map, object :  HttpUtil.OnResultListener{
            override fun onSuccess(response: String?) {
                loadingDialog.dismiss()
                val body = JsonUtil.parseJsonToBean(response, MyGiftCardDetailsInfo::class.java)
                if (body != null) {
                    initData(body)
                } else {
                    LogUtil.e(TAG, "Json解析异常")
                }
            }

            override fun onError(error: Exception?, msg: String?) {
                loadingDialog.dismiss()
            }
        })
    }

    private fun initData(info : MyGiftCardDetailsInfo){
        // Only the first element of the response body is used.
        val data = info.body[0]
        // The view updates in this block are posted to the UI thread. The click listeners below
        // are set outside it.
        runOnUiThread {
            val overall_title = findViewById<TextView>(R.id.tv_Overall_title)

            overall_title.text = data.cardName
            val mTvCardName = findViewById<TextView>(R.id.tv_card_name)
            mTvCardName.text = data.cardName
            val mTvCardNum = findViewById<TextView>(R.id.tv_card_num)
            mTvCardNum.text = "编号："+data.cardNumber
            val mTvPrice = findViewById<TextView>(R.id.tv_price)
            mTvPrice.text = MoneyUtil.formatPriceByString(data.amount)
            // Status 2 shows the "消费记录" header in normal weight and hides the activate button. Any
            // other status shows "赠送他人" in bold and shows the activate button.
            if(data.status == 2){
                findViewById<ImageView>(R.id.im_hean).setImageResource(R.drawable.card_details_bg)
                findViewById<TextView>(R.id.tv_jilv).text = "消费记录"
                findViewById<TextView>(R.id.tv_jilv).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                findViewById<TextView>(R.id.tv_jihuo).visibility = View.GONE
            }else{
                findViewById<ImageView>(R.id.im_hean).setImageResource(R.drawable.card_details_bg_h)
                findViewById<TextView>(R.id.tv_jilv).text ="赠送他人"
                findViewById<TextView>(R.id.tv_jilv).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                findViewById<TextView>(R.id.tv_jihuo).visibility = View.VISIBLE
            }
            // A new web view is added on each initData call, so a reload adds another child.
            // onDestroy destroys every X5WebView child of the container.
            val webView = X5WebView(this, null)
            webView.settings.setSupportZoom(false)
            webView.settings.setBuiltInZoomControls(false)
            webView.settings.setUseWideViewPort(true)
            webView.settings.setLoadWithOverviewMode(true)
            val mLl_add_webview = findViewById<RelativeLayout>(R.id.ll_add_webview)
            mLl_add_webview.visibility = View.VISIBLE
            // The UTF-8 encoding lets non-ASCII HTML render. The string template turns a
            // null info into the text "null".
            webView.loadDataWithBaseURL(null, "${data.info}", "text/html", "UTF-8", null)
            findViewById<RelativeLayout>(R.id.ll_add_webview).addView(webView)
            val mScrollView = findViewById<ScrollView>(R.id.scroll_view)
            mScrollView.visibility = View.VISIBLE
        }

        // The first call masks the amount as "******" and sets isKai to true. Each tap on the eye
        // then alternates between showing and masking the amount.
        setKai(data.amount)
        findViewById<ImageView>(R.id.im_yan).setOnClickListener {
            setKai(data.amount)
        }

        findViewById<TextView>(R.id.tv_jihuo).setOnClickDelay {
            LogUtil.e(TAG,"激活")
            startActivity(ActivationCardActivity::class.java, "gid", gid)
        }
        // Branches on the same status that chose the label, so the tap matches the text shown.
        findViewById<TextView>(R.id.tv_jilv).setOnClickDelay {
            if(data.status == 2){
                LogUtil.e(TAG,"消费记录")
                startActivity(ExpensesRecordActivity::class.java, "gid", gid)
            }else{
                LogUtil.e(TAG,"赠送他人")
                shareToHttp()
            }
        }
    }

    /**
     * Asks the server for share content for this gid and uid, then hands the first returned entry
     * to shareTo.
     */
    private fun shareToHttp(){
        val map = mapOf<String,Any>(
                "gid" to gid,
                "uid" to uid
        )
        loadingDialog.show()
        HttpUtil.post(this, "https://api.giftshop.example/json/giftCardShare.htm", map, object :  HttpUtil.OnResultListener{
            override fun onSuccess(response: String?) {
                loadingDialog.dismiss()
                val body = JsonUtil.parseJsonToBean(response, ShareCardInfo::class.java)
                if (body != null) {
                    val data = body.body[0]
                    shareTo(data.title,data.zy,data.shareImg,data.share_url)
                } else {
                    LogUtil.e(TAG, "Json解析异常")
                }
            }

            override fun onError(error: Exception?, msg: String?) {
                loadingDialog.dismiss()
            }
        })
    }

    private fun shareTo(shareTitle:String,sharezy:String,shareImg:String,shareUrl:String){
        // Stops before opening the share panel when there is no network, showing a toast instead.
        if (!NetworkStateUtil.instance().isNetworkConnected(this)) {
            ToastUtil.show(this, "网络不给力")
            LogUtil.e("msg", "分享没网")
            return
        }
        mShareBusiness?.setCallback { }
        var title = shareTitle
        var zy = sharezy
        // The parameters are non-null, so this only catches blank text. For example, a summary of
        // "  " becomes "." and an empty title becomes "分享".
        if(sharezy.isNullOrBlank()){
            zy = "."
        }
        if(shareTitle.isNullOrBlank()){
            title = "分享"
        }
        zy.let {
            mShareBusiness?.openSharePanelWeixXin(title, it,shareUrl ,shareImg)
        }
    }

    override fun onDestroy() {
        val container = findViewById<RelativeLayout>(R.id.ll_add_webview)
        // The web views are collected while still attached, since getChildAt only sees current
        // children. Each one is destroyed only after removeAllViews detaches it.
        val webViews = (0 until container.childCount).mapNotNull { container.getChildAt(it) as? X5WebView }
        container.removeAllViews()
        webViews.forEach { it.destroy() }
        super.onDestroy()
        if (mShareBusiness != null)
            mShareBusiness!!.removeListener(this)
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (mShareBusiness != null)
            // Forwards activity results to the Umeng share SDK so it can finish the share flow
            // once the share helper has been created.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * With de.greenrobot EventBus, this method name receives EvevtCard events on the main thread.
     * Each event re-requests the card.
     */
    fun onEventMainThread(event: EvevtCard) {
        initHttp()
    }

    /**
     * Sets the eye icon and price text from isKai, then flips isKai so the next call does the
     * opposite.
     */
    private fun setKai(price:Double){
        if(!isKai){
            findViewById<ImageView>(R.id.im_yan).setImageResource(R.drawable.card_details_yan_f)
            findViewById<TextView>(R.id.tv_price).text= "******"
        }else{
            findViewById<ImageView>(R.id.im_yan).setImageResource(R.drawable.card_details_yan_z)
            findViewById<TextView>(R.id.tv_price).text= MoneyUtil.formatPriceByString(price)
        }
        isKai = !isKai
        LogUtil.e(TAG,"开眼："+isKai.toString())
    }
}
