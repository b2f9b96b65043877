package com.lanranor.dongkang.kotlin.information

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info.CommonInfo
import com.lanranor.dongkang.utils.ImageUtil

class InformationListHolder(parent:ViewGroup):BaseViewHolder<CommonInfo.Objs>(parent,R.layout.holder_audio_course_list) {
    private var im_img:ImageView = `$`(R.id.im_img)
    private var tv_tltle:TextView = `$`(R.id.tv_tltle)
    override fun setData(bean: CommonInfo.Objs) {
        super.setData(bean)
        tv_tltle.text=bean.title
        ImageUtil.showkuai(im_img,bean.img)
    }
}
