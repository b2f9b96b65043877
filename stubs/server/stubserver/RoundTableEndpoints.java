/*
 * Part of the app's server stand-in (see StubServer): the experts' round table (大咖示范课). Its topics
 * are records of kind "roundTable" (title, zy, context, img, time, hot); the topics a page at a time
 * (caseList), one topic (caseInfo), a view of its video (playCase: a "casePlay"), its comments
 * (commentListV4: the "comment" records of type 12 that commentSaveV2 keeps), one comment (commentInfo)
 * and the replies to it (commentSonList, commentSonSave: records of kind "commentSon").
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class RoundTableEndpoints {

    private static final int PAGE_SIZE = 10;
    /** The comment type of a round-table topic; likes of a topic are of type 9, of a comment type 2. */
    private static final String TYPE = "12";

    private RoundTableEndpoints() {
    }

    private static List<Map<String, Object>> comments(Store store, Object cid) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> comment : store.find("comment", "oid", cid)) {
            if (TYPE.equals(String.valueOf(comment.get("type")))) {
                found.add(comment);
            }
        }
        return found;
    }

    private static int zans(Store store, String type, Object id) {
        int count = 0;
        for (Map<String, Object> zan : store.find("zan", "target", id)) {
            if (type.equals(String.valueOf(zan.get("type")))) {
                count++;
            }
        }
        return count;
    }

    /** A commenter: name, title, and level (their energy tree's, from all the energy they collected). */
    private static Map<String, Object> user(Store store, Object uid) {
        Map<String, Object> user = store.first("user", "id", uid);
        return Store.record("uid", String.valueOf(uid), "userName", ArticleEndpoints.name(user), "userImg", "",
                "title", user == null ? "" : user.get("title"),
                "level", "Lv" + (user == null ? 1 : HomeEndpoints.number(user.get("allEnergy")) / HomeEndpoints.LEVEL_ENERGY + 1));
    }

    /** One page (1-based) of the rows, newest first, under listName with the paging totals. */
    private static Map<String, Object> page(List<Map<String, Object>> rows, long currentPage, String listName) {
        List<Map<String, Object>> newest = new ArrayList<>(rows);
        Collections.reverse(newest);
        int page = (int) Math.max(1, currentPage);
        int from = Math.min(newest.size(), (page - 1) * PAGE_SIZE);
        return Store.record("currentPage", page, "pageSize", PAGE_SIZE, "rows", newest.size(), "allRow", newest.size(),
                "totalPage", Math.max(1, (newest.size() + PAGE_SIZE - 1) / PAGE_SIZE),
                listName, new ArrayList<>(newest.subList(from, Math.min(newest.size(), from + PAGE_SIZE))));
    }

    static void register(final StubServer server) {
        final Store store = server.store;

        server.on("/json/caseList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> topic : store.list("roundTable")) {
                    rows.add(Store.record("cid", String.valueOf(topic.get("id")), "title", topic.get("title"), "zy", topic.get("zy"),
                            "img", topic.get("img"), "time", topic.get("time"), "hot", topic.get("hot"),
                            "readNum", store.find("casePlay", "cid", topic.get("id")).size(),
                            "zanNum", zans(store, "9", topic.get("id")), "commentNum", comments(store, topic.get("id")).size()));
                }
                return StubServer.ok("获取成功", page(rows, request.getLong("currentPage"), "data"));
            }
        });

        server.on("/json/caseInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> topic = store.first("roundTable", "id", request.get("cid"));
                if (topic == null) {
                    return StubServer.fail("课程不存在");
                }
                return StubServer.ok("获取成功", Store.record("cid", String.valueOf(topic.get("id")), "title", topic.get("title"),
                        "zy", topic.get("zy"), "context", topic.get("context"), "img", topic.get("img"), "issue", topic.get("time"),
                        "share_url", "/share/case.htm?cid=" + topic.get("id"), "videoStatus", 0, "videoUrl", "", "videoImg", "",
                        "readNum", store.find("casePlay", "cid", topic.get("id")).size(),
                        "zanNum", zans(store, "9", topic.get("id")),
                        "zanStatus", ArticleEndpoints.has(store, "zan", request.getLong("uid"), "9", request.get("cid")) ? 1 : 0,
                        "commentNum", comments(store, topic.get("id")).size(), "mavinJson", new ArrayList<>()));
            }
        });

        server.on("/json/playCase.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                store.add("casePlay", Store.record("cid", request.get("cid"), "uid", request.getLong("uid")));
                return StubServer.ok("记录成功");
            }
        });

        server.on("/json/commentListV4.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> comment : comments(store, request.get("oid"))) {
                    rows.add(Store.record("cid", String.valueOf(comment.get("id")), "content", comment.get("content"),
                            "time", comment.get("time"), "type", TYPE, "ctype", 0, "reMark", "", "imgs", new ArrayList<>(),
                            "commentNum", store.find("commentSon", "commentId", comment.get("id")).size(),
                            "zanNum", zans(store, "2", comment.get("id")),
                            "zanStatus", ArticleEndpoints.has(store, "zan", uid, "2", comment.get("id")) ? 1 : 0,
                            "sendUser", user(store, comment.get("uid"))));
                }
                return StubServer.ok("获取成功", page(rows, request.getLong("currentPage"), "objs"));
            }
        });

        server.on("/json/commentInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> comment = store.first("comment", "id", request.get("cid"));
                if (comment == null) {
                    return StubServer.fail("评论不存在");
                }
                return StubServer.ok("获取成功", Store.record("cid", comment.get("id"), "content", comment.get("content"),
                        "time", comment.get("time"), "readNum", 0, "cNum", store.find("commentSon", "commentId", comment.get("id")).size(),
                        "zanNum", zans(store, "2", comment.get("id")),
                        "zanStatus", ArticleEndpoints.has(store, "zan", request.getLong("uid"), "2", comment.get("id")) ? 1 : 0,
                        "sendUser", user(store, comment.get("uid")), "commentSon", new ArrayList<>(), "picDesc", new ArrayList<>()));
            }
        });

        server.on("/json/commentSonList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> reply : store.find("commentSon", "commentId", request.get("cid"))) {
                    rows.add(Store.record("cid", reply.get("id"), "content", reply.get("content"), "time", reply.get("time"),
                            "zanNum", 0, "zanStatus", 0, "sendUser", user(store, reply.get("uid"))));
                }
                return StubServer.ok("获取成功", page(rows, request.getLong("currentPage"), "objs"));
            }
        });

        server.on("/json/commentSonSave.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if (store.first("user", "id", request.getLong("uid")) == null) {
                    return StubServer.fail("请先登录");
                }
                if (store.first("comment", "id", request.get("commentId")) == null) {
                    return StubServer.fail("评论不存在");
                }
                if (request.get("context").isEmpty()) {
                    return StubServer.fail("评论内容不能为空");
                }
                store.add("commentSon", Store.record("commentId", request.get("commentId"), "uid", request.getLong("uid"),
                        "relayUid", request.get("relayUid"), "content", request.get("context"), "time", ArticleEndpoints.now()));
                return StubServer.ok("评论成功");
            }
        });
    }
}
