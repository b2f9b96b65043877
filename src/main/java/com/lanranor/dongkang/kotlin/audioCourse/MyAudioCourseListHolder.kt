/*
 * Binds one purchased course to the holder_audio_course_list_my row. The four views are looked up
 * once when the holder is built, and setData fills them on every bind: the cover image through
 * ImageUtil.showkuai, the title, the purchase time after a fixed label, and how far the user has
 * listened.
 */
package com.lanranor.dongkang.kotlin.audioCourse

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info_new.MyAudioCourseListInfo
import com.lanranor.dongkang.utils.ImageUtil

class MyAudioCourseListHolder(parent: ViewGroup) : BaseViewHolder<MyAudioCourseListInfo.BodyBean>(parent, R.layout.holder_audio_course_list_my ){
    private var im_img = itemView.findViewById(R.id.im_img) as ImageView
    private var tv_tltle = itemView.findViewById(R.id.tv_tltle) as TextView
    private var tv_ke_num = itemView.findViewById(R.id.tv_ke_num) as TextView
    private var tv_tv_ke_tiem = itemView.findViewById(R.id.tv_tv_ke_tiem) as TextView

    override fun setData(bean: MyAudioCourseListInfo.BodyBean) {
        super.setData(bean)
        ImageUtil.showkuai(im_img,bean.img)
        tv_tltle.text=bean.title
        tv_tv_ke_tiem.text="购买时间："+bean.payTime
        // When playNum equals courseCount the row shows a finished message; otherwise it shows the
        // count, so playNum 3 of 10 shows 3 lessons heard.
        if (bean.playNum==bean.courseCount){
            tv_ke_num.text="已听完全部课程"
        }else{
            tv_ke_num.text="已听课程："+bean.playNum+"节"
        }

    }

}
