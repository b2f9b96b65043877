/*
 * Binds one contribution record to a row of holder_contribution_friends. The four TextViews are
 * looked up once in init, and setData fills them with the record's type, time, formatted price and
 * energy.
 */
package com.lanranor.dongkang.kotlin.spread

import android.view.ViewGroup
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info_new.ContributionFriendsInfo
import com.lanranor.dongkang.utils.MoneyUtil

/**
 * Must be given ContributionFriendsInfo.DataBean items.
 */
class ContributionFriendsHolder(parent: ViewGroup) : BaseViewHolder<ContributionFriendsInfo.DataBean>(parent, R.layout.holder_contribution_friends) {
    private val tv_item_type: TextView
    private val tv_time: TextView
    private val tv_num_p: TextView
    private val tv_num_sy: TextView


    init {
        tv_item_type = itemView.findViewById(R.id.tv_item_type)
        tv_time = itemView.findViewById(R.id.tv_time)
        tv_num_p = itemView.findViewById(R.id.tv_num_p)
        tv_num_sy = itemView.findViewById(R.id.tv_num_sy)
    }

    override fun setData(bean: ContributionFriendsInfo.DataBean) {
        super.setData(bean)
        tv_item_type.text = bean.type
        tv_time.text = bean.addTime
        // Formatted with MoneyUtil like the header price.
        tv_num_p.text = MoneyUtil.formatPriceByString(bean.price)
        tv_num_sy.text = bean.energy
    }
}
