/*
 * Adapts a list of label beans to an AdapterView, one CheckBox per row showing mName. A row's
 * background reflects whether its bean's select equals 1. Taps are not handled here: each tap
 * passes the row position and bean to the lambda given to setOnDataListenerListener, which has to
 * be set before the first tap.
 */
package com.lanranor.dongkang.kotlin.question

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox

import com.lanranor.dongkang.App
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info_new.AssessReportInitV2Info

class PGLabelAdapter constructor(var labels: ArrayList<AssessReportInitV2Info.MeteDatasBean>) : BaseAdapter() {
    override fun getCount(): Int {
        return labels.size
    }

    override fun getItem(position: Int): AssessReportInitV2Info.MeteDatasBean {
        return labels[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView: View? = convertView

        val data = labels[position]
        if (convertView == null) {
            // Inflated with a null parent and the application context, so no parent layout params
            // are applied to the row's root view.
            convertView = View.inflate(App.getContext(), R.layout.labels_item_pg, null)
        }
        // getViewHolder builds a new ViewHolder and overwrites the tag on every bind, so
        // findViewById runs for recycled rows too.
        val viewHolder = ViewHolder.getViewHolder(convertView!!)
        viewHolder.tv_label.text = data.mName

        // Only select == 1 gets the highlighted background; 0 or any other value falls back to
        // white.
        if (data.select == 1) {
            viewHolder.tv_label.setBackgroundResource(R.drawable.label_style_eede53_6dp)
        } else {
            viewHolder.tv_label.setBackgroundResource(R.drawable.label_style_white_6dp)
        }

        // The click listener is replaced on each bind, so a recycled row reports its current
        // position and bean rather than those it was first bound with.
        viewHolder.tv_label.setOnClickListener {
            onDataOnClickListener.invoke(position, data)
        }

        return convertView
    }

    class ViewHolder private constructor(convertView: View) {

        var tv_label: CheckBox

        init {
            tv_label = convertView.findViewById(R.id.label)
        }

        companion object {

            fun getViewHolder(convertView: View): ViewHolder {
                val viewHolder = ViewHolder(convertView)
                convertView.tag = viewHolder
                return viewHolder
            }
        }
    }

    /**
     * Being lateinit, it throws UninitializedPropertyAccessException if a label is clicked before
     * setOnDataListenerListener has run.
     */
    lateinit var onDataOnClickListener: (position: Int, data: AssessReportInitV2Info.MeteDatasBean) -> Unit
    fun setOnDataListenerListener(listener: (position: Int, data: AssessReportInitV2Info.MeteDatasBean) -> Unit) {
        this.onDataOnClickListener = listener
    }
}
