/*
 * Renders one chat-room message row in one of three layouts, picked by the message's "type"
 * attribute: an energy-value tip ("reward"), a red-packet tip ("money"), or plain text.
 * onFindViewById fills the view fields that handleTextMessage later writes to, so lookup has to
 * happen before setup. The inherited tv_info line carries the tip caption, and contentView carries
 * plain text. After the layout is chosen, sent messages register a send callback, and
 * unacknowledged received one-to-one messages are acknowledged as read.
 */
package com.lanranor.dongkang.ui.im.room;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;

public class RoomChatRowText extends RoomChatRow{
    private TextView contentView;
    private TextView tv_currency;
    RelativeLayout rl_bj;
    private ImageView im_show;

    public RoomChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // Logs the "type" attribute, which defaults to "0" when absent, and the sender id.
        LogUtil.e("RoomChatRowText", "_是打赏吗==" + message.getStringAttribute("type", "0"));
        LogUtil.e("RoomChatRowText", "_是打赏吗==" + message.getFrom());
        // The received-message layout is inflated for every message, whatever its direction, and
        // attached directly to this row view.
        inflater.inflate(R.layout.room_row_received_message_extra, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = ((TextView) findViewById(R.id.tv_chatcontent));
        tv_currency= ((TextView) findViewById(R.id.tv_currency));
        rl_bj= ((RelativeLayout) findViewById(R.id.rl_bj));
        im_show= ((ImageView) findViewById(R.id.im_show));
    }

    @Override
    public void onSetUpView() {
        handleTextMessage();
    }

    protected void handleTextMessage() {

        String type = message.getStringAttribute("type", "0");
        String uid = "" + PrefUtil.getLong("uid", 0, App.getContext());
        String avatar = message.getStringAttribute("avatar", "3");
        String bf_portraitUrl = PrefUtil.getString("bf_portraitUrl", "", App.getContext());
        LogUtil.e("如果是请消息0：：", bf_portraitUrl);
        LogUtil.e("如果是请消息00：：", avatar);
        String name = "";
        // Display name: a sent message whose "avatar" attribute equals the stored bf_portraitUrl
        // shows "我". Anything else shows the "nickname" attribute, or "游客" if it is missing. When
        // neither value is set, the defaults "" and "3" differ, so the nickname path is taken.
        if (message.direct() == EMMessage.Direct.SEND) {
            if (bf_portraitUrl.equals(avatar)) {
                name = "我";
            } else {
                name = "" + message.getStringAttribute("nickname", "游客");
            }
        } else{
            name = "" + message.getStringAttribute("nickname", "游客");
        }

        // Energy tip: the plain text is hidden, and the caption, amount and coin icon are shown.
        // The "reward" attribute gets "能量值" appended, so "50" becomes "50能量值".
        if (type.equals("reward")) {//打赏能量值
            tv_info.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            tv_currency.setVisibility(View.VISIBLE);
            im_show.setVisibility(View.VISIBLE);
            im_show.setImageResource(R.drawable.room_item_jinbi2);
            tv_info.setTextColor(OtherUtils.getColor(R.color.char_color13));
            String value = message.getStringAttribute("reward", "0");
            rl_bj.setBackgroundColor(getResources().getColor(R.color.color_fff9f3));
            value += "能量值";
            tv_currency.setText(value);

            String s = name + " 打赏";
            // If OtherUtils.getHighlight returns null, the unstyled caption "name 打赏" is shown
            // instead.
            SpannableStringBuilder spannableString = OtherUtils.getHighlight(s, name, getResources().getColor(R.color.main_color));
            if (spannableString != null) {
                tv_info.setText(spannableString);
            } else {
                tv_info.setText(s);
            }
        } else if (type.equals("money")) {//打赏红包
            tv_info.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            tv_currency.setVisibility(View.VISIBLE);
            tv_info.setTextColor(OtherUtils.getColor(R.color.char_color13));
            im_show.setVisibility(View.VISIBLE);
            im_show.setImageResource(R.drawable.room_item_hongbao);
            String value = message.getStringAttribute("money", "0");
            rl_bj.setBackgroundColor(getResources().getColor(R.color.color_fff6f5));
            value += "红包";
            tv_currency.setVisibility(View.VISIBLE);
            tv_currency.setText(value);
            String s = name + " 打赏";
            SpannableStringBuilder spannableString = OtherUtils.getHighlight(s, name, OtherUtils.getColor(R.color.main_color));
            if (spannableString != null) {
                tv_info.setText(spannableString);
            } else {
                tv_info.setText(s);
            }
        } else {//文本消息
            im_show.setVisibility(View.GONE);
            rl_bj.setBackgroundColor(getResources().getColor(R.color.null_color));
            tv_info.setVisibility(View.GONE);
            tv_currency.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            // The cast assumes a text body; any other body type throws ClassCastException here.
            EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
            // The row text is "name：body", for example "游客：hello", and only the "name：" prefix is
            // passed for highlighting.
            String s = name + "：";
            String s1 = s + txtBody.getMessage();
            SpannableStringBuilder spannableString = OtherUtils.getHighlight(s1, s, OtherUtils.getColor(R.color.main_color));
            if (spannableString != null) {
                contentView.setText(spannableString);
            } else {
                contentView.setText(s1);
            }

        }


        if (message.direct() == EMMessage.Direct.SEND) {
            setMessageSendCallback();
            switch (message.status()) {
                default:
                    break;
            }
        } else {
            // Only one-to-one chat messages not yet acknowledged get a read ack; chat-room and
            // group messages are skipped. An SDK failure is only printed.
            if (!message.isAcked()
                    && message.getChatType() == EMMessage.ChatType.Chat) {
                try {
                    EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onBubbleClick() {

    }

    @Override
    protected void onUpdateView() {
        // Refreshes the whole list through the adapter instead of redrawing just this row.
        adapter.notifyDataSetChanged();
    }
}
