/*
 * Shows a food calorie analysis screen from two intent extras: a local image path and a JSON
 * result string. The image is loaded from the file, and the result is parsed into one row per
 * recognized item; if there are no items or the request did not succeed, an empty-state layout is
 * shown instead. onCreate sets the layout before initView and initListener run, because both look
 * up views by id.
 */
package com.lanranor.dongkang.kotlin.analysis

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info.SimpleInfo
import com.lanranor.dongkang.info_new.FoodAnalysisInfo
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.LogUtil
import java.io.File

class FoodResultAnalysisActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_food_analysis_result)
        initView()
        initListener()
    }

    fun initView() {
        findViewById<TextView>(R.id.tv_Overall_title).text ="热量分析"
        // Either extra may be missing. A null or empty value just skips its step, so without a
        // result the header and empty-state views keep their layout defaults.
        val imgPath = intent.getStringExtra("imgPath")
        val result = intent.getStringExtra("result")
        if (!imgPath.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.im_img_r).setImageURI(Uri.fromFile(File(imgPath)))
        }

        if (!result.isNullOrEmpty()) {
            initData(result)
        }
    }

    fun initData(result: String) {
        if (result.isEmpty()) {
            findViewById<LinearLayout>(R.id.ll_data_head).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.ll_null).visibility = View.VISIBLE
            return
        }
        // Only status "1" counts as success. Any other status parses the same string again as
        // SimpleInfo, only to log its msg.
        val info = JsonUtil.parseJsonToBean(result, FoodAnalysisInfo::class.java)
        if ("1" == info.status) {
            // Only the first body element is read, so this expects body to hold at least one
            // entry.
            val objs = info.body[0].objs
            if (objs != null && objs.isNotEmpty()) {
                findViewById<LinearLayout>(R.id.ll_data_head).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_null).visibility = View.INVISIBLE
                // With three objs, the rows at indices 0 and 1 keep their divider, and the row at
                // index 2 hides it, so the list ends without a trailing line.
                for ((index,value) in objs.withIndex()) {
                    val view =
                        View.inflate(App.getContext(), R.layout.food_analysis_result_item, null)
                    val tv_title = view.findViewById<TextView>(R.id.tv_title)
                    val tv_ka = view.findViewById<TextView>(R.id.tv_ka)
                    val tv_du = view.findViewById<TextView>(R.id.tv_du)
                    val view_line = view.findViewById<View>(R.id.view_line)
                    tv_title.text = value.name
                    tv_ka.text = value.calorie + " KCAL"
                    tv_du.text = "相似度" + value.probability
                    //最后一排没线
                    if (index==objs.size-1){
                        view_line.visibility = View.GONE
                    }else{
                        view_line.visibility = View.VISIBLE
                    }
                    findViewById<LinearLayout>(R.id.ll_data).addView(view)
                }

            } else {
                findViewById<LinearLayout>(R.id.ll_data_head).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.ll_null).visibility = View.VISIBLE
            }
        } else {
            val simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo::class.java)
            findViewById<LinearLayout>(R.id.ll_data_head).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.ll_null).visibility = View.VISIBLE
            simpleInfo?.let { LogUtil.e(TAG, simpleInfo.msg) }
        }

    }

    fun initListener() {
        // Tapping the back row ends this activity and returns to the previous screen.
        findViewById<RelativeLayout>(R.id.rl_fanhui).setOnClickDelay {
            finish()
        }
    }
}
