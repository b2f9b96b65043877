package com.lanranor.dongkang.kotlin.lightService

import android.content.Intent
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.lanranor.dongkang.info_new.LightServiceListInfo
import com.lanranor.dongkang.ui.im.ui.ChatActivity

/**
 * 服务流程 for an expert (user_role "mavin"): the users served with this type of light service; a row
 * opens the service's group chat.
 */
class LightServiceListMActivity : LightServiceListActivity() {
    override val listUrl = "https://api.health-service.example/json/mavinPhysicalExamFlowList.htm"

    override fun createHolder(parent: ViewGroup): BaseViewHolder<*> = LightServiceListHolder(parent)

    override fun openItem(item: LightServiceListInfo.DataBean) {
        val intent = Intent(this, ChatActivity::class.java)
        // 群聊
        intent.putExtra("chatType", 2)
        intent.putExtra("userId", item.groupId)
        startActivity(intent)
    }
}
