/*
 * Shows a grid of labels taken from the first body entry of the "AssessReportInitV2Info" extra and
 * lets the user select at most one of them. On confirm, it forwards that label's mid and eid,
 * together with the profile extras it received, to QuestionActivity. onCreate runs initView, which
 * registers on EventBus, sets the title and hides the confirm button. It then runs initListener to
 * wire the exit, back and confirm buttons, and finally initHttp, which fills the grid only when
 * the extra is present. The activity stays registered on EventBus until onDestroy, and any
 * EventEvaluation event posted in that time closes it.
 */
package com.lanranor.dongkang.kotlin.question

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info_new.AssessReportInitV2Info
import com.lanranor.dongkang.info_new.EventEvaluation
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.utils.DensityUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.ToastUtil
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_start_question_pg_label.*

/***
 * 定制 PG用户需要选择标签
 * a、标签
 *
 * */
class PGQuestionLabelActivity : BaseActivity() {
    var qType = 0//1:PG定制   2:标准
    // The adapter and the confirm handler share these same objects, so a select flag set in the
    // grid click handler is what the confirm handler later reads.
    var labels = arrayListOf<AssessReportInitV2Info.MeteDatasBean>()//标签集合
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_question_pg_label)
        initView()
        initListener()
        initHttp()
    }

    private fun initView() {
        // Registration here is what lets onEventMainThread receive events; onDestroy removes it.
        EventBus.getDefault().register(this)
        qType = intent.getIntExtra("qType", 1)
        TAG = "定制健管团队"
        findViewById<TextView>(R.id.tv_Overall_title).text = TAG
        rl_fanhui.visibility = View.VISIBLE
        // The confirm button stays invisible until initData has loaded labels, so without the
        // extra it never appears.
        tv_qd.visibility = View.INVISIBLE
    }

    private fun initListener() {
        val isMyFirst = intent.getBooleanExtra("isMyFirst", false)
        // When isMyFirst is true the exit button is hidden, so only back or a posted
        // EventEvaluation can leave this screen.
        if (isMyFirst) {
            tv_right_ok.visibility = View.INVISIBLE//退出直接完成
        } else {
            tv_right_ok.visibility = View.VISIBLE//退出直接完成
        }
        tv_right_ok.text = "退出"
        tv_right_ok.setOnClickDelay {
            finish()
        }
        rl_fanhui.setOnClickDelay {
            finish()
        }
        tv_qd.setOnClickDelay {
            // Both lists are filled in the same loop, so index 0 of each belongs to the same
            // label; with single selection each holds at most one entry.
            val mIds = ArrayList<Int>()
            val mIds2 = ArrayList<Int>()
            for (bean in labels) {
                if (bean.select == 1) {
                    mIds.add(bean.mid)
                    mIds2.add(bean.eid)
                }
            }
            if (mIds.size == 0) {
                ToastUtil.show(App.getContext(), "请选择你关心的慢病选项")
            } else {
                val mId = mIds[0]
                val eId = mIds2[0]
                LogUtil.e(TAG, "选择了mid=$mId")
                LogUtil.e(TAG, "选择了eid=$eId")
                // Missing string extras become empty strings, so the values passed on are never
                // null.
                val name = intent.getStringExtra("name") ?: ""
                val sex = intent.getStringExtra("sex") ?: ""
                val sg = intent.getStringExtra("sg") ?: ""
                val tz = intent.getStringExtra("tz") ?: ""
                val sr = intent.getStringExtra("sr") ?: ""
                LogUtil.e(TAG, "昵称：$name")
                LogUtil.e(TAG, "性别：$sex")
                LogUtil.e(TAG, "身高：$sg")
                LogUtil.e(TAG, "体重：$tz")
                LogUtil.e(TAG, "生日：$sr")
                val info1 = intent.getParcelableExtra<AssessReportInitV2Info>("AssessReportInitV2Info")
                val needuserInfo = intent.getIntExtra("needuserInfo", 0)
                val isFamily = intent.getBooleanExtra("isFamily", false)
                val isMyFirst = intent.getBooleanExtra("isMyFirst", false)
                LogUtil.e(TAG, "uid=$uid")
                // Opens QuestionActivity with the chosen label ids as strings. This activity is
                // not finished here, so returning from the next screen comes back to this grid.
                startActivity(QuestionActivity::class.java,
                        "AssessReportInitV2Info", info1,
                        "needuserInfo", needuserInfo,
                        "eid", eId.toString(),
                        "mid", mId.toString(),
                        "qType", 1,
                        "name", name, "sex", sex,
                        "sg", sg, "tz", tz, "sr", sr,
                        "uid", uid, "isFamily", isFamily, "isMyFirst", isMyFirst)
            }

        }
    }

    private fun initHttp() {
        val info = intent.getParcelableExtra<AssessReportInitV2Info>("AssessReportInitV2Info")
        if (info != null) {
            initData(info)
        } else {
            //没有传递过来  需要请求接口   先不管
            LogUtil.e(TAG, "标签info=null")
        }

    }


    private fun initData(info: AssessReportInitV2Info) {
        labels.clear()
        // Only the first body entry is used; an empty body throws here.
        labels.addAll(info.body[0].meteDatas)
        val adapter = PGLabelAdapter(labels)
        // A tap toggles the label. A selected label is cleared, leaving none selected; an
        // unselected one first clears every label and is then set, so at most one label has select
        // == 1. For labels A=1 and B=0, tapping B gives A=0, B=1, and tapping B again gives A=0,
        // B=0.
        adapter.setOnDataListenerListener { integer, mesBean ->
            LogUtil.e(TAG, "点击" + integer)
            if (mesBean.select == 1) {
                LogUtil.e("不选中", mesBean.mName)
                mesBean.select = 0
            } else {
                LogUtil.e("选中", mesBean.mName)
                //单选
                for (info in labels) {
                    info.select = 0
                }
                mesBean.select = 1
            }
            adapter.notifyDataSetChanged()
        }
        gridView.adapter = adapter
        adapter.notifyDataSetChanged()
        tv_qd.visibility = View.VISIBLE
        scroll_view.visibility = View.VISIBLE
        //动画
        myAnimate(gridView)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    // greenrobot EventBus calls this method on the main thread for each posted EventEvaluation
    // while the activity is registered.
    fun onEventMainThread(event: EventEvaluation) {
        //标签退出
        finish()

    }

    private fun myAnimate(gridView: View?) {
        val mSW = DensityUtil.getScreenWidth(App.getContext())
        LogUtil.e(TAG, "正常宽=$mSW")
        // Slides the grid horizontally from one screen width to its laid-out position over 1000
        // ms. On a 1080 px wide screen, for example, it starts 1080 px to the right, just off the
        // edge.
        val animator = ObjectAnimator.ofFloat(gridView, "translationX", mSW.toFloat(), 0f)
        animator.duration = 1000;
        animator.interpolator = AccelerateDecelerateInterpolator();
        animator.start();
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                LogUtil.e(TAG, "动画开始")
            }

            override fun onAnimationEnd(animation: Animator) {
                LogUtil.e(TAG, "动画结束")
                // The hint text appears only after the slide finishes, not while the grid is
                // moving.
                tv_ts2.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {
                LogUtil.e(TAG, "动画取消")
            }

            override fun onAnimationRepeat(animation: Animator) {
                LogUtil.e(TAG, "动画重复")
            }

        })
    }
}
