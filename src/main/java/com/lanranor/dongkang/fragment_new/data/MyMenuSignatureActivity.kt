/*
 * Lets the user edit a personal signature of at most 40 characters and shows how many characters
 * remain. The field starts from the "myTitle" extra. Submitting posts the trimmed text with uid. A
 * status of "1" returns the text to the caller under "value" and closes the screen.
 */
package com.lanranor.dongkang.fragment_new.data

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info.SimpleInfo
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.OtherUtils
import com.lanranor.dongkang.utils.ToastUtil
import kotlinx.android.synthetic.main.activtiy_my_menu_signature.*

/**
 * des:修改个性签名
 **/
class MyMenuSignatureActivity : BaseActivity() {
    // One limit feeds the input filter and both remaining-count calculations, so they stay in
    // step.
    private val maxLength = 40
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activtiy_my_menu_signature)
        initView()
    }

    fun initView() {
        tv_Overall_title.text = "设置个性签名"
        rl_fanhui.setOnClickListener { finish() }
        val myTitle = intent.getStringExtra("myTitle")
        tv_num.text = maxLength.toString()
        // The length filter caps typed or pasted text at maxLength characters.
        et_con.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        if (!myTitle.isNullOrEmpty()) {
            et_con.setText(myTitle)
            // For example, a 12-character title leaves 28.
            val remainCount: Int = maxLength - myTitle.length
            tv_num.text = remainCount.toString()
            // Places the caret after the prefilled text.
            et_con.setSelection(myTitle.length)
        }

        et_con.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Recomputed from the full current length on each change, so deleting text raises
                // the count again.
                val remainCount: Int = maxLength - s!!.length
                tv_num.text = remainCount.toString()
            }
        })
        tv_right_ok.visibility = View.VISIBLE
        tv_right_ok.text = "提交"
        tv_right_ok.setOnClickDelay {
            val sign = et_con.text.toString()
            // Whitespace-only input gets a toast and no request. Otherwise the trimmed text is
            // what gets sent and returned.
            if (sign.trim().isEmpty()) {
                ToastUtil.show(App.getContext(), "请输入签名")
                return@setOnClickDelay
            }
            initHttp(sign.trim())

        }
        // Opens the keyboard once the field's queued runnable runs, 100 ms later.
        et_con.postDelayed({
            OtherUtils.openKey(et_con)
        }, 100)

    }

    fun initHttp(text: String) {
        LogUtil.e(TAG, text)
        val params = mapOf("uid" to uid, "title" to text)
        // Both callbacks dismiss the dialog.
        loadingDialog.show()
        HttpUtil.post(this, "https://api.healthapp.example/json/personalitySignSave.htm", params, object : HttpUtil.OnResultListener{
            override fun onSuccess(result: String?) {
                loadingDialog.dismiss()
                val simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo::class.java)
                if (simpleInfo != null) {
                    // Any other status leaves the screen open with no message.
                    if ("1"==simpleInfo.status) {
                        val intent = Intent()
                        intent.putExtra("value",text)
                        setResult(RESULT_OK,intent)
                        finish()
                    }
                } else {
                    LogUtil.e(TAG, "Json異常")
                }
            }

            // Failure only hides the dialog, so the user stays here and can submit again.
            override fun onError(error: Exception?, msg: String?) {
                loadingDialog.dismiss()
            }

        })


    }
}
