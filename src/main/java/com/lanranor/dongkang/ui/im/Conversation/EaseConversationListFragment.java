/*
 * Loads the chat client's conversations into conversationList, the list EaseConversationList draws
 * by reference. setUpView fills it once; refresh clears and refills it in place, then tells the
 * view. onActivityCreated runs initView, then setUpView, then registers a message listener, which
 * onDestroyView removes. The listener posts refresh onto the root view. onResume and
 * onHiddenChanged refresh only when the fragment is not hidden.
 */
package com.lanranor.dongkang.ui.im.Conversation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.lanranor.dongkang.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The list of this user's conversations, newest last message first. It reloads on refresh(), when
 * shown again and whenever a message arrives. Subclasses add to initView/setUpView (row clicks, the error row in
 * errorItemContainer).
 */
public class EaseConversationListFragment extends Fragment {
    protected EaseConversationList conversationListView;
    protected FrameLayout errorItemContainer;
    protected View titleBar;
    /**
     * The list view is given this same instance, and the field is final. Reloads must therefore
     * clear and add rather than assign a new list.
     */
    protected final List<EMConversation> conversationList = new ArrayList<EMConversation>();

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // Once the view is destroyed this is null, and a message arriving then triggers no
            // refresh.
            View root = getView();
            if (root != null) {
                // Posting to the view runs refresh on the UI thread, where the list and adapter
                // may be touched, whatever thread delivered the messages.
                root.post(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_conversation_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before setUpView because setUpView uses conversationListView.
        // Subclasses that override either method keep this order by calling super.
        initView();
        setUpView();
        // The listener is added only after the list view exists, so the refreshes it triggers have
        // a view to update.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    protected void initView() {
        conversationListView = (EaseConversationList) getView().findViewById(R.id.list);
        errorItemContainer = (FrameLayout) getView().findViewById(R.id.fl_error_item);
        titleBar = getView().findViewById(R.id.title_bar);
    }

    protected void setUpView() {
        conversationList.clear();
        conversationList.addAll(loadConversationList());
        conversationListView.init(conversationList);
    }

    /**
     * Shows the error row; the list stays as it was.
     */
    protected void onConnectionDisconnected() {
        errorItemContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Coming back from a chat, or to this tab, shows what changed meanwhile.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            refresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    public void hideTitleBar() {
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    public void refresh() {
        // Skips reloads that come before initView has found the list view.
        if (conversationListView == null) {
            return;
        }
        conversationList.clear();
        conversationList.addAll(loadConversationList());
        conversationListView.refresh();
    }

    /**
     * The conversations that hold a message, the latest message first.
     */
    protected List<EMConversation> loadConversationList() {
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Conversations without a last message are dropped. This also keeps the comparator
            // below and nameOf from reading a null message.
            if (conversation.getLastMessage() != null) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                long ta = a.getLastMessage().getMsgTime();
                long tb = b.getLastMessage().getMsgTime();
                // Sorts newest first: with ta = 200 and tb = 100 the result is -1, so a comes
                // before b. Equal times keep their order because the sort is stable.
                return ta == tb ? 0 : (ta > tb ? -1 : 1);
            }
        });
        return list;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onActivityCreated, so a destroyed view gets no further
        // refresh calls.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onDestroyView();
    }
}
