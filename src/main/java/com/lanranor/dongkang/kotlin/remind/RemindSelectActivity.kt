/*
 * Sets up an "add alarm" screen by setting the title and the confirm button's text and color, then
 * builds and shows an options picker at once. The picker's confirm callback and its
 * selection-change listener only log the three selected option indices, so nothing is stored or
 * returned to the caller.
 */
package com.lanranor.dongkang.kotlin.remind

import android.os.Bundle
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.OtherUtils

class RemindSelectActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remind_select)
        initView()
    }

    fun initView() {
        findViewById<TextView>(R.id.tv_Overall_title).text = "添加闹钟"
        findViewById<TextView>(R.id.tv_right_ok).text = "确定"
        findViewById<TextView>(R.id.tv_right_ok).setTextColor(OtherUtils.getColor(R.color.char_color13))
        findViewById<TextView>(R.id.tv_right_ok).setOnClickDelay {

        }
        // Shown straight from initView, so the picker appears as soon as the activity is created;
        // build<Any>() types the picker's items as Any.
        OptionsPickerBuilder(
            this
        ) { options1, options2, options3, v ->
            LogUtil.e(TAG, options1.toString())
            LogUtil.e(TAG, options2.toString())
            LogUtil.e(TAG, options3.toString())
        }.setOptionsSelectChangeListener { option1, option2, option3 ->
            LogUtil.e(TAG, option1.toString())
            LogUtil.e(TAG, option2.toString())
            LogUtil.e(TAG, option3.toString())
        }.build<Any>().show()

    }
}
