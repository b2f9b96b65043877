/*
 * List adapter for a question's answer options. Each row shows the option's anum and name, and its
 * background depends on whether the option is answered (isAnswer) and on qType. The drawables used
 * when qType is 1 differ from those used for any other value.
 */
package com.lanranor.dongkang.kotlin.question

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.lanranor.dongkang.App
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info.QuestionInfos

class QuestionAdapter(val answers: List<QuestionInfos.AnswersBean>, val qType: Int) : BaseAdapter() {

    override fun getCount(): Int {
        return answers.size
    }

    override fun getItem(position: Int): Any {
        return answers[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A recycled convertView is reused when one is passed in. A new holder is still built for
     * every call, and it is stored in the view's tag.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val info = answers[position]
        var convertView = convertView
        if (convertView == null) {
            convertView = View.inflate(App.getContext(), R.layout.activity_question_item, null)
        }
        val viewHolder = ViewHolder.getViewHolder(convertView!!)
        // Null values become empty strings, so the row text is never the word "null".
        var anum = info.anum ?: ""
        var name = info.name ?: ""
        if (TextUtils.isEmpty(anum)) {
            anum = ""
        }
        if (TextUtils.isEmpty(name)) {
            name = ""
        }
        // The name is shown with a leading space in front of it.
        viewHolder.tv_1?.text = " $name"
        viewHolder.im_duicuo_1?.text = anum
        // Picks one of four backgrounds: isAnswer 0 or nonzero, crossed with qType 1 or any other
        // value. An option with isAnswer 1 under qType 2, for example, gets shape_btn_fff3b1_5dp.
        if (info.isAnswer == 0) {//没有选中
            if (qType == 1) {//定制
                viewHolder.rl_1?.setBackgroundResource(R.drawable.label_style_white_6dp)
            } else {
                viewHolder.rl_1?.setBackgroundResource(R.drawable.shape_btn_f5_5dp)
            }
        } else {
            if (qType == 1) {//定制
                viewHolder.tv_1
                viewHolder.rl_1?.setBackgroundResource(R.drawable.label_style_eede53_6dp)
            } else {
                viewHolder.rl_1?.setBackgroundResource(R.drawable.shape_btn_fff3b1_5dp)
            }
        }
        return convertView
    }

    class ViewHolder private constructor(convertView: View?) {
        var im_duicuo_1: TextView? = null
        var tv_1: TextView? = null
        var rl_1: View? = null

        init {
            im_duicuo_1 = convertView?.findViewById<TextView>(R.id.im_duicuo_1)
            tv_1 = convertView?.findViewById<TextView>(R.id.tv_1)
            // rl_1 is looked up by the id rl_option in the row layout.
            rl_1 = convertView?.findViewById(R.id.rl_option)
        }

        companion object {
            /**
             * Each call builds a fresh holder and overwrites the view's tag with it, so any
             * earlier tag value is replaced.
             */
            fun getViewHolder(convertView: View): ViewHolder {
                val holder = ViewHolder(convertView)
                convertView.tag = holder
                return holder
            }
        }
    }
}
