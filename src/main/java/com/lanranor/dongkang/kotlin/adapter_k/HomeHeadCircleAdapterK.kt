/*
 * Binds team entries into rows showing a title, a rounded cover image and the first manager's
 * avatar, and switches the final row to a second layout while the more flag is set.
 * getItemViewType picks the layout, and getView inflates or recycles a row and keeps its
 * ViewHolder in the view tag. Each row's more area forwards clicks to the listener.
 * setOnMoreListenerK must be called before any such click, and setIsMore only changes the flag
 * that the next layout pass reads.
 */
package com.lanranor.dongkang.kotlin.adapter_k

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.lanranor.dongkang.App
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info_new.home.TeamListInfo
import com.lanranor.dongkang.utils.DensityUtil
import com.lanranor.dongkang.utils.ImageUtil

/**
 * 首页 头部标题
 */
class HomeHeadCircleAdapterK(val context: Context, val itemList: List<TeamListInfo.ObjsBean>) : BaseAdapter() {
    /**
     * This is lateinit, so a click on a more area before setOnMoreListenerK runs throws because
     * the property is still uninitialized.
     */
    lateinit var onMoreListener: ((view: View, position: Int) -> Unit)
    var isMore = false;

    override fun getCount(): Int = itemList.size

    override fun getItem(position: Int): Any = itemList[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getViewTypeCount(): Int = 2

    /**
     * Only the last position can be type 1, and only while isMore is true; with five items and
     * isMore set, position 4 is type 1 and positions 0 to 3 are type 0.
     */
    override fun getItemViewType(position: Int): Int = if ((position == itemList.size - 1) && isMore) 1 else 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view: View
        var holder: ViewHolder
        if (convertView == null) {
            // the last item uses the "more" layout when more items are available
            if (getItemViewType(position) == 1)
                view = View.inflate(App.getContext(), R.layout.home_head_circle_item2, null)
            else
                view = View.inflate(App.getContext(), R.layout.home_head_circle_item, null)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        var info = itemList[position]
        holder.tv_title1.text = info.title
        ImageUtil.showRoundedImageNoImg(holder.im_com1, info.img, DensityUtil.dp2px(context, 6f))
        // If manager is null or empty, null is passed as the avatar image.
        ImageUtil.showCircle(holder.im_touxiang, info.manager?.getOrNull(0)?.userImg)

        holder.rl_more1.setOnClickListener {
            onMoreListener.invoke(it, position)
        }
        return view
    }

    class ViewHolder(var view: View) {
        val im_touxiang: ImageView = view.findViewById(R.id.im_touxiang) as ImageView
        val im_com1: ImageView = view.findViewById(R.id.home_c_im_com) as ImageView
        val tv_title1: TextView = view.findViewById(R.id.home_c_tv_title) as TextView
        val rl_more1: RelativeLayout = view.findViewById(R.id.home_c_rl_more) as RelativeLayout

    }

    fun setOnMoreListenerK(listener: ((view: View, position: Int) -> Unit)) {
        this.onMoreListener = listener
    }

    fun setIsMore(isMore: Boolean) {
        this.isMore = isMore
    }
}
