/*
 * Shows the chat conversation list inherited from EaseConversationListFragment and adds a
 * network-error banner, tap-to-chat and long-press deletion. A tap reads display attributes from
 * the conversation's last message. It picks the other party's name and avatar by message direction
 * and contact remark, then passes them with the conversation id to ChatActivity. A long press
 * opens a menu registered on the list. The chosen item sets the flag given to deleteConversation,
 * then pending invite records for that id are removed and the list is refreshed.
 */
package com.lanranor.dongkang.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.helpdesk.easeui.domain.EaseUser;
import com.hyphenate.util.NetUtils;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.im.Conversation.EaseConversationListFragment;
import com.lanranor.dongkang.ui.im.DemoHelper;
import com.lanranor.dongkang.ui.im.db.InviteMessgeDao;
import com.lanranor.dongkang.ui.im.ui.ChatActivity;
import com.lanranor.dongkang.utils.LogUtil;

public class ConversationFragment extends EaseConversationListFragment {
    private TextView errorText;


    @Override
    protected void initView() {
        super.initView();
        // The banner goes into the inherited errorItemContainer after the parent setup has run;
        // errorText stays null until this method runs, and onConnectionDisconnected relies on it.
        View errorView = View.inflate(getActivity(), R.layout.em_chat_neterror_item, null);
        //找到view,定义它的内容
        errorItemContainer.addView(errorView);
        errorText = (TextView) errorView.findViewById(R.id.tv_connect_errormsg); //错误提示内容
    }

    @Override
    protected void setUpView() {
        super.setUpView();

        // This registration lets long presses on the list reach onCreateContextMenu.
        registerForContextMenu(conversationListView);  //长按删除功能

        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMConversation conversation = conversationListView.getItem(position);
                EMMessage emMessage  = conversation.getLastMessage();
                String conversationId = conversation.conversationId();
                // Tapping one's own conversation shows a toast instead of opening a chat.
                if (conversationId.equals(EMClient.getInstance().getCurrentUser()))
                    Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                else {
                    // start chat acitivity
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    // Missing attributes fall back to "0" for names and avatars and to an empty
                    // string for the group name, so ChatActivity may receive "0" as a name or
                    // avatar.
                    String nickname = emMessage.getStringAttribute("nickname","0");
                    String avatar = emMessage.getStringAttribute("avatar","0");
                    String avatarOfOhter = emMessage.getStringAttribute("avatarOfOhter","0");
                    String nickNameOfOhter = emMessage.getStringAttribute("nickNameOfOhter","0");
                    String extraHgroupName = emMessage.getStringAttribute("extraHgroupName","");
                    String remark = "";
                    // A conversation id not in the contact list leaves the remark empty; a
                    // non-empty remark replaces the nickname for both sent and received messages.
                    EaseUser easeUser = DemoHelper.getInstance().getContactList().get(conversationId);
                    if (easeUser!=null){
                        remark = easeUser.getRemark();
                    }else {
                        LogUtil.e("C消息会话r","列表中没有这个用户");
                    }

                    LogUtil.e("C消息会话avatar",avatar);
                    LogUtil.e("C消息会话nickName",nickname);
                    LogUtil.e("C消息会话avatarOfOhter",avatarOfOhter);
                    LogUtil.e("C消息会话nickNameOfOhter",nickNameOfOhter);
                    LogUtil.e("C消息会话remark","remark=="+remark);
                    LogUtil.e("C消息会话hName","hName=="+extraHgroupName);
                    // The last message decides where the other party's details come from: a sent
                    // one keeps them under the OfOhter keys, a received one under the plain keys.
                    // Example: last message sent with remark "Tom" gives avatar = avatarOfOhter
                    // and nickname "Tom"; with no remark the nickname is nickNameOfOhter.
                    switch (emMessage.direct()){
                        case SEND:{
                            LogUtil.e("会话中的适配器","这是发送的消息");
                            if(TextUtils.isEmpty(remark)){
                                avatar = avatarOfOhter;
                                nickname = nickNameOfOhter;
                            }else {
                                avatar = avatarOfOhter;
                                nickname = remark;
                            }
                            break;
                        }
                        case RECEIVE:{
                            LogUtil.e("会话中的适配器avatar","这是接收的消息");
                             if(TextUtils.isEmpty(remark)){
                                 avatar = avatar;
                                 nickname = nickname;
                             }else {
                                 avatar = avatar;
                                 nickname = remark;
                             }
                            break;
                        }
                        default:{
                            // For any other direction the name comes from fixed labels for the ids
                            // customer, sell and health, and the avatar is emptied in each branch.
                            if (conversationId.equals("customer")){
                                nickname ="客服咨询";
                                avatar="";
                            }else if (conversationId.equals("sell")){
                                nickname ="商品咨询";
                                avatar="";
                            }else if (conversationId.equals("health")){
                                nickname ="签约咨询";
                                avatar="";
                            }else {
                                nickname ="";
                                avatar="";
                            }
                            break;
                        }
                    }

                    // Only group conversations get a chatType extra: 3 for a chat room, 2 for any
                    // other group; single chats send none.
                    if (conversation.isGroup()) {
                        if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                            intent.putExtra("chatType", 3);
                        } else {
                            intent.putExtra("chatType", 2);
                        }
                    }
                    intent.putExtra("extraHgroupName",extraHgroupName);
                    intent.putExtra("avatarOfOhter",avatar);
                    // The chosen nickname is sent under two keys, nickNameOfOhter and
                    // userNickName.
                    intent.putExtra("nickNameOfOhter",nickname);
                    intent.putExtra("userNickName",nickname);
                    intent.putExtra("userId", conversationId);
                    startActivity(intent);
                }
            }
        });
        super.setUpView();
    }

    @Override
    protected void onConnectionDisconnected() {
        super.onConnectionDisconnected();
        // The text tells apart a device that has network, where the chat server is being reached,
        // from one with no network at all.
        if (NetUtils.hasNetwork(getActivity())) {
            errorText.setText("正在连接聊天服务器");
        } else {
            errorText.setText(R.string.the_current_network);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
       hideTitleBar();
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        getActivity().getMenuInflater().inflate(R.menu.em_delete_message, menu);

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The delete_message item passes true as the second argument of deleteConversation;
        // delete_conversation and any other item pass false.
        boolean deleteMessage = false;
        if (item.getItemId() == R.id.delete_message) {
            deleteMessage = true;
        } else if (item.getItemId() == R.id.delete_conversation) {
            deleteMessage = false;
        }
        // The row is found through the menu info's position; a null row ends the handler without
        // deleting or refreshing.
        EMConversation tobeDeleteCons = conversationListView.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
        if (tobeDeleteCons == null) {
            return true;
        }
        // A failure in either delete is only printed, and the list is refreshed in any case.
        try {
            //删除会话
            ChatClient.getInstance().chatManager().deleteConversation(tobeDeleteCons.conversationId(), deleteMessage);
            //删除该会话的未处理的验证消息
            InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(getActivity());
            inviteMessgeDao.deleteMessage(tobeDeleteCons.conversationId());
            LogUtil.e("删除谁的会话",tobeDeleteCons.conversationId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        refresh();
        return true;
    }

}
