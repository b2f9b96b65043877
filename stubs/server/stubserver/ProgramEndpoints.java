/*
 * Part of the app's server stand-in (see StubServer): programs, the nine-o'clock topics, practice
 * with me and the photo reports (拍医拍). A program (scheme) with its tasks and suggested reading, a
 * suggestion's page with its recipes, adding tasks or recipes to today's plan, a talents-together
 * post; the topics and their audio items with the listen count; the exercise videos (list and one
 * with its steps); a user's photo reports being read and read, the upload token for a photo and
 * saving the uploaded photo.
 * Kinds: "scheme" (title, zy, tj_resion, authorId); "schemeTask" (sid, title, zy, img, type);
 * "suggest" (sid, title, zy, context, img, type, videoUrl); "todayPlan" (uid, tid, sid);
 * "talentPost" (uid, title, context, zy, tag, addTime; its comments are "comment" records with oid =
 * its id); "topic" (title, img, zy, price); "topicItem" (mid, title, zy, audio, autor, second,
 * listenNum); "motion" (title, img, author, author_bz, zy, videoUrl, time); "motionStep" (mid, title,
 * zy, img); "pyp" (uid, accessoryId, img, status 1 reading / 2 read, name, report_type, report_date,
 * addTime); "upload" (key).
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ProgramEndpoints {

    private ProgramEndpoints() {
    }

    static void register(final StubServer server) {
        final Store store = server.store;

        server.on("/json/getSchemeInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> scheme = store.first("scheme", "id", request.get("sid"));
                if (scheme == null) {
                    return StubServer.fail("方案不存在");
                }
                long uid = request.getLong("uid");
                List<Object> tasks = new ArrayList<>();
                for (Map<String, Object> task : store.find("schemeTask", "sid", scheme.get("id"))) {
                    boolean added = planned(store, uid, task.get("id"));
                    tasks.add(Store.record("tid", String.valueOf(task.get("id")), "type", HomeEndpoints.number(task.get("type")),
                            "title", task.get("title"), "zy", task.get("zy"), "img", task.get("img"), "status", 1,
                            "isFinish", 0, "isGou", added ? 1 : 0));
                }
                List<Object> suggests = new ArrayList<>();
                for (Map<String, Object> suggest : store.find("suggest", "sid", scheme.get("id"))) {
                    suggests.add(Store.record("aid", String.valueOf(suggest.get("id")), "type",
                            HomeEndpoints.number(suggest.get("type")), "title", suggest.get("title"),
                            "zy", suggest.get("zy"), "articleImg", suggest.get("img")));
                }
                Map<String, Object> author = store.first("user", "id", scheme.get("authorId"));
                return StubServer.ok("获取成功", Store.record("sid", scheme.get("id"), "title", scheme.get("title"),
                        "zy", scheme.get("zy"), "tj_resion", scheme.get("tj_resion"), "shareUrl", "/share/scheme.htm?sid=" + scheme.get("id"), "shareImg", "",
                        "finishNum", store.find("todayPlan", "sid", scheme.get("id")).size(), "imgs", new ArrayList<>(),
                        "sendUser", Store.record("uid", scheme.get("authorId"), "trueName", ArticleEndpoints.name(author),
                                "userImg", "", "title", "", "info", "", "word", ""),
                        "tasks", tasks, "suggests", suggests));
            }
        });

        server.on("/json/getSuggestInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> suggest = store.first("suggest", "id", request.get("aid"));
                if (suggest == null) {
                    return StubServer.fail("内容不存在");
                }
                List<Object> recipes = new ArrayList<>();
                for (Map<String, Object> article : store.find("article", "suggestId", suggest.get("id"))) {
                    recipes.add(Store.record("aid", String.valueOf(article.get("id")), "title", article.get("title"),
                            "zy", article.get("zy"), "img", article.get("img"), "isGou", false,
                            "readNum", HomeEndpoints.number(article.get("readNum"))));
                }
                return StubServer.ok("获取成功", Store.record("title", suggest.get("title"), "zy", suggest.get("zy"),
                        "context", suggest.get("context"), "videoUrl", suggest.get("videoUrl"),
                        "videoImg", suggest.get("img"), "shareUrl", "/share/suggest.htm?aid=" + suggest.get("id"), "shareImg", "", "recipe", recipes));
            }
        });

        // adds a scheme's tasks (fenlei 1: mid) or recipes (fenlei 2: aid), comma-joined ids, to the
        // user's plan of today
        server.on("/json/addTodayPlan.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                if (store.first("user", "id", uid) == null) {
                    return StubServer.fail("请先登录");
                }
                String ids = "2".equals(request.get("fenlei")) ? request.get("aid") : request.get("mid");
                if (ids.isEmpty()) {
                    return StubServer.fail("请选择要加入的内容");
                }
                for (String tid : ids.split(",")) {
                    if (!tid.trim().isEmpty() && !planned(store, uid, tid.trim())) {
                        store.add("todayPlan", Store.record("uid", uid, "tid", tid.trim(), "sid", request.get("sid")));
                    }
                }
                return StubServer.ok("已加入今日计划");
            }
        });

        // a talents-together post (pId) with its author and comments
        server.on("/json/postingInfoV2.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> post = store.first("talentPost", "id", request.get("pId"));
                if (post == null) {
                    return StubServer.fail("帖子不存在");
                }
                long uid = request.getLong("uid");
                Map<String, Object> author = store.first("user", "id", post.get("uid"));
                List<Object> comments = new ArrayList<>();
                for (Map<String, Object> comment : store.find("comment", "oid", post.get("id"))) {
                    Map<String, Object> user = store.first("user", "id", comment.get("uid"));
                    comments.add(Store.record("cid", String.valueOf(comment.get("id")), "img", "",
                            "trueName", ArticleEndpoints.name(user), "time_diff", comment.get("time"),
                            "content", comment.get("content"), "zanNum", store.find("zan", "target", comment.get("id")).size(),
                            "zanStatus", ArticleEndpoints.has(store, "zan", uid, "2", comment.get("id")) ? 1 : 0));
                }
                return StubServer.ok("获取成功", Store.record("pId", post.get("id"), "title", post.get("title"),
                        "context", post.get("context"), "zy", post.get("zy"), "tag", post.get("tag"), "honor", "",
                        "signature", "", "addTime", post.get("addTime"), "shareUrl", "/share/talentPost.htm?pId=" + post.get("id"), "shareImg", "",
                        "zanStatus", ArticleEndpoints.has(store, "zan", uid, "4", post.get("id")) ? 1 : 0,
                        "sendUser", Store.record("userImg", "", "trueName", ArticleEndpoints.name(author)),
                        "comments", comments));
            }
        });

        // the nine-o'clock topics (all, video-course ones, a user's); payStatus 0 free, 1 joined, 2 to buy
        StubServer.Endpoint topics = new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> topic : store.list("topic")) {
                    long listened = 0;
                    for (Map<String, Object> item : store.find("topicItem", "mid", topic.get("id"))) {
                        listened += HomeEndpoints.number(item.get("listenNum"));
                    }
                    rows.add(Store.record("mid", String.valueOf(topic.get("id")), "title", topic.get("title"),
                            "img", topic.get("img"), "zy", topic.get("zy"), "readNum", String.valueOf(listened),
                            "payStatus", CourseEndpoints.price(topic) > 0 ? "2" : "0"));
                }
                return CourseEndpoints.pageOf(rows, request.getLong("currentPage"));
            }
        };
        server.on("/json/mavinTopicList.htm", topics);
        server.on("/json/videoCourseTopicList.htm", topics);

        server.on("/json/topicList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> item : store.find("topicItem", "mid", request.get("mid"))) {
                    rows.add(Store.record("tid", String.valueOf(item.get("id")), "id", String.valueOf(item.get("id")),
                            "title", item.get("title"), "zy", item.get("zy"), "audio", item.get("audio"),
                            "autor", item.get("autor"), "img", item.get("img"), "time", item.get("time"),
                            "second", HomeEndpoints.number(item.get("second")),
                            "listenNum", HomeEndpoints.number(item.get("listenNum"))));
                }
                return CourseEndpoints.pageOf(rows, request.getLong("currentPage"));
            }
        });

        // one listen of a topic's item
        server.on("/json/playTopic.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> item = store.first("topicItem", "id", request.get("tid"));
                if (item == null) {
                    return StubServer.fail("内容不存在");
                }
                store.update("topicItem", item.get("id"), Store.record("listenNum",
                        HomeEndpoints.number(item.get("listenNum")) + 1));
                return StubServer.ok("记录成功");
            }
        });

        // practice with me: the exercise videos and one with its steps
        server.on("/json/motionList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> motion : store.list("motion")) {
                    rows.add(Store.record("mid", String.valueOf(motion.get("id")), "title", motion.get("title"),
                            "img", motion.get("img"), "author", motion.get("author"), "author_bz", motion.get("author_bz"),
                            "time", motion.get("time"), "readNum", String.valueOf(HomeEndpoints.number(motion.get("readNum")))));
                }
                return CourseEndpoints.pageOf(rows, request.getLong("currentPage"));
            }
        });

        StubServer.Endpoint motion = new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> motion = store.first("motion", "id", request.get("mid"));
                if (motion == null) {
                    return StubServer.fail("内容不存在");
                }
                store.update("motion", motion.get("id"), Store.record("readNum", HomeEndpoints.number(motion.get("readNum")) + 1));
                List<Object> steps = new ArrayList<>();
                for (Map<String, Object> step : store.find("motionStep", "mid", motion.get("id"))) {
                    steps.add(Store.record("msid", String.valueOf(step.get("id")), "title", step.get("title"),
                            "zy", step.get("zy"), "img", step.get("img")));
                }
                return StubServer.ok("获取成功", Store.record("mid", String.valueOf(motion.get("id")),
                        "title", motion.get("title"), "zy", motion.get("zy"), "author", motion.get("author"),
                        "author_bz", motion.get("author_bz"), "time", motion.get("time"), "userId", "", "userImg", "",
                        "videoUrl", motion.get("videoUrl"), "share_url", "/share/motion.htm?mid=" + motion.get("id"), "videoStatus", "1",
                        "component", new ArrayList<>(), "motionStep", steps));
            }
        };
        server.on("/json/motionInfo.htm", motion);
        server.on("/json/motionStepInfo.htm", motion);

        // a user's photo reports: status 1 the ones being read, else the read ones
        server.on("/json/pypList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String status = "1".equals(request.get("status")) ? "1" : "2";
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> pyp : store.find("pyp", "uid", request.getLong("uid"))) {
                    if (status.equals(String.valueOf(pyp.get("status")))) {
                        rows.add(Store.record("pypId", pyp.get("id"), "img", pyp.get("img"), "addTime", pyp.get("addTime"),
                                "name", pyp.get("name"), "sex", pyp.get("sex"), "age", pyp.get("age"),
                                "report_type", pyp.get("report_type"), "report_date", pyp.get("report_date"),
                                "check_date", pyp.get("check_date")));
                    }
                }
                Collections.reverse(rows);
                long current = Math.max(1, request.getLong("currentPage"));
                int from = (int) Math.min(rows.size(), (current - 1) * 10);
                return StubServer.ok("获取成功", Store.record("currentPage", current, "pageSize", 10,
                        "totalPage", (rows.size() + 9) / 10, "rows", rows.size(),
                        "pyp", new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + 10)))));
            }
        });

        // a key and token to upload a photo with
        server.on("/json/getAppImagesUpToken.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String key = request.get("func") + "/" + UUID.randomUUID().toString().replace("-", "") + "." + request.get("buffix");
                store.add("upload", Store.record("key", key));
                return StubServer.ok("获取成功", Store.record("key", key, "size", 0,
                        "token", QiniuEndpoints.token(server)));
            }
        });

        // saves an uploaded photo as a report to be read
        server.on("/json/savePYPai.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                if (store.first("user", "id", uid) == null) {
                    return StubServer.fail("请先登录");
                }
                if (request.getLong("accessoryId") == 0) {
                    return StubServer.fail("请先上传照片");
                }
                store.add("pyp", Store.record("uid", uid, "accessoryId", request.get("accessoryId"), "img", "",
                        "status", "1", "addTime", ArticleEndpoints.now()));
                return StubServer.ok("上传成功");
            }
        });
    }

    static boolean planned(Store store, long uid, Object tid) {
        return ArticleEndpoints.contains(store.find("todayPlan", "uid", uid), "tid", tid);
    }
}
