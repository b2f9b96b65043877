/*
 * Collects five profile values (nickname, sex, height, weight, birthday) and passes them on to
 * PGQuestionLabelActivity. Each row opens its own picker activity for a result, and
 * onActivityResult writes the reply into that row's text view. The confirm button reads those text
 * views back, stops at the first blank one, and forwards all five values plus extras copied from
 * the incoming intent. The screen is registered with EventBus from initView until onDestroy, so an
 * EventEvaluation event posted meanwhile closes it.
 */
package com.lanranor.dongkang.kotlin.question

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info_new.AssessReportInitV2Info
import com.lanranor.dongkang.info_new.EventEvaluation
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.ui_new.nutrition_alanalysis.InformationBirthdayActivity2
import com.lanranor.dongkang.ui_new.nutrition_alanalysis.InformationGenderActivity
import com.lanranor.dongkang.ui_new.nutrition_alanalysis.InformationHeightActivity
import com.lanranor.dongkang.ui_new.nutrition_alanalysis.InformationNickNameActivity
import com.lanranor.dongkang.ui_new.nutrition_alanalysis.InformationWeightActivity
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.ToastUtil

import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_start_question_pg_info.*

//团队定制 信息补全
class PGQuestionInfolActivity : BaseActivity() {

    // Request codes for the five pickers; they must stay distinct because onActivityResult picks
    // the field to update by matching on them.
    private val SETING1 = 11
    private val SETING2 = 12
    private val SETING3 = 13
    private val SETING4 = 14
    private val SETING5 = 15


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_question_pg_info)
        initView()
        initListener()
    }

    private fun initView() {
        // Without this registration onEventMainThread is never called; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this)
        // TAG is assigned before it is shown as the title and is also the log tag for the values
        // logged on confirm.
        TAG = "定制健管团队"
        tv_Overall_title.text = TAG
        rl_fanhui.visibility = View.VISIBLE
    }

    private fun initListener() {
        rl_fanhui.setOnClickDelay {
            finish()
        }
        // Fields are checked in display order and only the first blank one gets a toast. isBlank
        // treats whitespace-only text as empty. Navigation happens only when all five are filled.
        tv_qd.setOnClickDelay {
            val name = tv_name.text.toString()
            if (name.isBlank()) {
                ToastUtil.show(App.getContext(), "请输入昵称")
                return@setOnClickDelay
            }
            val sex = tv_sex.text.toString()
            if (sex.isBlank()) {
                ToastUtil.show(App.getContext(), "请选择性别")
                return@setOnClickDelay
            }
            val sg = tv_sg.text.toString()
            if (sg.isBlank()) {
                ToastUtil.show(App.getContext(), "请输入身高")
                return@setOnClickDelay
            }
            val tz = tv_tz.text.toString()
            if (tz.isBlank()) {
                ToastUtil.show(App.getContext(), "请输入体重")
                return@setOnClickDelay
            }
            val sr = tv_sr.text.toString()
            if (sr.isBlank()) {
                ToastUtil.show(App.getContext(), "请输入生日")
                return@setOnClickDelay
            }
            LogUtil.e(TAG, "昵称：$name")
            LogUtil.e(TAG, "性别：$sex")
            LogUtil.e(TAG, "身高：$sg")
            LogUtil.e(TAG, "体重：$tz")
            LogUtil.e(TAG, "生日：$sr")
            // The report info and both flags are passed through from the intent that opened this
            // screen. The flags default to false when absent, and a missing parcelable is
            // forwarded as null.
            val assessReportInitV2Info = intent.getParcelableExtra<AssessReportInitV2Info>("AssessReportInitV2Info")
            val isFamily = intent.getBooleanExtra("isFamily", false)
            val isMyFirst = intent.getBooleanExtra("isMyFirst", false)
            // Extras are given as alternating key and value arguments. qType and needuserInfo are
            // fixed at 1 for this path.
            startActivity(PGQuestionLabelActivity::class.java,
                    "AssessReportInitV2Info", assessReportInitV2Info ,
                    "qType", 1,
                    "needuserInfo", 1,
                    "name", name,
                    "sex", sex,
                    "sg", sg,
                    "tz", tz,
                    "sr", sr,
                    "uid", uid,
                    "isFamily", isFamily,
                    "isMyFirst", isMyFirst)
        }
        con_1.setOnClickDelay {
            val intent1 = Intent(this@PGQuestionInfolActivity, InformationNickNameActivity::class.java)
            // Every picker receives noHttp = true and the row's current text, so it opens with the
            // value already shown.
            intent1.putExtra("noHttp", true)
            intent1.putExtra("name", tv_name.text.toString())
            startActivityForResult(intent1, SETING1)
        }
        con_2.setOnClickDelay {
            val intent1 = Intent(this@PGQuestionInfolActivity, InformationGenderActivity::class.java)
            intent1.putExtra("noHttp", true)
            // Sex is sent as 2L only when the row reads 女; any other text, blank included, is sent
            // as 1L. This mirrors the decoding in onActivityResult.
            intent1.putExtra("sex", if ("女" == tv_sex.text) 2L else 1L)
            startActivityForResult(intent1, SETING2)
        }
        con_3.setOnClickDelay {
            val intent1 = Intent(this@PGQuestionInfolActivity, InformationHeightActivity::class.java)
            intent1.putExtra("noHttp", true)
            intent1.putExtra("Shengao", tv_sg.text.toString())
            startActivityForResult(intent1, SETING3)
        }
        con_4.setOnClickDelay {
            val intent1 = Intent(this@PGQuestionInfolActivity, InformationWeightActivity::class.java)
            intent1.putExtra("noHttp", true)
            intent1.putExtra("Tizhong", tv_tz.text.toString())
            startActivityForResult(intent1, SETING4)
        }
        con_5.setOnClickDelay {
            val intent1 = Intent(this@PGQuestionInfolActivity, InformationBirthdayActivity2::class.java)
            intent1.putExtra("noHttp", true)
            intent1.putExtra("birthday", tv_sr.text.toString())
            startActivityForResult(intent1, SETING5)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //回调，接受返回值
        if (resultCode != RESULT_OK)
            return
        when (requestCode) {
            SETING1//昵称
            -> {
                // A missing intent or extra becomes an empty string, which the confirm check will
                // then reject as blank.
                val name = data?.getStringExtra("value") ?: ""
                tv_name.text = name
            }
            SETING2//性别
            -> {
                // Any result other than 2 shows 男. This includes null data and the default of 0,
                // so an OK result with no extra still fills the sex row.
                val value = data?.getLongExtra("value", 0)
                if (value != null && value == 2L) {
                    tv_sex.text = "女"

                } else
                    tv_sex.text = "男"

            }
            SETING3//身高
            -> {
                val name = data?.getStringExtra("value") ?: ""
                tv_sg.text = name

            }
            SETING4//体重
            -> {
                val name = data?.getStringExtra("value") ?: ""
                tv_tz.text = name

            }
            SETING5//生日
            -> {
                val name = data?.getStringExtra("value") ?: ""
                tv_sr.text = name

            }

        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This unregister happens after super.onDestroy and balances the register in initView.
        EventBus.getDefault().unregister(this)
    }


    // EventBus calls this on the main thread for each EventEvaluation posted while registered. The
    // screen finishes so it is not left behind once evaluation is done.
    fun onEventMainThread(event: EventEvaluation) {
        finish()
    }
}
