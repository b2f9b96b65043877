/*
 * Drives one light-service flow through two roles that share the stub server's store and the local
 * conversation keyed by the flow's groupId. The expert opens the group chat from the flows list,
 * sends the first questionnaire offered and ends the talk. The member then opens a chat holding a
 * received message and taps it twice: first to reach the questions, then, after an answer record
 * is added, the answers' page. The expert part must run first, because it creates the flowExam
 * record whose id the member's message carries as pfeid. The two helpers at the end find buttons
 * and texts by walking the view tree.
 */
package com.lanranor.dongkang.ui.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.QuestionInfos;
import com.lanranor.dongkang.kotlin.lightService.LightServiceListMActivity;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.dare_punch.DareQuestionActivity;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.widget.webview.WebViewX5Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import stubserver.LightServiceEndpoints;
import stubserver.Store;
import stubserver.UserEndpoints;

/**
 * A light service's flow chat, as a row of the expert's 服务流程 list opens it: the expert sends a questionnaire
 * and ends the talk; the member taps the questionnaire, gets its questions, and after answering its answers' page.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowChatTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    /**
     * Switches the signed-in account by writing the uid and user_role preferences the screens
     * read. Each call overwrites both values, which is how the test moves from the expert to the
     * member partway through.
     */
    private static void signIn(Map<String, Object> user, String role) {
        PrefUtil.putLong("uid", ((Number) user.get("id")).longValue(), App.getContext());
        PrefUtil.putString("user_role", role, App.getContext());
    }

    @Test
    public void theExpertSendsAQuestionnaireTheMemberOpensIt() throws Exception {
        Store store = rule.server.store;
        Map<String, Object> expert = UserEndpoints.addUser(store, "13700005555", "abc123");
        Map<String, Object> member = UserEndpoints.addUser(store, "13700006666", "abc123");
        // Relies on the store already holding a lightService named 体检方案制定; its pid ties the new
        // flow to that service.
        String pid = String.valueOf(store.first("lightService", "name", "体检方案制定").get("pid"));
        Map<String, Object> flow = LightServiceEndpoints.addFlow(store, ((Number) member.get("id")).longValue(), pid,
                ((Number) expert.get("id")).longValue(), 20);
        String groupId = (String) flow.get("groupId");
        // Clears any local conversation under the group's id, so the member's chat lists only what
        // this test saves into it.
        EMClient.getInstance().chatManager().deleteConversation(groupId, true);

        // the expert: the flow's row on 服务流程 (LightServiceListMActivity, opened with the service's wsType) opens its group chat
        signIn(expert, "mavin");
        LightServiceListMActivity flows = Robolectric.buildActivity(LightServiceListMActivity.class,
                new Intent(App.getContext(), LightServiceListMActivity.class).putExtra("wsType", (Integer) flow.get("wsType"))).setup().get();
        String sNo = (String) store.first("serviceFlow", "id", flow.get("id")).get("sNo");
        // Polls until the sNo text is both found and shown, because the list fills in after the
        // screen is set up.
        GroupTestSupport.waitFor(() -> findText(flows.findViewById(R.id.recyclerview), TextView.class, sNo) != null
                && findText(flows.findViewById(R.id.recyclerview), TextView.class, sNo).isShown()); // asked for after 500 ms
        View row = findText(flows.findViewById(R.id.recyclerview), TextView.class, sNo);
        // Climbs from the matched TextView to the view whose parent is the RecyclerView, the row
        // itself. For example, it goes from TextView to its inner layout and then to the row, and
        // the click is sent to that row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent chat = shadowOf(flows).getNextStartedActivity();
        // The chat screen is addressed by the flow's groupId, passed as the userId extra.
        assertEquals(groupId, chat.getStringExtra("userId"));
        ChatActivity expertChat = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        // The 问卷 button is not there straight after setup, so the test polls for it before
        // clicking.
        StubServerRule.waitFor(() -> button(expertChat, "问卷") != null);

        button(expertChat, "问卷").performClick();
        StubServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView list = sheet.findViewById(R.id.recycle_view);
        // The sheet offers two questionnaires. Item 0 is selected and sent, and the first flowExam
        // record in the store is then expected to be 饮食习惯问卷.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        sheet.findViewById(R.id.tv_send).performClick();
        StubServerRule.waitFor(() -> "问卷已发送".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> sent = store.list("flowExam").get(0);
        assertEquals("饮食习惯问卷", sent.get("name"));

        // Ending asks for confirmation. After dialog_ok is clicked, the flow's flowStatus in the
        // store reaching 30 shows that the end was recorded.
        button(expertChat, "结束").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        StubServerRule.waitFor(() -> ((Number) store.first("serviceFlow", "id", flow.get("id")).get("flowStatus")).intValue() == 30);

        // the member: the IM service delivers the questionnaire's message to the group
        signIn(member, "BUYER");
        // Builds an incoming group text from the expert and saves it into the local conversation.
        // It carries message_attr_type 2 and pfeid set to the sent flowExam's id, which the later
        // clicks resolve to that questionnaire.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.addBody(new EMTextMessageBody("请点击此处查看问卷"));
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setFrom(String.valueOf(expert.get("id")));
        message.setTo(groupId);
        message.setAttribute("message_attr_type", 2);
        message.setAttribute("pfeid", String.valueOf(sent.get("id")));
        EMClient.getInstance().chatManager().saveMessage(message);
        // The member's chat is opened directly with the group's id and chatType 2. Signed in as
        // BUYER, it shows no 问卷 button.
        ChatActivity memberChat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(App.getContext(), ChatActivity.class).putExtra("userId", groupId).putExtra("chatType", 2)).setup().get();
        assertTrue(button(memberChat, "问卷") == null);
        ListView messages = ServiceChatTest.find(memberChat.findViewById(R.id.container), ListView.class);
        StubServerRule.waitFor(() -> messages.getAdapter().getCount() > 0);
        // The saved questionnaire message is taken as the list's last entry, and both clicks below
        // go to that index.
        int last = messages.getAdapter().getCount() - 1;
        messages.performItemClick(messages.getAdapter().getView(last, null, messages), last, last);
        // The click fetches the questionnaire before starting a screen, so the test polls with
        // peek, which leaves the intent queued for getNextStartedActivity.
        StubServerRule.waitFor(() -> shadowOf(memberChat).peekNextStartedActivity() != null);
        Intent questions = shadowOf(memberChat).getNextStartedActivity();
        assertEquals(DareQuestionActivity.class.getName(), questions.getComponent().getClassName());
        assertEquals("groupQue", questions.getStringExtra("type"));
        // The intent carries the questions already parsed: the first body is the questionnaire,
        // with 4 questions.
        QuestionInfos info = questions.getParcelableExtra("questionInfo");
        assertEquals("饮食习惯问卷", info.body.get(0).examname);
        assertEquals(4, info.body.get(0).question.size());

        // once answered (answeredV4 keeps the answer, type 15, for the pfeid) the bubble opens the answers' page
        store.add("answer", Store.record("uid", member.get("id"), "type", "15", "oid", String.valueOf(sent.get("id")), "score", 20));
        messages.performItemClick(messages.getAdapter().getView(last, null, messages), last, last);
        StubServerRule.waitFor(() -> shadowOf(memberChat).peekNextStartedActivity() != null);
        Intent page = shadowOf(memberChat).getNextStartedActivity();
        assertEquals(WebViewX5Activity.class.getName(), page.getComponent().getClassName());
        // Opens the path extra as a URL and reads it whole as UTF-8. The html is passed as the
        // assertion message, so a mismatch prints the page.
        try (InputStream in = new URL(page.getStringExtra("path")).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("饮食习惯问卷") && html.contains("得分：20"));
        }
    }

    /**
     * Looks in the chat's container for a Button with exactly this text. It returns null when the
     * container is absent or nothing matches, which lets the waits poll until the button appears.
     */
    private static Button button(ChatActivity chat, String text) {
        View container = chat.findViewById(R.id.container);
        return container == null ? null : findText(container, Button.class, text);
    }

    /**
     * Does a depth-first, pre-order search and returns the first view of the given type whose text
     * matches by contentEquals, so styled text compares by its characters. Children are visited in
     * index order. The isInstance check comes first, so the TextView cast never sees another view
     * type.
     */
    private static <T extends TextView> T findText(View root, Class<T> type, String text) {
        if (type.isInstance(root) && text.contentEquals(((TextView) root).getText())) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findText(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
