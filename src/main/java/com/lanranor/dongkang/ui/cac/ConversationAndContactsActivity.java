package com.lanranor.dongkang.ui.cac;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment.ContactListFragment3;
import com.lanranor.dongkang.fragment.ConversationFragment;
import com.lanranor.dongkang.info.EventNewMsg;
import com.lanranor.dongkang.info.EventgetUnreadMessageCount;
import com.lanranor.dongkang.ui.im.db.InviteMessgeDao;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;

import de.greenrobot.event.EventBus;

/**
 * Hosts the conversation list and the contact list in one container and switches between them with
 * two tab buttons. A dot view marks pending invites or messages.
 */
public class ConversationAndContactsActivity extends BaseActivity {
    private TextView btn_cen;
    private TextView btn_msg;
    private ConversationFragment conversationFragment;
    private ContactListFragment3 contactsFragment;
    private ImageView im_fanhui;
    private ImageView im_cac_jia;
    private BroadcastReceiver broadcastReceiver;
    private LocalBroadcastManager broadcastManager;
    private InviteMessgeDao inviteMessgeDao;
    private View iv_dot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_and_contacts);
        initView();
    }

    private void initView() {
        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers get
        // events only while this activity exists.
        EventBus.getDefault().register(this);
        registerBroadcastReceiver();
        btn_cen = (TextView) $(R.id.btn_cen);
        btn_msg = (TextView) $(R.id.btn_msg);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        im_cac_jia = (ImageView) $(R.id.im_cac_jia);
        iv_dot = $(R.id.iv_dot);
        contactsFragment = new ContactListFragment3();
        conversationFragment = new ConversationFragment();
        // Both fragments are added to the same container once and are afterwards only hidden or
        // shown. Each keeps its state while the other tab is in view; adding them again would
        // stack duplicates.
        getSupportFragmentManager().beginTransaction().add(R.id.fr_con, contactsFragment).commit();
        getSupportFragmentManager().beginTransaction().add(R.id.fr_con, conversationFragment).commit();
        // Only the exact extra "beFriend" opens the contacts tab. A missing, empty or other value
        // opens the conversation tab.
        String value = getIntent().getStringExtra("value");
        if (!TextUtils.isEmpty(value) && value.equals("beFriend")) {
            LogUtil.e("Fragment初始化", "联系人");
            btn_cen.setTextColor(getResources().getColor(R.color.white));
            btn_msg.setTextColor(getResources().getColor(R.color.char_color16));
            btn_cen.setBackgroundResource(R.drawable.selected_cac_tbackground_n);
            btn_msg.setBackgroundResource(R.drawable.selected_cac_tbackground_s2);
            getSupportFragmentManager().beginTransaction().hide(conversationFragment).show(contactsFragment).commit();
        } else {
            LogUtil.e("Fragment初始化", "消息");
            btn_cen.setTextColor(getResources().getColor(R.color.char_color16));
            btn_msg.setTextColor(getResources().getColor(R.color.white));
            btn_cen.setBackgroundResource(R.drawable.selected_cac_tbackground_n2);
            btn_msg.setBackgroundResource(R.drawable.selected_cac_tbackground_s);
            getSupportFragmentManager().beginTransaction().hide(contactsFragment).show(conversationFragment).commit();
        }
        // The colours and backgrounds set here must match those in the "beFriend" branch above, so
        // the highlighted tab always agrees with the visible fragment.
        btn_cen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("Fragment切换", "联系人");
                btn_cen.setTextColor(getResources().getColor(R.color.white));
                btn_msg.setTextColor(getResources().getColor(R.color.char_color16));
                btn_cen.setBackgroundResource(R.drawable.selected_cac_tbackground_n);
                btn_msg.setBackgroundResource(R.drawable.selected_cac_tbackground_s2);
                getSupportFragmentManager().beginTransaction().hide(conversationFragment).show(contactsFragment).commit();
            }
        });
        btn_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("Fragment切换", "消息");
                btn_cen.setTextColor(getResources().getColor(R.color.char_color16));
                btn_msg.setTextColor(getResources().getColor(R.color.white));
                btn_cen.setBackgroundResource(R.drawable.selected_cac_tbackground_n2);
                btn_msg.setBackgroundResource(R.drawable.selected_cac_tbackground_s);
                getSupportFragmentManager().beginTransaction().hide(contactsFragment).show(conversationFragment).commit();
            }
        });
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        im_cac_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConversationAndContactsActivity.this, NewFriendActivity.class);
                startActivity(intent);
            }
        });
    }

    private void registerBroadcastReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_contact_changed");
        // Both lists are refreshed together because a contact change can alter each of them.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.e("ConversationAndContactsActivity—Receive", "有环信和通知——联系人发生变化");
                if (contactsFragment != null) {
                    contactsFragment.refresh();
                    conversationFragment.refresh();
                }
            }
        };
        // A local broadcast, so only senders inside this app reach the receiver. It is removed
        // again in onDestroy.
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    private void unregisterBroadcastReceiver() {
        if (broadcastManager != null && broadcastReceiver != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterBroadcastReceiver();
        EventBus.getDefault().unregister(this);
    }

    private void conversationFragmentRefresh() {
        if (conversationFragment != null) {
            LogUtil.e("EventBug", "刷新会话");
        }
        conversationFragment.refresh();
    }

    private void contactsFragmentRefresh() {
        if (contactsFragment != null) {
            LogUtil.e("EventBug", "刷新联系人");
        }
        contactsFragment.refresh();
    }

    /**
     * Dispatches on the exact message text: one text refreshes only conversations and another only
     * contacts. Any other text refreshes both. getMsg must not return null.
     */
    public void onEventMainThread(EventNewMsg eventNewMsg) {
        if (eventNewMsg.getMsg().equals("刷新会话")) {
            conversationFragmentRefresh();
        } else if (eventNewMsg.getMsg().equals("刷新联系人")) {
            contactsFragmentRefresh();
        } else {
            contactsFragmentRefresh();
            conversationFragmentRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Created on each first resume. refreshDot creates it too, so an unread-count event that
        // arrives first still works.
        if (inviteMessgeDao == null) {
            inviteMessgeDao = new InviteMessgeDao(this);
        }

        refreshDot();
    }

    private void refreshDot() {
        if (inviteMessgeDao == null) {
            inviteMessgeDao = new InviteMessgeDao(this);
        }
        // Adds the stored "hasMessage" count to the unread invite count. For example, 0 + 2 = 2
        // shows the dot, and 0 + 0 hides it.
        int hasMessage = PrefUtil.getInt("hasMessage", 0, App.getContext());
        LogUtil.e("ContactListFragment3_hasMessage==", hasMessage + "");
        int inviteMessage = inviteMessgeDao.getUnreadMessagesCount();
        if (inviteMessage + hasMessage > 0) {
            iv_dot.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the dot's layout space, so the header does not shift when it
            // toggles.
            iv_dot.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Recomputes the dot on every unread-count event whatever its message is. The message is only
     * logged.
     */
    public void onEventMainThread(EventgetUnreadMessageCount eventgetUnreadMessageCount) {
        LogUtil.e("onEventMainThread", eventgetUnreadMessageCount.getMsg() + "");
        refreshDot();
    }
}
