/*
 * Splash screen shown before the health questionnaire: it displays the exam object name, hides the
 * title bar, and three seconds after each onResume opens QuestionActivity with the eid and sid
 * extras, then finishes. onPause drops the pending callback, so leaving early cancels the hop, and
 * returning starts the full delay again. Back presses are ignored.
 */
package com.lanranor.dongkang.kotlin.question

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.kotlin.setOnClickDelay

class QuestionStartActivity : BaseActivity() {

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, here
     * the main thread.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_question)
        initView()
        initListener()
        initHttp()
    }

    private fun initView() {
        TAG = "健康问卷"
        val examObjName = intent.getStringExtra("examObjName") ?: ""
        findViewById<TextView>(R.id.tv_q_title).text = examObjName
        findViewById<TextView>(R.id.tv_Overall_title).text = TAG
        // 隐藏标题栏
        findViewById<RelativeLayout>(R.id.rl_fanhui).visibility = View.INVISIBLE
        findViewById<RelativeLayout>(R.id.id_rl_title).visibility = View.INVISIBLE
    }

    private fun initListener() {

        findViewById<RelativeLayout>(R.id.rl_fanhui).setOnClickDelay {
            finish()
        }

    }

    override fun onResume() {
        super.onResume()
        handler.postDelayed({
            val examId = intent.getStringExtra("eid") ?: ""
            val stuId = intent.getStringExtra("sid") ?: ""
            // Missing extras are forwarded as empty strings rather than null.
            startActivity(QuestionActivity::class.java, *arrayOf("eid", examId, "sid", stuId))
            finish()
        }, 3000)
    }

    override fun onPause() {
        // Passing null removes every pending callback, which stops the delayed launch from firing
        // while the screen is not in front.
        handler.removeCallbacksAndMessages(null)
        super.onPause()
    }

    /**
     * Left empty without calling super, so back presses do not close the splash screen.
     */
    override fun onBackPressed() {
    }

    private fun initHttp() {}

}
