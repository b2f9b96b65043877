/*
 * Part of the app's server stand-in (see StubServer): the try-outs (goods one can try at a lower
 * price). The list (a fixed catalog), one try-out with the user's application status
 * (0 none, 1 applied; kind "tryoutApply": uid, tid), and what the application page shows
 * (the goods and the user's last address, kind "address" if another part keeps one).
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TryoutEndpoints {

    /** tid, gid, goods name, stock, store price, try-out price. */
    static final Object[][] TRYOUTS = {{1, 101, "低糖燕麦片", 20, 39, 9.9}, {2, 102, "电子血压计", 5, 199, 49.0}};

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
                "joinNum", store.find("tryoutApply", "tid", t[0]).size());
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
                boolean applied = false;
                for (Map<String, Object> apply : store.find("tryoutApply", "tid", t[0])) {
                    applied |= String.valueOf(request.getLong("uid")).equals(String.valueOf(apply.get("uid")));
                }
                Map<String, Object> body = goods(store, t);
                body.put("status", applied ? 1 : 0);
                body.put("shareUrl", "");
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
                body.put("address", addresses.isEmpty() ? null : addresses.get(addresses.size() - 1));
                body.put("questions", new ArrayList<>());
                return StubServer.ok("获取成功", body);
            }
        });
    }
}
