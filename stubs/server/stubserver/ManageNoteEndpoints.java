/*
 * Part of the app's server stand-in (see StubServer): management notes. replySchedule writes a
 * member's note on a plan (tid) into the "schedule" kind (uid, tid, msg, type 0, readStatus 1,
 * time1, addTime), which getScheduleList (HomeEndpoints) lists back; sendScheduleMail keeps a letter to
 * the team's expert (mid), kind "scheduleMail" (uid, tid, mid, title, msg, aids, addTime). getSchemeList pages the schemes
 * (ProgramEndpoints' "scheme") a user took tasks from into today's plan ("todayPlan" with its sid).
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ManageNoteEndpoints {

    private ManageNoteEndpoints() {
    }

    static void register(final StubServer server) {
        final Store store = server.store;

        server.on("/json/replySchedule.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (request.getLong("uid") <= 0 || request.get("msg").isEmpty()) {
                    return StubServer.fail("内容不能为空");
                }
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                Map<String, Object> note = store.add("schedule", Store.record("uid", request.getLong("uid"),
                        "tid", request.get("tid"), "msg", request.get("msg"), "type", 0, "readStatus", 1,
                        "time1", now, "addTime", now));
                return StubServer.ok("发布成功", Store.record("cid", String.valueOf(note.get("id"))));
            }
        });

        // a letter to the team's expert (SendManageNoteActivity from "xiexin"): kind "scheduleMail"
        server.on("/json/sendScheduleMail.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (store.first("user", "id", request.getLong("uid")) == null) {
                    return StubServer.fail("请先登录");
                }
                if (request.get("msg").isEmpty()) {
                    return StubServer.fail("内容不能为空");
                }
                Map<String, Object> mail = store.add("scheduleMail", Store.record("uid", request.getLong("uid"),
                        "tid", request.get("tid"), "mid", request.get("mid"), "title", request.get("title"),
                        "msg", request.get("msg"), "aids", request.get("aids"),
                        "addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
                return StubServer.ok("发送成功", Store.record("cid", String.valueOf(mail.get("id"))));
            }
        });

        server.on("/json/getSchemeList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Set<String> taken = new HashSet<>();
                for (Map<String, Object> plan : store.find("todayPlan", "uid", request.getLong("uid"))) {
                    taken.add(String.valueOf(plan.get("sid")));
                }
                List<Map<String, Object>> schemes = new ArrayList<>();
                for (Map<String, Object> scheme : store.list("scheme")) {
                    if (taken.contains(String.valueOf(scheme.get("id")))) {
                        Map<String, Object> author = store.first("user", "id", scheme.get("authorId"));
                        Set<Object> users = new HashSet<>();
                        for (Map<String, Object> plan : store.find("todayPlan", "sid", String.valueOf(scheme.get("id")))) {
                            users.add(plan.get("uid"));
                        }
                        schemes.add(Store.record("id", scheme.get("id"), "title", scheme.get("title"),
                                "metaName", scheme.get("zy"), "img", "", "author_name", ArticleEndpoints.name(author),
                                "author_title", "", "author_img", "", "readNum", users.size(), "use", 1));
                    }
                }
                return StubServer.ok("获取成功", PersonEndpoints.page(schemes, request.getLong("currentPage"), "sid"));
            }
        });
    }
}
