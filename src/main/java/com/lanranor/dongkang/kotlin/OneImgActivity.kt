/*
 * Shows one remote image from the path extra at full screen width, with the height scaled to keep
 * its aspect ratio. A coroutine on the main dispatcher fetches the image's width and height on the
 * IO dispatcher, sizes the ImageView, loads the image, then dismisses the loading indicator. The
 * job is kept in sizeJob so onDestroy can cancel it.
 */
package com.lanranor.dongkang.kotlin

import android.os.Bundle
import android.widget.LinearLayout

import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.utils.ImageUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.OtherUtils

import kotlinx.android.synthetic.main.activity_one_img.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OneImgActivity : BaseActivity() {
    private var sizeJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_one_img)
        initView()
    }

    fun initView() {
        val stringExtra = intent.getStringExtra("title")
        // A null or blank title shows an empty header.
        if (stringExtra.isNullOrBlank()) {
            tv_Overall_title.text = ""
        } else {
            tv_Overall_title.text = stringExtra
        }
        val path = intent.getStringExtra("path")
        loading.show()
        val wid = OtherUtils.getScreenWidth(this)
        sizeJob = GlobalScope.launch(Dispatchers.Main) {
            val wh = withContext(Dispatchers.IO) {
                ImageUtil.getImgUrlWH(path)
            }
            LogUtil.e(TAG, "图片长是=" + wh[1])
            // Keeps the source ratio with integer math, multiplying before dividing: a 1080 screen
            // and a 2000x1000 image give 1080*1000/2000 = 540.
            val hgt = wid * wh[1] / wh[0]
            LogUtil.e(TAG, "布局宽是=" + wid)
            LogUtil.e(TAG, "布局长是=" + hgt)
            val rlp = LinearLayout.LayoutParams(wid, hgt)
            im_img.layoutParams = rlp
            ImageUtil.show_no_img(im_img, path)
            loading.dismiss()
        }



        rl_fanhui.setOnClickListener {
            finish()
        }
    }

    /**
     * GlobalScope is not tied to this activity, so the job is cancelled here to stop it touching
     * views after destruction.
     */
    override fun onDestroy() {
        sizeJob?.cancel()
        super.onDestroy()
    }


}
