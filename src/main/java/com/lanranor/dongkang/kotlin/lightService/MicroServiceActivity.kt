/*
 * Shows two priced service cards built from the first entry of the plan response, and opens
 * MicroServiceTwoActivity for the card that is tapped. onCreate inflates the layout, sets the
 * title, wires the back button and then posts the request. The success callback parses the JSON
 * into MicroServiceInfo and passes it to initData, which fills in the texts and attaches both card
 * click handlers. Until a response has been handled, the cards have no click handlers.
 */
package com.lanranor.dongkang.kotlin.lightService

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info_new.MicroServiceInfo
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.MoneyUtil

// 微服务解读
class MicroServiceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_micro_service)
        initView()
        initListener()
        initHttp()
    }

    private fun initView() {
        TAG = "体检方案制定与报告解读"
        findViewById<TextView>(R.id.tv_Overall_title).text = TAG
    }

    private fun initListener() {
        findViewById<RelativeLayout>(R.id.rl_fanhui).setOnClickDelay {
            finish()
        }
    }

    private fun initHttp() {
        // The loading dialog is shown before the request, and both callbacks dismiss it, so it
        // closes whether the call succeeds or fails.
        loadingDialog.show()
        HttpUtil.post(this, "https://api.health-service.example/json/physicals.htm", object : HttpUtil.OnResultListener {

            override fun onSuccess(result: String?) {
                loadingDialog.dismiss()
                val info = JsonUtil.parseJsonToBean(result, MicroServiceInfo::class.java)
                initData(info)
            }

            // On error only the dialog is dismissed; the cards keep their layout defaults and get
            // no click handlers.
            override fun onError(error: Exception?, msg: String?) {
                loadingDialog.dismiss()
            }
        })
    }

    /**
     * Reads only body[0]: the left card uses the phy fields and the right card the med fields.
     * Each amount string is formatted by MoneyUtil and prefixed with the yuan sign.
     */
    private fun initData(info: MicroServiceInfo) {
        findViewById<TextView>(R.id.tv_tj_title).text = info.body[0].phyName
        findViewById<TextView>(R.id.tv_fa_title).text = info.body[0].medName
        findViewById<TextView>(R.id.tv_tj_price).text = "¥" + MoneyUtil.formatPriceByString(info.body[0].phyAmount)
        findViewById<TextView>(R.id.tv_fa_price).text = "¥" + MoneyUtil.formatPriceByString(info.body[0].medAmount)

        // The left card sends pid with serviceType 2. The right card sends mid under the same
        // "pid" key with serviceType 1, so the next screen can only tell the two apart by
        // serviceType.
        findViewById<LinearLayout>(R.id.ll_l).setOnClickDelay {
            startActivity(
                    MicroServiceTwoActivity::class.java,
                    "pid", info.body[0].pid,
                    "title", info.body[0].phyName,
                    "serviceType", 2
            )
        }

        findViewById<LinearLayout>(R.id.ll_r).setOnClickDelay {
            startActivity(
                    MicroServiceTwoActivity::class.java,
                    "pid", info.body[0].mid,
                    "title", info.body[0].medName,
                    "serviceType", 1
            )
        }
    }

}
