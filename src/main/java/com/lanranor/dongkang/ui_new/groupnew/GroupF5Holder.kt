/*
 * Binds one Group5Info.ObjsBean to a list row, with a rating bar for guideNum and three text views
 * for the title, the author with editor, and the keyword. The views are looked up once in init,
 * and setData then rewrites every view on each bind, so a reused row keeps no text from its
 * previous item.
 */
package com.lanranor.dongkang.ui_new.groupnew

import android.view.ViewGroup
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info_new.Group5Info

import me.zhanghai.android.materialratingbar.MaterialRatingBar

class GroupF5Holder(parent: ViewGroup) :
    BaseViewHolder<Group5Info.ObjsBean>(parent, R.layout.holder_group_f5) {
    var tv_f5_title: TextView
    var tv_f5_star: MaterialRatingBar
    var tv_f5_name: TextView
    var tv_f5_label: TextView


    init {
        tv_f5_title = itemView.findViewById(R.id.tv_f5_title)
        tv_f5_star = itemView.findViewById(R.id.tv_f5_star)
        tv_f5_name = itemView.findViewById(R.id.tv_f5_name)
        tv_f5_label = itemView.findViewById(R.id.tv_f5_label)
        tv_f5_star.setActivated(false)
    }

    override fun setData(data: Group5Info.ObjsBean) {
        super.setData(data)
        tv_f5_star.rating = data.guideNum.toFloat()

        // Each text is written only when its source field is non-empty. Otherwise the view
        // is cleared.
        if(!data.title.isNullOrEmpty() ) tv_f5_title.text = data.title else tv_f5_title.text = ""
        // Only editor is tested here. When it is non-empty, autor and editor are joined with one
        // space, so "A" and "B" give "A B".
        if(!data.editor.isNullOrEmpty() ) tv_f5_name.text = "${data.autor} ${data.editor}" else tv_f5_name.text = ""
        if(!data.keyword.isNullOrEmpty() )tv_f5_label.text = data.keyword else tv_f5_label.text = ""
    }
}
