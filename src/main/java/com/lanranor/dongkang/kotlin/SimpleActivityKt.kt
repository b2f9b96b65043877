/*
 * Template screen: onCreate inflates the layout, sets the header from TAG, makes back finish the
 * activity and makes submit call showDialog, which logs the click.
 */
package com.lanranor.dongkang.kotlin

import android.os.Bundle

import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.utils.LogUtil

import kotlinx.android.synthetic.main.activity_simple.*

class SimpleActivityKt : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple)
        initView()
        initListener()
        initHttp()
    }

    private fun initView() {
        // TAG doubles as the header text.
        TAG = "标题"
        tv_Overall_title.text = TAG

    }

    private fun initListener() {

        setOnClickDelay(rl_fanhui) {
            finish()
        }
        setOnClickDelay(tv_submit) {
            showDialog()
        }


    }

    private fun initHttp() {

    }

    private fun showDialog() {

        LogUtil.e("msg","点击")


    }

}
