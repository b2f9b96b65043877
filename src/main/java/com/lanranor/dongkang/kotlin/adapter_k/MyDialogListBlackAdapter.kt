/*
 * Shows each team's name in a single-text row for a dialog list, inflating a row once and then
 * reusing it through the ViewHolder kept in its tag.
 */
package com.lanranor.dongkang.kotlin.adapter_k

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.lanranor.dongkang.App
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info_new.HostedXinBean

class MyDialogListBlackAdapter(val itemList: List<HostedXinBean.TeamListBean>) : BaseAdapter() {
    override fun getItem(position: Int): Any = itemList[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getCount(): Int = itemList.size

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        var holder: ViewHolder
        if (convertView == null) {
            view = View.inflate(App.getContext(), R.layout.adapter_item_dialog_list_black, null)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            // With a single view type, any recycled view came from this adapter's inflate branch,
            // so its tag holds this ViewHolder.
            holder = view.tag as ViewHolder
        }

        // A null teamName leaves the row's text empty.
        holder.tv_title.text = itemList?.get(position)?.teamName
        return view
    }

    class ViewHolder(var view: View) {
        val tv_title: TextView = view.findViewById(R.id.tv_title) as TextView
    }
}
