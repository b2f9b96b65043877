/*
 * Screen for buying a chosen number of codes. It reads the unit price, aid and starting count from
 * the launching intent, recomputes the total whenever the count changes, and posts the order to
 * the server. The server reply is routed to WeChat or Alipay according to payType. WeChat results
 * arrive as a FirstEvent over EventBus, and Alipay results pass through mHandler on the main
 * looper. Both success paths end in payedInfo, which broadcasts EventSpreadPay and finishes.
 * EventBus registration in initView is paired with unregistration in onDestroy.
 */
package com.lanranor.dongkang.kotlin.spread

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.business.ShareBusiness
import com.lanranor.dongkang.business.WechatPayBusiness
import com.lanranor.dongkang.business.alipay.AliPayBusiness
import com.lanranor.dongkang.business.alipay.PayResult
import com.lanranor.dongkang.info.FirstEvent
import com.lanranor.dongkang.info.SignApplyPayInfo
import com.lanranor.dongkang.info_new.EventSpreadPay
import com.lanranor.dongkang.info_new.EventToast
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.MoneyUtil
import com.lanranor.dongkang.utils.ToastUtil
import de.greenrobot.event.EventBus

class SpreadPayActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spread_pay)
        initView()
        initListener()
    }

    /**
     * Rounded total shown to the user and sent as payPrice; only initPrice writes it.
     */
    var totlePrice = 0.0
    var goodsCurrentPrice = 0.01
    var aid = -1
    var goodsNum = 1

    var payType = 1 //1:微信支付 7:支付宝
    private fun initView() {
        EventBus.getDefault().register(this)
        TAG = "帮家人购买F码"
        findViewById<TextView>(R.id.tv_Overall_title).text = TAG

        // Missing extras fall back to a unit price of 0.01, an aid of -1 and a count of 1.
        goodsCurrentPrice = intent.getDoubleExtra("goodsCurrentPrice",0.01)
        aid = intent.getIntExtra("aid",-1)
        goodsNum = intent.getIntExtra("goodsNum",1)

        initPrice()
    }



    private fun initListener() {
        findViewById<RelativeLayout>(R.id.rl_fanhui).setOnClickDelay {
            finish()
        }

        findViewById<Button>(R.id.btn_goodsdetail_addcart_minus).setOnClickListener {
            // The count never drops below 1; the add button has no upper limit.
            if (goodsNum <= 1) {
                return@setOnClickListener
            }
            goodsNum--
            initPrice()
        }
        findViewById<Button>(R.id.btn_goodsdetail_addcart_add).setOnClickListener {
            goodsNum++
            initPrice()
        }

        findViewById<Button>(R.id.id_btn_c).setOnClickDelay {
            finish()
        }
        findViewById<Button>(R.id.id_btn_pay).setOnClickDelay {
            goPay()
        }

        findViewById<RelativeLayout>(R.id.confirmorder_wechatpay).setOnClickDelay {
            payType = 1
            findViewById<CheckBox>(R.id.confirmorder_wechatpay_check).isChecked = true
            findViewById<CheckBox>(R.id.confirmorder_alipay_check).isChecked = false
        }
        findViewById<RelativeLayout>(R.id.confirmorder_alipay).setOnClickDelay {
            payType = 7
            findViewById<CheckBox>(R.id.confirmorder_wechatpay_check).isChecked = false
            findViewById<CheckBox>(R.id.confirmorder_alipay_check).isChecked = true
        }
    }


    fun initPrice(){
        // For example, a unit price of 0.01 and a count of 3 give 0.03 before MoneyUtil
        // formatting; the same value is displayed and sent.
        totlePrice = MoneyUtil.formattPricebyDouble(goodsCurrentPrice * goodsNum)
        findViewById<TextView>(R.id.tv_price).text = totlePrice.toString()
        // The text field only mirrors goodsNum and is never read back, so typed edits do not
        // change the order.
        findViewById<EditText>(R.id.et_goodsdetail_num).setText(goodsNum.toString())
    }


    /**
     * The loading dialog shown here stays up until the request fails, the reply is handled, or a
     * payment result path dismisses it.
     */
    fun goPay() {
        val params = mapOf(
            Pair("uid", uid),
            Pair("aid", aid),
            Pair("payPrice", totlePrice),
            Pair("count", goodsNum),
            Pair("payType", payType),
        )
        loadingDialog.show()
        HttpUtil.post(this, "https://api.shop.example/json/AppInviteCodePay10.htm", params, object : HttpUtil.OnResultListener {
            override fun onSuccess(result: String?) {
                loadingDialog.dismiss()
                val info = JsonUtil.parseJsonToBean(
                    result,
                    SignApplyPayInfo::class.java
                )
                if (info != null) {
                    // A status of "1" accepts the order, and the first body entry carries
                    // prepay_id for WeChat or orderString for Alipay, chosen by payType at the
                    // moment of sending.
                    if ("1" == info.status) {
                        if (payType == 1) {
                            toWXPay(info.body.get(0).prepay_id)
                        } else {
                            toZFBPay(info.body.get(0).orderString)
                        }
                    } else {
                        ToastUtil.show(App.getContext(), info.msg)
                    }
                } else {
                    // A reply that cannot be parsed is only logged; the user sees the dialog close
                    // with no message.
                    LogUtil.e(TAG, "Json解析异常")
                }

            }

            override fun onError(error: Exception?, msg: String?) {
                loadingDialog!!.dismiss()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }

    /**
     * This handler receives the EventSpreadPay broadcast from payedInfo, so every open instance of
     * this screen closes when any of them completes a payment.
     */
    fun onEventMainThread(info: EventSpreadPay) {
        finish()
    }

    private fun toWXPay(prepay_id: String) {
        LogUtil.e(TAG + " msg", "微信支付")
        if (!ShareBusiness.isWXAppInstalledAndSupported(this)) {
            ToastUtil.show(App.getContext(), "请先安装微信")
            loadingDialog.dismiss()
        } else {
            WechatPayBusiness.getInstance().init(this)
            WechatPayBusiness.getInstance().callpay(prepay_id)
        }
    }

    private fun toZFBPay(orderInfo: String?) {
        LogUtil.e(TAG + " msg", "支付宝")
        // A null or blank order string shows a failure toast without calling Alipay.
        if ( orderInfo.isNullOrBlank()) {
            ToastUtil.show(App.getContext(), "支付失败")
        } else {
            AliPayBusiness.getInstance().fastPay(this, orderInfo, true,
                object : AliPayBusiness.OnNewCallBack{
                override fun OnCallBack(obj: Map<String, String>) {
                    LogUtil.e("支付宝info=", obj.toString())
                    val msg = Message()
                    // Posting to mHandler, which is bound to the main looper, moves the result
                    // handling onto the UI thread whichever thread runs the callback.
                    msg.what = SDK_PAY_FLAG
                    msg.obj = obj
                    mHandler.sendMessage(msg)
                }
            })
        }
    }
    private val SDK_PAY_FLAG = 1
    private val mHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // The raw result map is wrapped in PayResult, and its resultStatus decides between
                // the success path and the cancel toast.
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val result = PayResult(msg.obj as Map<String,String>)
                    result.result
                    //                     判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(result.resultStatus, "9000")) {
                        //支付成功
                        payedInfo()
                    } else {

                        // 判断resultStatus 为非9000则代表可能支付失败
                        EventBus.getDefault().post(EventToast("支付取消"))
                        loadingDialog.dismiss()
                    }

                }
            }
        }
    }

    //微信支付结果
    fun onEventMainThread(event: FirstEvent?) {
        // The dialog is closed first for every outcome. Only the exact success message counts as
        // paid, and any other message is shown as a toast.
        loadingDialog.dismiss()
        if (event != null && "支付成功" == event.msg) {
            payedInfo()
        } else {
            EventBus.getDefault().post(EventToast(event!!.msg))
            loadingDialog.dismiss()
        }
    }

    //支付成功后的操作
    fun payedInfo() {
        // Posting this event also reaches this activity's own EventSpreadPay handler, which calls
        // finish again.
        EventBus.getDefault().post(EventSpreadPay(""))
        finish()
    }
}
