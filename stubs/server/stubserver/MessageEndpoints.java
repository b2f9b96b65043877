/*
 * Part of the app's server stand-in (see StubServer): a user's messages (the message centre, records
 * of kind "message" with the receiver's uid, sent by the server itself: a welcome on registering, a
 * family request), the feedback users send (records of kind "feedback"), and a user's points and
 * their rank among all users (the credit page), summed from the energy log (records of kind
 * "energyLog": uid, energy, type, addTime).
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class MessageEndpoints {

    private MessageEndpoints() {
    }

    static void register(final StubServer server) {
        final Store store = server.store;

        server.on("/json/getJpushMsg.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> messages = store.find("message", "uid", request.getLong("uid"));
                return StubServer.ok("获取成功", PersonEndpoints.page(messages, request.getLong("currentPage"), "pid"));
            }
        });

        // one message; reading it marks it read
        server.on("/json/getJpushMsgInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> message = store.first("message", "id", request.getLong("pid"));
                if (message == null) {
                    return StubServer.fail("消息不存在");
                }
                store.update("message", message.get("id"), Store.record("read", "1"));
                return StubServer.ok("获取成功", Store.record("pid", message.get("id"), "msg", message.get("msg"),
                        "addTime", message.get("addTime"), "type", 0, "extra", message.get("extra")));
            }
        });

        server.on("/json/changeJpushMsgReadStatus.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                for (Map<String, Object> message : store.find("message", "uid", request.getLong("uid"))) {
                    store.update("message", message.get("id"), Store.record("read", "1"));
                }
                return StubServer.ok("已全部阅读");
            }
        });

        server.on("/json/saveAppMsgInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (request.get("msg").isEmpty()) {
                    return StubServer.fail("内容不能为空");
                }
                store.add("feedback", Store.record("uid", request.getLong("uid"), "msg", request.get("msg"), "addTime", now()));
                return StubServer.ok("提交成功", Store.record("sucess", "1"));
            }
        });

        server.on("/json/userPoints.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                return StubServer.ok("获取成功", rank(store, request.getLong("uid")));
            }
        });

        server.on("/json/user/points_record.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> page = PersonEndpoints.page(store.find("energyLog", "uid", request.getLong("uid")),
                        request.getLong("pageNo"), "tlid");
                List<Object> records = new java.util.ArrayList<>();
                for (Object o : (List<?>) page.get("objs")) {
                    Map<?, ?> log = (Map<?, ?>) o;
                    records.add(Store.record("addTime", log.get("addTime"), "points", String.valueOf(log.get("energy")),
                            "type", log.get("type"), "description", log.get("type")));
                }
                return StubServer.ok("获取成功", Store.record("pageNo", String.valueOf(page.get("currentPage")),
                        "totalPageCount", page.get("totalPage"), "records", records));
            }
        });
    }

    /** The user's points, their rank (1 = most) and the number of users ranked. */
    static Map<String, Object> rank(Store store, long uid) {
        int points = points(store, uid);
        int rank = 1;
        List<Map<String, Object>> users = store.list("user");
        for (Map<String, Object> user : users) {
            if (points(store, user.get("id")) > points) {
                rank++;
            }
        }
        return Store.record("userid", uid, "points", points, "rank", rank, "allRank", Math.max(users.size(), rank));
    }

    static int points(Store store, Object uid) {
        int points = 0;
        for (Map<String, Object> log : store.find("energyLog", "uid", uid)) {
            try {
                points += Integer.parseInt(String.valueOf(log.get("energy")).replace("+", "").trim());
            } catch (NumberFormatException e) {
                // not a number: counts nothing
            }
        }
        return points;
    }

    /** Puts a message in the user's message centre, unread. */
    public static void send(Store store, Object uid, String msg) {
        store.add("message", Store.record("uid", uid, "msg", msg, "addTime", now(), "read", "0", "type", "4", "logType", "0"));
    }

    static int unread(Store store, Object uid) {
        int unread = 0;
        for (Map<String, Object> message : store.find("message", "uid", uid)) {
            if (!"1".equals(message.get("read"))) {
                unread++;
            }
        }
        return unread;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
