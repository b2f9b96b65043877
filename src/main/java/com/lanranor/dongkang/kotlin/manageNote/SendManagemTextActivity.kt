/*
 * Reply screen that shows the recipient from the "name" extra, today's date and the user's own
 * stored name, and turns the title-bar button into a send button. Tapping send rejects blank text,
 * then posts the reply with the "sid" and "relayUid" extras while a loading dialog is up. On
 * success it returns the launching intent with isAdd=true as RESULT_OK. On error it only closes
 * the dialog. The keyboard is opened on the input field at every resume.
 */
package com.lanranor.dongkang.kotlin.manageNote

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.utils.DensityUtil
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.OtherUtils
import com.lanranor.dongkang.utils.PrefUtil
import com.lanranor.dongkang.utils.TimeUtil
import com.lanranor.dongkang.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_send_managem_text.*

class SendManagemTextActivity : BaseActivity() {

    // setContentView must run before initView and initListener, since the synthetic view
    // properties they use resolve against this layout.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_managem_text)
        initView()
        initListener()
    }

    private fun initView() {
        //设置标题
        TAG = "回信"
        tv_Overall_title.text = TAG

        //设置名字
        val trueName = intent.getStringExtra("name") ?: ""
        //获取当前时间
        val toayTime = TimeUtil.getToayTime("yyyy年MM月dd日")
        //获取自己的名字
        val name = PrefUtil.getString("trueName", "我", App.getContext())
        //set
        tv_time_x.text = toayTime
        // A missing "name" extra falls back to an empty string, so the label then reads just
        // "To：".
        tv_name_keep_x.text = "To："+trueName
        tv_name_send_x.text = "Fm："+name
        //发送button
        tv_title_alarm.visibility = View.VISIBLE
        tv_title_alarm.text = "发送"
        // The existing params are resized to 28dp by 62dp, converted to pixels for the screen
        // density, and then set back so the view is laid out again at the new size.
        val layoutParams = tv_title_alarm.layoutParams
        layoutParams.height=DensityUtil.dp2px(this,28f)
        layoutParams.width=DensityUtil.dp2px(this,62f)
        tv_title_alarm.layoutParams = layoutParams
    }

    private fun initListener() {
        //返回键
        rl_fanhui.setOnClickDelay {
            finish()
        }
        //发送
        tv_title_alarm.setOnClickDelay {
            //获取输入框的值
            val contentSend = tv_comment_x.text.toString()
            // Whitespace-only input counts as empty, but the untrimmed text is what gets sent.
            if (TextUtils.isEmpty(contentSend.trim())) {
                ToastUtil.show(App.getContext(), "内容不能为空");
            } else {
                initHttp(contentSend)
            }
        }
    }

    /**
     * 发送回信接口
     */
    private fun initHttp(mContent: String) {
        val tid = intent.getStringExtra("tid")
        // A missing "sid" is sent as an empty oid, and a missing "relayUid" defaults to "1".
        val mSid = intent.getStringExtra("sid") ?: ""

        val relayUid = intent.getStringExtra("relayUid") ?: "1"

        // Both callbacks dismiss this dialog, so it never outlives the request.
        loadingDialog.show();

        LogUtil.e("uid==" + uid)
        val params = mapOf(
                "type" to "6",

                "oid" to mSid,
                "uid" to uid,
                "relayUid" to relayUid,
                "context" to mContent
        )
        val url = "https://api.app.example/json/commentSaveV2.htm"
        LogUtil.e("用户需要回复接口url", url)
        HttpUtil.post(this,
                url, params, object : HttpUtil.OnResultListener {
            // The screen and its typed text stay open, so the user can tap send again.
            override fun onError(error: Exception, msg: String) {
                loadingDialog.dismiss()
            }

            override fun onSuccess(result: String) {
                loadingDialog.dismiss()
                LogUtil.e(TAG, result)
                // This reuses the intent that started the screen, so the caller's onActivityResult
                // can read isAdd to tell that a reply was saved.
                intent.putExtra("isAdd", true)
                setResult(RESULT_OK, intent)
                finish()
            }
        })

    }

    override fun onResume() {
        super.onResume()
        OtherUtils.openKey(tv_comment_x)
    }
}
