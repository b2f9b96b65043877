/*
 * A ListView that draws one row per EMConversation from a list owned by its caller. init stores
 * the caller's list and sets the adapter. refresh only notifies the adapter, so the caller must
 * change the list in place beforehand. Each row is built in code: nameOf chooses the title, the
 * last message appears as smiley text or as its type, and the row also shows the message time and,
 * when above zero, the unread count.
 */
package com.lanranor.dongkang.ui.im.Conversation;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.helpdesk.easeui.domain.EaseUser;
import com.hyphenate.helpdesk.easeui.util.SmileUtils;
import com.lanranor.dongkang.ui.im.DemoHelper;

import java.util.List;

/**
 * One row a conversation: the other side's name (contact remark, else the name its last message
 * carries, else the conversation id), the last message, its time and the unread count.
 */
public class EaseConversationList extends ListView {
    /**
     * This is the caller's list, not a copy; EaseConversationListFragment clears and refills it
     * before calling refresh.
     */
    private List<EMConversation> conversations;
    private final ConversationAdapter adapter = new ConversationAdapter();

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Until init runs, getCount sees null and reports 0 rows.
     */
    public void init(List<EMConversation> conversationList) {
        conversations = conversationList;
        setAdapter(adapter);
    }

    /**
     * Going through getItemAtPosition means positions from the ListView's click callbacks still
     * map to the right conversation when header views are present.
     */
    public EMConversation getItem(int position) {
        return (EMConversation) getItemAtPosition(position);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Fallback order: contact remark, then the name carried on the last message, then contact
     * nickname, then the conversation id. A name of "0" counts as missing. Example: empty remark,
     * received last message with nickname "0", contact nickname "A" gives "A".
     */
    static String nameOf(EMConversation conversation) {
        EaseUser user = DemoHelper.getInstance().getContactList().get(conversation.conversationId());
        if (user != null && !TextUtils.isEmpty(user.getRemark())) {
            return user.getRemark();
        }
        EMMessage last = conversation.getLastMessage();
        // On a message this user sent, the other side's name is read from "nickNameOfOhter"; on a
        // received message it is read from "nickname". Either attribute defaults to "" when
        // absent.
        String name = last.direct() == EMMessage.Direct.SEND
                ? last.getStringAttribute("nickNameOfOhter", "") : last.getStringAttribute("nickname", "");
        if (!TextUtils.isEmpty(name) && !"0".equals(name)) {
            return name;
        }
        if (user != null && !TextUtils.isEmpty(user.getNickname())) {
            return user.getNickname();
        }
        return conversation.conversationId();
    }

    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversations == null ? 0 : conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            // Converts 12 dp to pixels: at density 2.0 this is 24 px, which is used for the row
            // padding and, halved, for the badge.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            EMConversation conversation = getItem(position);
            EMMessage last = conversation.getLastMessage();

            // convertView is ignored, so every call builds a fresh row tree.
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            TextView name = new TextView(context);
            name.setTextColor(Color.BLACK);
            name.setText(nameOf(conversation));
            texts.addView(name);
            TextView message = new TextView(context);
            message.setSingleLine(true);
            // Only TXT messages are cast to EMTextMessageBody. Any other type shows its enum name
            // in brackets, so IMAGE becomes "[image]".
            message.setText(last.getType() == EMMessage.Type.TXT
                    ? SmileUtils.getSmiledText(context, ((EMTextMessageBody) last.getBody()).getMessage())
                    : "[" + last.getType().name().toLowerCase() + "]");
            texts.addView(message);
            // Zero width with weight 1 lets the text column take whatever width the time column
            // leaves.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            LinearLayout side = new LinearLayout(context);
            side.setOrientation(LinearLayout.VERTICAL);
            side.setGravity(Gravity.END);
            TextView time = new TextView(context);
            // Uses 24-hour month-day time, for example "03-07 14:05".
            time.setText(DateFormat.format("MM-dd HH:mm", last.getMsgTime()));
            side.addView(time);
            int unread = conversation.getUnreadMsgCount();
            if (unread > 0) {
                TextView count = new TextView(context);
                count.setTextColor(Color.WHITE);
                // The badge background is opaque red.
                count.setBackgroundColor(0xFFFF3B30);
                count.setPadding(pad / 2, 0, pad / 2, 0);
                count.setText(String.valueOf(unread));
                side.addView(count);
            }
            row.addView(side);
            return row;
        }
    }
}
