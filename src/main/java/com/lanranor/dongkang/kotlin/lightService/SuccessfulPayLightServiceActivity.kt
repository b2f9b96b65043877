/*
 * Confirmation screen shown after a light-service order is paid: it sets the title, shows a tip
 * with a coloured prefix, and offers buttons that log the user's choice or close the screen.
 */
package com.lanranor.dongkang.kotlin.lightService

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView

import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.OtherUtils

//订单支付成功
class SuccessfulPayLightServiceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_successful_pay_light_service)
        initView()
        initListener()
        initHttp()
    }

    private fun initView() {
        TAG = "订单支付成功"
        findViewById<TextView>(R.id.tv_Overall_title).text = TAG
        val str = "温馨提示：" + "你可在我的“界面”中，“轻健康”区域查询本次服务相关记录。"
        // Passes the whole tip, the prefix to mark and the char_color16 colour; the returned text
        // is assigned to the TextView as is.
        val tip = OtherUtils.getHighlight(str, "温馨提示：", OtherUtils.getColor(R.color.char_color16))
        findViewById<TextView>(R.id.tv_ts).text = tip
    }

    private fun initListener() {
        findViewById<RelativeLayout>(R.id.rl_fanhui).setOnClickDelay { finish() }
        findViewById<TextView>(R.id.tv_start).setOnClickDelay { LogUtil.e(TAG, "开始服务") }
        // Logs the choice and then closes the screen; the back button also closes it, but without
        // logging.
        findViewById<TextView>(R.id.tv_end).setOnClickDelay {
            LogUtil.e(TAG, "稍后开启")
            finish()
        }
    }

    private fun initHttp() {

    }


}
