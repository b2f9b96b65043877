package com.lanranor.dongkang.kotlin.spread

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info.SpreadFriendsInfo
import com.lanranor.dongkang.kotlin.setOnClickDelay

class SpreadFriendsHolder( parent: ViewGroup,  isFamily:Boolean) : BaseViewHolder<SpreadFriendsInfo.DataBean>(parent, R.layout.holder_spread_friends) {
    lateinit var ontuiListener:((SpreadFriendsInfo.DataBean,Int)->Unit)
    private val rl_bj = `$`<View>(R.id.rl_bj)
    private val tv_title = `$`<TextView>(R.id.tv_title)
    private val tv_num = `$`<TextView>(R.id.tv_num)
    private val im_copy = `$`<TextView>(R.id.im_copy)
    init {
        if (isFamily) {
            rl_bj.setBackgroundResource(R.drawable.spread_bg_orange)
            im_copy.setBackgroundResource(R.drawable.shape_btn_f67824_banyuan)
        } else {
            rl_bj.setBackgroundResource(R.drawable.spread_bg_green)
            im_copy.setBackgroundResource(R.drawable.shape_btn_56c003_banyuan)
        }
    }

    override fun setData(bean: SpreadFriendsInfo.DataBean) {
        super.setData(bean)
        tv_title.text = bean.name
        tv_num.text = bean.displayCode
        im_copy.setOnClickDelay {
            ontuiListener(bean,dataPosition)
        }
    }


    fun setOnTuiListener(listener:((SpreadFriendsInfo.DataBean,Int)->Unit)):Unit{
        this.ontuiListener = listener
    }
}
