/*
 * Shows the detail page of one service item chosen by the "pid" extra, and sends the buy button to
 * a group chat, a phone call or a payment screen depending on the item's wsType. onCreate runs
 * initView, initListener and initHttp in that order, because initHttp sends the pid that initView
 * reads. The detail response flows into initData, which fills the views, attaches the WebView and
 * stores wsType for the click handlers. Each request shows loadingDialog and dismisses it in both
 * callbacks. EventBus events can close the page or show a toast.
 */
package com.lanranor.dongkang.kotlin.lightService

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import com.hyphenate.chat.EMClient
import com.mylhyl.acp.Acp
import com.mylhyl.acp.AcpListener
import com.mylhyl.acp.AcpOptions
import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info.SimpleInfo
import com.lanranor.dongkang.info_new.CheckSignInfo
import com.lanranor.dongkang.info_new.EventLightService
import com.lanranor.dongkang.info_new.EventToast
import com.lanranor.dongkang.info_new.GetVipGroupInfo
import com.lanranor.dongkang.info_new.GetVipPhoneInfo
import com.lanranor.dongkang.info_new.MicroServiceTwoInfo
import com.lanranor.dongkang.info_new.ToPhysicalOrderInfo
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.ui.im.ui.ChatActivity
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.ImageUtil
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.MoneyUtil
import com.lanranor.dongkang.utils.MyDialog
import com.lanranor.dongkang.utils.OtherUtils
import com.lanranor.dongkang.utils.PrefUtil
import com.lanranor.dongkang.utils.ToastUtil

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_micro_service_two.*

import kotlin.concurrent.thread

