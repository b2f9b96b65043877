package com.lanranor.dongkang.ui.im.room;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.lanranor.dongkang.R;

/**
 * One row of the room's message list. A subclass inflates its layout (which holds tv_info), finds
 * its views and fills them from the message; a tap on the row goes to the item click listener
 * first and to onBubbleClick when the listener leaves it.
 */
public abstract class RoomChatRow extends LinearLayout {
    protected final LayoutInflater inflater;
    protected final Context context;
    protected final BaseAdapter adapter;
    protected EMMessage message;
    protected int position;
    protected TextView tv_info;
    protected RoomChatMessageList.MessageListItemClickListener itemClickListener;

    public RoomChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        inflater = LayoutInflater.from(context);
        onInflateView();
        tv_info = (TextView) findViewById(R.id.tv_info);
        onFindViewById();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener == null || !itemClickListener.onBubbleClick(RoomChatRow.this.message)) {
                    onBubbleClick();
                }
            }
        });
    }

    public void setUpView(EMMessage message, int position, RoomChatMessageList.MessageListItemClickListener itemClickListener) {
        this.message = message;
        this.position = position;
        this.itemClickListener = itemClickListener;
        onSetUpView();
    }

    /**
     * A message still being sent is looked at again shortly, and the row redrawn then.
     */
    protected void setMessageSendCallback() {
        if (message.status() == EMMessage.Status.INPROGRESS) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    onUpdateView();
                }
            }, 500);
        }
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onSetUpView();

    protected abstract void onBubbleClick();

    protected abstract void onUpdateView();
}
