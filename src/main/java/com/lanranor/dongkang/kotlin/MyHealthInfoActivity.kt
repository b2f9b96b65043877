/*
 * Shows a health-data menu where each row opens another screen: three rows open the same report
 * list with oType 0, 1 or 2, one opens a hosted list, one opens a web statistics page keyed by
 * uid, and one opens a data menu. onCreate inflates the layout before initView and initListener,
 * because the synthetic view references only resolve against the inflated content view.
 */
package com.lanranor.dongkang.kotlin

import android.os.Bundle

import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.fragment_new.data.MyMenuDataActivity
import com.lanranor.dongkang.ui_new.plan.HostedListActivity
import com.lanranor.dongkang.ui_new.upload_medical_report.MRListActivity
import com.lanranor.dongkang.widget.webview.WebViewX5Activity

import kotlinx.android.synthetic.main.activity_my_health_info.*

class MyHealthInfoActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_health_info)
        initView()
        initListener()
    }

    private fun initView() {
        // TAG is reassigned here and then reused as the header text.
        TAG = "我的健康资料"
        tv_Overall_title.text = TAG

    }

    private fun initListener() {

        setOnClickDelay(rl_fanhui) {
            finish()
        }
        setOnClickDelay(ll_1) {
            // These three rows differ only in the oType int extra given to MRListActivity.
            startActivity(MRListActivity::class.java, "oType", 0)
        }
        setOnClickDelay(ll_2) {
            startActivity(MRListActivity::class.java, "oType", 1)
        }
        setOnClickDelay(ll_3) {
            startActivity(MRListActivity::class.java, "oType", 2)
        }
        setOnClickDelay(ll_4) {
            // sendStatus goes as the string "2", not an int like oType.
            startActivity(HostedListActivity::class.java, "sendStatus", "2")
        }
        setOnClickDelay(ll_5) {
            // The uid is put into the query that follows the hash route.
            val url="https://m.health.example/native/statistics/index.html#/pages/index/index?uid=${uid}"
            startActivity(WebViewX5Activity::class.java, "title", "打卡统计", "path", url)
        }
        setOnClickDelay(ll_6) {
            startActivity(MyMenuDataActivity::class.java)
        }




    }

}