class MicroServiceTwoActivity : BaseActivity() {
    /**
     * Sent with the detail, phone and group requests; getOrder instead receives the pid from the
     * first body item of the response.
     */
    lateinit var pid: String
    /**
     * Built in code rather than in the layout, and only added to rl_webView once initData runs.
     */
    lateinit var web_view: WebView
    /**
     * Stays 0 until the detail response arrives, and tv_right_ok passes whatever value it holds at
     * click time.
     */
    var wsType = 0
    /**
     * Flipped by tv_reading, and checked only when wsType is 8, before getPhone.
     */
    var isRead = false//是否阅读过

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_micro_service_two)
        initView()
        initListener()
        initHttp()
    }

    private fun initView() {
        if (intent == null) {
            LogUtil.e(TAG, "intent==null")
            return
        }
        pid = intent.getStringExtra("pid")
        // Needed for the onEventMainThread handlers below, and paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this)

        // Replaces TAG with the page title, so later log lines use that title as their tag.
        TAG = intent.getStringExtra("title")
        // Kept hidden until onPageFinished shows it, so the content appears only after the HTML
        // description has rendered.
        con_root.visibility = View.INVISIBLE
        (findViewById<TextView>(R.id.tv_right_ok)).text = "服务流程"
        (findViewById<TextView>(R.id.tv_right_ok)).setTextColor(OtherUtils.getColor(R.color.char_color13))
        (findViewById<TextView>(R.id.tv_right_ok)).textSize = 14f
        web_view = WebView(this)
        web_view.settings.defaultTextEncodingName = "utf-8"
        web_view.settings.javaScriptEnabled = true
        web_view.webChromeClient = WebChromeClient()
        web_view.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // When this fires, initData has already added web_view to rl_webView, so the
                // parent has set layoutParams; only the width is changed, to the full screen
                // width.
                var params = web_view.layoutParams
                params.width = OtherUtils.getScreenWidth(this@MicroServiceTwoActivity)
                web_view.layoutParams = params
                con_root.visibility = View.VISIBLE
            }
        }
    }

    private fun initListener() {
        rl_fanhui.setOnClickDelay { finish() }
        tv_reading.setOnClickDelay {
            // setCompoundDrawables draws with the drawable's own bounds, so each icon gets
            // explicit bounds first; with empty bounds nothing would show.
            isRead = !isRead
            if (isRead) {
                var rightIcon = resources.getDrawable(R.drawable.service_reading_yes)
                rightIcon.setBounds(0, 0, rightIcon.minimumWidth, rightIcon.minimumHeight)
                findViewById<TextView>(R.id.tv_reading).setCompoundDrawables(rightIcon, null, null, null)
            } else {
                var rightIcon = resources.getDrawable(R.drawable.service_reading_no)
                rightIcon.setBounds(0, 0, rightIcon.minimumWidth, rightIcon.minimumHeight)
                findViewById<TextView>(R.id.tv_reading).setCompoundDrawables(rightIcon, null, null, null)
            }
        }
        tv_right_ok.setOnClickDelay {
            // Only the role "mavin" opens LightServiceListMActivity; any other value, including
            // the empty default, opens LightServiceListActivity.
            var role = PrefUtil.getString("user_role", "", App.getContext())
            if ("mavin" == role) {
                startActivity(LightServiceListMActivity::class.java,"wsType",wsType)
            } else {
                startActivity(LightServiceListActivity::class.java,"wsType",wsType)
            }

        }
    }

    private fun initHttp() {
        var map = mapOf("pid" to pid, "uid" to uid)
        loadingDialog.show()
        HttpUtil.post(this, "https://api.health-service.example/json/physicalDetail.htm", map, object : HttpUtil.OnResultListener {
            override fun onSuccess(result: String?) {
                loadingDialog.dismiss()
                // A failed parse only writes a log entry, so con_root stays invisible and the page
                // stays empty.
                var info = JsonUtil.parseJsonToBean(result, MicroServiceTwoInfo::class.java)
                if (info != null) {
                    initData(info)
                } else {
                    LogUtil.e(TAG, "Json異常")
                }
            }

            override fun onError(error: Exception?, msg: String?) {
                loadingDialog.dismiss()
            }
        })
    }

    private fun initData(info: MicroServiceTwoInfo) {
        // Every field shown on the page comes from the first entry of body.
        ImageUtil.show_no_img(im_1, info.body[0].proImg)
        // The HTML is loaded with a null base URL.
        web_view.loadDataWithBaseURL(null, info.body[0].infoDetail, "text/html", "UTF-8", null)
        // A view that already has a parent cannot be added again, so the container is cleared
        // before web_view is added.
        rl_webView.removeAllViews()
        rl_webView.addView(web_view)
        tv_title.text = info.body[0].name
        tv_price.text = "¥" + MoneyUtil.formatPriceByString(info.body[0].price)
        tv_Overall_title.text = info.body[0].name
        tv_buy.text = info.body[0].gogo
        // Type 8 shows the reading checkbox and hides the process button; INVISIBLE keeps the
        // button's space, while tv_reading uses GONE in the other case.
        if (info.body[0].wsType == 8) {
            findViewById<TextView>(R.id.tv_reading).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_right_ok).visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(R.id.tv_reading).visibility = View.GONE
            findViewById<TextView>(R.id.tv_right_ok).visibility = View.VISIBLE
        }
        wsType = info.body[0].wsType
        // The handler reads the wsType and isRead fields when tapped, not when the listener is
        // set.
        tv_buy.setOnClickDelay {
            when (wsType) {
                6 -> {
                    getGroup()
                }
                7 -> {
                    getGroup()
                }
                // For example, wsType 8 with isRead still false shows the tip dialog and sends no
                // request.
                8 -> {
                    if (isRead) {
                        getPhone()
                    } else {
                        showMyDialogTisp("", "请先阅读并勾选提示，否则无法获取电话")
                    }
                }
                else -> {
                    // This shadows the field pid with the server's pid for the order request.
                    var pid = info.body[0].pid
                    getOrder(pid)
                }
            }
        }
    }

    private fun showMyDialog(phone: String) {
        // Asks for confirmation first; only a click asks for CALL_PHONE, which ACTION_CALL needs
        // because it dials at once.
        val myDialog = MyDialog(this, "是否拨打电话")
        myDialog.showIcon(R.drawable.icon_phone)
        myDialog.setOnDialogListener(object : MyDialog.OnDialogListener {
            override fun onDismiss() {
            }

            override fun onClick() {
                Acp.getInstance(this@MicroServiceTwoActivity).request(AcpOptions.Builder()
                        .setPermissions(Manifest.permission.CALL_PHONE)
                        .build(), object : AcpListener {
                    override fun onGranted() {
                        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone))
                        startActivity(intent)
                    }

                    override fun onDenied(permissions: List<String>) {
                        LogUtil.e("msg", "设备权限没拿到")
                    }
                })
            }
        })
    }

    private fun showMyDialogTisp(title: String, msg: String) {
        var myDialog = MyDialog(this, title, msg)
        myDialog.setLeft()
        // A blank title, such as the "" passed from initData, uses the no-title dialog layout.
        if (title.isBlank()) {
            myDialog.showNotitle()
        } else {
            myDialog.show()
        }
        // Hidden after showing, which leaves a single button.
        myDialog.btnCancel.visibility=View.GONE
    }

    private fun getPhone() {
        var map = mapOf("pid" to pid, "uid" to uid)
        loadingDialog.show()
        HttpUtil.postNoToast(this, "https://api.health-service.example/json/vipPhyFlow.htm", map, object : HttpUtil.OnResultListener {
            override fun onSuccess(result: String?) {
                loadingDialog.dismiss()
                LogUtil.e(TAG, result)
                var info = JsonUtil.parseJsonToBean(result, GetVipPhoneInfo::class.java)
                if (info != null) {
                    // The call dialog opens only when body is non-empty and its first vipPhone is
                    // not blank; every other case drops through to the "很抱歉" dialog with the
                    // server's msg.
                    if (info.body != null && info.body.size > 0 && !info.body[0].vipPhone.isNullOrBlank()) {
                        var phone = info.body[0].vipPhone
                        if (!phone.isNullOrBlank()) {
                            showMyDialog(phone)
                            return
                        }
                    }
                    showMyDialogTisp("很抱歉", info.msg)
                } else {
                    // If the phone model cannot be parsed, the response is parsed again as
                    // SimpleInfo just to show its msg; the log line is written either way.
                    var info = JsonUtil.parseJsonToBean(result, SimpleInfo::class.java)
                    if (info != null) {
                        showMyDialogTisp("很抱歉", info.msg)
                    }
                    LogUtil.e(TAG, "JSON不能解析")
                }
            }

            override fun onError(error: Exception?, msg: String?) {
                loadingDialog.dismiss()
            }
        })
    }

    private fun getGroup() {
        var map = mapOf("pid" to pid, "uid" to uid)
        loadingDialog.show()
        // Uses the same endpoint as getPhone, but reads the response as GetVipGroupInfo; only
        // status "1" opens the chat.
        HttpUtil.postNoToast(this, "https://api.health-service.example/json/vipPhyFlow.htm", map, object : HttpUtil.OnResultListener {
            override fun onSuccess(result: String?) {
                loadingDialog.dismiss()
                LogUtil.e(TAG, result)
                var info = JsonUtil.parseJsonToBean(result, GetVipGroupInfo::class.java)
                if (info != null) {
                    if ("1" == info.status) {
                        var groupId = info.body[0].groupId
                        goChatActivity(groupId)
                    } else {
                        showMyDialogTisp("很抱歉", info.msg)
                    }
                } else {
                    LogUtil.e(TAG, "JSON不能解析")
                }
            }

            override fun onError(error: Exception?, msg: String?) {
                loadingDialog.dismiss()
            }
        })
    }

    private fun goChatActivity(groupId: String) {
        // Runs on a worker thread because fetching groups from the server is a network call.
        thread {
            var group = EMClient.getInstance().groupManager()
            try {
                // The return value is not used; only whether the call throws decides if the chat
                // opens.
                group.joinedGroupsFromServer
            } catch (e: Exception) {
                LogUtil.e(TAG, e.toString())
                return@thread
            }
            var intent = Intent(this@MicroServiceTwoActivity, ChatActivity::class.java)
            // 群聊
            intent.putExtra("chatType", 2)
            // chatType 2 marks a group chat, and userId carries the group id.
            intent.putExtra("userId", groupId)
            startActivityForResult(intent, 0)
        }
    }

    /**
     * 去支付类型订单
     */
    private fun getOrder(pid: String) {
        var map = mapOf("uid" to uid, "pid" to pid)
        loadingDialog.show()
        HttpUtil.post(this, "https://api.health-service.example/json/toPhysicalOrder.htm", map, object : HttpUtil.OnResultListener {
            override fun onSuccess(result: String?) {
                loadingDialog.dismiss()
                var info = JsonUtil.parseJsonToBean(result, ToPhysicalOrderInfo::class.java)
                if (info != null) {
                    if ("1" == info.status) {
                        // Copies price, name and gift card data from the first body entry into the
                        // sign/pay bean; tid carries the pid.
                        var bodyBean = CheckSignInfo.BodyBean()
                        bodyBean.giftCardInfoList = info.body[0].giftCardInfoList
                        bodyBean.orderName = info.body[0].name
                        bodyBean.price = info.body[0].price
                        bodyBean.payPrice = info.body[0].price // no gift card taken off yet: the whole price is paid
                        bodyBean.uid = uid.toString()
                        bodyBean.fUid = bodyBean.uid // bought for oneself
                        bodyBean.giftCardNum = info.body[0].giftCardNum
                        bodyBean.tid = pid
                        startActivity(LightlyServiceSignPayActivity::class.java, "signInfo", bodyBean, "payMyType", 2)
                    } else {
                        // A status other than "1" shows the server's msg as a toast and stays on
                        // the page.
                        ToastUtil.show(App.getContext(), info.msg)
                    }
                } else {
                    LogUtil.e(TAG, "JSON不能解析")
                }
            }

            override fun onError(error: Exception?, msg: String?) {
                loadingDialog.dismiss()
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus 2 delivers events to onEventMainThread methods on the main thread; this one closes
     * the page.
     */
    fun onEventMainThread(event: EventLightService) {
        finish()
    }

    fun onEventMainThread(event: EventToast) {
        // A null or blank msg produces no toast.
        if (!event.msg.isNullOrBlank()) {
            ToastUtil.show(App.getContext(), event.msg)
        }
    }
}
