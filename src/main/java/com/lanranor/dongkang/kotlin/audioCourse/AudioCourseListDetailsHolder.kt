package com.lanranor.dongkang.kotlin.audioCourse

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info_new.MealCommentInfo
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.listener.NoDoubleClickListener
import com.lanranor.dongkang.utils.ImageUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.ViewUtils
import com.lanranor.dongkang.view.DianTextView

class AudioCourseListDetailsHolder(parent: ViewGroup) :
    BaseViewHolder<MealCommentInfo.ObjsBean>(parent, R.layout.holder_audio_course_details) {
    private lateinit var onZanClickListener : (bean: MealCommentInfo.ObjsBean,position: Int) -> Unit
    private var im_avatar: ImageView = `$`(R.id.im_avatar)
    private var tv_name: TextView = `$`(R.id.tv_name)
    private var tv_info: DianTextView = `$`(R.id.tv_info)
    private var tv_time: TextView = `$`(R.id.tv_time)
    private var tv_zan: TextView = `$`(R.id.tv_zan)
    private var im_zan: ImageView = `$`(R.id.im_zan) //点赞图标
    private var ll_dianzan: View = `$`(R.id.ll_dianzan)
    private var ll_pinglun: View = `$`(R.id.ll_pinglun)
    private var im_punch_down_up: ImageView = `$`(R.id.im_punch_down_up)
    init {
        ll_pinglun.visibility = View.INVISIBLE
    }
    override fun setData(bean: MealCommentInfo.ObjsBean) {
        super.setData(bean)
        ImageUtil.showCircle(im_avatar,bean.sendUser.userImg)
        tv_name.text = bean.sendUser.userName
        tv_info.setMaxLines(5)
        im_punch_down_up.setImageResource(R.drawable.punch_down)
        tv_info.text = bean.content
        tv_time.text = bean.time

        if (bean.zanNum <=0){
            tv_zan.text = " "
        }else{
            tv_zan.text = bean.zanNum.toString()
        }
        if (bean.zanStatus==1){
            im_zan.setImageResource(R.drawable.xiaozu_zan2_2x)
        }else{
            im_zan.setImageResource(R.drawable.xiaozu_zan2x)
        }

        ll_dianzan.setOnClickDelay {
            onZanClickListener.invoke(bean,dataPosition)
        }

        //判断时候打点
        val layoutfz = tv_info.layout
        if (null != layoutfz) {
            val allCount: Int = layoutfz.lineCount
            if (allCount > 0 && layoutfz.getEllipsisCount(allCount - 1) > 0) {
                LogUtil.e("msg", "打点了")
                tv_info.isClickable = true
                im_punch_down_up.visibility = View.VISIBLE
            } else {
                LogUtil.e("msg", "没点了")
                tv_info.isClickable = false
                ViewUtils.showViews(View.INVISIBLE, im_punch_down_up)
            }
        } else {
            LogUtil.e("msg", "没点了")
            tv_info.isClickable = false
            ViewUtils.showViews(View.INVISIBLE, im_punch_down_up)
        }

        tv_info.setOnClickListener(object : NoDoubleClickListener(50) {
            override fun onNoDoubleClick(v: View) {
                //判断时候打点
                if (tv_info.lineCount <= 5) {
                    tv_info.setMaxLines(1000)
                    im_punch_down_up.setImageResource(R.drawable.punch_up)
                } else {
                    im_punch_down_up.setImageResource(R.drawable.punch_down)
                    tv_info.setMaxLines(5)
                }
            }
        })
    }

   fun setOnAudioZanListener( listener : ((bean: MealCommentInfo.ObjsBean,position: Int) -> Unit)){
       this.onZanClickListener = listener
   }
}
