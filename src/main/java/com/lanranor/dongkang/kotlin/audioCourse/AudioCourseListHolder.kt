package com.lanranor.dongkang.kotlin.audioCourse

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info_new.AudioCourseListInfo
import com.lanranor.dongkang.utils.ImageUtil

class AudioCourseListHolder (parent: ViewGroup) :
    BaseViewHolder<AudioCourseListInfo.BodyBean>(parent, R.layout.holder_audio_course_list) {
    private var im_img: ImageView = `$`(R.id.im_img)
    private var tv_tltle: TextView = `$`(R.id.tv_tltle)
    private var tv_info: TextView = `$`(R.id.tv_info)
    override fun setData(bean: AudioCourseListInfo.BodyBean) {
        super.setData(bean)
        tv_tltle.text = bean.title
        ImageUtil.showkuai(im_img,bean.img)
        tv_info.text = bean.zy
    }
}
