package com.lanranor.dongkang.kotlin.spread

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info_new.IncomeFriendsInfo
import com.lanranor.dongkang.utils.ImageUtil
import com.lanranor.dongkang.utils.MoneyUtil

class IncomeFriendsHolder(parent: ViewGroup)
    : BaseViewHolder<IncomeFriendsInfo.DataBean>(parent, R.layout.holder_income_friends) {
    private val tv_item_num: TextView
    private val im_img: ImageView
    private val tv_name: TextView
    private val tv_num_p: TextView
    private val tv_num_sy: TextView

    init {
        tv_item_num = `$`<View>(R.id.tv_item_num) as TextView
        im_img = `$`<View>(R.id.im_img) as ImageView
        tv_name = `$`<View>(R.id.tv_name) as TextView
        tv_num_p = `$`<View>(R.id.tv_num_p) as TextView
        tv_num_sy = `$`<View>(R.id.tv_num_sy) as TextView
    }

    override fun setData(bean: IncomeFriendsInfo.DataBean) {
        super.setData(bean)
        tv_item_num.text = bean.rank
        ImageUtil.showCircle(im_img, bean.user_img)
        tv_name.text = bean.trueName
        tv_num_p.text = MoneyUtil.formatPriceByString(bean.price)
        tv_num_sy.text = bean.energy
    }


}
