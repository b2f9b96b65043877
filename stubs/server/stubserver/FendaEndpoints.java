/*
 * Part of the app's server stand-in (see StubServer): ask an expert (分答). An expert's asking price
 * (mavinInfo), a question asked (saveFenDa: kept unpaid; the WeChat payment stand-in never pays, only
 * a test may set a question's "paid"), the asker's paid questions (myAsked), an expert's questions
 * by status (fenDaList), one question (fenDaInfo), the expert's voice answer to it (answerFenDa: the
 * clip's upload key becomes its path), and the search over questions and experts
 * (findFD, fastFind, findFD_mavin). Questions are records of kind "fenda": status "1" waiting for
 * the answer, "2" answered. Experts and askers are the "user" records. An answer's voice is given to
 * its asker and its expert; anyone else pays to listen (pay_othen_listen keeps a "fendaListen" of uid
 * and fdId, unpaid: the WeChat stand-in never pays, only a test may set its "paid") and then gets it
 * (getFD_video); the answers a user paid to hear are listed (myselfListen). The recommended answers
 * (tjFenDa): the answered ones, the most heard first.
 * Left unserved: mavinList.htm, HotListenActivity's url field, which nothing reads.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class FendaEndpoints {

    private static final int PAGE_SIZE = 10;

    private FendaEndpoints() {
    }

    static void register(final StubServer server) {
        final Store store = server.store;

        server.on("/json/mavinInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> expert = store.first("user", "id", request.get("a_user_id"));
                if (expert == null) {
                    return StubServer.fail("专家不存在");
                }
                return StubServer.ok("获取成功", Store.record(
                        "uid", String.valueOf(expert.get("id")), "trueName", text(expert.get("trueName")),
                        "userImg", text(expert.get("userImg")), "title", text(expert.get("title")),
                        "remark", text(expert.get("remark")), "priceType", "0", "fd_price", "1",
                        "fd_min_price", "1", "fd_max_price", "100",
                        "answerNum", store.find("fenda", "a_user_id", expert.get("id")).size()));
            }
        });

        server.on("/json/saveFenDa.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String question = request.get("question");
                if (question.length() < 10) {
                    return StubServer.fail("最少输入10个字");
                }
                if (store.first("user", "id", request.get("a_user_id")) == null) {
                    return StubServer.fail("专家不存在");
                }
                Map<String, Object> fenda = store.add("fenda", Store.record(
                        "question", question, "price", request.get("price"), "board", request.get("board"),
                        "q_user_id", request.get("q_user_id"), "a_user_id", request.get("a_user_id"),
                        "status", "1", "paid", false, "listen", 0, "zan", 0, "videoTime", "",
                        "addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
                return StubServer.ok("提交成功", Store.record("fdId", fenda.get("id"),
                        "prepay_id", "wx" + fenda.get("id")));
            }
        });

        server.on("/json/myAsked.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Map<String, Object> fenda : paid(store)) {
                    if (String.valueOf(fenda.get("q_user_id")).equals(request.get("q_user_id"))) {
                        mine.add(question(store, fenda));
                    }
                }
                return StubServer.ok("获取成功", page(mine, request.getLong("currentPage")));
            }
        });

        // also at /fenDaList.htm, where the app's Retrofit service (http/HttpUrl, no /json/) sends it
        StubServer.Endpoint fenDaList = new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> fenda : paid(store)) {
                    if (!request.get("a_user_id").isEmpty() && !String.valueOf(fenda.get("a_user_id")).equals(request.get("a_user_id"))) {
                        continue;
                    }
                    if (!request.get("status").isEmpty() && !request.get("status").equals(fenda.get("status"))) {
                        continue;
                    }
                    if (!request.get("board").isEmpty() && !request.get("board").equals(fenda.get("board"))) {
                        continue;
                    }
                    found.add(question(store, fenda));
                }
                return StubServer.ok("获取成功", page(found, request.getLong("currentPage")));
            }
        };
        server.on("/json/fenDaList.htm", fenDaList);
        server.on("/fenDaList.htm", fenDaList);

        server.on("/json/fenDaInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> fenda = store.first("fenda", "id", request.get("fdId"));
                if (fenda == null) {
                    return StubServer.fail("问题不存在");
                }
                Map<String, Object> expert = store.first("user", "id", fenda.get("a_user_id"));
                return StubServer.ok("获取成功", Store.record(
                        "fdId", fenda.get("id"), "question", fenda.get("question"), "status", "2".equals(fenda.get("status")) ? 2 : 1,
                        "listen", fenda.get("listen"), "zan", fenda.get("zan"), "zanStatus", 0,
                        "videoTime", fenda.get("videoTime"), "path", mayListen(store, fenda, request.get("uid")) ? text(fenda.get("path")) : "",
                        "a_user", Store.record("user_img", expert == null ? "" : text(expert.get("userImg")),
                                "trueName", expert == null ? "" : text(expert.get("trueName")),
                                "title", expert == null ? "" : text(expert.get("title")))));
            }
        });

        // a listener who is neither asker nor expert pays to hear the answer
        server.on("/json/pay_othen_listen.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> fenda = store.first("fenda", "id", request.get("fdId"));
                if (fenda == null || !"2".equals(fenda.get("status"))) {
                    return StubServer.fail("问题还没有回答");
                }
                if (store.first("user", "id", request.get("uid")) == null) {
                    return StubServer.fail("请先登录");
                }
                Map<String, Object> listen = store.add("fendaListen", Store.record("uid", request.getLong("uid"),
                        "fdId", fenda.get("id"), "price", 1, "payType", request.get("payType"), "paid", false));
                return StubServer.ok("下单成功", Store.record("fdId", String.valueOf(fenda.get("id")),
                        "prepay_id", "wxL" + listen.get("id"), "nStr", "", "sgStr", "", "timeStamp", ""));
            }
        });

        // the answer's voice, once the listener may hear it
        server.on("/json/getFD_video.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> fenda = store.first("fenda", "id", request.get("fdId"));
                if (fenda == null || !mayListen(store, fenda, request.get("uid"))) {
                    return StubServer.fail("请先支付");
                }
                store.update("fenda", fenda.get("id"), Store.record("listen", fenda.get("listen") instanceof Number ? ((Number) fenda.get("listen")).intValue() + 1 : 1));
                return StubServer.ok("获取成功", text(fenda.get("path")));
            }
        });

        // the answers the user paid to hear (我听过的), newest first
        server.on("/json/myselfListen.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> heard = new ArrayList<>();
                for (Map<String, Object> listen : store.find("fendaListen", "uid", request.getLong("uid"))) {
                    Map<String, Object> fenda = store.first("fenda", "id", listen.get("fdId"));
                    if (fenda != null && Boolean.TRUE.equals(listen.get("paid"))) {
                        Map<String, Object> expert = store.first("user", "id", fenda.get("a_user_id"));
                        heard.add(0, Store.record("fdId", fenda.get("id"), "question", fenda.get("question"), "addTime", fenda.get("addTime"),
                                "userImg", expert == null ? "" : text(expert.get("userImg")),
                                "a_trueName", expert == null ? "" : text(expert.get("trueName")),
                                "a_title", expert == null ? "" : text(expert.get("title"))));
                    }
                }
                return StubServer.ok("获取成功", page(heard, request.getLong("currentPage")));
            }
        });

        // the recommended answers: the answered questions, the most heard first
        server.on("/json/tjFenDa.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> answered = new ArrayList<>();
                for (Map<String, Object> fenda : paid(store)) {
                    if ("2".equals(fenda.get("status"))) {
                        answered.add(question(store, fenda));
                    }
                }
                answered.sort((a, b) -> Integer.compare(count(b.get("listen")), count(a.get("listen"))));
                return StubServer.okList("获取成功", answered);
            }
        });

        server.on("/json/answerFenDa.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> fenda = store.first("fenda", "id", request.get("fdId"));
                if (fenda == null || !String.valueOf(fenda.get("a_user_id")).equals(request.get("uid"))) {
                    return StubServer.fail("问题不存在");
                }
                Map<String, Object> upload = store.first("upload", "id", request.get("aid"));
                if (upload == null) {
                    return StubServer.fail("至少回答一条语音");
                }
                store.update("fenda", fenda.get("id"), Store.record("status", "2", "path", upload.get("key"),
                        "videoTime", request.get("videoTime")));
                return StubServer.ok("回答成功");
            }
        });

        server.on("/json/findFD.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> fenda : matching(store, request.get("keyWord"))) {
                    Map<String, Object> expert = store.first("user", "id", fenda.get("a_user_id"));
                    found.add(Store.record("fdId", fenda.get("id"), "question", fenda.get("question"),
                            "userImg", expert == null ? "" : text(expert.get("userImg")),
                            "a_trueName", expert == null ? "" : text(expert.get("trueName")),
                            "a_title", expert == null ? "" : text(expert.get("title")),
                            "listen", fenda.get("listen"), "zan", fenda.get("zan")));
                }
                return StubServer.ok("获取成功", page(found, request.getLong("currentPage")));
            }
        });

        server.on("/json/fastFind.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> fenda : matching(store, request.get("keyWord"))) {
                    found.add(Store.record("fdId", String.valueOf(fenda.get("id")), "question", fenda.get("question")));
                }
                return StubServer.okList("获取成功", found);
            }
        });

        server.on("/json/findFD_mavin.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                String word = request.get("keyWord");
                List<Map<String, Object>> users = new ArrayList<>();
                for (Map<String, Object> user : store.list("user")) {
                    String name = text(user.get("trueName"));
                    if (!word.isEmpty() && !name.isEmpty() && (name.contains(word) || text(user.get("title")).contains(word))) {
                        users.add(Store.record("uid", user.get("id"), "trueName", name, "userImg", text(user.get("userImg"))));
                    }
                }
                return StubServer.ok("获取成功", Store.record("users", users));
            }
        });
    }

    /** The asker and the expert hear an answer; anyone else once their listen is paid. */
    private static boolean mayListen(Store store, Map<String, Object> fenda, String uid) {
        if (uid.equals(String.valueOf(fenda.get("q_user_id"))) || uid.equals(String.valueOf(fenda.get("a_user_id")))) {
            return true;
        }
        for (Map<String, Object> listen : store.find("fendaListen", "fdId", fenda.get("id"))) {
            if (uid.equals(String.valueOf(listen.get("uid"))) && Boolean.TRUE.equals(listen.get("paid"))) {
                return true;
            }
        }
        return false;
    }

    private static List<Map<String, Object>> paid(Store store) {
        List<Map<String, Object>> paid = new ArrayList<>();
        for (Map<String, Object> fenda : store.list("fenda")) {
            if (Boolean.TRUE.equals(fenda.get("paid"))) {
                paid.add(fenda);
            }
        }
        return paid;
    }

    /** Paid questions whose text holds the word. */
    private static List<Map<String, Object>> matching(Store store, String word) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> fenda : paid(store)) {
            if (!word.isEmpty() && text(fenda.get("question")).contains(word)) {
                found.add(fenda);
            }
        }
        return found;
    }

    /** A question as the lists show it, with its asker (qUser) and its expert (aUser). */
    private static Map<String, Object> question(Store store, Map<String, Object> fenda) {
        Map<String, Object> asker = store.first("user", "id", fenda.get("q_user_id"));
        Map<String, Object> expert = store.first("user", "id", fenda.get("a_user_id"));
        return Store.record("fid", fenda.get("id"), "question", fenda.get("question"), "status", fenda.get("status"),
                "price", fenda.get("price"), "addTime", fenda.get("addTime"), "videoTime", fenda.get("videoTime"),
                "listen", fenda.get("listen"), "zan", fenda.get("zan"),
                "qUser", Store.record("userName", asker == null ? "" : text(asker.get("trueName")), "userImg", asker == null ? "" : text(asker.get("userImg"))),
                "aUser", Store.record("userName", expert == null ? "" : text(expert.get("trueName")), "userImg", expert == null ? "" : text(expert.get("userImg")),
                        "title", expert == null ? "" : text(expert.get("title"))));
    }

    /** One page (1-based) of PAGE_SIZE rows, with the paging totals the lists read. */
    private static Map<String, Object> page(List<Map<String, Object>> rows, long currentPage) {
        int page = (int) Math.max(1, currentPage);
        int totalPage = Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
        return Store.record("currentPage", page, "pageSize", PAGE_SIZE, "rows", rows.size(), "totalPage", totalPage,
                "objs", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE))));
    }

    private static int count(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
