/*
 * Binds one question to a list row. The title comes from title, the hint from ts, and the current
 * answer text from titleInfo. Tapping the row forwards the view, data position and bean to a
 * lambda. setOnSchemek must be called before any row is clicked.
 */
package com.lanranor.dongkang.kotlin.other

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info.QuestionInfos

class SchemeFromCardHolder(parent: ViewGroup) :
    BaseViewHolder<QuestionInfos.QuestionBean>(parent, R.layout.holder_scheme_item) {
    val TAG = "SchemeFromCardHolder"
    val tv_title: TextView = itemView.findViewById(R.id.tv_title)
    val tv_com: TextView = itemView.findViewById(R.id.tv_com)
    val rl_com: RelativeLayout = itemView.findViewById(R.id.rl_com)
    override fun setData(bean: QuestionInfos.QuestionBean) {
        super.setData(bean)
        tv_title.text = bean.title
        if (TextUtils.isEmpty(bean.ts)) {
            tv_com.hint = ""
        } else {
            tv_com.hint = bean.ts
        }
        tv_com.hint = bean.ts
        tv_com.text = bean.titleInfo
        // A new listener is attached on each bind, so a click reports the bean currently bound.
        // dataPosition is read at click time.
        rl_com.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onSchemeKListener.invoke(v!!, dataPosition, bean)
            }
        })

    }

    /**
     * This is lateinit, so a click before setOnSchemek has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onSchemeKListener: (View, Int, QuestionInfos.QuestionBean) -> Unit
    fun setOnSchemek(listener: (View, Int, QuestionInfos.QuestionBean) -> Unit) {
        this.onSchemeKListener = listener
    }

}
