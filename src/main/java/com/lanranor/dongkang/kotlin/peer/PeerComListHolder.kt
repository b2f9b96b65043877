package com.lanranor.dongkang.kotlin.peer

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info_new.CommentDetailsPeerInfo
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.utils.ImageUtil

class PeerComListHolder constructor(parent: ViewGroup) : BaseViewHolder<CommentDetailsPeerInfo.ObjsBean>(parent, R.layout.adapter_comment_details_list2_peer) {

    private var im_avatar: ImageView

    private var tv_name: TextView
    private var tv_info: TextView
    private var tv_time: TextView

    private var tv_zan: TextView

    private var im_zan: ImageView
    private var ll_dianzan: View
    private var ll_pinglun: View

    init {
        im_avatar = `$`(R.id.im_avatar)

        tv_name = `$`(R.id.tv_name)
        tv_info = `$`(R.id.tv_info)
        tv_time = `$`(R.id.tv_time)

        tv_zan = `$`(R.id.tv_zan)

        im_zan = `$`(R.id.im_zan)
        ll_dianzan = `$`(R.id.ll_dianzan)
        ll_pinglun = `$`(R.id.ll_pinglun)

        ll_pinglun.visibility = View.INVISIBLE
    }

    override fun setData(bean: CommentDetailsPeerInfo.ObjsBean) {
        super.setData(bean)
        ImageUtil.showCircle(im_avatar, bean.sendUserImg)
        tv_name.text = bean.sendUserName
        tv_info.text = bean.context
        tv_time.text = bean.addTime
        if (bean.zanNum <= 0) {
            tv_zan.text = " "
        } else {
            tv_zan.text = bean.zanNum.toString()
        }

        if (bean.zanStatus == 1) {
            im_zan.setImageResource(R.drawable.xiaozu_zan2_2x)
        } else{
            im_zan.setImageResource(R.drawable.xiaozu_zan2x)
        }

        setOnClickDelay(ll_dianzan) {
            onZanClickListener.invoke(bean, dataPosition)
        }
    }

    lateinit var onZanClickListener: (CommentDetailsPeerInfo.ObjsBean, position: Int) -> Unit
    fun setOnPeerZanListener(listener: (CommentDetailsPeerInfo.ObjsBean, position: Int) -> Unit) {
        this.onZanClickListener = listener
    }
}
