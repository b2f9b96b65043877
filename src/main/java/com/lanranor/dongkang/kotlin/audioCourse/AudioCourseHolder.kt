package com.lanranor.dongkang.kotlin.audioCourse

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info_new.AudioCourseInfo
import com.lanranor.dongkang.utils.ImageUtil

class AudioCourseHolder(parent: ViewGroup) :
BaseViewHolder<AudioCourseInfo.VideoListBean>(parent, R.layout.activity_audio_course_item) {
    private lateinit var onSelectListener : (bean: AudioCourseInfo.VideoListBean,position: Int) -> Unit //音频的播放回调
    private var im_img: ImageView = `$`(R.id.im_img) //音频头像
    private var tv_name: TextView = `$`(R.id.tv_name) //课程名字
    private var tv_time: TextView = `$`(R.id.tv_time)   //时间
    private var im_lock: ImageView = `$`(R.id.im_lock)  //锁的图片
    private var im_qi: ImageView = `$`(R.id.im_qi)   //骑士标志

    override fun setData(bean: AudioCourseInfo.VideoListBean) {
        super.setData(bean)
        ImageUtil.showCircle(im_img,bean.mavin_img)
        tv_name.text = bean.title
        tv_time.text = bean.courseTime
        if (bean.videoUrl.isNullOrBlank()){
            im_lock.setImageResource(R.drawable.audio_lock)  //没有地址,是小锁,代表无法播放
        }else{
            im_lock.setImageResource(R.drawable.audio_play)  //有地址,是播放,代表可以播放
        }
    }

    fun setOnClickPlayListener(onSelectListener: (bean: AudioCourseInfo.VideoListBean, position: Int) -> Unit){
        this.onSelectListener = onSelectListener
    }
}
