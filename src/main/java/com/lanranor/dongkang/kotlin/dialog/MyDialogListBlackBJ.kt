/*
 * Shows a full-screen, cancelable dialog listing HostedXinBean.TeamListBean items in a ListView.
 * Tapping a row passes its position to the registered callback and then closes the dialog. The
 * image view closes it without calling back.
 */
package com.lanranor.dongkang.kotlin.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView

import com.lanranor.dongkang.R
import com.lanranor.dongkang.info_new.HostedXinBean
import com.lanranor.dongkang.kotlin.adapter_k.MyDialogListBlackAdapter

class MyDialogListBlackBJ(context:Context, list:List<HostedXinBean.TeamListBean>) {
    var dialog:Dialog = Dialog(context,R.style.dialog)
    /**
     * Set through setOnCallbackDialogList, and it must be assigned before any row is tapped,
     * because reading an unassigned lateinit property throws.
     */
    lateinit var  onCallback: ((position: Int) -> Unit)
    init {
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window
        window?.let {
            window.decorView?.setPadding(0,0,0,0)
        }
        // Together with the zeroed decor padding above, this stretches the content to the window
        // edges in both directions.
        dialog.window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_view_list_black,null)
        dialog.window?.setContentView(view)
        val lv_list_dialog_black:ListView = view.findViewById(R.id.lv_list_dialog_black) as ListView
        val im_list_dialog_black:ImageView = view.findViewById(R.id.im_list_dialog_black) as ImageView
        im_list_dialog_black.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                dialog.dismiss()
            }

        })
        lv_list_dialog_black.adapter = MyDialogListBlackAdapter(list)
        lv_list_dialog_black.setOnItemClickListener(object :AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                 // The position is the row index in list, so callers can look up the chosen
                 // TeamListBean in the list they passed in.
                 onCallback.invoke(position)
                 dialog.dismiss()
            }

        })

    }

    fun show(){
        dialog.show()
    }

    fun setOnCallbackDialogList(callback: (position: Int) -> Unit){
        this.onCallback = callback
    }

}
