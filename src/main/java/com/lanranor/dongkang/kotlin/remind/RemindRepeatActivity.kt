/*
 * Lets the user pick the weekdays a reminder repeats on and hands the choice back to the caller as
 * seven 0/1 flags. onCreate reads the incoming "rrule" extra, marks the matching days in
 * mutableList and shows each day's check image, then wires each day row to toggle its flag and
 * image together. back() returns mutableList as an IntArray under "mutableList" with RESULT_OK and
 * finishes; both the title-bar back row and the system back key go through it.
 */
package com.lanranor.dongkang.kotlin.remind

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.utils.LogUtil

class RemindRepeatActivity : BaseActivity() {
    /**
     * Selection flags indexed by day, Sunday at 0 through Saturday at 6, matching im_0..im_6 and
     * rl_0..rl_6; 1 means selected. The size must stay seven because every handler indexes it
     * directly.
     */
    var mutableList = mutableListOf(0, 0, 0, 0, 0, 0, 0)
    /**
     * Rule text rebuilt while parsing the incoming rrule; only onCreate writes it.
     */
    var mRrule = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remind_repeat)
        findViewById<TextView>(R.id.tv_Overall_title).setText("重复")
        val rruleStr = intent.getStringExtra("rrule")
        LogUtil.e(TAG, "rrule=$rruleStr")
        // A missing or blank extra leaves every flag at 0.
        if (rruleStr.isNullOrBlank()) {
            mRrule = ""
        } else {
            // Only this exact string counts as daily; any other text, such as a different
            // INTERVAL, falls through to BYDAY parsing.
            if ("FREQ=DAILY;INTERVAL=1" == rruleStr) {
                mRrule = "FREQ=DAILY;INTERVAL=1"
                findViewById<ImageView>(R.id.im_0).setVisibility(View.VISIBLE)
                findViewById<ImageView>(R.id.im_1).setVisibility(View.VISIBLE)
                findViewById<ImageView>(R.id.im_2).setVisibility(View.VISIBLE)
                findViewById<ImageView>(R.id.im_3).setVisibility(View.VISIBLE)
                findViewById<ImageView>(R.id.im_4).setVisibility(View.VISIBLE)
                findViewById<ImageView>(R.id.im_5).setVisibility(View.VISIBLE)
                findViewById<ImageView>(R.id.im_6).setVisibility(View.VISIBLE)
                mutableList = mutableListOf(1, 1, 1, 1, 1, 1, 1)
            } else {
                // Day codes are only looked for in the BYDAY ";" segment, e.g.
                // "FREQ=WEEKLY;BYDAY=MO,WE" gives "BYDAY=MO,WE".
                val byday = RemindAdapter.byDay(rruleStr)
                // Each day code is tested on its own with a substring match, so its order in the
                // rule does not matter and a repeated code still counts once.
                if (byday.isNotEmpty()) {
                    // Counts matched days, 0 to 7; reaching 7 turns the rule into the daily form
                    // below.
                    var cc = 0
                    if (byday.contains("MO")) {
                        mRrule += "MO,"
                        mutableList[1] = 1
                        findViewById<ImageView>(R.id.im_1).setVisibility(View.VISIBLE)
                        cc++
                    }
                    if (byday.contains("TU")) {
                        cc++
                        mRrule += "TU,"
                        mutableList[2] = 1
                        findViewById<ImageView>(R.id.im_2).setVisibility(View.VISIBLE)
                    }
                    if (byday.contains("WE")) {
                        cc++
                        mRrule += "WE,"
                        mutableList[3] = 1
                        findViewById<ImageView>(R.id.im_3).setVisibility(View.VISIBLE)
                    }
                    if (byday.contains("TH")) {
                        cc++
                        mRrule += "TH,"
                        mutableList[4] = 1
                        findViewById<ImageView>(R.id.im_4).setVisibility(View.VISIBLE)
                    }
                    if (byday.contains("FR")) {
                        cc++
                        mRrule += "FR,"
                        mutableList[5] = 1
                        findViewById<ImageView>(R.id.im_5).setVisibility(View.VISIBLE)
                    }
                    if (byday.contains("SA")) {
                        cc++
                        mRrule += "SA,"
                        mutableList[6] = 1
                        findViewById<ImageView>(R.id.im_6).setVisibility(View.VISIBLE)
                    }
                    // Sunday is checked last but stored at index 0, so mRrule lists it at the end
                    // while mutableList puts it first.
                    if (byday.contains("SU")) {
                        cc++
                        mRrule += "SU,"
                        mutableList[0] = 1
                        findViewById<ImageView>(R.id.im_0).setVisibility(View.VISIBLE)
                    }
                    // mRrule gains text only from the day checks above, so this block runs when at
                    // least one code matched; with none, mRrule stays empty.
                    if (!TextUtils.isEmpty(mRrule) || "FREQ=DAILY;INTERVAL=1" == rruleStr) {
                        // All seven days are stored as the daily rule instead of a weekly list;
                        // the flags are already all 1 from the checks above.
                        if (cc == 7) {
                            mRrule = "FREQ=DAILY;INTERVAL=1"
                            findViewById<ImageView>(R.id.im_0).setVisibility(View.VISIBLE)
                            findViewById<ImageView>(R.id.im_1).setVisibility(View.VISIBLE)
                            findViewById<ImageView>(R.id.im_2).setVisibility(View.VISIBLE)
                            findViewById<ImageView>(R.id.im_3).setVisibility(View.VISIBLE)
                            findViewById<ImageView>(R.id.im_4).setVisibility(View.VISIBLE)
                            findViewById<ImageView>(R.id.im_5).setVisibility(View.VISIBLE)
                            findViewById<ImageView>(R.id.im_6).setVisibility(View.VISIBLE)
                        } else {
                            // drop the trailing comma
                            mRrule = mRrule.substring(0, mRrule.length - 1)
                            // For input "FREQ=WEEKLY;BYDAY=MO,WE", mRrule goes "MO,WE," then
                            // "MO,WE" then "FREQ=WEEKLY;BYDAY=MO,WE", and mutableList becomes
                            // [0,1,0,1,0,0,0].
                            mRrule = "FREQ=WEEKLY;BYDAY=$mRrule"
                        }
                    }
                } else {
                    // No BYDAY segment: no day is selected and mRrule stays empty.
                    LogUtil.e(TAG, "字符串切割出错")
                }
            }
        }
        // Each day row flips its flag and switches its check image between VISIBLE and INVISIBLE,
        // keeping the two in step; the seven handlers differ only in index and view ids.
        findViewById<RelativeLayout>(R.id.rl_0).setOnClickListener {
            if (0 == mutableList[0]) {
                mutableList[0] = 1
                findViewById<ImageView>(R.id.im_0).setVisibility(View.VISIBLE)
            } else {
                mutableList[0] = 0
                findViewById<ImageView>(R.id.im_0).setVisibility(View.INVISIBLE)
            }
        }
        findViewById<RelativeLayout>(R.id.rl_1).setOnClickListener {
            if (0 == mutableList[1]) {
                mutableList[1] = 1
                findViewById<ImageView>(R.id.im_1).setVisibility(View.VISIBLE)

            } else {
                mutableList[1] = 0
                findViewById<ImageView>(R.id.im_1).setVisibility(View.INVISIBLE)
            }
        }
        findViewById<RelativeLayout>(R.id.rl_2).setOnClickListener {
            if (0 == mutableList[2]) {
                mutableList[2] = 1
                findViewById<ImageView>(R.id.im_2).setVisibility(View.VISIBLE)

            } else {
                mutableList[2] = 0
                findViewById<ImageView>(R.id.im_2).setVisibility(View.INVISIBLE)
            }
        }
        findViewById<RelativeLayout>(R.id.rl_3).setOnClickListener {
            if (0 == mutableList[3]) {
                mutableList[3] = 1
                findViewById<ImageView>(R.id.im_3).setVisibility(View.VISIBLE)

            } else {
                mutableList[3] = 0
                findViewById<ImageView>(R.id.im_3).setVisibility(View.INVISIBLE)
            }
        }
        findViewById<RelativeLayout>(R.id.rl_4).setOnClickListener {
            if (0 == mutableList[4]) {
                mutableList[4] = 1
                findViewById<ImageView>(R.id.im_4).setVisibility(View.VISIBLE)

            } else {
                mutableList[4] = 0
                findViewById<ImageView>(R.id.im_4).setVisibility(View.INVISIBLE)
            }
        }
        findViewById<RelativeLayout>(R.id.rl_5).setOnClickListener {
            if (0 == mutableList[5]) {
                mutableList[5] = 1
                findViewById<ImageView>(R.id.im_5).setVisibility(View.VISIBLE)

            } else {
                mutableList[5] = 0
                findViewById<ImageView>(R.id.im_5).setVisibility(View.INVISIBLE)
            }
        }
        findViewById<RelativeLayout>(R.id.rl_6).setOnClickListener {
            if (0 == mutableList[6]) {
                mutableList[6] = 1
                findViewById<ImageView>(R.id.im_6).setVisibility(View.VISIBLE)

            } else {
                mutableList[6] = 0
                findViewById<ImageView>(R.id.im_6).setVisibility(View.INVISIBLE)
            }
        }
        findViewById<RelativeLayout>(R.id.rl_fanhui).setOnClickListener {
            back()
        }

    }

    /**
     * back() sets RESULT_OK with the flags before super runs, so the caller gets the selection
     * rather than the default canceled result.
     */
    override fun onBackPressed() {
        back()
        super.onBackPressed()
    }

    /**
     * The result holds a new IntArray of the seven flags in Sunday-first order, read by the caller
     * under the "mutableList" key.
     */
    fun back() {
        val intent = Intent()
        intent.putExtra("mutableList", mutableList.toIntArray())
        setResult(RESULT_OK, intent)
        finish()
    }
}
