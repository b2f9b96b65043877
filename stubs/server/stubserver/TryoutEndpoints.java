/*
 * Part of the app's server stand-in (see StubServer): the try-outs (goods one can try at a lower
 * price). The list (a fixed catalog), one try-out with the user's application status (0 none,
 * 1 applied), what the application page shows (the goods, the user's last address, kind "address"
 * if another part keeps one, its fields empty when there is none, and the try-out test's questions,
 * the same for every try-out), the
 * test's answers (kind "tryoutAnswer": uid, tid, json, uuid; all questions must be answered with one
 * of their choices), the application's WeChat order (kind "tryoutApply": uid, tid, addressId,
 * context, awr: the test's uuid, price, paid false until the payment stand-in pays it, status
 * 1 applying, 2 accepted, 3 refused, 4 shipped, bz) and the user's applications by status; an
 * application counts once paid (a record without "paid" counts too).
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class TryoutEndpoints {

    /** tid, gid, goods name, stock, store price, try-out price. */
    static final Object[][] TRYOUTS = {{1, 101, "低糖燕麦片", 20, 39, 9.9}, {2, 102, "电子血压计", 5, 199, 49.0}};

    /** The try-out test: qid, title, choices. */
    static final Object[][] QUESTIONS = {{1, "您以前用过同类商品吗？", new String[]{"经常用", "偶尔用", "没用过"}},
            {2, "您申请试用主要是为了？", new String[]{"自己使用", "给家人使用", "先试后买"}}};

    private TryoutEndpoints() {
    }

    static Object[] tryout(String tid) {
        for (Object[] t : TRYOUTS) {
            if (String.valueOf(t[0]).equals(tid)) {
                return t;
            }
        }
        return null;
    }

    static Map<String, Object> goods(Store store, Object[] t) {
        return Store.record("tid", t[0], "gid", t[1], "goods_name", t[2], "kc", t[3], "store_price", t[4],
                "try_price", t[5], "goods_main_img", "", "list_img", "", "title", t[2], "zy", "", "context", "<p>" + t[2] + "</p>",
                "joinNum", applications(store, "tid", t[0]).size());
    }

    /** The applications (paid try-out orders) whose field equals value. */
    static List<Map<String, Object>> applications(Store store, String field, Object value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> apply : store.find("tryoutApply", field, value)) {
            if (!Boolean.FALSE.equals(apply.get("paid"))) {
                found.add(apply);
            }
        }
        return found;
    }

    /** A test's questions from its bank (qid, title, choices; aid = qid * 10 + the choice's place). */
    static List<Map<String, Object>> questions(Object[][] bank) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] q : bank) {
            List<Object> answers = new ArrayList<>();
            String[] names = (String[]) q[2];
            for (int i = 0; i < names.length; i++) {
                answers.add(Store.record("aid", (Integer) q[0] * 10 + i + 1, "anum", String.valueOf((char) ('A' + i)), "name", names[i]));
            }
            list.add(Store.record("qid", q[0], "qNo", q[0], "title", q[1], "answers", answers));
        }
        return list;
    }

    /** Whether the posted answers (json=[{qid, field: the chosen aid, ...}]) answer every question of the bank with one of its choices. */
    @SuppressWarnings("unchecked")
    static boolean answeredAll(Object[][] bank, String json, String field) {
        List<Map<String, Object>> entries = ExamEndpoints.entries(json);
        for (Map<String, Object> q : questions(bank)) {
            boolean answered = false;
            for (Map<String, Object> e : entries) {
                answered |= String.valueOf(q.get("qid")).equals(e.get("qid"))
                        && ArticleEndpoints.contains((List<Map<String, Object>>) q.get("answers"), "aid", e.get(field));
            }
            if (!answered) {
                return false;
            }
        }
        return true;
    }

    /** An application as the user's try-out list and its detail page show it. */
    static Map<String, Object> plan(Store store, Map<String, Object> apply) {
        Object[] t = tryout(String.valueOf(apply.get("tid")));
        return Store.record("tlId", apply.get("id"), "yunNo", "", "goodsName", t[2], "goods_main_photo", "",
                "num", applications(store, "tid", t[0]).size(), "status", apply.get("status"), "try_price", t[5],
                "bz", apply.get("bz") == null ? "" : apply.get("bz"), "context", apply.get("context"));
    }

    static void register(final StubServer server) {
        final Store store = server.store;

        server.on("/json/tryoutList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Object> body = new ArrayList<>();
                for (Object[] t : TRYOUTS) {
                    body.add(goods(store, t));
                }
                return StubServer.okList("获取成功", body);
            }
        });

        server.on("/json/tryoutInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Object[] t = tryout(request.get("id"));
                if (t == null) {
                    return StubServer.fail("试用不存在");
                }
                boolean applied = ArticleEndpoints.contains(applications(store, "tid", t[0]), "uid", request.getLong("uid"));
                Map<String, Object> body = goods(store, t);
                body.put("status", applied ? 1 : 0);
                body.put("shareUrl", "/share/tryout.htm?id=" + t[0]);
                return StubServer.ok("获取成功", body);
            }
        });

        server.on("/json/tryout_sq_info.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Object[] t = tryout(request.get("tid"));
                if (t == null || request.getLong("uid") == 0) {
                    return StubServer.fail("参数错误");
                }
                Map<String, Object> body = goods(store, t);
                List<Map<String, Object>> addresses = store.find("address", "uid", request.getLong("uid"));
                Map<String, Object> a = addresses.isEmpty() ? null : addresses.get(addresses.size() - 1);
                body.put("address", a == null ? Store.record("addressId", 0, "name", "", "mobile", "", "IDCard", "", "areaName", "",
                        "area_info", "", "zip", "", "state", 0) : Store.record("addressId", a.get("id"), "name", a.get("trueName"),
                        "mobile", a.get("mobile"), "IDCard", a.get("idCard"), "areaName", ShopEndpoints.areaName(store, a.get("areaId")), "area_info", a.get("areaInfo"),
                        "zip", a.get("zip"), "state", a.get("status")));
                body.put("questions", questions(QUESTIONS));
                return StubServer.ok("获取成功", body);
            }
        });

        // the test's answers (json=[{qid, option: the chosen aid, ...}]): kept, answered by their uuid
        server.on("/json/try_answered.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Object[] t = tryout(request.get("tid"));
                if (t == null || store.first("user", "id", request.getLong("uid")) == null) {
                    return StubServer.fail("参数错误");
                }
                if (!answeredAll(QUESTIONS, request.get("json"), "option")) {
                    return StubServer.fail("还有题目没有答完");
                }
                String uuid = UUID.randomUUID().toString();
                store.add("tryoutAnswer", Store.record("uid", request.getLong("uid"), "tid", t[0], "json", request.get("json"), "uuid", uuid));
                return StubServer.ok("提交成功", uuid);
            }
        });

        // the application's WeChat order, after the test (awr: its uuid): kept unpaid
        server.on("/json/payWeixin_Tryout.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                long uid = request.getLong("uid");
                Object[] t = tryout(request.get("tid"));
                if (t == null || store.first("user", "id", uid) == null) {
                    return StubServer.fail("参数错误");
                }
                Map<String, Object> test = store.first("tryoutAnswer", "uuid", request.get("awr"));
                if (test == null || !String.valueOf(uid).equals(String.valueOf(test.get("uid"))) || !t[0].equals(test.get("tid"))) {
                    return StubServer.fail("你还未完成试用测试!");
                }
                Map<String, Object> address = store.first("address", "id", request.get("addressId"));
                if (address == null || !String.valueOf(uid).equals(String.valueOf(address.get("uid")))) {
                    return StubServer.fail("收货地址不存在");
                }
                if (request.get("context").isEmpty()) {
                    return StubServer.fail("试用计划不能为空!");
                }
                if (ArticleEndpoints.contains(applications(store, "tid", t[0]), "uid", uid)) {
                    return StubServer.fail("你已申请过该试用");
                }
                Map<String, Object> order = store.add("tryoutApply", Store.record("uid", uid, "tid", t[0], "addressId", address.get("id"),
                        "context", request.get("context"), "awr", request.get("awr"), "price", t[5], "paid", false, "status", 1));
                return StubServer.ok("下单成功", Store.record("prepay_id", "wxSY" + order.get("id"), "nStr", "", "sgStr", "",
                        "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "fdId", String.valueOf(order.get("id"))));
            }
        });

        // the user's applications of one status (1 applying, 2 accepted, 3 refused, 4 shipped), ten a page
        server.on("/json/tryLogList.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> apply : applications(store, "uid", request.getLong("uid"))) {
                    if (String.valueOf(apply.get("status")).equals(request.get("status"))) {
                        rows.add(plan(store, apply));
                    }
                }
                int current = (int) Math.max(1, request.getLong("currentPage"));
                int from = Math.min(rows.size(), (current - 1) * 10);
                return StubServer.ok("获取成功", Store.record("currentPage", current, "pageSize", 10, "totalPage", (rows.size() + 9) / 10,
                        "rows", rows.size(), "obj", new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + 10)))));
            }
        });

        server.on("/json/tryLogInfo.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                Map<String, Object> apply = store.first("tryoutApply", "id", request.get("tlId"));
                return apply == null || Boolean.FALSE.equals(apply.get("paid")) ? StubServer.fail("申请不存在") : StubServer.ok("获取成功", plan(store, apply));
            }
        });
    }
}
