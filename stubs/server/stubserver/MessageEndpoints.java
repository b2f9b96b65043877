/*
 * Part of the app's server stand-in (see StubServer): a user's messages (the message centre, records
 * of kind "message" with the receiver's uid, sent by the server itself: a welcome on registering, a
 * family request) and the feedback users send (records of kind "feedback").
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
                        "addTime", message.get("addTime"), "type", 0));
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
